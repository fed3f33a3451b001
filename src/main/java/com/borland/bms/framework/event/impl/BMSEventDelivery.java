package com.borland.bms.framework.event.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.framework.util.BMSContextUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * This class is responsible for performing synchronous 
 * and asynchronous delivery of BMS events to appropriate
 * listeners as determined by the {@link BMSEventRegistry}.
 * </p>
 * 
 */
final class BMSEventDelivery {

    /**
     * Logger instance
     */
    private static Logger logger = 
        LoggerFactory.getLogger(BMSEventDelivery.class.getName());
    /**
     * Queue of events to be delivered to listeners. 
     */
    private BlockingQueue<BMSEvent> eventQueue = 
        new ArrayBlockingQueue<BMSEvent>(getCapacity(), true);
    private final BMSEventRegistry registry;
    /**
     * The pool is static, so it is shared by every delivery instance, and shutting down one
     * instance stops dispatch for all.
     */
    private static ExecutorService dispatcher = Executors.newFixedThreadPool(getThreadPoolSize());


    /**
     * Called by {@link EventServiceImpl} to initialize the delivery instance with 
     * the registry.
     * @param registry
     */
    BMSEventDelivery(BMSEventRegistry registry) {
        this.registry = registry;    
    }
    
    /**
     * Dispatches events by either invoking the synchronous 
     * listeners, or storing them in the thread context for 
     * later delivery to asynchronous listeners. 
     *  
     * @param event
     * @throws IllegalOperationException
     */
    void deliver(BMSEvent event) throws IllegalOperationException {
        // Sync listeners run first in the caller's thread; their exceptions propagate and async
        // queueing for this event is then skipped.
        if (syncListenerExists(event)) {
            deliverSyncEvent(event);
        }
        if (asyncListenerExists(event)) {
            // Async events are only held for the current thread here; they are queued after commit
            // by the post-commit handler.
            queueEventTLC(event);
        }
    }
    
    void shutdown() {
        dispatcher.shutdown();
    }
 
    private static final int getCapacity() {
        return LegatoConfig.getEventQueueCapacity();
    }
    
    private static int getThreadPoolSize() {
        return LegatoConfig.getEventThreadPoolSize();
    }

    
    private static int getRetryCount() {
        return LegatoConfig.getEventRetryCount();
    }
    
    private static int getTimeout() {
        return LegatoConfig.getEventDequeueTimeout();
    }
    
    /**
     * Delivers the event to all synchronous listeners in the calling thread.
     * 
     * Note that the exceptions are thrown back to the caller. 
     * 
     * @param event
     * @throws IllegalOperationException
     */
    private final void deliverSyncEvent(BMSEvent event) throws IllegalOperationException {
        
        logger.info("Delivering Sync event of type: " + event.getClass().getName());
        // Sync delivery is always to in-process synchronous listeners
        Set<BMSEventListener> listeners = registry.getSyncListeners(event);
        // Listeners run in set iteration order, which a HashSet does not fix; the first exception
        // stops the remaining listeners.
        for (BMSEventListener listener : listeners) {
            listener.processEvent(event);
        }
    }
    
    /**
     * TLC - Thread local catch
     * @param event
     */
    private void queueEventTLC(BMSEvent event) {
    	BMSContextUtil.addEvent(event);
    }
    
    /**
     * Queues a list of BMSEvents
     * @param events
     */
    final void queueAsyncEvents(List<BMSEvent> events) {
        try {
            for (int i = 0; i < events.size(); i++)
            {
                BMSEvent event = events.get(i);
                if(event != null) {
                    enqueueEvent(event);
                }
            }
        } finally {
            // One dispatch is scheduled per batch, not per event; later tasks chain through
            // AsyncEventExecutor.
            dispatchExecutor();
        }
    }
        
    /**
     * Delivers an BMSEvent to its registered asynchronous listeners.
     * @param event the BMSEvent to be delivered.
     */
    final void deliverAsyncEvent(BMSEvent event) {
        
        Set<BMSEventListener> listeners = registry.getAsyncListeners(event);
        deliverEvent(event,listeners);
    }

    private void deliverEvent(BMSEvent event, Set<BMSEventListener> listeners) {
        if(listeners == null || listeners.isEmpty()) return;

        //For each listener try to deliver the event. There's no differentiation between listeners
        int maxRetry = getRetryCount();
        for(BMSEventListener listener: listeners)
        {
            int retries = 0;
            boolean done = false;
            // Each listener gets up to maxRetry attempts independently; with a retry count of zero
            // or less it is never called.
            while(retries < maxRetry && !done)
            {
                try
                {
                    listener.processEvent(event);    
                    done = true;
                }
                catch (Exception e)
                {
                    logger.warn("Unable to process event. Retrying...", e);
                    retries++;
                }
            }
            // After all attempts fail the event is dropped for this listener only; the remaining
            // listeners still receive it.
            if(!done) {
                //Retrying didn't work
                logger.debug("Event:" + event.getClass().getName() + " with timestamp:" + event.getTimestamp() + " failed maximum retries.");
            }
        }
    }

    final void dispatchExecutor ()
    {
        dispatcher.execute(new AsyncEventExecutor(this));
    }

    final void enqueueEvent(BMSEvent event)
    {
        try
        {
            // A full queue raises an exception back to the caller, so a batch may be only partly
            // queued.
            eventQueue.add(event); // throws when the queue is full
        }
        catch (IllegalStateException ex)
        {
            logger.info("Queue full, queue size = " + eventQueue.size() + ", Event:" + event.getClass().getName() + " with timestamp:" + event.getTimestamp());
            throw (ex);
        }
    }
    
    final BMSEvent dequeueEvent()
    {
        try
        {
            // Waits up to the configured timeout in milliseconds; null on timeout or interrupt
            // ends the chain of tasks.
            return eventQueue.poll(getTimeout(), TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is not restored here.
            return null;
        }
    }
    
    private boolean asyncListenerExists(BMSEvent event) {
        Set<BMSEventListener> listeners = registry.getAsyncListeners(event);
        return listeners != null && !listeners.isEmpty();
    }

    private boolean syncListenerExists(BMSEvent event) {
        Set<BMSEventListener> listeners = registry.getSyncListeners(event);
        return listeners != null && !listeners.isEmpty();
    }

}
