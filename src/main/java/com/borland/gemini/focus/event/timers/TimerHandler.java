package com.borland.gemini.focus.event.timers;

import java.util.TimerTask;

/**
 * Define the callback functionality for timer events.
 * 
 */
public interface TimerHandler {

    /**
     * A callback for timer events.
     *
     * @param timer Calling timer.
     * @return A result code.
     */
    int onTrigger(TimerTask timer);
}
