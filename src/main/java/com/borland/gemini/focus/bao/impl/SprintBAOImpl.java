package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.bao.SprintBAO;
import com.borland.gemini.focus.model.ReleaseSprintAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementSprintRank;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.gemini.focus.model.TaskProxy;
import com.borland.gemini.focus.service.impl.SCRUMServiceHelper;
import com.borland.gemini.focus.util.Associations;
import com.borland.gemini.task.dao.TaskMetricDao;
import com.borland.gemini.task.data.TaskMetric;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business access object for expressing the domain knowledge for sprints.
 */
public class SprintBAOImpl implements SprintBAO {

	private static Logger logger = LoggerFactory.getLogger( SprintBAOImpl.class.getName() );

    SCRUMServiceHelper scrumServiceHelper = new SCRUMServiceHelper();

    static Calendar cal = Calendar.getInstance();

    final static String STATUS_DEPLOYED = "000000000105";
    final static String STATUS_CANCELLED = "000000000106";

	
	/**
	 * List all the sprints.
	 * @return List of all the sprints.
	 */
	public List<Sprint> findAllSprints() {
		GenericDAO<Sprint> sDao = GeminiDAOFactory.getSprintDAO();
		return sDao.findAll();
	}
	
	/**
	 * Find a sprint by its identifier
	 * @param sprintId identifies the sprint to be retrieved
	 * @return Sprint the sprint with given identifier.
	 */
	public Sprint findSprint(String sprintId) {
		
		// Null and empty ids are both rejected.
		if (sprintId == null || "".equals(sprintId))
			throw new IllegalArgumentException("Invalid argument for saveSprint call");
		
		GenericDAO<Sprint> sDao = GeminiDAOFactory.getSprintDAO();
		return  sDao.findById(sprintId);
	}
	
	/**
	 * Save a sprint for the given release id.
	 * @param releaseId  identifies the release under which the sprint is to be saved.
	 * @param sprint the sprint to be saved.
	 */
	public void saveSprint(String releaseId, Sprint sprint) {
		
		if (sprint == null)
			throw new IllegalArgumentException("Invalid argument for saveSprint");
		
		if (logger.isDebugEnabled())
			logger.debug("Sprint::" + sprint.toString());
		
		GenericDAO<Sprint> sDao = GeminiDAOFactory.getSprintDAO();
		
		// A sprint with no id is created first, because the association and the sprint task both
		// need the id that create assigns. The releaseId check comes after create, so an invalid
		// releaseId throws only after the sprint has already been created.
		if (sprint.getId() == null || "".equals(sprint.getId())) {
			sDao.create(sprint);
		    if (releaseId == null || "".equals(releaseId))
		    	throw new IllegalArgumentException("Invalid argument for saveSprint.");
		
		    ReleaseSprintAssoc rsa = new ReleaseSprintAssoc( releaseId, sprint.getId() );
		    Associations.addAssociation( ReleaseSprintAssoc.class, rsa );
            GeminiServiceFactory.getInstance().getAgileTaskService().addSprintTask(releaseId, sprint.getId());
	    }
	    else
	    {
	        // changing something about the sprint... update the task data
            sDao.makePersistent(sprint);
            GeminiServiceFactory.getInstance().getAgileTaskService().updateSprintTask(sprint);
	    }
		
		sDao.flush();
	}
	
    /**
     * Save a sprint for the given release id.
     * @param sprint the sprint to be saved.
     */
    public void saveSprint(Sprint sprint) {
        
        if (sprint == null)
            throw new IllegalArgumentException("Invalid argument for saveSprint");
        
        if (sprint.getId() == null || "".equals(sprint.getId()))
            throw new IllegalArgumentException("Invalid argument for saveSprint.");
        
        if (logger.isDebugEnabled())
            logger.debug("Sprint::" + sprint.toString());

        GenericDAO<Sprint> sDao = GeminiDAOFactory.getSprintDAO();
        
        sDao.makePersistent(sprint);

        sDao.flush();
    }
    

