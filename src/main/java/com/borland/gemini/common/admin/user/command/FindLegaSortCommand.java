/*
 * Command that looks up one LegaSort by the composite key of user id and view name. getLegaSort
 * returns whatever the DAO gave back, and null before execute has run.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindLegaSortCommand extends BaseCommand {
	
	private String userId;
	private String viewName;
	private LegaSort ls;

	public FindLegaSortCommand() {
		super();
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	public LegaSort getLegaSort() {
		return ls;
	}
	
	public void execute() {
		// Both key parts are passed as set, so an unset part goes into the key as null.
		ls = GeminiDAOFactory.getLegaSortDAO().findById(new LegaSort.PrimaryKey(userId, viewName));
	}
}
