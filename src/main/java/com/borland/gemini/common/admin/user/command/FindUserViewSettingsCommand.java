/*
 * Command that fetches one user view setting, identified by user id, view id and key, through the
 * DAO's findUserViewSetting.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindUserViewSettingsCommand extends BaseCommand {

	private String userId, viewId, key;
	private UserViewSettings settings;

	public FindUserViewSettingsCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public UserViewSettings getUserViewSettings() {
		return settings;
	}

	public void execute() {
		// All three values go to the DAO as set; any setter left uncalled passes null. The result
		// is read through getUserViewSettings afterwards.
		settings = GeminiDAOFactory.getUserViewSettingsDAO().findUserViewSetting(userId, viewId, key);
	}
}