    /**
     * Remove a sprint.
     * @param sprintId the id of the sprint to be removed
     */
    public void removeSprint(String userId, String projectId, String sprintId) {
    	
        if (sprintId == null || "".equals(sprintId))
            throw new IllegalArgumentException("Invalid argument for saveSprint call");

        // Any failure is logged and passed on to the caller as an unchecked exception.
        try {
	        // find the task associations of the sprint
	        GenericDAO<TaskAssoc> tDao = GeminiDAOFactory.getTaskAssocDAO();
	        List<TaskAssoc> taskAssocs = Associations.findAssociations(tDao, "sprintId", sprintId);
	
	        GenericDAO<Requirement> rDao = GeminiDAOFactory.getRequirementDAO();

	        // find the sprint association with the release
	        ReleaseSprintAssoc rsa = Associations.findAssociation(ReleaseSprintAssoc.class, "sprintId", sprintId);
	        
	        // task list of the sprint
	        Set<TaskAssoc> taskAssocsCopy = new HashSet<TaskAssoc>();
	        // Tasks are removed over a copy, because removeTask may change the association list.
	        taskAssocsCopy.addAll( taskAssocs );
	        for( TaskAssoc tassoc : taskAssocsCopy ) {
	            scrumServiceHelper.removeTask( userId, tassoc.getReleaseId(), sprintId, tassoc.getSprintId(), tassoc.getTaskId() );
	        }
	                
	        Sprint sprint = findSprint(sprintId);
	        Set<RequirementSprintRank> ranks = sprint.getRankedRequirements();
	        
	        Set<RequirementSprintRank> spRanks = new HashSet<RequirementSprintRank>();
	        // A copy is iterated because removeSprintRank and removeRequirement change the
	        // sprint's rank set.
	        spRanks.addAll( ranks );
	        
	        for( RequirementSprintRank rank : spRanks ) {
	            Requirement req = rank.getRequirement();
	            req.removeSprintRank( sprint );
	            // Only a committed story has a story task to remove. rsa is dereferenced here, so
	            // a committed story in a sprint with no release association fails at this point.
	            if( req.isCommitted() ) {
	                // remove the story task for the original sprint
	                GeminiServiceFactory.getInstance().getAgileTaskService().removeStoryTask(rsa.getReleaseId(), sprintId, req.getId());
	                req.setCommitted(false);
	            }
	            rDao.makePersistent(req);
	            sprint.removeRequirement( req );
	        }
	        
	        GenericDAO<Sprint> sDao = GeminiDAOFactory.getSprintDAO();
	        if (sprint != null)
	            sDao.delete(sprint);
	        
	        sDao.flush();
        }
        catch(Exception e) {
        	logger.error("Error in removing Sprint: " + sprintId, e);
        	if (e instanceof RuntimeException)
        		throw (RuntimeException) e;
        	throw new RuntimeException(e);
        }
    }

    public void sampleMetricData(String sprintId) {

        Date now = getBurndownDate(new Date());

        // compute story size remaining
        Sprint sprint = findSprint(sprintId);

        // calculate the remaining story size for the sprint
        Set<RequirementSprintRank> ranks = sprint.getRankedRequirements();
        Float remainingStorySize = new Float(0.0F);
        for( RequirementSprintRank rank : ranks ) {
            Requirement req = rank.getRequirement();
            Integer size = req.getSize();
            String status = req.getStatus();
            // Stories in either of these two statuses are left out of the total. Stories with a
            // null size count as 0, so three open stories of size 3, null and 5 give 8.
            if( !(STATUS_DEPLOYED.equals(status) || STATUS_CANCELLED.equals(status)) ) {
                remainingStorySize += (size == null) ? 0 : size.intValue();
            }
        }
        SprintMetric sprintMetric = new SprintMetric(
        		sprintId, SprintMetric.MetricType.REMAINING_STORYSIZE, now, remainingStorySize);
		GenericDAO<SprintMetric> smDao = GeminiDAOFactory.getSprintMetricDAO();

		// A metric is created only if this sprint has no entry of the same type with the same
		// timestamp. Because of getBurndownDate, running the sample more than once in a day adds
		// at most one point per type.
		if (!hasMetricEntry( smDao, sprintMetric, now )) {
			smDao.create(sprintMetric);
		}

        // calculate the remaining task time for the sprint
        Float remainingTaskTime = new Float(0.0F);
        GenericDAO<TaskAssoc> taDao = GeminiDAOFactory.getTaskAssocDAO();
        TaskMetricDao tmDao = GeminiDAOFactory.getTaskMetricDAO();

        List<TaskAssoc> assoc = Associations.findAssociations(taDao, "sprintId", sprintId);
        for( TaskAssoc ta : assoc ) {
        	// for each release association of the task...
        	String taskId = ta.getTaskId();
        	String releaseId = ta.getReleaseId();

        	TaskMetric tm = null;
			tm = tmDao.findById( new TaskMetric.PrimaryKey(releaseId, taskId) );
        	// A task that cannot be loaded or parsed adds 0 rather than stopping the sample, so
        	// the total can be lower than the real remaining work.
        	Float remainingFloat = getEffectiveRemaining(tm, releaseId, taskId);
        	remainingTaskTime += remainingFloat;
        }
        System.out.println("sprint metric " + sprintId + ", remaining task time: " + remainingTaskTime);
        sprintMetric = new SprintMetric(
        		sprintId, SprintMetric.MetricType.REMAINING_TASKTIME, now,	remainingTaskTime);
		// Uses the same rule as the story-size metric, so a second run on the same day keeps the
		// first task-time value.
		if (!hasMetricEntry( smDao, sprintMetric, now)) {
			smDao.create(sprintMetric);
		}
	}

    
	public List<SprintMetric> getMetricData(String sprintId, SprintMetric.MetricType metricType) {
		GenericDAO<SprintMetric> smDao = GeminiDAOFactory.getSprintMetricDAO();
		List<SprintMetric> list = smDao.findBy(
				new String[] { "sprintId", "metricType" }, new String[] { sprintId, metricType.name() });

	    // Sorts the samples by timestamp in ascending order to form the time series. A null
	    // timestamp would throw here.
	    Collections.sort(list, smComparator);
	    
		return list;
	}

