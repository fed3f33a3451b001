/*
 * Command that loads every task-status category through the custom category DAO when executed;
 * callers run execute() before reading the list, which stays null until then.
 */
package com.borland.gemini.common.admin.category.command;

import com.borland.gemini.common.admin.category.data.CustomCategory;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class GetAllTaskStatusesCommand extends BaseCommand
{
	private List<CustomCategory>	allTaskStatuses			= null;

	@Override
	public void execute() {
		this.allTaskStatuses  = GeminiDAOFactory.getCustomCategoryDAO().getAllTaskStatuses();
	}

	public List<CustomCategory> getAllTaskStatuses() {
		return allTaskStatuses;
	}
}
