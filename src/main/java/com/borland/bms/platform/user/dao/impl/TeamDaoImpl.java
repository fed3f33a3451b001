/*
 * Binds GenericDAOImpl to the Team class so that teams get the inherited generic DAO operations.
 */
package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.user.Team;
import com.borland.bms.platform.user.dao.TeamDao;

/**
 * The generic DAO operations on the teams.
 */
public class TeamDaoImpl extends GenericDAOImpl<Team> implements TeamDao {

    public TeamDaoImpl() {
        super(Team.class);
    }
}
