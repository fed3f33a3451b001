/*
 * Builds UserInfo summaries by joining each User with its UserProfile from the profile DAO of
 * PlatformDAOFactory. Lists start from getAllUsers, ordered by user name, and are filtered in
 * memory by enabled state and department. The role lists ask a PolicyCheck, built for the current
 * user from TempoContext with no project, which users are permitted, then map them onto full
 * infos. The skill class and cost center methods change profiles rather than users and write each
 * changed profile back at once.
 */
package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserInfo;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.dao.UserDao;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.TempoContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, with the names and department of their profiles. Who may hold a project role is decided
 * by the role policies (PolicyCheck) for the current user, with no project.
 */
public class UserDaoImpl extends GenericDAOImpl<User> implements UserDao {

    public UserDaoImpl() {
        super(User.class);
    }

    @Override
    public User findByUserName(String userName) {
        return findByUnique("userName", userName);
    }

    @Override
    public void enableUser(String userId) {
        // findExisting turns an unknown id into an IllegalArgumentException before anything
        // changes; only then is the flag set and the user saved with makePersistent.
        User user = findExisting(userId);
        user.setEnabled();
        makePersistent(user);
    }

    @Override
    public void disableUser(String userId) {
        User user = findExisting(userId);
        user.setDisabled();
        makePersistent(user);
    }

    private User findExisting(String userId) {
        User user = findById(userId);
        if (user == null) {
            throw new IllegalArgumentException("No user " + userId);
        }
        return user;
    }

    @Override
    public boolean isUserEnabled(String userId) {
        // Unlike enable and disable, an unknown id is not an error here; it just reports false.
        User user = findById(userId);
        return user != null && user.isUserEnabled();
    }

    @Override
    public List<User> getAllUsers() {
        return findAll(new String[] {"userName"}, true);
    }

