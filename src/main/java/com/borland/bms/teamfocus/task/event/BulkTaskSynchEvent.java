/*
 * Wraps a list of task change events in one event; the list is held as given, may be null, and can
 * be replaced.
 */
package com.borland.bms.teamfocus.task.event;

import java.util.List;

public class BulkTaskSynchEvent  extends TaskEvent {
	
	public BulkTaskSynchEvent(List<TaskChangedEvent> events){
		this.events = events;
	}
	
	List<TaskChangedEvent> events =null;
	
	public void setChangedEvents(List<TaskChangedEvent> tc){
		this.events = tc;
	}
	
	public List<TaskChangedEvent> getChangedEvents(){
		return events;
	}

}