	/**
	 * Returns midnight at the start of the day before currentDate, so a sample taken at any time
	 * during a day is stamped with the previous day's date. HOUR is the 12-hour field, so AM_PM is
	 * also cleared to land on midnight rather than noon. The shared static Calendar is changed in
	 * place on every call.
	 */
	private Date getBurndownDate(Date currentDate) {
        // use yesterday for the time series
        long current = currentDate.getTime();
        long yesterday = current - MSEC_PER_DAY;
        cal.setTime(new Date(yesterday));
        cal.set( Calendar.HOUR, 0 );
        cal.set( Calendar.MINUTE, 0 );
        cal.set( Calendar.SECOND, 0 );
        cal.set( Calendar.MILLISECOND, 0 );
        cal.set( Calendar.AM_PM, Calendar.AM);
        return cal.getTime();
	}

	private boolean hasMetricEntry(GenericDAO<SprintMetric> smDao, SprintMetric sprintMetric, Date now) {

    	List<SprintMetric> metrics = smDao.findBy(
				new String[] { "sprintId", "metricType" }, 
				new String[] { sprintMetric.getSprintId(), sprintMetric.getSprintMetricType().name() });
    	
    	for (SprintMetric m : metrics) {
    		if (now.equals(m.getTimestamp()))
    			return true;
    	}
    	return false;
	}

	/**
	 * Get the effective remaining time of the task as a number,
	 * or zero if there is none or the task cannot be accessed.
	 * @param tm
	 * @param releaseId
	 * @param taskId
	 * @return Float
	 */
	private Float getEffectiveRemaining(
			TaskMetric tm, String releaseId, String taskId) {
		Float remaining = new Float(0.0f);
		try {
            TaskProxy task = scrumServiceHelper.findTask( null, releaseId, taskId );
            String remain = getEffectiveRemaining(tm, task);
            // An empty string means there is no metric, and it is left as 0 instead of being
            // parsed.
            if (!"".equals(remain))
            	remaining = Float.valueOf( remain );
        } catch (Exception e) {
        	logger.error( 
        			"Error in accessing task or task resources for " +
        			"Task: " + taskId + " in Release: " + releaseId +
        			" for Burndown computation." );
        	remaining = new Float( 0.0f );
        }
        return remaining;
	}
	/**
	 * Get the remaining man hours of the task metric, or an empty
	 * string if there is no task metric.
	 * @param tm
	 * @param task
	 * @return String
	 */
	public static String getEffectiveRemaining(TaskMetric tm, TaskProxy task) {
		// The result is always the metric's remaining man hours, or "" when there is no metric.
		// The resource scan below does not change what is returned. The scan still calls
		// Float.valueOf on each resource's remaining value, so text that is not a number throws
		// NumberFormatException.
		String remaining = (tm != null) ? tm.getRemainingManHours() : "";
		String stat = task.getStatusId();
		if (!TaskProxy.TASK_CANCELLED.equals(stat) &&
			!TaskProxy.TASK_COMPLETED.equals(stat))
		{
			TaskResourceSet rset = (TaskResourceSet) task.getTaskResourceSet();
			if (rset != null) {
				boolean remainIsEst = true;
				Iterator<TaskResource> iter = rset.getAllIter();
				while (iter.hasNext()) {
					TaskResource res = iter.next();
					String resId = res.getUserId();
					// stop at the first one with remaining...
					String remain = res.getRemainingValue();
					Float remainVal = (remain == null) ? 0.0F : Float.valueOf(remain);
					if (remainVal > 0.0000) {
						remainIsEst = false;
						break;
					}
				}
			}
		}
		return remaining;
	}

    
    public static final long MSEC_PER_DAY = 24L * 60L * 60L * 1000L;

	static Comparator<SprintMetric> smComparator = new Comparator<SprintMetric>() {
		public int compare(SprintMetric s1, SprintMetric s2) {
			Date d1 = s1.getTimestamp();
			Date d2 = s2.getTimestamp();
			return d1.compareTo(d2);
		}
	};

    
}
