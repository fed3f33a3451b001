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
	 * Finds the story that the given task of the release is associated with.
	 */
	Story findByTask(String releaseId, String taskId);

	List<Story> getChildStories(String projectId, String parentStoryId);
	
	List<Story> getRootStories(String projectId);
	
	/**
	 * Stories of the project whose name contains the search string, ignoring case.
	 */
	List<Story> searchStories(String projectId, String searchString);
	
	boolean contains(Story story);
	
	void makePersistent(Story story);
	
}
