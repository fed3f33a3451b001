/*
 * Command that persists the UserViewSettings object given to setUserViewSettings through the user
 * view settings DAO; the field is null if execute runs before the setter.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SaveUserViewSettingsCommand extends BaseCommand {

	private UserViewSettings settings;

	public SaveUserViewSettingsCommand() {
		super();
	}

	public void setUserViewSettings(UserViewSettings settings) {
		this.settings = settings;
	}

	public void execute() {
		GeminiDAOFactory.getUserViewSettingsDAO().makePersistent(settings);
	}
}
