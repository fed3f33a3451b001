package com.borland.bms.teamfocus.task;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.impl.TaskCopyHelper;
import com.borland.gemini.common.command.ServiceCommand;

/**
 * Saves a task together with its resource lists.
 */

public class SaveTaskCommand implements ServiceCommand {

	private Task task;
	
	private String manResourceList;
	private String costResourceList;
	private TaskCopyHelper taskCopyHelper = new TaskCopyHelper();

	/**
	 * Creates the command for the specified task and resource lists.
	 * 
	 * @param task
	 * @param manResourceList 
	 * @param costResourceList 
	 */
	public SaveTaskCommand(Task task, String manResourceList, String costResourceList) {
		this.task = task;
		this.manResourceList = manResourceList;
		this.costResourceList = costResourceList;
	}

	/**
	 * Performs the operation.
	 */
	@Override
	public final void execute() throws Exception {
		
		//process the Man-Hour resource list
		taskCopyHelper.processManHourResources(task, manResourceList);

		//process the Cost resource list
		taskCopyHelper.processCostResources(task, costResourceList);
		
		// The saved instance returned by the service replaces the field, so getTask returns it
		// rather than the task passed in.
		task = ServiceFactory.getInstance().getTaskService().saveTask(task);
	}
	public Task getTask(){
		return task;
	}
	
}
