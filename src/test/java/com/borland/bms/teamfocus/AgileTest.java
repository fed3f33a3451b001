/*
 * Runs agile planning end to end against a started server, through the same service factories the
 * web tier uses. The setup creates a fresh project with a release, a sprint, a master backlog and
 * two stories, and commits one story to the sprint. Each test then adds its own tasks, obstacles
 * or stories and asserts on task parents, rolled-up metrics, team board JSON, logs or the SCRUM
 * service. The teardown removes the plan through the services and then deletes leftover rows
 * straight from the database. Every name carries the same per-run suffix, so test data from
 * different runs stays apart.
 */
package com.borland.bms.teamfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.borland.gemini.init.ServerTestSupport.awaitEvents;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.json.JSONArray;
import org.json.JSONObject;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.computation.impl.ComputationEngine;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.obstacle.Obstacle;
import com.borland.bms.teamfocus.obstacle.ObstacleStatusType;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.impl.StoryImpl;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.web.ManualTimedHoursConverter;
import com.borland.bms.teamfocus.workdist.ManualTimedHours;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.BurndownHandlerInitializer;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.util.TempoContext;

/**
 * Agile planning through the services the web tier calls: a release (a project of the release
 * type) under a project, its sprint, the project's master backlog with a story committed to the
 * sprint and one left in the backlog.
 */
public class AgileTest {

    private static final String ADMIN = "000000000001";

    private ServiceFactory sf;
    /**
     * Per-instance suffix for every created name, the nano time in base 36; for example a nano
     * time of 71 gives "Ag1z", since 71 is 1*36+35.
     */
    private final String run = "Ag" + Long.toString(System.nanoTime(), 36);
    private String projectId;
    /**
     * Backlogs for teardown to remove one by one; setup adds the master backlog.
     */
    private final List<String> backlogIds = new ArrayList<String>();
    private Release release;
    private Sprint sprint;
    private Backlog backlog;
    private Story committed;
    private Story uncommitted;

    /**
     * A fresh folder per test, handed to the team board service as its chart output path.
     */
    @Rule
    public TemporaryFolder charts = new TemporaryFolder();

    @Before
    public void planARelease() throws Exception {
        // The server must be up and a user set in the context before any service call, so these
        // two steps come first.
        ServerTestSupport.start();
        sf = ServiceFactory.getInstance();
        TempoContext.setUserId(ADMIN);
        projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN);
        release = new Release();
        release.setName("R" + run);
        release.setStartDate(new Date());
        // the rollups that ReleaseService.addDefaultRelease gives a release
        release.setSDOverride("TaskLevel");
        release.setCDOverride("TaskLevel");
        release.setSMOverride("TaskLevel");
        release.setPMOverride("TaskLevel");
        release.setPCOverride("ProjectLevel");
        release.setSCOverride("ProjectLevel");
        release.setResourceRollupStatusList(new HashSet<Project.RESOURCE_STATUS>(
                Arrays.asList(Project.RESOURCE_STATUS.fromResourceStatusId("000000000003"))));
        // The release is saved under the new project, and the sprint below is saved under the id
        // the release carries after this save.
        sf.getTeamFocusService().saveRelease(projectId, release);
        // Lets the release's event handling finish before the sprint is attached to it.
        awaitEvents();

        sprint = new Sprint("S" + run);
        // One day is 86400000 ms, so the sprint runs from yesterday to five days ahead and counts
        // as active today, which the active sprint check in the SCRUM test relies on.
        sprint.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        sprint.setEndDate(new Date(System.currentTimeMillis() + 5 * 86400000L));
        sprint.setPlannedCapacity(20);
        sf.getSprintService().saveSprint(release.getReleaseId(), sprint);

