/*
 * Fans a bulk task event out into one XML document: each contained changed event is handed to the
 * converter registered for its class, and all of them append their task messages to the same
 * shared Messages object.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.teamfocus.message.ChangeTypeValue;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.ObjectFactory;
import com.borland.bms.teamfocus.message.TaskResources;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;

final class BulkTaskChangedEventConverter extends AbstractTaskEventConverter<BulkTaskEvent> {

	@Override
	protected void populateResourceChanges(ObjectFactory factory, BulkTaskEvent event, ManHourResource mhRes,
			ChangeTypeValue changeTypeValue, TaskResources.Resource resource) {
		// this method will never be called since we go the "children" way
	}

	@Override
	protected boolean processEvent(ObjectFactory factory, Messages msgs, BulkTaskEvent event) {
		// Returning false makes marshalData return null, so an empty bulk event produces no XML.
		if (event.getChangedEvents().isEmpty()) {
			return false;
		}

		// The same factory and msgs are passed down, so every child task message ends up in one
		// document.
		for (TaskChangedEvent taskEvent : event.getChangedEvents()) {
			((AbstractTaskEventConverter) XMLMessageConverterFactory.getXMLConverter(taskEvent.getClass())).processEvent(
					factory, msgs, taskEvent);
		}

		return true;
	}
}
