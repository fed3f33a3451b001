/*
 * Command that persists the LastView given to setLastView through the DAO's makePersistent; null
 * is passed if execute runs before the setter.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class SaveLastViewCommand extends BaseCommand {
	
	private LastView lv;
	
	public SaveLastViewCommand() {
		super();
	}
	
	public void setLastView(LastView lv) {
		this.lv = lv;
	}
	
	public void execute() {
		GeminiDAOFactory.getLastViewDAO().makePersistent(lv);
	}
}
