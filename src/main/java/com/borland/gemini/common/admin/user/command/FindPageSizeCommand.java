/*
 * Command that looks up one PageSize by user id and view name. Its getter returns the DAO result
 * after execute, and null before it.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindPageSizeCommand extends BaseCommand {

	private String userId, viewName;
	private PageSize ps;
	
	public FindPageSizeCommand() {
		super();
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	public PageSize getPageSize() {
		return ps;
	}
	
	public void execute() {
		// The key is built fresh on each execute, so changing a setter and executing again looks
		// up the new key.
		ps = GeminiDAOFactory.getPageSizeDAO().findById(new PageSize.PrimaryKey(userId, viewName));
	}

}
