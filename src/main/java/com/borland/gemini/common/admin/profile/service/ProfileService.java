/*
 * Declares three profile lookups: the profiles tied to an association id, every profile, and a
 * display name for a given string.
 */
package com.borland.gemini.common.admin.profile.service;

import com.borland.gemini.common.admin.profile.data.Profile;

import java.util.List;

public interface ProfileService {

	public List<Profile> getUserAssociationList(String associationId);

    public List<Profile> findAllProfiles();

    public String getDisplayName(String name);
}
