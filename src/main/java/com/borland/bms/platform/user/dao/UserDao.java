package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserInfo;

import java.util.List;

/**
 * Persistence of users, and the lists of users that may hold each project role. The role lists
 * taking a department id are limited to the users of that department.
 */
public interface UserDao extends GenericDAO<User> {

    User findByUserName(String userName);

    void enableUser(String userId);

    void disableUser(String userId);

    boolean isUserEnabled(String userId);

    List<User> getAllUsers();

    List<User> getAllEnabledUsers();

    UserInfo getUserInfo(String userId);

    List<UserInfo> getAllUserInfos();

    List<UserInfo> getAllUserInfos(String departmentId);

    List<UserInfo> getAllDisabledUserInfos();

    List<UserInfo> getManagers();

    List<UserInfo> getManagers(String departmentId);

    List<UserInfo> getRequestors();

    List<UserInfo> getRequestors(String departmentId);

    List<UserInfo> getSubmittedTos();

    List<UserInfo> getSubmittedTos(String departmentId);

    List<UserInfo> getSponsors();

    List<UserInfo> getSponsors(String departmentId);

    List<UserInfo> getOwners();

    List<UserInfo> getOwners(String departmentId);

    /**
     * @return the number of users of the skill class
     */
    int getSkillClassCount(String skillClassId);

    /**
     * Takes the skill class away from its users.
     * @return the number of users changed
     */
    int removeSkillClass(String skillClassId);

    /**
     * @return the number of users of the cost center
     */
    int getCostCenterCount(String costCenterId);

    /**
     * Takes the cost center away from its users.
     * @return the number of users changed
     */
    int removeCostCenter(String costCenterId);

    List<User> getCostCenterUserlist(String costCenterId);
}
