/*
 * Common base for the task events, forwarding to the event base constructors.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.framework.event.BMSEvent;

public class TaskEvent extends BMSEvent {

	public TaskEvent() {
		super();
	}

	public TaskEvent(String userId) {
		super(userId);
	}
}
