/*
 * Builds lists of user profiles and user views. It takes the users that the user DAO from
 * PlatformDAOFactory returns and looks up each one's profile with the inherited findById, using
 * the same user id. The role methods all go through profilesOf, so they share its rule: a user
 * with no stored profile is dropped. getUserViews instead keeps every user and leaves the
 * department id null when the profile is missing. Each result list keeps the order in which the
 * user DAO returned the users.
 */
package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserInfo;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserView;
import com.borland.bms.platform.user.dao.UserProfileDao;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * User profiles; the role lists are the profiles of the users that UserDao lists for each role.
 */
public class UserProfileDaoImpl extends GenericDAOImpl<UserProfile> implements UserProfileDao {

    public UserProfileDaoImpl() {
        // Binds the generic DAO to UserProfile, the entity type that its inherited lookups such as
        // findById return.
        super(UserProfile.class);
    }

    @Override
    public List<UserView> getUserViews() {
        List<UserView> views = new ArrayList<UserView>();
        // There is one findById call per user, so the cost grows with the number of users. The
        // name and full-name-department come from the User record and the helper, not from the
        // profile.
        for (User user : PlatformDAOFactory.getUserDAO().getAllUsers()) {
            UserProfile profile = findById(user.getUserId());
            UserView view = new UserView();
            view.setUserId(user.getUserId());
            view.setUserName(user.getUserName());
            view.setFullNameDepartment(CommonUserHelper.getFullNameDepartmentForUser(user.getUserId()));
            // The profile is used only for the department, so a user without a profile still gets
            // a view, with a null department id.
            view.setDepartmentId(profile == null ? null : profile.getDepartmentId());
            views.add(view);
        }
        return views;
    }

    @Override
    public List<UserProfile> getAllEnabledUsers() {
        List<UserProfile> profiles = new ArrayList<UserProfile>();
        for (User user : PlatformDAOFactory.getUserDAO().getAllEnabledUsers()) {
            UserProfile profile = findById(user.getUserId());
            // Enabled users without a profile are skipped, so this list can be shorter than the
            // enabled-user list.
            if (profile != null) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    /**
     * Maps user infos to profiles in input order and drops any id that has no profile. An empty
     * input gives an empty list.
     */
    private List<UserProfile> profilesOf(List<UserInfo> infos) {
        List<UserProfile> profiles = new ArrayList<UserProfile>();
        for (UserInfo info : infos) {
            UserProfile profile = findById(info.getUserId());
            if (profile != null) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    @Override
    public List<UserProfile> getAllManagers() {
        return profilesOf(PlatformDAOFactory.getUserDAO().getManagers());
    }

    @Override
    public List<UserProfile> getAllRequestors() {
        return profilesOf(PlatformDAOFactory.getUserDAO().getRequestors());
    }

    @Override
    public List<UserProfile> getAllSubmittedTos() {
        return profilesOf(PlatformDAOFactory.getUserDAO().getSubmittedTos());
    }

    @Override
    public List<UserProfile> getAllSponsors() {
        return profilesOf(PlatformDAOFactory.getUserDAO().getSponsors());
    }

    @Override
    public List<UserProfile> getAllOwners() {
        return profilesOf(PlatformDAOFactory.getUserDAO().getOwners());
    }
}
