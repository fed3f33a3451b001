/*
 * Operations behind the team board: loading board data, counting requirement statuses, listing
 * committed stories, moving stories between backlogs or into a sprint, and saving backlog and
 * sprint ranks. In TeamBoardServiceImpl each of these calls goes to a DAO from
 * TeamFocusDAOFactory.
 */
package com.borland.bms.teamfocus.teamboard;

import com.borland.bms.teamfocus.backlog.BacklogRequirement;
import com.borland.bms.teamfocus.sprint.SprintRequirement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface TeamBoardService {
	
	void getTeamboardData(JSONObject jsonObj, String projectId, String sprintId, String userId, String bdChartDir) throws JSONException;
	
	TeamBoardData getTeamBoardData(String sprintId);
	
	void moveStories(String fromBacklogId, String toBacklogId, List<String> storyIds);
	
	void saveRanks(String backlogId, List<BacklogRequirement> backlogRequirements);
	
	void saveSprintRanks(String sprintId, List<SprintRequirement> sprintRequirements);
	
	List<DataCount> getRequirementStatusCount(String backlogId);
	
	void moveStoryToSprint(String storyId, String sprintId);
	
	List<CommitedStory> getCommitedStories(String projectId);
}
