/*
 * Implements the discussion lookups by passing property names and values to the inherited findBy;
 * the constructor binds GenericDAOImpl to the Discussion class.
 */
package com.borland.bms.ppm.discussion.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.discussion.Discussion;
import com.borland.bms.ppm.discussion.dao.DiscussionDao;

import java.util.Collection;

public class DiscussionDaoImpl extends GenericDAOImpl<Discussion> implements DiscussionDao {

	/**
	 * Class constructor
	 */
	public DiscussionDaoImpl() {
		super(Discussion.class);
	}

	
	public Collection<Discussion> getProjectDiscussions(String projectId) {
		
		// Each property name pairs with the value at the same position, so taskId is matched
		// against null; getAllProjectDiscussions drops that taskId condition and keeps the same
		// logTime array and false flag.
		return this.findBy(
				new String[] {"projectId", "taskId"}, 
				new String[] {projectId, null},
				new String[] {"logTime"},
				false);
	}

	
	public Collection<Discussion> getAllProjectDiscussions(String projectId) {
		
		return this.findBy(
				new String[] {"projectId"}, 
				new String[] {projectId},
				new String[] {"logTime"},
				false);
	}

	
	public Collection<Discussion> getTaskDiscussions(String projectId, String taskId) {
		
		// Uses the two-array findBy, without the logTime array that the other lookups pass.
		return this.findBy(new String[] { "projectId",
				"taskId" }, new String[] { projectId,
						taskId });
	}

}
