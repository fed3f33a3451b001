/*
 * Command that deletes the active view filter rows for one user through the DAO factory; if
 * setUserId is not called before execute, a null id is passed.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class DeleteActiveViewFilterCommand extends BaseCommand {
	
	private String userId;
	
	public DeleteActiveViewFilterCommand() {
		super();
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void execute() {
		GeminiDAOFactory.getActiveViewFilterDAO().deleteByUserId(userId);
	}
}
