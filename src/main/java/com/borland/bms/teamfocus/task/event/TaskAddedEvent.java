/*
 * A task change event kind that adds no data of its own.
 */
package com.borland.bms.teamfocus.task.event;

public final class TaskAddedEvent extends TaskChangedEvent {

	public TaskAddedEvent() {
		super();
	}

	public TaskAddedEvent(final String userId) {
		super(userId);
	}
}
