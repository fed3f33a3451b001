/*
 * Command that deletes user timestamp records either by user id or by project id. The choice is
 * made at execute time from which field holds a non-empty string.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class DeleteUserTimeStampCommand extends BaseCommand {
	
	private String userId;
	private String projectId;
	
	public DeleteUserTimeStampCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public void execute() {
		// a non-empty user id takes precedence over the project id
		if (userId != null && userId.length() > 0) {
			GeminiDAOFactory.getUserTimeStampDAO().deleteByUserId(userId);
		}
		else if (projectId != null && projectId.length() > 0) {
			GeminiDAOFactory.getUserTimeStampDAO().deleteByProjectId(projectId);
		}
	}
}
