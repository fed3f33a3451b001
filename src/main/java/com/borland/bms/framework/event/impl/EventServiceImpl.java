package com.borland.bms.framework.event.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.framework.event.EventService;
import com.borland.bms.framework.exception.IllegalOperationException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the BMS Event Service implementation that enables the 
 * registration of listeners and delivery of events.
 * 
 * The event service allows the flexible registration of listeners for specific
 * events. A listener (subscriber) can subscribe for synchronous or asynchronous
 * delivery of events. Synchronous delivery in a transactional context means that 
 * the event service will cause an event to be delivered to all listeners 
 * subscribing "synchronously" within the transaction boundary.
 *  
 *  This is a component of the "Framework" domain and is deliberately 
 *  concerned with keeping track of listeners in a loosely coupled manner. 
 *  Synchronous or asynchronous event delivery are logically different.
 *  
 *  In case of asynchronous event delivery, delivery is retried a configured
 *  number of times and the event is dropped if all attempts fail.
 *
 */
public final class EventServiceImpl implements EventService {

    /**
     * Ownership of Listeners instances is with the {@link BMSEventRegistry} 
     * that will handle registration, stores this metadata and also manages
     * relationships of listeners to messages synchronously or asynchronously.
     */
    private final BMSEventRegistry registry = new BMSEventRegistry();
    
    /**
     * The delivery handler delivers the event depending on the delivery mode.
     */
    private final BMSEventDelivery delivery = new BMSEventDelivery(registry);

    /**
     * Default Ctor.
     */
    public EventServiceImpl() {
    }
    
    /**
     * 
     * @param event
     * @see com.borland.bms.framework.event.EventService#publish(com.borland.bms.framework.event.BMSEvent)
     */
    public void publish(BMSEvent event) {
        //Publish the event
        try {
            // Sync listener failures are only printed, so publish never fails the caller for an
            // IllegalOperationException; other runtime exceptions still propagate.
            delivery.deliver(event);
        }
        catch (IllegalOperationException ioe) {
            // Any async queueing for this event was skipped once a sync listener threw.
            ioe.printStackTrace();
        }
    }

    /**
     * This is the API used BMSComponents to register an asynchronous listener.
     *
     * @param asyncListenersMap
     * @see com.borland.bms.framework.event.EventService#registerAsyncListeners(java.util.Map)
     */
    public void registerAsyncListeners(Map<String, Set<BMSEventListener>> asyncListenersMap) {
        register(asyncListenersMap, EVENT_DELIVERY_MODE.ASYNC);
    }

    /**
     * This is the API used BMSComponents to register a synchronous listener.
     * 
     * @param syncListenersMap
     * @see com.borland.bms.framework.event.EventService#registerSyncListeners(java.util.Map)
     */
    public void registerSyncListeners(Map<String, Set<BMSEventListener>> syncListenersMap) {
        register(syncListenersMap, EVENT_DELIVERY_MODE.SYNC);
    }
    
    public void queueAsyncEvent(List<BMSEvent> events){
    	// Called by the post-commit handler with the events gathered for the committed
    	// transaction; null entries are skipped.
    	delivery.queueAsyncEvents(events);
    }

    /**
     * Registers each listener in the map for its event class name.
     * We use a map to implement a generic key/value store as opposed to the API method
     * to be called from each component. This ensures that APIs are uniform across the framework.
     * 
     * @param listenersMap
     * @param mode
     */
    private void register(Map<String, Set<BMSEventListener>> listenersMap, EVENT_DELIVERY_MODE mode) {
        // A null map or a null listener set for a key throws NullPointerException; registering the
        // same listener twice leaves a single entry.
        Set<String> eventClassNames = listenersMap.keySet();
        for (String eventClassName : eventClassNames) {
            Set<BMSEventListener> listeners = listenersMap.get(eventClassName);
            for(BMSEventListener ls: listeners) {
                System.out.println("EventServiceImpl register: " + eventClassName + " " +ls.getClass().getName());
                registry.register(eventClassName, mode, ls);
            }
        }
    }

	public void shutdown() {
        // The registry is cleared first, so tasks still running find no listeners and deliver
        // nothing.
        registry.shutdown();
        delivery.shutdown();
    }
}
