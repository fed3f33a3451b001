/*
 * Command that persists the ActiveViewFilter given to setActiveViewFilter through the DAO's
 * makePersistent; null is passed if the setter was skipped.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SaveActiveViewFilterCommand extends BaseCommand {
	
	private ActiveViewFilter avf;
	
	public SaveActiveViewFilterCommand() {
		super();
	}
	
	public void setActiveViewFilter(ActiveViewFilter avf) {
		this.avf = avf;
	}
	
	public void execute() {
		GeminiDAOFactory.getActiveViewFilterDAO().makePersistent(avf);
	}

	
}
