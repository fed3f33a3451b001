/*
 * Command that, on execute, asks the user view settings DAO for all settings matching the stored
 * user id and view id, and keeps the returned list.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

/**
 * Finds every setting of one user for one view; read the result only after execute.
 */
public class FindAllUserViewSettingsCommand extends BaseCommand {

	private String userId, viewId;
	private List<UserViewSettings> settings;

	public FindAllUserViewSettingsCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	/**
	 * Null before execute has run; afterwards it holds whatever the DAO returned.
	 */
	public List<UserViewSettings> getUserViewSettings() {
		return settings;
	}

	public void execute() {
		settings = GeminiDAOFactory.getUserViewSettingsDAO().findUserViewSettings(userId, viewId);
	}
}
