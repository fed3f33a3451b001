/*
 * Command that deletes LegaSort records either by user id or by attr1. Which one runs is decided
 * at execute time from whichever setter supplied a non-empty value.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class DeleteLegaSortCommand extends BaseCommand {
	
	private String userId;
	private String attr1;
	
	public DeleteLegaSortCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}
	
	public void execute() {
		// a non-empty user id takes precedence over attr1
		if (userId != null && userId.length() > 0) {
			GeminiDAOFactory.getLegaSortDAO().deleteByUserId(userId);
		}
		else if (attr1 != null && attr1.length() > 0) {
			GeminiDAOFactory.getLegaSortDAO().deleteByAttr1(attr1);
		}
	}
}
