package com.borland.bms.framework.common;

import com.borland.bms.framework.async.AsyncService;
import com.borland.bms.framework.event.EventService;

/**
 * This class serves as a registry for the Framework service. This
 * class is dependency injected with the eventservice.
 * 
 */
public final class FrameworkServiceFactory {
	
	/**
	 * Package-private, so other packages can only use the singleton or setInstance.
	 */
	FrameworkServiceFactory() {
	}
	
	/**
	 * Created eagerly at class load, so getInstance never returns null unless setInstance is given
	 * null.
	 */
	private static FrameworkServiceFactory instance = new FrameworkServiceFactory();

	/** The EventService acts as a mechanism for the synchronous
	 *  and asynchronous posting of events.
	 */ 
	private EventService eventService;
	
	/** The AsycnService acts as a mechanism for the asynchronous
	 *  posting of events.
	 */ 
	private AsyncService asyncService;
	
	/**
	 * Singleton instance.
	 * @return FrameworkServiceFactory
	 */
	public static final FrameworkServiceFactory getInstance() {
		return instance;
	}
	
	/**
	 * Set the Framework instance.
	 * @param inst
	 */
	public static void setInstance(FrameworkServiceFactory inst) {
		// Replaces the shared instance for every later getInstance call; the field is not
		// volatile, so other threads may see the old one.
		instance = inst;
	}
	
	/**
	 * @return the eventService
	 */
	public final EventService getEventService() {
		return this.eventService;
	}
	
	/**
	 * 
	 * @param eventService
	 */
	public void setEventService(EventService eventService) {
		this.eventService = eventService;
	}
	
	/**
	 * @return the asycnService
	 */
	public final AsyncService getAsyncService() {
		// Null until setAsyncService is called.
		return this.asyncService;
	}
	
	/**
	 * 
	 * @param asyncService
	 */
	public void setAsyncService(AsyncService asyncService) {
		this.asyncService = asyncService;
	}
	
}
