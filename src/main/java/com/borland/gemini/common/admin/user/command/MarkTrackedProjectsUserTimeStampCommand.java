/*
 * Command that passes a user id and view name to the user timestamp DAO's markTrackedProjects. All
 * the work happens in the DAO.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class MarkTrackedProjectsUserTimeStampCommand extends BaseCommand {

	public MarkTrackedProjectsUserTimeStampCommand() {
		super();
	}

	/**
	 * Both fields stay null unless their setters are called before execute.
	 */
	private String userId, viewName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewName(String vn) {
		viewName = vn;
	}

	public void execute() {
		GeminiDAOFactory.getUserTimeStampDAO().markTrackedProjects(userId, viewName);
	}
}
