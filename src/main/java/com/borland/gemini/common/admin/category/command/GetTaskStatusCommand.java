/*
 * Command that looks up one task-status category by id: callers set the status id, run execute(),
 * then read the result, which is null before execution or when no row matches.
 */
package com.borland.gemini.common.admin.category.command;

import com.borland.gemini.common.admin.category.data.CustomCategory;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class GetTaskStatusCommand extends BaseCommand
{
	private CustomCategory		taskStatus  			= null;
	private String				statusId				= null;
	
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}


	@Override
	public void execute() {
		this.taskStatus  = GeminiDAOFactory.getCustomCategoryDAO().getTaskStatusById(statusId);
	}


	public CustomCategory getTaskStatus() {
		return taskStatus;
	}
}
