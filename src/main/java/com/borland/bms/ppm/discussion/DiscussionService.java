/*
 * Declares reads of discussions by project or by project and task, and saving a single discussion.
 */
package com.borland.bms.ppm.discussion;

import java.util.Collection;

public interface DiscussionService {

	Collection<Discussion> getProjectDiscussions(String projectId);
	
	Collection<Discussion> getAllProjectDiscussions(String projectId);
	
	Collection<Discussion> getTaskDiscussions(String projectId, String taskId);
	
	void saveDiscussion(Discussion discussion);
	
}
