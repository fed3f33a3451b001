/*
 * Command that fetches every user timestamp for one user id through the DAO. getUserTimeStamps
 * returns null until execute has stored the DAO's list.
 */
package com.borland.gemini.common.admin.user.command;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class FindUserTimeStampsCommand extends BaseCommand {

	private String userId;
	private List<UserTimeStamp> utsList;

	public FindUserTimeStampsCommand() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<UserTimeStamp> getUserTimeStamps() {
		return utsList;
	}

	@Override
	public void execute() {
		utsList = GeminiDAOFactory.getUserTimeStampDAO().findByUserId(userId);
	}

}
