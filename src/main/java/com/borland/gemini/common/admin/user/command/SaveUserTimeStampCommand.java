/*
 * Command that persists the UserTimeStamp given to setUserTimeStamp through the DAO's
 * makePersistent, unchanged; null is passed if the setter was skipped.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SaveUserTimeStampCommand extends BaseCommand {

	private UserTimeStamp uts;

	public SaveUserTimeStampCommand() {
		super();
	}

	public void setUserTimeStamp(UserTimeStamp uts) {
		this.uts = uts;
	}

	public void execute() {
		GeminiDAOFactory.getUserTimeStampDAO().makePersistent(uts);
	}

}
