package com.borland.bms.framework.event;

import com.borland.bms.framework.exception.IllegalOperationException;

/**
 * An interface that must be implemented by all classes who intend to listen to events.
 */
public interface BMSEventListener
{
	/**
	 * Invoked by the event framework to let the listeners do their job. The nature of the job is outside the scope of
	 * the event framework.
	 * 
	 * @param event
	 * @throws IllegalOperationException - listeners can throw this exception.
	 */
	void processEvent(BMSEvent event) throws IllegalOperationException;
}
