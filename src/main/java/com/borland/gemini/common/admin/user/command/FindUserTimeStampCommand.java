/*
 * Command that looks up a single user timestamp by its three-part key of user id, view name and
 * project id. getUserTimeStamp holds the DAO's answer only after execute.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindUserTimeStampCommand extends BaseCommand {

	private String userId, viewName, projectId;
	private UserTimeStamp uts;

	public FindUserTimeStampCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public UserTimeStamp getUserTimeStamp() {
		return uts;
	}

	@Override
	public void execute() {
		// The key order is user, view, then project, matching how MarkProjectViewedCommand builds
		// the same key.
		uts = GeminiDAOFactory.getUserTimeStampDAO().findById(
				new UserTimeStamp.PrimaryKey(userId, viewName, projectId));
	}
}
