/*
 * Declares reads of team boards by project, by task within a release, or by sprint, along with
 * board data, requirement status counts, committed stories and moving a story into a sprint.
 * Unlike the other DAOs it does not extend GenericDAO.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.teamfocus.teamboard.CommitedStory;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.TeamBoard;
import com.borland.bms.teamfocus.teamboard.TeamBoardData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface TeamBoardDao {
    public TeamBoard findByProject(String projectId);

    public TeamBoard findByTask(String taskId, String releaseId);

    public TeamBoard findBySprint(String sprintId);

    public TeamBoardData getTeamBoardData(String sprintId);

    /**
     * Returns nothing, so any output can only go through the passed JSONObject; it may throw
     * JSONException.
     */
    public void getTeamboardData(JSONObject jsonObject, String projectId, String sprintId, String userId, String bdChartDir)
            throws JSONException;
    
    public List<DataCount> getRequirementStatusCount(String backlogId);

    /**
     * Moves the story and its tasks to the sprint.
     */
    void moveStoryToSprint(String storyId, String sprintId);

    List<CommitedStory> getCommitedStories(String projectId);

}
