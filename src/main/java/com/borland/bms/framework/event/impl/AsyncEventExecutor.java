/*
 * Pool task that takes one queued event, delivers it to asynchronous listeners under the event's
 * user ID, then dispatches a fresh task to keep the queue draining.
 */
package com.borland.bms.framework.event.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.melvario.util.TempoContext;

/**
 * Task executed by thread pool threads to deliver asynchronous events
 */
public class AsyncEventExecutor implements Runnable {

    BMSEventDelivery delivery = null;
    
    AsyncEventExecutor(BMSEventDelivery delivery) {
        this.delivery = delivery;
    }
    
    public void run() {
        BMSEvent event = delivery.dequeueEvent();
        // A timed-out or interrupted poll returns null and ends this chain with no new task.
        if(event == null) return;
        
        TempoContext.setUserId(event.getUserId());
        delivery.deliverAsyncEvent(event);
        TempoContext.setUserId(null);
        
        delivery.dispatchExecutor();
    }
    
}
