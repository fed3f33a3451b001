package com.borland.bms.teamfocus.backlog.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.backlog.Backlog;

import java.util.Collection;

/**
 * Interface for backlog dao implementations
 * 
 *
 */
public interface BacklogDao extends GenericDAO<Backlog> {

    /**
     * Returns default project backlog.
     * 
     * @param projectId The project id.
     * @return The <code>Backlog</code> object
     */
    Backlog getProjectDefaultBacklog(String projectId);
    
    /**
     * Returns project backlogs.
     * 
     * @param projectId The project id.
     * @return Collection of backlogs.
     */
    Collection<Backlog> getProjectBacklogs(String projectId);
}
