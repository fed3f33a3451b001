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

	Collection<Backlog> getProjectBacklogs(String projectUuid);
	
	String getBacklogProjectId(String backlogId);
	
	/**
	 * setDefaultRank chooses whether the story is given a default rank on entry.
	 */
	void addStoryToBacklog(String backlogId, boolean setDefaultRank, Story uncommittedStory);

	Collection<BacklogStoryRank> getUncommitedStories(String backlogId);

	Collection<BacklogStoryRank> getRankedStories(String backlogId);

	Collection<BacklogStoryRank> getStories(String backlogId);

	// Update the story ranks of a backlog
	void updateBacklogStoryRanks(Backlog beforeBacklog, Collection<BacklogStoryRank> afterRLog);

	/**
	 * The second argument is named ignore; the overload adds a master flag.
	 */
	void addDefaultBacklog(String projectId, String ignore);
	
	void addDefaultBacklog(String projectId, String ignore, boolean master);

}
