package com.borland.bms.teamfocus.backlog.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.backlog.BacklogRequirement;

import java.util.List;

/**
 * Interface for backlog requirement dao implementations
 * 
 *
 */
public interface BacklogRequirementDao extends GenericDAO<BacklogRequirement> {

    /**
     * Move stories from one backlog to another
     * 
     * @param fromBacklogId
     * @param toBacklogId
     * @param storyIds A list of stories to be moved
     *            
     */
    void moveStories(String fromBacklogId, String toBacklogId, List<String> storyIds);
 
}
