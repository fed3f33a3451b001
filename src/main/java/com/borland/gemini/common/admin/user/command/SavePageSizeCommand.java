/*
 * Command that persists the PageSize given to setPageSize through the DAO's makePersistent; null
 * is passed if execute runs before the setter.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SavePageSizeCommand extends BaseCommand {
	
	private PageSize ps;
	
	public SavePageSizeCommand() {
		super();
	}
	
	public void setPageSize(PageSize ps) {
		this.ps = ps;
	}
	
	public void execute() {
		GeminiDAOFactory.getPageSizeDAO().makePersistent(ps);
	}

}
