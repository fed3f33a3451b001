package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.UserProjectAlert;
import com.borland.bms.ppm.project.dao.UserProjectAlertDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for users' project alert settings.
 */
public class UserProjectAlertDaoImpl extends GenericDAOImpl<UserProjectAlert> implements UserProjectAlertDao {
    // for logging class specific messages
    protected static Logger logger = LoggerFactory.getLogger(UserProjectAlertDaoImpl.class.getName());

    /**
     * Uses super(Class clazz) to initialize UserProjectAlert Class.
     */
    public UserProjectAlertDaoImpl() {
        // Binds the generic finders to the UserProjectAlert entity.
        super(UserProjectAlert.class);
    }

    /**
     * This query retrieves projects which are tracked (IsSubscribed == true) by the given user in the alert page
     * 
     * @param userId
     *        profile id of the resource
     * @return List of tracked projects
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<UserProjectAlert> findTrackedProjectAlerts(String userId) {
        // The named query's result is returned as is, so the unchecked cast to the entity list is
        // suppressed.
        return getSession(false).getNamedQuery("findTrackedProjectAlerts").setString("userId", userId).list();
    }
}
