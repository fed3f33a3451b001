/*
 * Implements the profile service by building a new command for each call, setting its input,
 * handing it to the inherited executeCommand and then returning the value the command holds. The
 * service keeps no state of its own, so calls share nothing through this class.
 */
package com.borland.gemini.common.admin.profile.service.impl;

import com.borland.gemini.common.admin.profile.command.GetAllProfilesCommand;
import com.borland.gemini.common.admin.profile.command.GetUserAssociationListCommand;
import com.borland.gemini.common.admin.profile.command.GetUserDisplayNameCommand;
import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.admin.profile.service.ProfileService;
import com.borland.gemini.common.service.BaseService;

import java.util.List;

public class ProfileServiceImpl extends BaseService implements ProfileService {

	@Override
	public List<Profile> getUserAssociationList(String associationId) {
		GetUserAssociationListCommand c = new GetUserAssociationListCommand();
		c.setAssociationId(associationId);
		// The result getter on the next line is read only after executeCommand has run the
		// command, so these two steps must stay in this order.
		executeCommand(c);
		return c.getAssociationList();
	}

    @Override
    public List<Profile> findAllProfiles() {
        GetAllProfilesCommand c = new GetAllProfilesCommand();
        executeCommand(c);
        return c.getProfiles();
    }

    @Override
    public String getDisplayName(String userId) {
        GetUserDisplayNameCommand c = new GetUserDisplayNameCommand();
        c.setUserId(userId);
        executeCommand(c);
        return c.getDisplayName();
    }

}