        backlog = new Backlog("B" + run);
        // The master flag is what makes this the project's default backlog, as the SCRUM test
        // asserts.
        backlog.setMaster();
        sf.getBacklogService().saveBacklog(projectId, backlog);
        backlogIds.add(backlog.getBacklogId());
        committed = new StoryImpl("Committed" + run);
        // Only this story gets a size, so the sprint's remaining story size sampled later is 5.
        committed.setSize(5);
        sf.getStoryService().saveBacklogStory(projectId, backlog.getBacklogId(), true, committed);
        uncommitted = new StoryImpl("Open" + run);
        sf.getStoryService().saveBacklogStory(projectId, backlog.getBacklogId(), true, uncommitted);
        awaitEvents();
        // Waiting after the commit makes sure the committed story has its story task before any
        // test reads it.
        sf.getStoryService().commitStory(release.getReleaseId(), sprint, null, committed);
        awaitEvents();
    }

    @Test
    public void committedStoryGetsItsTaskUnderTheSprintTaskAndCarriesAgileTasksAndObstacles() throws Exception {
        // Checks that the story task hangs under the sprint task, and that the release's lookup
        // maps take the release id followed by the task id as their key.
        String releaseId = release.getReleaseId();
        Story story = sf.getStoryService().getStory(committed.getStoryId());
        Task storyTask = story.getStoryTask();
        Task sprintTask = sf.getSprintService().findSprint(sprint.getSprintId()).getSprintTask();
        assertEquals(sprintTask.getTaskId(), storyTask.getParentId());
        assertEquals(committed.getStoryId(), sf.getAgileTaskService().getStoryTasks(releaseId).get(releaseId + storyTask.getTaskId()));
        assertEquals(sprint.getSprintId(), sf.getAgileTaskService().getSprintTasks(releaseId).get(releaseId + sprintTask.getTaskId()));
        assertEquals(sprint.getSprintId(), sf.getTeamBoardService().getTeamBoardData(sprint.getSprintId()).getSprint().getSprintId());

        // A task made for the committed story is linked to it and gets the story task as its
        // parent.
        String taskId = agileTask("T" + run, null, null);
        assertEquals(committed.getStoryId(), sf.getAgileTaskService().findTaskAssoc(taskId, releaseId).get(0).getStoryId());
        assertEquals(storyTask.getTaskId(), sf.getTaskService().getTaskDetail(releaseId, taskId).getParentId());
        // a sprint without a sprint task leaves the task where it is
        GeminiServiceFactory.getInstance().getAgileTaskService().reassignTaskToSprint(releaseId, "0", taskId);
        assertEquals(storyTask.getTaskId(), sf.getTaskService().getTaskDetail(releaseId, taskId).getParentId());

        Obstacle obstacle = new Obstacle();
        obstacle.setName("O" + run);
        obstacle.setSprintId(sprint.getSprintId());
        sf.getObstacleService().saveObstacle(obstacle, releaseId, new ArrayList<String>(Arrays.asList(taskId)));
        // The obstacle is removed in finally, so it is gone even when an assertion fails.
        try {
            assertEquals(obstacle.getObstacleId(), sf.getObstacleService().getObstacles(sprint.getSprintId()).get(0).getObstacleId());
            assertEquals(1, sf.getObstacleService().getObstacleTasks(obstacle.getObstacleId()).size());
        } finally {
            sf.getObstacleService().removeObstacle(obstacle.getObstacleId());
        }
    }

    @Test
    public void theTeamBoardShowsEachStoryItsOwnObstacles() throws Exception {
        String releaseId = release.getReleaseId();
        // A second committed story lets the board show that each story gets only its own obstacle.
        Story second = new StoryImpl("Second" + run);
        sf.getStoryService().saveBacklogStory(projectId, backlog.getBacklogId(), true, second);
        sf.getStoryService().commitStory(releaseId, sprint, null, second);
        List<String> obstacleIds = new ArrayList<String>();
        try {
            for (Story story : new Story[] { committed, second }) {
                Obstacle obstacle = new Obstacle();
                obstacle.setName("O" + story.getName());
                obstacle.setSprintId(sprint.getSprintId());
                obstacle.setStatusId(ObstacleStatusType.ACTIVE);
                // Each story gets its own eight-hour task, blocked by that story's active
                // obstacle.
                String taskId = agileTask(story, 8, "T" + story.getName(), null, null);
                sf.getObstacleService().saveObstacle(obstacle, releaseId, new ArrayList<String>(Arrays.asList(taskId)));
                obstacleIds.add(obstacle.getObstacleId());
            }
            JSONObject board = new JSONObject();
            // Fills the board JSON for the sprint as seen by the given user.
            sf.getTeamBoardService().getTeamboardData(board, projectId, sprint.getSprintId(), ADMIN, charts.getRoot().getPath());
            JSONArray stories = board.getJSONObject("sprint").getJSONArray("stories");
            assertEquals(2, stories.length());
            for (int i = 0; i < stories.length(); i++) {
                JSONObject story = stories.getJSONObject(i);
                // Obstacle ids were added in loop order, so index 0 belongs to the committed story
                // and index 1 to the second.
                assertEquals(obstacleIds.get(committed.getStoryId().equals(story.getString("id")) ? 0 : 1), story.getString("obstacles"));
                assertEquals("1", story.getString("blockedTaskCount"));
            }
        } finally {
            // Teardown removes only the uncommitted story through the story service, so the
            // obstacles and the second story are removed here.
            for (String obstacleId : obstacleIds) {
                sf.getObstacleService().removeObstacle(obstacleId);
            }
            sf.getStoryService().removeStory(sf.getStoryService().getStory(second.getStoryId()));
        }
    }

    @Test
    public void theSprintAndStoryTasksRollUpTheirTasksAndTheReleaseCountsItsTasks() throws Exception {
        String releaseId = release.getReleaseId();
        Story second = new StoryImpl("Second" + run);
        sf.getStoryService().saveBacklogStory(projectId, backlog.getBacklogId(), true, second);
        sf.getStoryService().commitStory(releaseId, sprint, null, second);
        try {
            // Tasks of 8 and 16 hours under two stories of the sprint give the sprint task 8 + 16
            // = 24 planned hours.
            String taskId = agileTask(committed, 8, "T" + run, null, null);
            agileTask(second, 16, "U" + run, null, null);
            String sprintTaskId = sf.getSprintService().findSprint(sprint.getSprintId()).getSprintTask().getTaskId();
            assertEquals(24, metric(sprintTaskId).getPlannedManHours().intValue());

            // Switching the committed story's task to a manual remaining model with 5 hours left
            // should show up as 5 remaining on its story task.
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(() -> {
                Task task = sf.getTaskService().getTaskDetail(releaseId, taskId);
                ManHourResource hours = task.getManHourResources().iterator().next();
                hours.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.MANUAL);
                hours.setRemainingHours(new BigDecimal(5));
                sf.getTaskService().saveTaskSynch(task);
            });
            String storyTaskId = sf.getStoryService().getStory(committed.getStoryId()).getStoryTask().getTaskId();
            assertEquals(5, metric(storyTaskId).getRemainingManHours().intValue());
            // the release and its project (no tasks of its own) hold the release's tasks and hours once (remaining
            // is planned less spent), after a recompute and after a second one
            for (int recompute = 0; recompute < 2; recompute++) {
                // Recomputing twice checks that a second pass leaves the same totals rather than
                // adding to them.
                GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(() -> ComputationEngine.getInstance().recompute(releaseId));
                // The user context is cleared and set again to the administrator before the
                // metrics are read.
                TempoContext.clear();
                TempoContext.setUserId(ADMIN);
                for (String id : new String[] { releaseId, projectId }) {
                    // The task count is compared with the release's own count rather than a fixed
                    // number, because the count includes the release's sprint and story tasks as
                    // well.
                    assertEquals(String.valueOf(sf.getTaskService().getTaskCount(releaseId)), core(CoreData.CORE_DATA_TYPE.TOTAL_TASKS, id));
                    assertEquals(24, new BigDecimal(core(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS, id)).intValue());
                    assertEquals(24, new BigDecimal(core(CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS, id)).intValue());
                }
            }
        } finally {
            // The second story is not known to teardown, so it is removed here.
            sf.getStoryService().removeStory(sf.getStoryService().getStory(second.getStoryId()));
        }
    }

    /**
     * Reads a project-level core value as the string the metric factory returns; callers parse the
     * hour values as decimals.
     */
    private static String core(CoreData.CORE_DATA_TYPE type, String projectId) {
        return MetricFactory.getProjectMetric(type).getValue(projectId);
    }

    /**
     * Task metric of a task in this test's release, read fresh from the task service.
     */
    private TaskMetric metric(String taskId) {
        return sf.getTaskService().getTaskDetail(release.getReleaseId(), taskId).getTaskMetric();
    }

    @Test
    public void hoursDistributedByHandAreStoredOnTheDaysOfTheTask() throws Exception {
        String releaseId = release.getReleaseId();
        String taskId = agileTask("W" + run, "2030-01-07", "2030-01-08"); // a Monday and a Tuesday
        Task task = sf.getTaskService().getTaskDetail(releaseId, taskId);
        ManHourResource mhr = task.getManHourResources().iterator().next();
        // the day by day hours of the resource, as the workload page posts them
        sf.getTaskService().saveManualDistributedHours("Daily", releaseId + "," + taskId + "," + mhr.getResourceId() + ",3|5");
        ManualTimedHours timed = sf.getWorkloadDistributionService().getManualTimedHours(mhr, "2030-01-07", "2030-01-08");
        // The formatted result begins with the first date and ends with the stored day values 3.00
        // and 5.00.
        assertEquals("2030-01-07|1|7|3.00|5.00", ManualTimedHoursConverter.format(timed));
        mhr = sf.getTaskService().getTaskDetail(releaseId, taskId).getManHourResources().iterator().next();
        // Saving hours by hand switches the resource's planned model to manual distribution.
        assertEquals(TaskResource.PLANNED_MODEL_TYPE.MANUAL_DISTRIBUTION, mhr.getPlannedModel().getModelType());
    }

    @Test
    public void weeklyHoursOfATaskWithinOneWeekAreSpreadOverItsDaysOnce() throws Exception {
        String releaseId = release.getReleaseId();
        String taskId = agileTask("X" + run, "2030-01-07", "2030-01-08"); // a Monday and a Tuesday
        Task task = sf.getTaskService().getTaskDetail(releaseId, taskId);
        ManHourResource mhr = task.getManHourResources().iterator().next();
        // Eight weekly hours for a task that lies inside one week are split over its two days, 8 /
        // 2 = 4.00 each, and not counted once per day of the week.
        sf.getTaskService().saveManualDistributedHours("Weekly", releaseId + "," + taskId + "," + mhr.getResourceId() + ",8");
        ManualTimedHours timed = sf.getWorkloadDistributionService().getManualTimedHours(mhr, "2030-01-07", "2030-01-08");
        assertEquals("2030-01-07|1|7|4.00|4.00", ManualTimedHoursConverter.format(timed));
    }

    @Test
    public void aRemovedStoryLeavesTheDeletionOfItsTaskInTheReleaseHistory() throws Exception {
        // Removing the committed story deletes its story task, and the release's log gets exactly
        // one matching entry after the events have run.
        sf.getStoryService().removeStory(sf.getStoryService().getStory(committed.getStoryId()));
        awaitEvents();
        assertEquals(1, sf.getProjectLogService().getProjectLogEntriesCount(release.getReleaseId(), "Task Deleted: Committed" + run));
    }

    @Test
    public void scrumServiceReadsTheMasterBacklogItsRanksAndTheBurndown() throws Exception {
        SCRUMService scrum = GeminiServiceFactory.getInstance().getSCRUMService();
        // The SCRUM service and the backlog service should both resolve the master backlog as the
        // project's default.
        assertEquals(backlog.getBacklogId(), scrum.getDefaultBacklog(projectId).getId());
        assertEquals(backlog.getBacklogId(), sf.getBacklogService().getProjectDefaultBacklog(projectId).getBacklogId());
        // the uncommitted story is the backlog's only open requirement, and the only one exported
        assertEquals(1, scrum.getRequirementsByBacklog(backlog.getBacklogId()).size());
        StringWriter xml = new StringWriter();
        scrum.exportRequirementsByBacklogXML(xml, ADMIN, projectId, scrum.findBacklog(backlog.getBacklogId()));
        // The export must name the open story and leave out the committed one.
        assertTrue(xml.toString(), xml.toString().contains("<bms:name>Open" + run + "</bms:name>"));
        assertFalse(xml.toString(), xml.toString().contains("Committed" + run));

        assertEquals(sprint.getSprintId(), scrum.getSprintsByRelease(release.getReleaseId()).get(0).getId());
        boolean active = false;
        // The setup dates put this sprint around now, so it must be among the active sprints.
        for (com.borland.gemini.focus.model.Sprint s : scrum.getAllActiveSprints(new Date())) {
            active |= sprint.getSprintId().equals(s.getId());
        }
        assertTrue(active);
        // Takes a burndown sample now; the first remaining story size value is then the committed
        // story's size of 5.
        scrum.sampleMetricData(sprint.getSprintId());
        List<SprintMetric> sizes = scrum.getSprintBurnDownMetrics(sprint.getSprintId(), SprintMetric.MetricType.REMAINING_STORYSIZE);
        assertEquals(5f, sizes.get(0).getValue(), 0f);
        // the burndown is taken daily by a timer from the next burndown time on
        BurndownHandlerInitializer.reInit("02:00 AM");
        boolean scheduled = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            scheduled |= "SprintBurndownTimer".equals(thread.getName());
        }
        assertTrue(scheduled);
    }

    @Test
    public void scrumServiceSavesANewRequirementOfNoBacklog() throws Exception {
        SCRUMService scrum = GeminiServiceFactory.getInstance().getSCRUMService();
        com.borland.gemini.focus.model.Requirement defect = new com.borland.gemini.focus.model.Requirement("Defect" + run);
        try {
            // The requirement is saved with no backlog, so teardown's backlog and story removals
            // do not reach it; it is deleted by its id column in finally.
            scrum.saveRequirement(null, defect);
            assertEquals("Defect" + run, scrum.findRequirement(defect.getId(), false).getName());
        } finally {
            try (Connection c = DriverManager.getConnection(LegatoConfig.getDatabaseUrl(), LegatoConfig.getDatabaseUser(), LegatoConfig.getDatabasePassword())) {
                deleteWhere(c, "C_RequirementId", String.valueOf(defect.getId()));
            }
        }
    }

    @Test
    public void scrumServiceRemovesTheReleaseWithItsSprintOfACommittedStory() throws Exception {
        SCRUMService scrum = GeminiServiceFactory.getInstance().getSCRUMService();
        // Removing the release also removes the sprint holding the committed story, so the sprint
        // can no longer be found.
        scrum.removeRelease(ADMIN, projectId, release.getReleaseId());
        awaitEvents();
        assertNull(scrum.findSprint(sprint.getSprintId()));
    }

    @After
    public void removeThePlan() throws Exception {
        // The user context is set again because a test may have cleared it, and pending events
        // finish before the removals start.
        TempoContext.setUserId(ADMIN);
        awaitEvents();
        sf.getStoryService().removeStory(sf.getStoryService().getStory(uncommitted.getStoryId()));
        // The release is read again before removal rather than using the instance held since
        // setup.
        sf.getTeamFocusService().removeRelease(sf.getTeamFocusService().getRelease(release.getReleaseId()));
        for (String backlogId : backlogIds) {
            sf.getBacklogService().removeBacklog(sf.getBacklogService().getBacklog(backlogId));
        }
        awaitEvents();
        // what the removals leave behind: the release's tasks and metrics, the links of the ids
        try (Connection c = DriverManager.getConnection(LegatoConfig.getDatabaseUrl(), LegatoConfig.getDatabaseUser(), LegatoConfig.getDatabasePassword())) {
            // Rows for both the release and the project are deleted from every table that has a
            // project id column.
            deleteWhere(c, "C_ProjectId", release.getReleaseId(), projectId);
            deleteWhere(c, "C_SprintId", sprint.getSprintId());
            deleteWhere(c, "C_RequirementId", committed.getStoryId(), uncommitted.getStoryId());
            deleteWhere(c, "C_BacklogId", backlogIds.toArray(new String[0]));
            deleteWhere(c, "C_TargetId", release.getReleaseId());
        }
        // The project itself is deleted last, after the rows that refer to its id are gone.
        SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
    }

    /** An agile task of the committed story with eight hours of the administrator. */
    private String agileTask(String name, String start, String target) throws Exception {
        // Shorthand for an eight-hour task under the committed story.
        return agileTask(committed, 8, name, start, target);
    }

    /**
     * Builds a task in the release with one man-hour resource of the administrator for the given
     * planned hours, then creates it through the agile task service under the given sprint and
     * story.
     */
    private String agileTask(Story story, int planned, String name, String start, String target) throws Exception {
        Task task = TeamFocusObjectFactory.createTask(release.getReleaseId());
        task.setName(name);
        task.setStartDate(DateFormatUtil.parseDate(start));
        task.setTargetDate(DateFormatUtil.parseDate(target));
        ManHourResource hours = TeamFocusObjectFactory.createManHourTaskResource(task);
        hours.setUserId(ADMIN);
        hours.setStatusId(Project.RESOURCE_STATUS.ASSIGNED_STATUS);
        hours.setPlannedHours(new BigDecimal(planned));
        task.addResources(Collections.<TaskResource>singletonList(hours));
        String taskId = sf.getAgileTaskService().createAgileTask(projectId, release.getReleaseId(), sprint.getSprintId(), story.getStoryId(), task);
        // Waits for the creation's events, so callers see the task's parent and rollups at once.
        awaitEvents();
        return taskId;
    }

    /**
     * Deletes by a column name across the schema: it lists every table in the current database
     * that has that column, then runs one delete per table per id.
     */
    private static void deleteWhere(Connection c, String column, String... ids) throws Exception {
        List<String> tables = new ArrayList<String>();
        try (PreparedStatement ps = c.prepareStatement(
                "select table_name from information_schema.columns where table_schema = database() and column_name = ?")) {
            ps.setString(1, column);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    tables.add(rs.getString(1));
                }
            }
        }
        // With three matching tables and two ids this runs six deletes; with no ids, or no table
        // holding the column, it deletes nothing.
        for (String table : tables) {
            for (String id : ids) {
                // Table and column names cannot be bound as parameters, so they are put into the
                // statement text, while each id is bound.
                try (PreparedStatement ps = c.prepareStatement("delete from " + table + " where " + column + " = ?")) {
                    ps.setString(1, id);
                    ps.executeUpdate();
                }
            }
        }
    }
}
