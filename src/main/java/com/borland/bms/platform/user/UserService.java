package com.borland.bms.platform.user;

import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.department.DepartmentValue;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * User, profile, capacity, view setting and role lookups; the single-user lookups return null when
 * nothing matches.
 */
public interface UserService {

    /**
     * Enables a user that has previously been disabled by a call to disableUser.
     * 
     * @param userId
     *            The user; cannot be blank
     */
    void enableUser(String userId);

    /**
     * Disables a user. The user will not be able to log in to the system.
     * 
     * @param userId
     *            can not be blank
     */
    void disableUser(String userId);

    /**
     * Returns user view records.
     */
    List<UserView> getUserViews();

    /**
     * Looks for a user with the passed-in id. If none exist, null is returned
     * 
     * @param userId
     *            the user ID; cannot be blank
     * @return The user
     */
    User getUser(String userId);

    /**
     * Saves the User.
     * 
     * @param user The User object to save
     */
    void saveUser(User user);

    /**
     * Returns the user with the passed-in name. If none exist then null is returned.
     * 
     * @param userName
     *            the user name
     * @return The user.
     */
    User getUserByUserName(String userName);

    /**
     * Gets a count of the users assigned to the specified skill class
     * 
     * @param skillClassId
     *            the skill class ID
     * @return The count
     */
    int getSkillClassCount(String skillClassId);

    /**
     * Removes the skill class for each member of the skill class if any exist
     * 
     * @param skillClassId
     *            the skill class ID
     * @return The number of users affected
     */
    int removeSkillClass(String skillClassId);

    /**
     * Gets a count of the users who designate the specified cost center as their home cost center
     * 
     * @param costCenterId
     *            the cost center ID
     * @return The count
     */
    int getCostCenterCount(String costCenterId);

    /**
     * Removes the cost center from each user in it
     * 
     * @param costCenterId
     *            the cost center ID
     * @return The num of users affected
     */
    int removeCostCenter(String costCenterId);

    /**
     * Looks for a UserProfile with the passed-in id. If none exist, null is returned
     * 
     * @param userId
     *            the user ID; cannot be blank
     * @return The UserProfile
     */
    UserProfile getUserProfile(String userId);

    /**
     * Saves the UserProfile object.
     * 
     * @param userProfile
     *            The UserProfile object
     */
    void saveUserProfile(UserProfile userProfile);

    /**
     * Looks for a UserDepartment given a user id.
     * 
     * @param userId
     *            the user id
     * @return the UserDepartment object
     */
    UserDepartment getUserDepartment(String userId);

    /**
     * Returns a collection of all the capacity information for a user.
     * 
     * @param userId
     *            the user ID
     * @return The UserCapacity objects
     */
    Collection<UserCapacity> getUserCapacity(String userId);

    /**
     * Saves the capacities of a user.
     * 
     * @param userId
     *            the user ID
     * @param userCapacities
     *            The capacities of the user
     */
    void saveUserCapacities(String userId, Collection<UserCapacity> userCapacities);

    /**
     * Gets a list of the global fences
     * 
     * @return The sorted fences
     */
    List<ViewFilter> getGlobalViewFilters();

    /**
     * Gets a list of view filters that are owned by a user - generally private ones.<BR>
     * <BR>
     * This means filters with a fence.userId that equals the id passed in OR filters that are global. <BR>
     * <BR>
     * The results are sorted by name.
     * 
     * @param userId
     *            can be passed as blank but that would probably be a bug.
     * @return The sorted filters
     */
    List<ViewFilter> getViewFilters(String userId);

    /**
     * Capacity summed for a user between the two dates, computed against the given resource
     * calendar.
     */
    BigDecimal getUserCapacityOverDate(String userId, Date startDate, Date finishDate, ResourceCalendar r);

    /**
     * Fetches the last capacity for a user.
     * 
     * @param userId
     *            the user Id
     * @return The last capacity
     */
    UserCapacity getCurrentUserSchedule(String userId);

