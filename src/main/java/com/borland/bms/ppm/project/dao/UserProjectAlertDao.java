package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.UserProjectAlert;

import java.util.List;

/**
 * DAO for users' alert settings on projects.
 */
public interface UserProjectAlertDao extends GenericDAO<UserProjectAlert> {
    /**
     * This query retrieves projects which are tracked (IsSubscribed == true) by the given user in the alert page
     * 
     * @param userId
     *        profile id of the resource
     * @return List of tracked projects
     */
    List<UserProjectAlert> findTrackedProjectAlerts(String userId);
}