    @Override
    public List<User> getAllEnabledUsers() {
        // Filtering keeps the user-name order of getAllUsers.
        List<User> users = new ArrayList<User>();
        for (User user : getAllUsers()) {
            if (user.isUserEnabled()) {
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        User user = findById(userId);
        // A missing user gives null; a missing profile still gives an info, with null names and
        // department.
        return user == null ? null : toUserInfo(user, PlatformDAOFactory.getUserProfileDao().findById(userId));
    }

    @Override
    public List<UserInfo> getAllUserInfos() {
        return getUserInfos(Boolean.TRUE, null);
    }

    @Override
    public List<UserInfo> getAllUserInfos(String departmentId) {
        return getUserInfos(Boolean.TRUE, departmentId);
    }

    @Override
    public List<UserInfo> getAllDisabledUserInfos() {
        return getUserInfos(Boolean.FALSE, null);
    }

    /**
     * The infos of the users that are enabled (TRUE), disabled (FALSE) or either (null), of the
     * department if one is given.
     */
    private List<UserInfo> getUserInfos(Boolean enabled, String departmentId) {
        // Loads every profile once into a map keyed by user id, so each user costs one map lookup
        // instead of a query, and a user without a profile gets null.
        Map<String, UserProfile> profiles = new HashMap<String, UserProfile>();
        for (UserProfile profile : PlatformDAOFactory.getUserProfileDao().findAll()) {
            profiles.put(profile.getUserId(), profile);
        }
        List<UserInfo> infos = new ArrayList<UserInfo>();
        for (User user : getAllUsers()) {
            if (enabled != null && enabled.booleanValue() != user.isUserEnabled()) {
                continue;
            }
            UserInfo info = toUserInfo(user, profiles.get(user.getUserId()));
            // With a department given, infos built without a profile have a null department id and
            // are dropped.
            if (departmentId == null || departmentId.equals(info.getDepartmentId())) {
                infos.add(info);
            }
        }
        return infos;
    }

    private static UserInfo toUserInfo(User user, UserProfile profile) {
        UserInfo info = new UserInfo();
        info.setUserId(user.getUserId());
        info.setUserName(user.getUserName());
        // Name parts and department come only from the profile; the User supplies only the id and
        // login name.
        if (profile != null) {
            info.setFirstName(profile.getFirstName());
            info.setLastName(profile.getLastName());
            info.setMiddleInitial(profile.getMiddleInitial());
            info.setDepartmentId(profile.getDepartmentId());
        }
        return info;
    }

    /**
     * The infos of the permitted users, in the order PolicyCheck gives them.
     */
    private List<UserInfo> toUserInfos(List<UserView> permitted) {
        Map<String, UserInfo> infos = new HashMap<String, UserInfo>();
        // Infos are built for all users, enabled or not. Permitted ids with no User row are
        // skipped, and an id PolicyCheck lists twice appears twice.
        for (UserInfo info : getUserInfos(null, null)) {
            infos.put(info.getUserId(), info);
        }
        List<UserInfo> result = new ArrayList<UserInfo>();
        for (UserView view : permitted) {
            UserInfo info = infos.get(view.getUserId());
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    private static PolicyCheck policyCheck() {
        // A new PolicyCheck on every call, for the user in the current context and no project, so
        // each role list reflects whoever is calling at that moment.
        return new PolicyCheck(TempoContext.getUserId(), null);
    }

    @Override
    public List<UserInfo> getManagers() {
        return getManagers(null);
    }

    @Override
    public List<UserInfo> getManagers(String departmentId) {
        return toUserInfos(policyCheck().getPermittedManagers(departmentId));
    }

    @Override
    public List<UserInfo> getRequestors() {
        return getRequestors(null);
    }

    @Override
    public List<UserInfo> getRequestors(String departmentId) {
        return toUserInfos(policyCheck().getPermittedRequestors(departmentId));
    }

    @Override
    public List<UserInfo> getSubmittedTos() {
        return getSubmittedTos(null);
    }

    @Override
    public List<UserInfo> getSubmittedTos(String departmentId) {
        return toUserInfos(policyCheck().getPermittedSubmittedTos(departmentId));
    }

    @Override
    public List<UserInfo> getSponsors() {
        return getSponsors(null);
    }

    @Override
    public List<UserInfo> getSponsors(String departmentId) {
        return toUserInfos(policyCheck().getPermittedSponsors(departmentId));
    }

    @Override
    public List<UserInfo> getOwners() {
        return getOwners(null);
    }

    @Override
    public List<UserInfo> getOwners(String departmentId) {
        return toUserInfos(policyCheck().getPermittedOwners(departmentId));
    }

    /**
     * The profiles whose comma list of skill class ids holds the id.
     */
    private static List<UserProfile> profilesOfSkillClass(String skillClassId) {
        List<UserProfile> result = new ArrayList<UserProfile>();
        // The LIKE pattern %id% is only a coarse match: for id "12" it also returns a profile
        // holding "112,5". Each hit is therefore split at the commas and kept only on an exact
        // entry.
        for (UserProfile profile : PlatformDAOFactory.getUserProfileDao().findByLike("skillClassId", "%" + skillClassId + "%")) {
            if (StringUtil.csvStringToList(profile.getSkillClassId()).contains(skillClassId)) {
                result.add(profile);
            }
        }
        return result;
    }

    @Override
    public int getSkillClassCount(String skillClassId) {
        return profilesOfSkillClass(skillClassId).size();
    }

    /**
     * Drops the id from each profile's skill class list, together with its percentage at the
     * same position.
     */
    @Override
    public int removeSkillClass(String skillClassId) {
        List<UserProfile> profiles = profilesOfSkillClass(skillClassId);
        for (UserProfile profile : profiles) {
            List<String> ids = StringUtil.csvStringToList(profile.getSkillClassId());
            List<String> percentages = StringUtil.csvStringToList(profile.getSkillClassPercentages());
            // i is never -1 here, because profilesOfSkillClass kept only profiles whose list holds
            // the id exactly; only the first occurrence is removed.
            int i = ids.indexOf(skillClassId);
            ids.remove(i);
            // Percentages may be shorter than the ids: ids "3,7,9" and percentages "50,50" with id
            // 9 give i = 2, so ids become "3,7" and the percentages stay "50,50".
            if (i < percentages.size()) {
                percentages.remove(i);
            }
            profile.setSkillClassId(StringUtil.convertListToCsv(ids));
            profile.setSkillClassPercentages(StringUtil.convertListToCsv(percentages));
            // Each profile is saved as soon as it changes, and the count returned is the number of
            // profiles found.
            PlatformDAOFactory.getUserProfileDao().makePersistent(profile);
        }
        return profiles.size();
    }

    @Override
    public int getCostCenterCount(String costCenterId) {
        // An exact field match, unlike skill classes, which sit in a comma list.
        return PlatformDAOFactory.getUserProfileDao().findBy("costCenterId", costCenterId).size();
    }

    @Override
    public int removeCostCenter(String costCenterId) {
        List<UserProfile> profiles = PlatformDAOFactory.getUserProfileDao().findBy("costCenterId", costCenterId);
        for (UserProfile profile : profiles) {
            // Clears the cost center on the profile rather than deleting the profile.
            profile.setCostCenterId(null);
            PlatformDAOFactory.getUserProfileDao().makePersistent(profile);
        }
        return profiles.size();
    }

    @Override
    public List<User> getCostCenterUserlist(String costCenterId) {
        List<User> users = new ArrayList<User>();
        for (UserProfile profile : PlatformDAOFactory.getUserProfileDao().findBy("costCenterId", costCenterId)) {
            // Profiles whose user id has no User row are left out.
            User user = findById(profile.getUserId());
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }
}
