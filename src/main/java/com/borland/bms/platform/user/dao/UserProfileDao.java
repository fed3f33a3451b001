package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserView;

import java.util.List;

/**
 * Persistence of user profiles, and the profiles of the users that may hold each project role.
 */
public interface UserProfileDao extends GenericDAO<UserProfile> {

    /**
     * One view per user; the department id is null when the user has no profile.
     */
    List<UserView> getUserViews();

    /**
     * Enabled users without a profile are left out.
     */
    List<UserProfile> getAllEnabledUsers();

    List<UserProfile> getAllManagers();

    List<UserProfile> getAllRequestors();

    List<UserProfile> getAllSubmittedTos();

    List<UserProfile> getAllSponsors();

    List<UserProfile> getAllOwners();
}
