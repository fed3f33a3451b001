/*
 * Data access contract for discussions: adds project and task lookups to the persistence
 * operations inherited from GenericDAO.
 */
package com.borland.bms.ppm.discussion.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.discussion.Discussion;

import java.util.Collection;

public interface DiscussionDao extends GenericDAO<Discussion> {

	Collection<Discussion> getProjectDiscussions(String projectId);
	
	Collection<Discussion> getAllProjectDiscussions(String projectId);
	
	Collection<Discussion> getTaskDiscussions(String projectId, String taskId);
}
