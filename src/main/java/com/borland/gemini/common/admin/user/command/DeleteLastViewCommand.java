/*
 * Command that deletes the last view rows for one user through the DAO factory; if execute runs
 * before setUserId, a null id is passed.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class DeleteLastViewCommand extends BaseCommand {
	
	private String userId;
	
	public DeleteLastViewCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void execute() {
		GeminiDAOFactory.getLastViewDAO().deleteByUserId(userId);
	}
}
