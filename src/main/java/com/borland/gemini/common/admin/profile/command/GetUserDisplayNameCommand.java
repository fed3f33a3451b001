/*
 * Command that looks up one user's display name through the profile DAO: set the user id, execute,
 * then read getDisplayName, which is null beforehand.
 */
package com.borland.gemini.common.admin.profile.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class GetUserDisplayNameCommand extends BaseCommand
{

	private String displayName = null;

	private String userId;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	@Override
	public void execute()
	{
		displayName = GeminiDAOFactory.getProfileDAO().getDisplayName(userId);

	}

}
