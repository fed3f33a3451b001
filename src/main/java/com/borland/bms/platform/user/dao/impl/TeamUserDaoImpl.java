package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.dao.TeamUserDao;

/**
 * The generic DAO operations on the users of teams.
 */
public class TeamUserDaoImpl extends GenericDAOImpl<User> implements TeamUserDao {

    /**
     * Works on the User entity, the same class UserDaoImpl maps.
     */
    public TeamUserDaoImpl() {
        super(User.class);
    }
}
