/*
 * Backlog DAO that adds two project lookups to the generic CRUD inherited from GenericDAOImpl.
 * Each lookup runs a Hibernate named query on the current session with the project id bound to the
 * projId parameter.
 */
package com.borland.bms.teamfocus.backlog.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.backlog.dao.BacklogDao;

import java.util.Collection;
import java.util.List;

/**
 * Implementation of the BacklogDao interface.
 * 
 *
 */
public class BacklogDaoImpl extends GenericDAOImpl<Backlog> implements BacklogDao {

    /**
     * Constructor.
     */
    public BacklogDaoImpl() {
        super(Backlog.class);
    }

    @Override
    public Backlog getProjectDefaultBacklog(String projectId) {
        
        List<Backlog> bklogList = getSession(false).getNamedQuery("projectDefaultBacklog").setString("projId", projectId).list();
        // If the query returns more than one row, only the first is used; no rows gives null
        // instead of an exception.
        return (bklogList == null || bklogList.size() == 0) ? null : bklogList.get(0);
    }
    
    @Override
    public Collection<Backlog> getProjectBacklogs(String projectId) {
        
        List<Backlog> bklogList = getSession(false).getNamedQuery("projectBacklogs").setString("projId", projectId).list();
        // The query result is returned directly and may be empty.
        return bklogList;
    }

}
