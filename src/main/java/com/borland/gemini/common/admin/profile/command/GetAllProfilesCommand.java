/*
 * Command that loads every profile through the profile DAO when executed and keeps the list for
 * getProfiles, which returns null until execute has run.
 */
package com.borland.gemini.common.admin.profile.command;

import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class GetAllProfilesCommand extends BaseCommand {

	private List<Profile> list = null;

	public List<Profile> getProfiles() {
		return list;
	}

	@Override
	public void execute() {
		list = GeminiDAOFactory.getProfileDAO().findAll();

	}
}