    /**
     * The labor rate of the user in effect today: the rate of the user's schedule, else the rate of
     * the skill class.
     * 
     * @param userId
     *            the user ID
     * @param skillClassId
     *            the skill class whose rate applies when the schedule has none
     * @return The rate.
     */
    BigDecimal getLaborRate(String userId, String skillClassId);

    /**
     * Fetches a list of users who belong to a specified cost center.
     * 
     * @param costCenterId
     *            the cost center Id
     * @return The sorted users
     */
    List<User> getCostCenterUsers(String costCenterId);

    DepartmentValue getUserDepartmentValue(String userId);

    /**
     * All settings stored for a user within one view.
     */
    List<UserViewSetting> findUserViewSettings(String userId, String viewId);

    /**
     * A single named setting for a user within a view.
     */
    UserViewSetting findUserViewSetting(String userId, String viewId, String settingName);

    void saveUserViewSetting(UserViewSetting userViewSetting);

    /**
     * Removes every view setting the user owns.
     */
    void deleteUserViewSettingByUserId(String userId);

    List<User> getAllUsers();

    List<User> getAllEnabledUsers();

    /**
     * Role ids currently assigned to the user.
     */
    List<String> getUserRoleIds(String userId);

    /**
     * Saves the given role ids as the user's role assignment.
     */
    void saveUserRoleIds(String userId, Collection<String> roleIds);

    /**
     * Labor rate as of the begin date: the rate of the user's schedule, else that of the skill class.
     */
    BigDecimal getLaborRate(String userId, String skillClassId, Date begin);

    /**
     * 
     * @return List of all user profiles
     */
    List<UserProfile> getAllUserProfiles();

    /**
     * 
     * @return List of all user profiles that are active
     */
    List<UserProfile> getAllEnabledUserProfiles();

    /**
     * 
     * @return List of all User Capacities
     */
    List<UserCapacity> getAllUserCapacities();

    /**
     * 
     * @param userId
     *            id of user to check
     * @return true if user exists and is active; false otherwise
     */
    boolean isUserEnabled(String userId);

    /**
     * 
     * @return <UserProfile>UserInfo
     */
    List<UserInfo> getManagers();

    /**
     * Same idea as getManagers, for the requestor list.
     */
    List<UserInfo> getRequestors();

    List<UserInfo> getSubmittedTos();

    List<UserInfo> getSponsors();

    List<UserInfo> getOwners();

    /**
     * 
     * @param userId
     * 
     * @return List of <UserProfile>UserInfo of users come from the
     *         same cost center as the passed param does
     */
    List<UserInfo> getManagers(String userId);

    /**
     * As getRequestors, limited to users in the same cost center as the given user.
     */
    List<UserInfo> getRequestors(String userId);

    List<UserInfo> getSubmittedTos(String userId);

    List<UserInfo> getSponsors(String userId);

    List<UserInfo> getOwners(String userId);

    /**
     * Users offered as team members; the overload filters by the given user's cost center.
     */
    List<UserInfo> getTeamMembers();

    List<UserInfo> getTeamMembers(String userId);

    /**
     * Users offered for notifications; the overload filters by the given user's cost center.
     */
    List<UserInfo> getNotificationUsers();

    List<UserInfo> getNotificationUsers(String userId);

    /**
     * Users currently marked disabled.
     */
    List<UserInfo> getDisabledUsers();

    /**
     * Summary info for a single user.
     */
    UserInfo getUserInfo(String userId);

    /**
     * Full profiles rather than UserInfo, one list per role in the same way as the UserInfo lists
     * above.
     */
    List<UserProfile> getAllManagers();

    List<UserProfile> getAllRequestors();

    List<UserProfile> getAllSubmittedTos();

    List<UserProfile> getAllSponsors();

    List<UserProfile> getAllOwners();

}
