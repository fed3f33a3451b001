package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.User;

/**
 * Persistence for the users of teams through the generic DAO operations.
 */
public interface TeamUserDao extends GenericDAO<User> {

}
