package com.borland.bms.teamfocus.backlog;

import com.borland.bms.teamfocus.story.Story;

import java.util.Collection;

public interface BacklogService {

	// Backlog crud
	Backlog getBacklog(String backlogId);
	
	/**
	 * Saves the backlog under the given project and returns the saved backlog.
	 */
	Backlog saveBacklog(String projectId, Backlog backlog);

	void removeBacklog(Backlog backlog);
	
	Collection<Backlog> getAllBacklogs();

	Backlog getProjectDefaultBacklog(String projectId);

	Collection<Backlog> getProjectBacklogs(String projectId);
	
	String getBacklogProjectId(String backlogId);
	
	/**
	 * setDefaultRank chooses whether the story is given a default rank on entry.
	 */
	void addStoryToBacklog(String backlogId, boolean setDefaultRank, Story uncommittedStory);

	Collection<BacklogStoryRank> getUncommitedStories(String backlogId);

	Collection<BacklogStoryRank> getRankedStories(String backlogId);

	Collection<BacklogStoryRank> getStories(String backlogId);

	// Update the story ranks of a backlog
	void updateBacklogStoryRanks(Backlog backlog, Collection<BacklogStoryRank> storyRanks);

	/**
	 * Gives the project a default backlog if it has none; the overload also sets whether it is
	 * published.
	 */
	void addDefaultBacklog(String userId, String projectId);
	
	void addDefaultBacklog(String userId, String projectId, boolean published);

}
