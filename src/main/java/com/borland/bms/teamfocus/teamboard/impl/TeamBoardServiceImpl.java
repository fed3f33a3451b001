/*
 * Implements the board service with no state of its own, fetching a DAO from TeamFocusDAOFactory
 * on every call. Most methods forward directly to the team board or backlog requirement DAO. The
 * two ranking methods instead load stored records, rewrite their ranks from list order and persist
 * them one at a time.
 */
package com.borland.bms.teamfocus.teamboard.impl;

import com.borland.bms.teamfocus.backlog.BacklogRequirement;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintRequirement;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.teamboard.CommitedStory;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.TeamBoardData;
import com.borland.bms.teamfocus.teamboard.TeamBoardService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamBoardServiceImpl implements TeamBoardService {

        
	public TeamBoardServiceImpl() {
	
	}
	
	@Override
	public void getTeamboardData(JSONObject jsonObj, String projectId, String sprintId, String userId, String bdChartDir) throws JSONException {
		TeamFocusDAOFactory.getTeamBoardDao().getTeamboardData(jsonObj, projectId, sprintId, userId, bdChartDir);
	}    

    @Override
    public TeamBoardData getTeamBoardData(String sprintId) {
        return TeamFocusDAOFactory.getTeamBoardDao().getTeamBoardData(sprintId);
    }

    @Override
    public void moveStories(String fromBacklogId, String toBacklogId, List<String> storyIds) {
        TeamFocusDAOFactory.getBacklogRequirementDAO().moveStories(fromBacklogId, toBacklogId, storyIds);
    }

    @Override
    public void saveRanks(String backlogId, List<BacklogRequirement> backlogRequirements) {
        // Indexes the submitted requirements by id, used only to detect stored requirements that
        // were left out; a repeated id keeps its last entry.
        Map<String, BacklogRequirement> map = new HashMap<String, BacklogRequirement>();
        for (BacklogRequirement blr : backlogRequirements) {
            map.put(blr.getRequirementId(), blr);
        }
        
        final List<BacklogRequirement> origBacklogRequirements = TeamFocusDAOFactory.getBacklogRequirementDAO().findBy("primaryKey.backlogId", backlogId);
        final Map<String, BacklogRequirement> origMap = new HashMap<String, BacklogRequirement>();
        
        for (BacklogRequirement blr : origBacklogRequirements) {
            // A stored requirement missing from the submission loses its rank and is saved at
            // once, while a missing one that already has no rank is left unsaved.
            if (map.get(blr.getRequirementId()) == null && blr.getRank() != null) {
                blr.setRank(null);
                TeamFocusDAOFactory.getBacklogRequirementDAO().makePersistent(blr);
            } else {
                origMap.put(blr.getRequirementId(), blr);
            }
        }
        
        float rank = 0;
        for (BacklogRequirement blr : backlogRequirements) {
            // Prefers the stored record so that only its rank changes; a submitted requirement
            // with no stored counterpart is persisted as given.
            if (origMap.get(blr.getRequirementId()) != null) {
                blr = origMap.get(blr.getRequirementId());
            }
            blr.setRank(rank);
            TeamFocusDAOFactory.getBacklogRequirementDAO().makePersistent(blr);

            // Ranks follow list order from 0, e.g. submitting [B, A] against stored A, B and a
            // ranked C gives B rank 0, A rank 1 and C a null rank.
            rank++;
        }
    }

    @Override
    public void saveSprintRanks(String sprintId, List<SprintRequirement> sprintRequirements) {
        // The sprint is loaded once and shared by every story's rank update.
        Sprint sprint = TeamFocusDAOFactory.getSprintDAO().findById(sprintId);
        
        float rank = 0;
        for (SprintRequirement blr : sprintRequirements) {
            // Each requirement id is used as a story id; the story is marked committed and ranked
            // by its position, so the third entry gets sprint rank 2.
            Story story = TeamFocusDAOFactory.getStoryDAO().findById(blr.getRequirementId());
            story.setCommitted(true);
            story.setSprintRank(sprint, rank);
            
            TeamFocusDAOFactory.getStoryDAO().makePersistent(story);
            rank++;
        }
    }

    @Override
    public List<DataCount> getRequirementStatusCount(String backlogId) {
        return TeamFocusDAOFactory.getTeamBoardDao().getRequirementStatusCount(backlogId);
    }
    
    @Override
    public void moveStoryToSprint(String storyId, String sprintId) {
        TeamFocusDAOFactory.getTeamBoardDao().moveStoryToSprint(storyId, sprintId);
    }

    @Override
    public List<CommitedStory> getCommitedStories(String projectId) {
        return TeamFocusDAOFactory.getTeamBoardDao().getCommitedStories(projectId);
    }
    
    
    
}
