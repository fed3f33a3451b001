package com.borland.bms.teamfocus.dao;

import com.borland.bms.teamfocus.teamboard.CommitedStory;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.TeamBoard;
import com.borland.bms.teamfocus.teamboard.TeamBoardData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands alone rather than extending GenericDAO, so it has no generic CRUD methods.
 */
public interface TeamBoardDao {
    public TeamBoard findByProject(String projectId);

    public TeamBoard findByTask(String projectId, String taskId);

    public TeamBoard findBySprint(String sprintId);

    public TeamBoardData getTeamBoardData(String projectId);

    /**
     * Writes into the given jsonObject instead of returning a value; a JSONException from building
     * it is passed on to the caller.
     */
    public void getTeamboardData(JSONObject jsonObject, String projectId, String releaseId, String sprintId, String userId)
            throws JSONException;
    
    public List<DataCount> getRequirementStatusCount(String projectId);

    /**
     * Moves stories from one sprint to another, identified by the two sprint ids.
     */
    void moveStoryToSprint(String currentSprintId, String destinationSprintId);

    List<CommitedStory> getCommitedStories(String sprintId);

}
