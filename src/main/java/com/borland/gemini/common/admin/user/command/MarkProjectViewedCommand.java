/*
 * Command that records the current time as the moment a user viewed a project, under the fixed
 * view name MyTrackerView. It looks up the existing timestamp row for that user, view and project,
 * and creates a new object when none is found. It then sets the time and persists the object.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.melvario.util.CommonFunctions;

public class MarkProjectViewedCommand extends BaseCommand {

	private String userId, projectId;

	public MarkProjectViewedCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void execute() {
		String viewName = "MyTrackerView";
		UserTimeStamp uts = GeminiDAOFactory.getUserTimeStampDAO().findById(
				new UserTimeStamp.PrimaryKey(userId, viewName, projectId));
		// A null result means no row exists yet, so the three key fields are filled here. A found
		// row already carries them.
		if (uts == null) {
			uts = new UserTimeStamp();
			uts.setUserId(userId);
			uts.setViewName(viewName);
			uts.setProjectId(projectId);
		}
		// The time is set on both the found and the new object, so each call refreshes it.
		uts.setTimeStamp(CommonFunctions.getDateTime());
		GeminiDAOFactory.getUserTimeStampDAO().makePersistent(uts);
	}

}
