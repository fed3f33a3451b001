/*
 * Passes each discussion call to the DAO from PPMDAOFactory, fetched again on every call, so the
 * service holds no state of its own.
 */
package com.borland.bms.ppm.discussion.impl;

import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.discussion.Discussion;
import com.borland.bms.ppm.discussion.DiscussionService;

import java.util.Collection;

public class DiscussionServiceImpl implements DiscussionService {

	
	public Collection<Discussion> getProjectDiscussions(String projectId) {
		return PPMDAOFactory.getDiscussionDao().getProjectDiscussions(projectId);
	}

	
	public Collection<Discussion> getAllProjectDiscussions(String projectId) {
		return PPMDAOFactory.getDiscussionDao().getAllProjectDiscussions(projectId);
	}

	
	public Collection<Discussion> getTaskDiscussions(String projectId, String taskId) {
		return PPMDAOFactory.getDiscussionDao().getTaskDiscussions(projectId, taskId);
	}

	
	public void saveDiscussion(Discussion discussion) {
		// A null discussion is rejected here with IllegalArgumentException before any DAO is
		// fetched.
		if (discussion == null) {
			throw new IllegalArgumentException("Invalid discussion");
		}
		
		PPMDAOFactory.getDiscussionDao().makePersistent(discussion);
	}

}
