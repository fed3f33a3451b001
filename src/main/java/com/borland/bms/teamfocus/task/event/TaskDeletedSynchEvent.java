/*
 * Wraps one task deletion event in a separate event type; it stays null until passed to the
 * constructor or the setter.
 */
package com.borland.bms.teamfocus.task.event;

public class TaskDeletedSynchEvent extends TaskEvent {
	private TaskDeletedEvent tde;
	
	public TaskDeletedSynchEvent(){
		
	}
	public TaskDeletedSynchEvent(TaskDeletedEvent tde){
		this.tde = tde;		
	}
	public TaskDeletedEvent getTaskDeletedEvent(){
		return tde;
	}
	public void setTaskDeletedEvent(TaskDeletedEvent tce){
		this.tde =tce;
	}
}
