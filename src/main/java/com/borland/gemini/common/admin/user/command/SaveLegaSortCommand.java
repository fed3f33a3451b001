/*
 * Command that persists the LegaSort given to setLegaSort through the DAO's makePersistent; null
 * is passed if execute runs before the setter.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SaveLegaSortCommand extends BaseCommand {
	
	private LegaSort ls;
	
	public SaveLegaSortCommand() {
		super();
	}
	
	public void setLegaSort(LegaSort ls) {
		this.ls = ls;
	}
	
	public void execute() {
		GeminiDAOFactory.getLegaSortDAO().makePersistent(ls);
	}

	
}
