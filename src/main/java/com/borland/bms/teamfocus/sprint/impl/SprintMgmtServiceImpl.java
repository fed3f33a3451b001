/*
 * Manages sprints: saving them together with their release link and a backing sprint task, moving
 * ranked stories between sprints, keeping capacity figures current, attaching tasks to sprints or
 * stories, and reading sprint metrics. Persistence goes through DAOs from TeamFocusDAOFactory,
 * while story, task and event work goes through services from ServiceFactory. Most methods that
 * change a sprint end in updateSprintCapacity, which recomputes actual and remaining capacity from
 * the sizes of the ranked stories. Changes to a sprint's name, status or dates are pushed to its
 * sprint task and its stories' tasks, and the resulting TaskChangedEvents are published to the
 * framework service, several at a time inside a BulkTaskEvent.
 */
package com.borland.bms.teamfocus.sprint.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.SprintDao;
import com.borland.bms.teamfocus.dao.StoryDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.sprint.ReleaseSprintAssoc;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.sprint.SprintMgmtService;
import com.borland.bms.teamfocus.sprint.SprintStoryRank;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.StoryService;
import com.borland.bms.teamfocus.story.impl.SprintRank;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.impl.TaskImpl;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SprintMgmtServiceImpl implements SprintMgmtService {

    private static Logger logger = LoggerFactory.getLogger(SprintMgmtServiceImpl.class.getName());

    /**
     * One Calendar shared by every instance of this class; getBurndownDate overwrites its time on
     * each call and returns the Date it then holds.
     */
    static Calendar cal = Calendar.getInstance();

    static final String STATUS_DEPLOYED = "000000000105";
    static final String STATUS_CANCELLED = "000000000106";
    
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds, which is computed in int arithmetic and still
     * fits below Integer.MAX_VALUE before widening to long.
     */
    public static final long MSEC_PER_DAY = (1000 * 60 * 60 * 24);   

    /**
     * Orders metrics by ascending timestamp, so getMetricData returns the oldest sample first; a
     * metric with a null timestamp in the first position throws NullPointerException from
     * compareTo.
     */
    static Comparator<SprintMetric> smComparator = new Comparator<SprintMetric>() {

        public int compare(SprintMetric s1, SprintMetric s2) {
            Date d1 = s1.getTimestamp();
            Date d2 = s2.getTimestamp();
            return d1.compareTo(d2);
        }
    };

    /**
     * Default c'tor
     */
    public SprintMgmtServiceImpl() {
        // do nothing
    }

    /**
     * @return Returns a list of all Sprint
     */ 
    public List<Sprint> findAllSprints() {
        SprintDao sDao = TeamFocusDAOFactory.getSprintDAO();
        return sDao.findAll();
    }

    /**
     * @param sprintId
     *            the unique identifier for the requested Sprint
     * @return Returns a Sprint for the given id
     */
    public Sprint findSprint(String sprintId) {
        // A null or blank id is rejected with IllegalArgumentException before the DAO is asked.
        checkEmptyString(sprintId, "Invalid argument for findSprint call");
        SprintDao sDao = TeamFocusDAOFactory.getSprintDAO();
        return sDao.findById(sprintId);
    }

    /**
     * Takes one of two paths: a sprint without an id is inserted with its release link and sprint
     * task, and one with an id is updated and its changes pushed to related tasks. Both paths end
     * with a capacity recompute.
     */
    public void saveSprint(String releaseId, Sprint sprint) {
        checkEmptyString(releaseId, "Invalid projectId for saveSprint.");
        checkNull(sprint, "Invalid argument for saveSprint");

        logger.debug("Sprint::" + sprint.toString());

        // The id is read back after saveSprint, so the release association is created with
        // whatever id the save gave the new sprint.
        if (sprint.getSprintId() == null) {
            TeamFocusDAOFactory.getSprintDAO().saveSprint(sprint);
            createReleaseAssoc(releaseId, sprint.getSprintId());
            // An IllegalOperationException from creating the sprint task is only printed; the
            // sprint and its release association, already saved, are kept.
            try {
                createSprintTask(releaseId, sprint);
            } catch (IllegalOperationException ioe) {
                ioe.printStackTrace();
            }
        } else {
            // The changed-flags below are read from the sprint after makePersistent, so each
            // change is pushed to the sprint task in the same call.
            TeamFocusDAOFactory.getSprintDAO().makePersistent(sprint);
            if (sprint.hasNameChanged()) {
                sprint.getSprintTask().setName(sprint.getName());
            }
            // A status change clears the sprint task's man-hour resources and publishes one
            // TaskChangedEvent flagged MAN_HOURS_CHANGED, attributed to the user from
            // TempoContext.
            if (sprint.hasStatusChanged()) {
                sprint.getSprintTask().clearManHourResources();
				TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
				tce.setTask(sprint.getSprintTask());
				tce.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(
						TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED));
				ServiceFactory.getInstance().getFrameworkService().publish(tce);
            }
            // Story tasks and the sprint task are aligned with the new start and end dates; only
            // tasks whose dates actually differed yield events, and the bulk event is published
            // only when at least one did.
            if (sprint.hasDateChanged()) {
                List<TaskChangedEvent> events = updateStoryDates(sprint);
                TaskChangedEvent evt = updateTaskDates(sprint.getSprintTask(), sprint.getStartDate(), sprint.getEndDate());
                if (evt != null) {
                    events.add(evt);
                }

                if (events.size() > 0) {
                    ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskEvent(events));
                }
            }
        }
        updateSprintCapacity(sprint);
    }

    /**
     * Removes in this order: release links, then the sprint's stories through the story service,
     * then its associated tasks through the task service, and finally the sprint itself.
     */
    public void removeSprint(String userId, String projectId, String sprintId) {
        checkEmptyString(sprintId, "Invalid argument for removeSprint.");
        Sprint sprint = findSprint(sprintId);

        List<ReleaseSprintAssoc> list = TeamFocusDAOFactory.getReleaseSprintDAO().findBy("sprintId", sprintId);
        TeamFocusDAOFactory.getReleaseSprintDAO().delete(list);

        Set<TaskAssoc> sprintTa = sprint.getTaskAssociations();
        // Task ids are collected up front so all associated tasks are deleted in a single
        // deleteTasks call after the stories are gone.
        List<String> taskIdsTodelete = new ArrayList<String>();
        for (TaskAssoc ta : sprintTa) {
            taskIdsTodelete.add(ta.getTaskId());
        }
        for (SprintStoryRank storyRank : sprint.getRankedStories()) {
            Story story = storyRank.getStory();
            ServiceFactory.getInstance().getStoryService().removeStory(story);
        }
        
        ServiceFactory.getInstance().getTaskService().deleteTasks(projectId, taskIdsTodelete);

        SprintDao sDao = TeamFocusDAOFactory.getSprintDAO();
        if (sprint != null) {
            sDao.delete(sprint);
        }
    }

    /**
     * The sprint is loaded once, each listed story is decommitted through the story service, and
     * capacity is recomputed once at the end; an empty list only recomputes capacity.
     */
    public void decommitStories(String sprintId, List<String> stories) {
        Sprint sprint = TeamFocusDAOFactory.getSprintDAO().findById(sprintId);
        for (String storyId : stories) {
            Story story = ServiceFactory.getInstance().getStoryService().getStory(storyId);
            ServiceFactory.getInstance().getStoryService().decommitStory(sprint, story);
        }
        updateSprintCapacity(sprint);
    }

    /**
     * Public entry that loads the sprint by id and delegates to the private recompute.
     */
    public void updateSprintCapacity(String sprintId) {
        Sprint sprint = TeamFocusDAOFactory.getSprintDAO().findById(sprintId);
        updateSprintCapacity(sprint);
    }
  
    /**
     * Actual capacity is the sum of story sizes, with a null size counting as 0; remaining is
     * planned minus actual, or null when no planned capacity is set. Example: planned 20 with
     * stories sized 5, 8 and null gives actual 13 and remaining 7; planned 10 gives remaining -3;
     * no plan gives actual 13 and remaining null.
     */
    private void updateSprintCapacity(Sprint sprint) {
        int actual = 0;
        for (SprintStoryRank storyRank : sprint.getRankedStories()) {
            Story req = storyRank.getStory();

            int size = (req.getSize() != null) ? req.getSize().intValue() : 0;
            actual += size;
        }
        int planned = ((sprint.getPlannedCapacity() != null) ? sprint.getPlannedCapacity().intValue() : 0);
        Integer remaining = ((sprint.getPlannedCapacity() != null) ? new Integer(planned - actual) : null);

        sprint.setActualCapacity(actual);
        sprint.setRemainingCapacity(remaining);

        SprintDao sprintdao = TeamFocusDAOFactory.getSprintDAO();
        // makePersistent is only used when the DAO does not already contain this sprint object; a
        // contained sprint keeps the values set on it just above.
        if (!sprintdao.contains(sprint)) {
            TeamFocusDAOFactory.getSprintDAO().makePersistent(sprint);
        }
    }

    /**
     * Persists the target sprint and every story in the collection first, then places each story
     * in this sprint with its given rank, moving it out of any other sprint.
     */
    public void updateSprintStoryRanks(String releaseId, Sprint sprint, Collection<SprintStoryRank> reqSpRanks) {
        StoryDao reqDao = TeamFocusDAOFactory.getStoryDAO();
        SprintDao sprintDao = TeamFocusDAOFactory.getSprintDAO();
        sprintDao.makePersistent(sprint);

        for (SprintStoryRank ssr : reqSpRanks) {
            Story req = ssr.getStory();
            reqDao.makePersistent(req);
        }

        List<TaskChangedEvent> evtList = new ArrayList<TaskChangedEvent>();
        
        StoryService storyService = ServiceFactory.getInstance().getStoryService();                
        
        String sprintId = sprint.getSprintId();
        Set<Sprint> oldSprints = new HashSet<Sprint>();
        // Three cases per story: held by another sprint (removed there, its tasks and story task
        // moved here, parent-change and date events collected), already in this sprint (only the
        // rank is updated), or in no sprint (committed through the story service with the release
        // id).
        for (SprintStoryRank ssr : reqSpRanks) {
            Story req = ssr.getStory();
            SprintRank oldSprintRank = req.getSprintRank();
            String oldSprintId = (oldSprintRank != null) ? oldSprintRank.getSprint().getSprintId() : null;
            if (oldSprintId != null) {
                if (!oldSprintId.equals(sprintId)) {
                    Sprint oldsprint = findSprint(oldSprintId);
                    oldsprint.removeStory(req);
                    // move tasks from old to new sprint
                    moveTasksFromOldToNewSprint(sprint, oldsprint, req);
                    String oldParentTaskId = oldsprint.getSprintTask().getTaskId();
                    String newParentTaskId = sprint.getSprintTask().getTaskId();
                    addParentTaskChangedEvents(req.getStoryTask(), oldParentTaskId, newParentTaskId, evtList);
                    // update story task
                    TaskChangedEvent evt = updateStoryTask(sprint, oldsprint, req);
                    // Old sprints go into a set so each gets one capacity recompute after the
                    // loop, however many stories left it.
                    oldSprints.add(oldsprint);
                    req.setSprintRank(sprint, ssr.getRank());
                    if (evt != null)
                        evtList.add(evt);
                } else {
                    req.setSprintRank(sprint, ssr.getRank());
                }
            } else {
                storyService.commitStory(releaseId, sprint, null, req);
            }
        }
        // The bulk event is published here even when no story changed sprint and the list is
        // empty.
        BulkTaskEvent bulkEvt = new BulkTaskEvent(evtList);
        ServiceFactory.getInstance().getFrameworkService().publish(bulkEvt);
        updateSprintCapacity(sprint);
        for (Sprint sp : oldSprints) {
            updateSprintCapacity(sp);
        }
    }

    public void sampleMetricData(String sprintId) {
    }

    /**
     * Matches on the sprint id and the enum constant's name as stored text, then sorts the
     * returned list in place by timestamp, oldest first.
     */
    public List<SprintMetric> getMetricData(String sprintId, SprintMetric.MetricType metricType) {
        GenericDAO<SprintMetric> smDao = TeamFocusDAOFactory.getSprintMetricDAO();
        List<SprintMetric> list = smDao.findBy(new String[] { "sprintId", "metricType" }, new String[] {
                sprintId, metricType.name() });
        Collections.sort(list, smComparator);
        return list;
    }

    /**
     * Steps back 86,400,000 ms and truncates to midnight: HOUR 0 with AM_PM set to AM yields
     * 00:00. Example: an input of 3:15 PM on one day gives 12:00 AM of the day before.
     */
    private Date getBurndownDate(Date currentDate) {
        long current = currentDate.getTime();
        long yesterday = current - MSEC_PER_DAY;
        cal.setTime(new Date(yesterday));
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        return cal.getTime();
    }

    /**
     * True when any stored metric for the same sprint and metric type has a timestamp equal to now
     * to the millisecond; an empty result gives false.
     */
    private boolean hasMetricEntry(GenericDAO<SprintMetric> smDao, SprintMetric sprintMetric, Date now) {
        List<SprintMetric> metrics = smDao.findBy(new String[] { "sprintId", "metricType" }, new String[] {
                sprintMetric.getSprintId(), sprintMetric.getSprintMetricType().name() });
        for (SprintMetric m : metrics) {
            if (now.equals(m.getTimestamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the task through the task service using the release id and task id, then applies the
     * static rules below.
     */
    @SuppressWarnings("unused")
    private BigDecimal getEffectiveRemaining(TaskMetric tm, String releaseId, String taskId) {
        Task task = ServiceFactory.getInstance().getTaskService().getTaskDetail(releaseId, taskId);
        return getEffectiveRemaining(tm, task);
    }

    /**
     * Starts from the metric's remaining man-hours, or null without a metric. Named resources with
     * remaining hours above zero keep that value; otherwise the planned hours of a resource
     * without a user id replace it. Example: named resources with remaining 0 and null plus an
     * unnamed one planned at 12 give 12; a named resource with remaining 3 gives the metric's
     * value.
     */
    public static BigDecimal getEffectiveRemaining(TaskMetric tm, Task task) {
        BigDecimal remaining = (tm != null) ? tm.getRemainingManHours() : null;
        String stat = task.getStatusId(); 
        // For either of these two status ids the result is zero, whatever the metric or resources
        // say.
        if ("000000000004".equals(stat) || "000000000003".equals(stat)) {
            return new BigDecimal(0);
        }
        Set<ManHourResource> rset = task.getManHourResources();
		if (rset != null) {
			Iterator<ManHourResource> iter = rset.iterator();
			ManHourResource dummyRes = null;
			boolean remainIsEst = true;
			while (iter.hasNext()) {
				ManHourResource res = iter.next();
				String resUserId = res.getUserId();
				// A resource with a null or empty user id is skipped for the test; if several
				// exist, the last one seen before the loop ends is kept.
				if (resUserId == null || "".equals(resUserId)) {
					dummyRes = res;
					continue;
				}
				BigDecimal remain = res.getRemainingHours();
				// A null remaining value counts as 0, so such a resource never counts as having
				// hours left.
				Float remainVal = (remain == null) ? Float.valueOf(0F) : Float.valueOf(remain.floatValue());

				// check for remaining > 0
				if (remainVal.floatValue() > 0.) {
					remainIsEst = false;
					break;
				}
			}
			// Reached with remainIsEst still true only when no named resource had positive
			// remaining hours, including when the set is empty.
			if (remainIsEst) {
				if (dummyRes != null) {
					BigDecimal plHrs = dummyRes.getPlannedHours();
					remaining = (plHrs == null) ? new BigDecimal(0) : plHrs;
				}
			}
		}
        return remaining;
    }

    /**
     * The new association carries no story id, so the task hangs directly off the sprint;
     * saveSprint then takes its update path and recomputes capacity.
     */
    public void addTaskToSprint(String projectId, String releaseId, String sprintId, String taskId) {

        checkEmptyString(projectId, "Invalid argument for addTaskToSprint:projectId.");
        checkEmptyString(releaseId, "Invalid argument for addTaskToSprint:releaseId.");
        checkEmptyString(sprintId, "Invalid argument for addTaskToSprint:sprintId.");
        checkEmptyString(taskId, "Invalid argument for addTaskToSprint: taskId.");
        Sprint sprint = findSprint(sprintId);
        checkNull(sprint, "Invalid sprint");

        TaskAssoc assoc = new TaskAssoc(taskId, projectId, releaseId, sprintId, null);
        sprint.addTaskAssociation(assoc);

        saveSprint(releaseId, sprint);

    }

    /**
     * Rewrites an existing association's ids to point at this sprint and clears its story id
     * before attaching it, so it becomes a sprint-level task.
     */
    public void reassignTaskToSprint(String projectId, String releaseId, String sprintId, TaskAssoc ta) {

        checkEmptyString(projectId, "Invalid argument for addTaskToSprint:projectId.");
        checkEmptyString(releaseId, "Invalid argument for addTaskToSprint:releaseId.");
        checkEmptyString(sprintId, "Invalid argument for addTaskToSprint:sprintId.");
        checkNull(ta, "Invalid argument for addTaskToSprint: ta.");
        Sprint sprint = findSprint(sprintId);
        checkNull(sprint, "Invalid sprint");

        ta.setProjectId(projectId);
        ta.setReleaseId(releaseId);
        ta.setSprintId(sprintId);
        ta.setStoryId(null);

        sprint.addTaskAssociation(ta);

        saveSprint(releaseId, sprint);

    }

    /**
     * Looks the association up by release and task id and detaches the first match from the
     * sprint; the detached association is returned so a caller can reassign it, or null when none
     * is found.
     */
    public TaskAssoc removeTaskFromSprint(String projectId, String releaseId, String sprintId, String taskId) {

        checkEmptyString(releaseId, "Invalid argument for reassignTaskToSprint:releaseId.");
        checkEmptyString(sprintId, "Invalid argument for reassignTaskToSprint:sprintId.");
        checkEmptyString(taskId, "Invalid argument for reassignTaskToSprint: taskId.");
        Sprint sprint = findSprint(sprintId);
        checkNull(sprint, "Invalid sprint");

        List<TaskAssoc> list = TeamFocusDAOFactory.getTaskAssocDAO().findBy(new String[] { "releaseId", "taskId" },
                new String[] { releaseId, taskId });
        if (list.size() > 0) {
            TaskAssoc ta = list.get(0);
            sprint.removeTaskAssociation(ta);
            saveSprint(releaseId, sprint);
            return ta;
        }
        return null;
    }

    /**
     * The association records both sprint and story ids and is saved through the story service
     * rather than the sprint DAO.
     */
    public void addTaskToStory(String projectId, String releaseId, String sprintId, String storyId, String taskId) {

        checkEmptyString(projectId, "Invalid argument for addTaskToStory:projectId.");
        checkEmptyString(releaseId, "Invalid argument for addTaskToStory:releaseId.");
        checkEmptyString(storyId, "Invalid argument for addTaskToStory:storyId.");
        checkEmptyString(sprintId, "Invalid argument for addTaskToStory:sprintId.");
        checkEmptyString(taskId, "Invalid argument for addTaskToStory: taskId.");
        Story story = ServiceFactory.getInstance().getStoryService().getStory(storyId);
        checkNull(story, "Invalid story");

        TaskAssoc assoc = new TaskAssoc(taskId, projectId, releaseId, sprintId, storyId);
        story.addTaskAssociation(assoc);

        ServiceFactory.getInstance().getStoryService().saveStory(story);
    }

    /**
     * Rewrites an existing association to point at the given project, release, sprint and story,
     * then saves the story through the story service.
     */
    public void reassignTaskToStory(String projectId, String releaseId, String sprintId, String storyId, TaskAssoc ta) {
        checkEmptyString(projectId, "Invalid argument for reassignTaskToStory:projectId.");
        checkEmptyString(releaseId, "Invalid argument for reassignTaskToStory:releaseId.");
        checkEmptyString(storyId, "Invalid argument for reassignTaskToStory:storyId.");
        checkEmptyString(sprintId, "Invalid argument for reassignTaskToStory:sprintId.");
        checkNull(ta, "Invalid argument for addTaskToStory: ta.");
        Story story = ServiceFactory.getInstance().getStoryService().getStory(storyId);
        checkNull(story, "Invalid story");

        ta.setProjectId(projectId);
        ta.setReleaseId(releaseId);
        ta.setSprintId(sprintId);
        ta.setStoryId(storyId);

        story.addTaskAssociation(ta);

        ServiceFactory.getInstance().getStoryService().saveStory(story);
    }

    /**
     * The first association for the release and task names the story to update; if that story
     * cannot be loaded an IllegalArgumentException is thrown, and null is returned when no
     * association exists.
     */
    public TaskAssoc removeTaskFromStory(String releaseId, String taskId) {
        checkEmptyString(taskId, "Invalid argument for reassignTaskToStory: taskId.");

        List<TaskAssoc> list = TeamFocusDAOFactory.getTaskAssocDAO().findBy(new String[] { "releaseId", "taskId" },
                new String[] { releaseId, taskId });
        if (list.size() > 0) {
            TaskAssoc ta = list.get(0);
            StoryDao storyDao = TeamFocusDAOFactory.getStoryDAO();
            Story story = storyDao.findById(ta.getStoryId());
            checkNull(story, "Invalid story");
            story.removeTaskAssociation(ta);
            storyDao.saveStory(story);
            return ta;
        }
        return null;
    }

    /**
     * Each association is resolved through the task service with the given project id; collecting
     * into a HashSet merges tasks that compare equal.
     */
    public Set<Task> getTasksBySprint(String projectId, String sprintId) {
        checkEmptyString(sprintId, "Invalid argument for getTasksBySprint:sprintId.");
        Sprint sprint = findSprint(sprintId);
        checkNull(sprint, "Invalid sprint");

        TaskService service = ServiceFactory.getInstance().getTaskService();
        Set<Task> tasks = new HashSet<Task>();

        Set<TaskAssoc> taskAssocs = sprint.getTaskAssociations();
        for (TaskAssoc ta : taskAssocs) {
            tasks.add(service.getTaskDetail(projectId, ta.getTaskId()));
        }

        return tasks;
    }

    /**
     * Also used by updateStoryDates to reach the stories whose tasks follow the sprint's dates.
     */
    public Set<SprintStoryRank> getStoriesBySprint(String sprintId) {
        checkEmptyString(sprintId, "Invalid argument for getStoriesBySprint. Invalid sprint id");
        Sprint sprint = TeamFocusDAOFactory.getSprintDAO().findById(sprintId);
        return sprint.getRankedStories();
    }

    /**
     * The release of the first association found wins; a sprint with no association raises a
     * RuntimeException.
     */
    public Release getSprintRelease(String sprintId) {
        checkEmptyString(sprintId, "Invalid argument for getSprintRelease. Invalid sprint id");
        
        List<ReleaseSprintAssoc> rsaList = TeamFocusDAOFactory.getReleaseSprintDAO().findBy(
                new String[] { "sprintId" }, new String[] { sprintId });
        
        if (rsaList == null || rsaList.size() == 0) {
            throw new RuntimeException("Data Integrity Error! Sprint has no related Release!");
        }
        
        String releaseId = rsaList.get(0).getReleaseId();
        return TeamFocusDAOFactory.getReleaseDAO().findById(releaseId);
    }

    public Story getStoryByTask(String releaseId, String taskId) {
        return TeamFocusDAOFactory.getStoryDAO().findByTask(releaseId, taskId);
    }

    /**
     * Sprints with a start date come first, latest start first; sprints without one follow,
     * ordered by sprint id ascending. Example: X with a later start, Y with an earlier start, and
     * undated ids "B" and "A" sort as X, Y, A, B.
     */
    private class SprintComparable implements Comparator<Sprint> {
        public int compare(Sprint o1, Sprint o2) {
            if (o2.getStartDate() != null && o1.getStartDate() == null) {
                return 1;
            } else if (o2.getStartDate() == null && o1.getStartDate() != null) {
                return -1;
            } else if (o2.getStartDate() != null && o1.getStartDate() != null) {
                return o2.getStartDate().compareTo(o1.getStartDate());
            } else {
                return o1.getSprintId().compareTo(o2.getSprintId());
            }
        }
    }
    
    /**
     * Loads each sprint one by one through findSprint for every release association, sorts them,
     * and prints the elapsed milliseconds to standard output.
     */
    public List<Sprint> getSprintsByRelease(String releaseId) {
        long before = System.currentTimeMillis();
        List<ReleaseSprintAssoc> sprintAssocList = TeamFocusDAOFactory.getReleaseSprintDAO().findBy("releaseId",
                releaseId);
        List<Sprint> sprints = new ArrayList<Sprint>();
        for (ReleaseSprintAssoc rsa : sprintAssocList) {
            Sprint sprint = findSprint(rsa.getSprintId());
            sprints.add(sprint);
        }
        Collections.sort(sprints, new SprintComparable());
        long after = System.currentTimeMillis();
        System.out.println("getSprintsByRelease took (" + (after - before) + ")");
        return sprints;
    }
    
    /**
     * Fetches the sprints with one DAO query and applies the same ordering as getSprintsByRelease.
     */
    public List<Sprint> getSprintsByReleaseShallow(String releaseId) {
        long before = System.currentTimeMillis();
        List<Sprint> sprints = TeamFocusDAOFactory.getSprintDAO().findByReleaseShallow(releaseId);
        Collections.sort(sprints, new SprintComparable());
        long after = System.currentTimeMillis();
        System.out.println("getSprintsByReleaseShallow took (" + (after - before) + ")");
        return sprints;
    }

    // ///////////////////////////////////////////////////////////////////
    // / Private

    private void checkEmptyString(String id, String msg) {
        // StringUtil.isBlank covers null as well as blank text; the warning logs the offending id,
        // or the word null.
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + ((id == null) ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(Object o, String msg) {
        // Logs a fixed warning and throws IllegalArgumentException with the caller's message.
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Links the sprint to its release; getSprintRelease and getSprintsByRelease read these links,
     * and removeSprint deletes them.
     */
    private void createReleaseAssoc(String releaseId, String sprintId) {
        ReleaseSprintAssoc rsa = new ReleaseSprintAssoc(releaseId, sprintId);
        TeamFocusDAOFactory.getReleaseSprintDAO().makePersistent(rsa);
    }

    /**
     * Builds a task for the release that mirrors the sprint's name, description and dates, with a
     * fixed initial status id and the current user as owner. It is attached to the sprint before
     * being saved, so the sprint refers to it even if the save throws.
     */
    private void createSprintTask(String releaseId, Sprint sprint) throws IllegalOperationException {
        Task sprintTask = TeamFocusObjectFactory.createTask(releaseId);
        sprintTask.setName(sprint.getName());
        sprintTask.setDescription(sprint.getDescription());
        sprintTask.setStatusId("000000000001");
        sprintTask.setStartDate(sprint.getStartDate());
        sprintTask.setTargetDate(sprint.getEndDate());
        sprint.setSprintTask(sprintTask);
        sprintTask.setOwnerId(TempoContext.getUserId());
        ServiceFactory.getInstance().getTaskService().saveTask(sprintTask);
    }

    /**
     * Matching associations are gathered first and moved afterwards, because removing entries from
     * the old sprint's set while iterating it would fail on standard collections.
     */
    private void moveTasksFromOldToNewSprint(Sprint sprint, Sprint oldsprint, Story req) {
        List<TaskAssoc> toremove = new ArrayList<TaskAssoc>();
        String storyId = req.getStoryId();
        for (TaskAssoc taskAssoc : oldsprint.getTaskAssociations()) {
            if (storyId.equals(taskAssoc.getStoryId())) {
                toremove.add(taskAssoc);
            }
        }
        String sprintId = sprint.getSprintId();
        for (TaskAssoc ta : toremove) {
            oldsprint.removeTaskAssociation(ta);
            ta.setSprintId(sprintId);
            sprint.addTaskAssociation(ta);
        }
    }

    /**
     * Makes the story task a child of the new sprint's task, which needs the TaskImpl cast to set
     * the parent id, then aligns its dates with the sprint.
     */
    private TaskChangedEvent updateStoryTask(Sprint sprint, Sprint oldsprint, Story req) {
        Task storyTask = req.getStoryTask();
        Task sprintTask = sprint.getSprintTask();
        ((TaskImpl)storyTask).setParentId(sprintTask.getTaskId());
        return updateTaskDates(storyTask, sprint.getStartDate(), sprint.getEndDate());
    }

    /**
     * Stories without a story task are skipped; every other story task is persisted whether or not
     * its dates changed, but only changed ones produce an event.
     */
    private List<TaskChangedEvent> updateStoryDates(Sprint sprint) {
        Set<SprintStoryRank> rankedStories = getStoriesBySprint(sprint.getSprintId());
        Date startDate = sprint.getStartDate();
        Date endDate = sprint.getEndDate();
        List<TaskChangedEvent> taskEvents = new ArrayList<TaskChangedEvent>();
        for (SprintStoryRank ssr : rankedStories) {
            Story story = ssr.getStory();
            Task storyTask = story.getStoryTask();
            if (storyTask == null)
                continue;
            TaskChangedEvent evt = updateTaskDates(storyTask, startDate, endDate);
            TeamFocusDAOFactory.getTaskDAO().makePersistent(storyTask);
            if (evt != null) {
                taskEvents.add(evt);
            }
        }
        return taskEvents;
    }

    /**
     * Adds two PARENT_CHANGED events for the same task, the first carrying the old parent id and
     * the second the new one, each with null as its first value.
     */
    private void addParentTaskChangedEvents(Task task, String oldParentTaskId, String newParentTaskId,
            List<TaskChangedEvent> evtList) {
        TaskChangedEvent tce1 = new TaskChangedEvent();
        tce1.setTask(task);
        tce1.addChangedAttribute(new TaskChangedEvent.StringAttribute(
                TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED, null, oldParentTaskId));
        evtList.add(tce1);
        TaskChangedEvent tce2 = new TaskChangedEvent();
        tce2.setTask(task);
        tce2.addChangedAttribute(new TaskChangedEvent.StringAttribute(
                TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED, null, newParentTaskId));
        evtList.add(tce2);
    }

    /**
     * Only the dates that differ are overwritten; an event flagged DATE_CHANGED is returned if
     * either changed, otherwise null.
     */
    private TaskChangedEvent updateTaskDates(Task task, Date startDate, Date endDate) {
        boolean datechanged = false;
        if (!equalDates(task.getStartDate(), startDate)) {
            task.setStartDate(startDate);
            datechanged = true;
        }
        if (!equalDates(task.getTargetDate(), endDate)) {
            task.setTargetDate(endDate);
            datechanged = true;
        }

        if (datechanged) {
            TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
            tce.setTask(task);
            tce.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(
                    TaskChangedEvent.TASK_CHANGED_DATA.DATE_CHANGED));
            return tce;
        }
        return null;
    }

    /**
     * Null-aware comparison: two nulls are equal, one null is not, and otherwise Date.equals
     * compares to the millisecond.
     */
    private boolean equalDates(Date d1, Date d2) {
        return (d1 == null) ? (d2 == null) : (d2 == null) ? false : d1.equals(d2);
    }
}
