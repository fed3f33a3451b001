package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.Team;

/**
 * Persistence for teams through the generic DAO operations.
 */
public interface TeamDao extends GenericDAO<Team> {

}
