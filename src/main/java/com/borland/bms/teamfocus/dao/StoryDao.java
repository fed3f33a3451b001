package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.impl.StoryImpl;

import java.util.List;

/**
 * Contract for Story data access object.
 *
 */
public interface StoryDao extends GenericDAO<StoryImpl> {

	void saveStory(Story story);

	void removeStory(Story story);

	/**
	 * The first parameter is named releaseId, yet results are found by it together with storyId.
	 */
	Story findByTask(String releaseId, String storyId);

	List<Story> getChildStories(String projectId, String parentStoryId);
	
	List<Story> getRootStories(String projectId);
	
	/**
	 * projectIds is one String, so several ids must be packed into it by the caller.
	 */
	List<Story> searchStories(String projectIds, String filterID);
	
	boolean contains(Story story);
	
	void makePersistent(Story story);
	
}
