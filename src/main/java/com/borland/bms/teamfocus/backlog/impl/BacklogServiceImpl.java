/*
 * Backlog service that reaches storage through TeamFocusDAOFactory on every call and keeps no
 * state beyond the logger. Saving a new backlog persists it and then links it to its project with
 * a ProjectBacklogAssoc, which getBacklogProjectId later reads back. The three story readers load
 * a backlog and pass its rank collection through fillUp, which touches each story's sprint ranks
 * before returning. addStoryToBacklog links a story and a backlog on both sides, using
 * getNextBacklogRank to give a ranked story a value below the lowest uncommitted rank.
 */
package com.borland.bms.teamfocus.backlog.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.backlog.BacklogService;
import com.borland.bms.teamfocus.backlog.BacklogStoryRank;
import com.borland.bms.teamfocus.backlog.ProjectBacklogAssoc;
import com.borland.bms.teamfocus.backlog.dao.BacklogDao;
import com.borland.bms.teamfocus.dao.StoryDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.impl.BacklogRank;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the BacklogService.
 * 
 */
public class BacklogServiceImpl implements BacklogService {
    
    private static final Logger logger = LoggerFactory.getLogger(BacklogServiceImpl.class.getName());
    
	/**
	 * Constructor.
	 */
	public BacklogServiceImpl() {}

	/** {@inheritDoc} */
	@Override
	public Collection<Backlog> getAllBacklogs() {
		return TeamFocusDAOFactory.getBacklogDAO().findAll();
	}

	/** {@inheritDoc} */
	@Override
	public Backlog getBacklog(String backlogId) {
		// Null and empty ids are both rejected before any lookup.
		if ( backlogId == null || "".equals(backlogId) ) {
            throw new IllegalArgumentException("Invalid backlog id");
        }
		else {
			return TeamFocusDAOFactory.getBacklogDAO().findById(backlogId);
		}
	}

	/** {@inheritDoc} */
	@Override
    public void removeBacklog(Backlog backlog) {
        // A null backlog is ignored rather than rejected.
        if ( backlog == null ) {
            return;
        }
        TeamFocusDAOFactory.getBacklogDAO().delete(backlog);
	}

	/** {@inheritDoc} */
	@Override
	public Backlog saveBacklog(String projectId, Backlog backlog) {
		if ( backlog == null ) {
            throw new IllegalArgumentException("Invalid backlog");
        }
		// A project id is required only for a backlog without an id yet; existing backlogs can be
		// re-saved with a null project id.
		if ( backlog.getBacklogId() == null ) {
			if ( projectId == null ) {
	            throw new IllegalArgumentException("Invalid project id ");
	        }
		}
		// Newness is captured before makePersistent, after which the backlog id is read for the
		// association, so only new backlogs get a project link and re-saving adds no duplicate.
		boolean isNewBacklog = (backlog.getBacklogId() == null );
		TeamFocusDAOFactory.getBacklogDAO().makePersistent(backlog);
        if ( isNewBacklog ) {
            TeamFocusDAOFactory.getProjectBacklogDAO().create(new ProjectBacklogAssoc(projectId, backlog.getBacklogId()));
        }
        return backlog;
	}

