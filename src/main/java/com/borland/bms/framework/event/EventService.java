package com.borland.bms.framework.event;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a generalized event publishing and subscribing model in BMS.
 * 
 * The event service allows the flexible registration of listeners for specific
 * events. A listener (subscriber) can subscribe for synchronous or asynchronous
 * delivery of events. Synchronous delivery in a transactional context means
 * that the event service will cause an event to be delivered to all listeners
 * subscribing "synchronously" within the transaction boundary.
 */
public interface EventService {
	
	/**
	 * Specifies how the event is deliverable to listeners. 
	 */
	enum EVENT_DELIVERY_MODE {SYNC, ASYNC}

	/**
	 * Public API to trigger delivery of the event
	 * 
	 * @param event
	 */
	void publish(BMSEvent event);

	/**
	 * Registers asynchronous listeners keyed by event class name.
	 * 
	 * @param asyncListenersMap
	 */
	void registerAsyncListeners(Map<String, Set<BMSEventListener>> asyncListenersMap);

	/**
	 * Registers synchronous listeners keyed by event class name.
	 * 
	 * @param syncListenersMap
	 */
	void registerSyncListeners(Map<String, Set<BMSEventListener>> syncListenersMap);

	/**
	 * Method used to place/batch BMSEvents in an asynchronous delivery queue for asynchronous delivery.
	 * 
	 * @param events
	 */
	void queueAsyncEvent(List<BMSEvent> events);


	 /**
	  * Clears registered listeners and stops the asynchronous dispatch threads.
	  */
	 void shutdown();

}
