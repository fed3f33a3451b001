package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

/**
 * Looks up one record by the composite key of user id and view id; read the result only after
 * execute.
 */
public class FindActiveViewFilterCommand extends BaseCommand {

	private String userId, viewId;
	private ActiveViewFilter activeViewFilter;

	public FindActiveViewFilterCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public ActiveViewFilter getActiveViewFilter() {
		return activeViewFilter;
	}

	public void execute() {
		// Set both ids first, because an unset id goes into the key as null. Each call replaces
		// the previous result, so the getter reflects only the latest lookup.
		activeViewFilter = GeminiDAOFactory.getActiveViewFilterDAO().findById(new ActiveViewFilter.PrimaryKey(userId, viewId));
	}

}
