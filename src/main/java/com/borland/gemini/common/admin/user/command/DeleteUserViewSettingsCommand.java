/*
 * Command that deletes every user view settings row for the user id given to setUserId; the id is
 * null if execute runs first.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class DeleteUserViewSettingsCommand extends BaseCommand {

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void execute() {
		GeminiDAOFactory.getUserViewSettingsDAO().deleteByUserId(userId);
	}
}
