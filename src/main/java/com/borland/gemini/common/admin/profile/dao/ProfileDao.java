/*
 * DAO contract for profiles, adding to the generic Profile operations a lookup of users linked to
 * an association id and a lookup of one user's display name.
 */
package com.borland.gemini.common.admin.profile.dao;

import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

public interface ProfileDao extends
        GenericDAO<Profile> {
    public List<Profile> getUserAssociationList(String associationId);

    public String getDisplayName(String userId);
}
