/*
 * Wraps one task change event in a separate event type; the no-argument constructor leaves the
 * wrapped event null until it is set.
 */
package com.borland.bms.teamfocus.task.event;

public class TaskChangedSynchEvent extends TaskEvent {
	private TaskChangedEvent tce;
	
	public TaskChangedSynchEvent(){
		
	}
	public TaskChangedSynchEvent(TaskChangedEvent tce){
		this.tce = tce;		
	}

	public TaskChangedEvent getTaskChangedEvent(){
		return tce;
	}
	
	public void setTaskChangedEvent(TaskChangedEvent tce){
		this.tce =tce;
	}

}
