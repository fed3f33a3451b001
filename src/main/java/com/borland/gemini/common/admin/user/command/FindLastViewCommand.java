package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

/**
 * Looks up one record by the composite key of user id and view id; read the result only after
 * execute.
 */
public class FindLastViewCommand extends BaseCommand {

	private String userId, viewId;
	private LastView lastView;

	public FindLastViewCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public LastView getLastView() {
		return lastView;
	}

	public void execute() {
		// The key is built from the ids current at call time, so after changing an id, call
		// execute again before reading the getter.
		lastView = GeminiDAOFactory.getLastViewDAO().findById(new LastView.PrimaryKey(userId, viewId));
	}

}
