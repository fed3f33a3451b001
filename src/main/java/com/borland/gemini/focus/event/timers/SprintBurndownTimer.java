package com.borland.gemini.focus.event.timers;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer task that notifies all registered handlers each time it runs.
 * 
 */
public class SprintBurndownTimer extends TimerTask {
    ArrayList<TimerHandler> handlers = new ArrayList<>();

    /**
     * Add a handler to the list of callbacks.
     *
     * @param th The handler.
     */
    synchronized public void addHandler(TimerHandler th) {
        handlers.add(th);
    }

    /**
     * Calls onTrigger on every registered handler.
     */
    @Override
    public void run() {
        for (int i = 0; i < handlers.size(); i++) {
            TimerHandler th = handlers.get(i);
            // Each handler gets this task. Its result code is ignored here, and an exception from
            // one handler stops the handlers after it from running in this pass.
            th.onTrigger(this);
        }
    }
}
