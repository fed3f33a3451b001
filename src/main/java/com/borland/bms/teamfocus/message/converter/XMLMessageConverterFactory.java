/*
 * Hands out one shared converter per supported event type. Each converter is created once when the
 * class loads, and the same instance is returned on every lookup, so all callers share it.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.platform.user.event.UserCapacityChangedEvent;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;

public final class XMLMessageConverterFactory {
	private static final AbstractTaskEventConverter<TaskAddedEvent> addConverter = new TaskAddedEventConverter();
	
	private static final AbstractTaskEventConverter<TaskChangedEvent> changeConverter = new TaskChangedEventConverter();
	
	private static final AbstractTaskEventConverter<TaskDeletedEvent> deleteConverter = new TaskDeletedEventConverter();
	
	private static final AbstractTaskEventConverter<BulkTaskEvent> bulkConverter = new BulkTaskChangedEventConverter();
	
	private static final UserCapacityChangedEventConverter<UserCapacityChangedEvent> uccConverter = new UserCapacityChangedEventConverter<>();

	/**
	 * Matches on the fully qualified class name, so only the exact event class is found. A
	 * subclass of a listed event, or any other class, gets an IllegalArgumentException, and a null
	 * class fails on getName.
	 */
	public static XMLMessageConverter getXMLConverter(final Class eventCls) {
		
		if (TaskAddedEvent.class.getName().equals(eventCls.getName())){
			return addConverter;
		}
		if (TaskChangedEvent.class.getName().equals(eventCls.getName())){
			return changeConverter;
		}
		if (TaskDeletedEvent.class.getName().equals(eventCls.getName())){
			return deleteConverter;
		}
		if (BulkTaskEvent.class.getName().equals(eventCls.getName())){
			return bulkConverter;
		}
		if (UserCapacityChangedEvent.class.getName().equals(eventCls.getName())){
			return uccConverter;
		}
		throw new IllegalArgumentException("Unsupported event class");
	}

}
