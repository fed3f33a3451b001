/*
 * Implements the category service by wrapping each request in a command object. A method creates
 * the command, sets any input on it, hands it to the inherited executeCommand, and then reads the
 * result back from that same command. The result getter has to be called after execution, because
 * the command only holds a result once it has run.
 */
package com.borland.gemini.common.admin.category.service.impl;

import com.borland.gemini.common.admin.category.command.GetAllTaskStatusesCommand;
import com.borland.gemini.common.admin.category.command.GetTaskStatusCommand;
import com.borland.gemini.common.admin.category.data.CustomCategory;
import com.borland.gemini.common.admin.category.service.CustomCategoryService;
import com.borland.gemini.common.command.GetNextCustomCategoryIdCommand;
import com.borland.gemini.common.service.BaseService;

import java.util.List;

public class CustomCategoryServiceImpl extends BaseService implements
        CustomCategoryService
{

	@Override
	public List<CustomCategory> getAllTaskStatuses()
	{
		GetAllTaskStatusesCommand cmd = new GetAllTaskStatusesCommand();
		executeCommand(cmd);
		return cmd.getAllTaskStatuses();
	}

	@Override
	public CustomCategory getTaskStatusById(String statusId)
	{
		GetTaskStatusCommand cmd = new GetTaskStatusCommand();
		cmd.setStatusId(statusId);
		executeCommand(cmd);
		return cmd.getTaskStatus();
	}

	@Override
	public String GetNextCustomCategoryId(String className)
	{
		GetNextCustomCategoryIdCommand cmd = new GetNextCustomCategoryIdCommand();
		cmd.setClassName(className);
		this.executeCommand(cmd);
		return cmd.getId();
}
}