	/** {@inheritDoc} */
	@Override
	public Backlog getProjectDefaultBacklog(String projectId) {
		if ( projectId == null ) {
            throw new IllegalArgumentException("Invalid project id in getProjectDefaultBacklog");
        }
		return TeamFocusDAOFactory.getBacklogDAO().getProjectDefaultBacklog(projectId);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Backlog> getProjectBacklogs(String projectId) {
		if ( projectId == null ) {
            throw new IllegalArgumentException("Invalid project id in getProjectDefaultBacklog");
        }
		return TeamFocusDAOFactory.getBacklogDAO().getProjectBacklogs(projectId);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getBacklogProjectId(String backlogId) {
        if ( backlogId == null ) {
            throw new IllegalArgumentException("Invalid backlog id in getBacklogProjectId");
        }
        GenericDAO<ProjectBacklogAssoc> pbaDao  = TeamFocusDAOFactory.getProjectBacklogDAO();
        // findBy takes parallel arrays of property names and values; the first matching
        // association supplies the project id, or null if none match.
        List<ProjectBacklogAssoc> list = pbaDao.findBy(new String[] {"backlogId"}, new String[]{backlogId});
        return (list.size() == 0) ? null : list.get(0).getProjectId();
    }

    @Override
    public Collection<BacklogStoryRank> getStories(String backlogId) {
        BacklogDao backlogDao  = TeamFocusDAOFactory.getBacklogDAO();
        Backlog backlog = backlogDao.findById(backlogId);
        return fillUp(backlog.getStories());
    }
    
    @Override
    public Collection<BacklogStoryRank> getRankedStories(String backlogId) {
        BacklogDao backlogDao  = TeamFocusDAOFactory.getBacklogDAO();
        Backlog backlog = backlogDao.findById(backlogId);
        return fillUp(backlog.getRankedStories());
    }
    
    @Override
    public Collection<BacklogStoryRank> getUncommitedStories(String backlogId) {
        BacklogDao backlogDao  = TeamFocusDAOFactory.getBacklogDAO();
        Backlog backlog = backlogDao.findById(backlogId);
        return fillUp(backlog.getUncommittedStories());
    }
    
    /**
     * Touching each story's sprint ranks loads them before the collection leaves the service; the
     * same collection is returned unchanged.
     */
    private Collection<BacklogStoryRank> fillUp(Collection<BacklogStoryRank> storyRanks){
        for(BacklogStoryRank r : storyRanks ) {
            r.getStory().getSprintRanks(); //simply navigate to fetch up
        }
        return storyRanks;
    }

    /**
     * Two passes: the backlog and every story are persisted first, then each story gets its rank
     * for this backlog and is saved; finally the backlog's in-memory ranks are replaced by the
     * given collection.
     */
    @Override
    public void updateBacklogStoryRanks(Backlog backlog, Collection<BacklogStoryRank> reqRanks) {
        BacklogDao backlogDao  = TeamFocusDAOFactory.getBacklogDAO();
        StoryDao reqDao  = TeamFocusDAOFactory.getStoryDAO();
        backlogDao.makePersistent(backlog);
        for(BacklogStoryRank reqRank : reqRanks ) {
            Story req = reqRank.getStory();
            reqDao.makePersistent(req);
        }
        
        for(BacklogStoryRank reqRank : reqRanks ) {
            Story req = reqRank.getStory();
            req.setBacklogRank(backlog, reqRank.getRank());
            reqDao.saveStory(req);
        }
        
        backlog.setStoryRanks(reqRanks);
    }

    @Override
    public void addStoryToBacklog(String backlogId, boolean ranked, Story story) {
        Backlog backlog = null;
        try {
            backlog = this.getBacklog(backlogId);
            // Unranked stories get a null rank.
            Float rank = ranked? this.getNextBacklogRank(backlog) : null;
            
            BacklogRank br = new BacklogRank(backlog, rank);
            story.addBacklogRank(br);
            
            //cross over
            BacklogStoryRank brs = new BacklogStoryRank(story, rank);
            // The story and the backlog each receive their own rank object with the same value;
            // nothing is persisted here.
            backlog.addStory(brs);
        }
        catch(Exception e) {
            // Any failure, including an invalid backlog id, is printed and not rethrown, so the
            // caller sees no error.
            e.printStackTrace();
        }
    }

    /**
     * Finds the lowest rank among ranked, uncommitted stories and returns a smaller one. Examples:
     * lowest 3.0 gives 1.5, lowest 0 gives -1.0, lowest -2.0 gives -3.0; an empty backlog or one
     * with no ranked uncommitted story gives 1.0.
     */
    private Float getNextBacklogRank(Backlog backlog) {
        Collection<BacklogStoryRank> rankedStories = backlog.getStories();
        if ( rankedStories.size() == 0 ) {
            return 1.0f;
        }
        
        float lowest_rank = Float.MAX_VALUE;
        
        for (BacklogStoryRank bsRank : rankedStories) {
            Float rank = bsRank.getRank();
            Story story = bsRank.getStory();
            // Committed stories and stories without a rank do not count toward the lowest rank.
            if ( (rank != null) && !story.isCommitted() && (rank < lowest_rank)) {
                lowest_rank = rank;
            }
        }

        if ( lowest_rank == Float.MAX_VALUE ) {
                return 1.0f;
        }
        
        // Halving keeps a positive rank above zero; at or below zero, subtracting one still yields
        // a smaller value.
        if ( lowest_rank > 0 ) {
                return lowest_rank/2;
        }
        return lowest_rank-1;
}

    @Override
    public void addDefaultBacklog(String userId, String projId) {
        // The two-argument form creates the backlog unpublished.
        addDefaultBacklog(userId, projId, false);
    }

    @Override
    public void addDefaultBacklog(String userId, String projId,
            boolean published) {
        
        String backlogName = "Default Backlog";
        Project proj = null;
        
        try {
            proj = ServiceFactory.getInstance().getProjectService().getProject(projId);
            logger.debug(">>>>> TF onProjectCreation:" + proj.getName());
            
            // Team and release projects never get a default backlog.
            if (!proj.isTeam() && !proj.isRelease()) {
                Backlog defBacklog = this.getProjectDefaultBacklog(projId);
                // Created only when none exists, so repeated calls add no second default backlog.
                if (defBacklog == null) {
                    defBacklog = new Backlog();
                    defBacklog.setName(backlogName);
                    defBacklog.setPublished(published);
                    defBacklog.setMaster();
                    // saveBacklog also links the new backlog to the project.
                    this.saveBacklog(projId, defBacklog);
                }
            }        
        }catch(Exception e) {
            // Any exception, such as one from the project lookup, is logged at debug level and
            // swallowed.
            logger.debug(">>>>> TF Failed backlog creation for project:" + projId);
        }
    }
}
