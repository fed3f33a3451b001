/*
 * An event listing the tasks to be deleted, plus a second task list exposed through
 * getOrigTaskList; both lists start null and are stored as passed.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.teamfocus.task.Task;

import java.util.List;

public class TaskDeletedEvent extends TaskEvent {
	
	private List<Task> tasksToBeDeleted;
	/**
	 * Public field, so callers can set it directly as well as through setOrigTaskList.
	 */
	public List<Task> origTaskList;
    public TaskDeletedEvent(){
        super();
    }
    
    public TaskDeletedEvent(String userId){
        super(userId);
    }
	public List<Task> getTasksToBeDeleted() {
		return tasksToBeDeleted;
	}
	public void setTasksToBeDeleted(List<Task> tasksToBeDeleted) {
		this.tasksToBeDeleted = tasksToBeDeleted;
	}
	
	public List<Task> getOrigTaskList() {
		return origTaskList;
	}
	
	public void setOrigTaskList(List<Task> origTaskList) {
		this.origTaskList = origTaskList;
	}
}
