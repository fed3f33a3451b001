/*
 * Reads and updates sprint, story, task and obstacle rows through JdbcTemplate SQL, and turns them
 * into TeamBoard id holders, a TeamBoardData model or a JSON document for the team board. The
 * injected agile task, sprint and release services only resolve which project, release and sprint
 * a task or sprint belongs to, while every SQL method needs jdbcTemplate to be set through its
 * setter first. getTeamboardData builds the JSON in a fixed order: it loads active obstacles, then
 * writes the sprint, then groups tasks by story, and finally writes the stories with those task
 * arrays attached. Query failures are logged with the SQL and rethrown as DatabaseException, and
 * elapsed query times are logged at debug level.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DateUtil;
import com.borland.bms.platform.user.UserViewSetting;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.agiletask.AgileTaskService;
import com.borland.bms.teamfocus.charting.SprintBurndownChart;
import com.borland.bms.teamfocus.common.TeamFocusServiceFactory;
import com.borland.bms.teamfocus.dao.TeamBoardDao;
import com.borland.bms.teamfocus.obstacle.Obstacle;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.release.ReleaseService;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.sprint.SprintMgmtService;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.bms.teamfocus.teamboard.CommitedStory;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.ObstaclesTooltip;
import com.borland.bms.teamfocus.teamboard.TeamBoard;
import com.borland.bms.teamfocus.teamboard.TeamBoardData;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.util.EnumValueUtil;
import com.melvario.platform.exception.DatabaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Contains all the queries to generate JSONObject from query
 *
 */
public class TeamBoardDaoImpl implements TeamBoardDao {

	/**
	 * The jdbc template used for the team board queries
	 */
	public JdbcTemplate jdbcTemplate = null;


	/**
	 * The template is injected here, not in a constructor, so every query method fails with a null
	 * reference until this has been called.
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	private static final Logger logger = LoggerFactory.getLogger(TeamBoardDaoImpl.class.getName());
	/**
	 * The three service fields are final and set once by either constructor; they are used only by
	 * findByTask and findBySprint.
	 */
	private final AgileTaskService agileTaskService;
	private final SprintMgmtService sprintMgmtService;
	private final ReleaseService releaseService;

	/**
	 * Pulls the services from the shared service factories, for use when nothing is injected.
	 */
	public TeamBoardDaoImpl() {
		this.agileTaskService = ServiceFactory.getInstance().getAgileTaskService();
		this.sprintMgmtService = ServiceFactory.getInstance().getSprintService();
		this.releaseService = TeamFocusServiceFactory.getInstance().getReleaseService();
	}

	/**
	 * Takes the services directly, so a caller can supply its own implementations in place of the
	 * factory lookups.
	 */
	public TeamBoardDaoImpl(AgileTaskService agileTaskService, SprintMgmtService sprintMgmtService, ReleaseService releaseService) {
		this.agileTaskService = agileTaskService;
		this.sprintMgmtService = sprintMgmtService;
		this.releaseService = releaseService;
	}

	/**
	 * No lookup is done: the board carries only the given project id, with empty release and
	 * sprint ids.
	 */
	@Override
	public TeamBoard findByProject(String projectId) {
		return new TeamBoardImpl(projectId);
	}

	/**
	 * The fallback board has all three ids set to empty strings rather than null, so callers can
	 * read them without null checks.
	 */
	private TeamBoardImpl emptyTeamBoardData() {
		return new TeamBoardImpl();
	}

	/**
	 * Resolves the board from the task's association rows; when there are none or a runtime error
	 * occurs, the empty board is returned instead of an exception.
	 */
	@Override
	public TeamBoard findByTask(String taskId, String releaseId) {
		try {
			List<TaskAssoc> taskAssocList = agileTaskService.findTaskAssoc(taskId, releaseId);
			if (!taskAssocList.isEmpty()) {
				// When a task has several associations for the release, only the first row in the
				// service's order is used.
				TaskAssoc taskAssoc = taskAssocList.get(0);
				return new TeamBoardImpl(taskAssoc.getProjectId(), taskAssoc.getReleaseId(), taskAssoc.getSprintId());
			}
		} catch (RuntimeException e) {
			// The failure is swallowed and only logged at debug level, so with debug off an error
			// looks the same as a task with no association.
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Error finding data for task id=%s and release id=%s", taskId, releaseId));
			}
		}
		return emptyTeamBoardData();
	}

	/**
	 * Walks sprint to release to project through the services, and needs both links to exist to
	 * build a full board.
	 */
	@Override
	public TeamBoard findBySprint(String sprintId) {
		try {
			// A null release or project, like a runtime exception, falls through to the empty
			// board below.
			Release release = getReleaseFor(sprintId);
			if (release != null) {
				Project project = getProjectFor(release);
				if (project != null)
					return new TeamBoardImpl(project.getId(), release.getReleaseId(), sprintId);
			}
		} catch (RuntimeException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Error finding data for sprint id=%s", sprintId));
			}
		}

		return emptyTeamBoardData();
	}

	/**
	 * Move the story and its tasks to the sprint
	 *
	 * @param storyId,
	 *            the story id
	 * @param sprintId,
	 *            the sprint id
	 */
	@Override
	public void moveStoryToSprint(String storyId, String sprintId) {
		// Moves the story in four steps: its sprint link, the sprint link of all its tasks, then
		// the story's task component is re-parented under the sprint's task component.
		try {
			jdbcTemplate.update("update T_SprintRequirement set C_SprintId = ? where C_RequirementId = ?", new String[] { sprintId, storyId });
			jdbcTemplate.update("update T_TaskAssoc set C_SprintId = ? where C_StoryId = ?", new String[] { sprintId, storyId });
			// queryForMap expects exactly one row, so a story or sprint without a task row (or
			// with several) throws here, after the first two updates have already run; the error
			// is wrapped as DatabaseException.
			Map<String, Object> storyTaskMap = jdbcTemplate.queryForMap("select C_ProjectId, C_ComponentId from T_StoryTask where C_StoryId = ?",
					new String[] { storyId });
			Map<String, Object> sprintTaskMap = jdbcTemplate.queryForMap(
					"select C_ProjectId, C_ComponentId from T_SprintTask where C_SprintId = ?", new String[] { sprintId });
			// Only the sprint's component id is used as the new parent; the story's own project
			// and component ids select the row to change.
			jdbcTemplate.update("update T_ProjectComponent set C_ParentId = ? where C_ProjectId = ? and C_ComponentId = ?", new Object[] {
					sprintTaskMap.get("C_ComponentId"), storyTaskMap.get("C_ProjectId"), storyTaskMap.get("C_ComponentId") });
		} catch (Exception e) {
			logger.error("moveStoryToSprint", e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Get the commited stories for the project
	 *
	 * @param projectId
	 *            the project id
	 * @return the commited stories, ordered by start date
	 */
	@Override
	public List<CommitedStory> getCommitedStories(String projectId) {
		// Joins each story's task component to its requirement, so only stories that have a story
		// task in the project are returned, ordered by that task's start date.
		String sql = "SELECT r.C_RequirementId, " + "    r.C_Status, " + "    r.C_Name, " + "    r.C_Description, " + "    t.C_StartDate, "
				+ "    t.C_TargetDate " + "FROM   T_ProjectComponent t, " + "    T_StoryTask st, " + "    T_Requirement r "
				+ "WHERE  t.C_ProjectId = ? " + "    AND st.C_ProjectId = t.C_ProjectId " + "    AND t.C_ComponentId = st.C_ComponentId "
				+ "    AND r.C_RequirementId = st.C_StoryId " + "ORDER  BY t.C_StartDate   ";

		List<CommitedStory> result = new ArrayList<CommitedStory>();
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
			while (rs.next()) {
				CommitedStory cs = new CommitedStory();
				// The column index runs in the same order as the SELECT list, so the setters must
				// stay in step with the query columns.
				int i = 1;
				cs.setStoryId(rs.getString(i++));
				cs.setStatus(rs.getString(i++));
				cs.setName(rs.getString(i++));
				cs.setDescription(rs.getString(i++));
				// Start and target dates are passed on as the raw database strings, without
				// parsing.
				cs.setStartDate(rs.getString(i++));
				cs.setTargetDate(rs.getString(i++));
				result.add(cs);
			}
			return result;
		} catch (Exception e) {
			logger.error(sql, e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Get the list of DataCount which is the group by of the requirement status count.
	 *
	 * @param backlogId,
	 *            the backlog id
	 * @return the list of DataCount (C_Status, and the count)
	 */

	@Override
	public List<DataCount> getRequirementStatusCount(String backlogId) {

		// Groups the backlog's requirements by status, so a status with no requirements in the
		// backlog has no entry at all rather than a zero count.
		String sql = "select r.C_Status, COUNT(*) from T_BacklogRequirement br, T_Requirement r "
				+ "where br.C_RequirementId = r.C_RequirementId and br.C_BacklogId = ? " + "group by r.C_Status ";

		List<DataCount> result = new ArrayList<DataCount>();

		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] { backlogId });
			while (rs.next()) {
				// Each DataCount pairs a status value from column 1 with its row count from column
				// 2.
				result.add(new DataCount(rs.getString(1), rs.getInt(2)));
			}
			return result;
		} catch (Exception e) {
			logger.error(sql, e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Get TeamBoardData instance for the sprint by id
	 *
	 * @param sprintId,
	 *            the sprint id
	 * @return the team board data
	 */

	@Override
	public TeamBoardData getTeamBoardData(String sprintId) {
		TeamBoardData tbd = new TeamBoardData();
		// One row per sprint, with nested subqueries for the project, the release and the sprint
		// task component, each found by way of the sprint's release link.
		String getSprintData = "SELECT T_Sprint.C_Name, T_Sprint.C_EndDate, T_Sprint.C_StartDate, "
				+ "T_Sprint.C_PlannedCapacity, T_Sprint.C_ActualCapacity, T_Sprint.C_RemainingCapacity, T_Sprint.C_Status, "
				+ "(select C_ProjectId from T_ProjectRelease where C_ReleaseId = (select C_ReleaseId from T_ReleaseSprint where C_SprintId = T_Sprint.C_SprintId))"
				// release id of the sprint
				+ ",(select C_ReleaseId from T_ReleaseSprint where C_SprintId = T_Sprint.C_SprintId)"
				// sprint task id
				+ ",(select C_ComponentId from T_SprintTask where C_SprintId = T_Sprint.C_SprintId)" + "FROM   T_Sprint "
				+ "WHERE  T_Sprint.C_SprintId = ?";

		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getSprintData, new String[] { sprintId });
			// If no sprint row exists, tbd keeps no sprint and no ids, but the story and task
			// queries below still run.
			if (rs.next()) {
				String endDate = rs.getString(2);
				String startDate = rs.getString(3);
				Date endDateObj = null;
				Date startDateObj = null;

				// Dates are parsed only when present, so a sprint without dates gets null start or
				// end dates instead of a parse failure.
				if (startDate != null)
					startDateObj = DateFormatUtil.parseDate(startDate);
				if (endDate != null)
					endDateObj = DateFormatUtil.parseDate(endDate);

				Sprint s = new Sprint();
				s.setSprintId(sprintId);
				s.setName(rs.getString(1));
				s.setEndDate(endDateObj);
				s.setStartDate(startDateObj);
				s.setPlannedCapacity(rs.getInt(4));
				s.setActualCapacity(rs.getInt(5));
				s.setRemainingCapacity(rs.getInt(6));
				s.setStatusId(rs.getString(7));
				tbd.setProjectId(rs.getString(8));
				tbd.setReleaseId(rs.getString(9));
				tbd.setSprintTaskId(rs.getString(10));
				tbd.setSprint(s);
			}
		} catch (Exception e) {
			logger.error(" getTeamBoardData SQL " + getSprintData, e);
			throw new DatabaseException(e);
		}

		// get the stories

		String getStoryDataFromSprint = "SELECT T_Requirement.C_RequirementId, T_Requirement.C_Name, "
				+ "T_Requirement.C_Description, T_Requirement.C_Status, T_Requirement.C_Size, T_Requirement.C_ExternalRef, "
				+ "T_SprintRequirement.C_Rank, T_BacklogRequirement.C_BacklogId, T_StoryTask.C_ProjectId, T_StoryTask.C_ComponentId "
				+ "FROM   T_Requirement JOIN T_SprintRequirement ON T_Requirement.C_RequirementId = T_SprintRequirement.C_RequirementId "
				+ "LEFT JOIN T_BacklogRequirement ON T_BacklogRequirement.C_RequirementId = T_Requirement.C_RequirementId "
				// story task of each story
				+ "LEFT JOIN T_StoryTask ON T_Requirement.C_RequirementId = T_StoryTask.C_StoryId "
				+ "WHERE  T_SprintRequirement.C_SprintId = ? " + "ORDER BY T_SprintRequirement.C_Rank";
		long before = System.currentTimeMillis();
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getStoryDataFromSprint, new String[] { sprintId });
			Set<String> storyIds = new HashSet<String>();
			while (rs.next()) {
				String id = rs.getString(1);
				// The left joins can return several rows for one story; only the first row in rank
				// order is kept, e.g. a story in two backlogs keeps just the first backlog id it
				// meets.
				if (storyIds.contains(id))
					continue;
				else
					storyIds.add(id);

				String title = rs.getString(2);
				String description = rs.getString(3);
				String status = rs.getString(4);
				// The raw status id is kept for logic, and its display value is looked up
				// separately from the story status enum list.
				String displayStatus = EnumValueUtil.getStoryStatusValue(rs.getString(4));
				// A missing size is reported as the string "0", never null.
				String size = (null == rs.getString(5)) ? "0" : rs.getString(5);
				String externalRef = rs.getString(6);
				String rank = rs.getString(7);
				String backlogId = rs.getString(8);
				String storyProjectId = rs.getString(9);
				String storyTaskId = rs.getString(10);
				tbd.addStory(id, title, description, size, rank, status, displayStatus, externalRef, backlogId, storyProjectId, storyTaskId);
			}
		} catch (Exception e) {
			logger.error(" getTeamBoardData SQL " + getStoryDataFromSprint, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getTeamBoardData took " + (after - before));
		}

		String getTaskDataFromSprint = "SELECT T_ProjectComponent.C_ComponentId, T_ProjectComponent.C_ComponentName, "
				+ "T_ProjectComponent.C_StatusId, T_ProjectComponent.C_Description, T_ProjectComponent.C_ExternalId, T_ProjectComponent.C_OwnerId, "
				+ "T_TaskMetric.C_PlannedManHours, T_TaskMetric.C_SpentManHours, T_TaskMetric.C_RemainingManHours, "
				+ "T_TaskAssoc.C_StoryId, T_TaskAssoc.C_ReleaseId "
				+ "FROM   T_ProjectComponent JOIN T_TaskMetric ON T_TaskMetric.C_ProjectId = T_ProjectComponent.C_ProjectId AND T_TaskMetric.C_ComponentId = T_ProjectComponent.C_ComponentId "
				+ "JOIN T_TaskAssoc ON T_TaskAssoc.C_ReleaseId = T_ProjectComponent.C_ProjectId AND T_TaskAssoc.C_TaskId = T_ProjectComponent.C_ComponentId "
				+ "WHERE  T_TaskAssoc.C_SprintId = ? " + "ORDER BY T_TaskAssoc.C_StoryId, T_ProjectComponent.C_ComponentId";
		before = System.currentTimeMillis();
		Map<String, JSONArray> taskMap = new HashMap<String, JSONArray>();
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getTaskDataFromSprint, new String[] { sprintId });
			String currentStoryId = null;
			while (rs.next()) {
				String storyId = rs.getString(10);
				if (storyId == null) {
					// Tasks without a story are filed under the placeholder key "(Unassigned)",
					// the same key getTeamboardData uses for the sprint-level task list.
					storyId = "(Unassigned)";
				}
				if (!storyId.equals(currentStoryId)) {
					currentStoryId = storyId;
				}

				String taskId = rs.getString(1);
				String title = rs.getString(2);
				String status = rs.getString(3);
				String description = rs.getString(4);
				String externalId = rs.getString(5);
				String ownerId = rs.getString(6);
				String estimate = rs.getString(7);
				String actual = rs.getString(8);
				String remaining = rs.getString(9);

				// Tasks are attached only to stories already loaded by the previous query; when
				// getStory returns null the task row is dropped, so this query must run after the
				// story query.
				TeamBoardData.Story story = tbd.getStory(storyId);
				if (story == null)
					continue;

				story.addTask(taskId, title, status, description, estimate, actual, remaining, externalId, ownerId);
			}
		} catch (Exception e) {
			logger.error(" getTeamBoardData SQL " + getTaskDataFromSprint, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getTeamBoardData took " + (after - before));
		}
		return tbd;
	}

	/**
	 * Runs in a required order: obstacles first, because the sprint, task and story writers all
	 * read obstacleData; tasks before stories, because each story's JSON embeds its task array
	 * from taskMap; and the sprint before the lookup of "sprint", which must already be in
	 * jsonObj.
	 */
	@Override
	public void getTeamboardData(JSONObject jsonObj, String projectId, String sprintId, String userId, String bdChartDir) throws JSONException {

		// get the obstacles first
		String getTaskObstacles = "SELECT T_TaskAssoc.C_StoryId, T_TaskAssoc.C_TaskId, "
				+ "T_Obstacle.C_ObstacleId, T_Obstacle.C_Name, T_Obstacle.C_BlocksSprint, T_Obstacle.C_Description "
				+ "FROM   T_Obstacle JOIN T_TaskAssoc ON T_TaskAssoc.C_SprintId = ? "
				+ "JOIN T_ObstacleTask ON T_Obstacle.C_ObstacleId = T_ObstacleTask.C_ObstacleId AND "
				+ "T_ObstacleTask.C_ProjectId = T_TaskAssoc.C_ReleaseId AND T_ObstacleTask.C_ComponentId = T_TaskAssoc.C_TaskId "
				+ "WHERE  T_Obstacle.C_StatusId = '000000000001' " + "ORDER BY T_TaskAssoc.C_StoryId, T_TaskAssoc.C_TaskId";

		long before = System.currentTimeMillis();
		// obstacleData maps story id to task id to a list of obstacle rows, each a four-element
		// array of obstacle id, name, "1" or "0" for blocking the sprint, and description.
		Map<String, Map<String, List<String[]>>> obstacleData = new HashMap<String, Map<String, List<String[]>>>();
		StringBuilder sprintObstacles = new StringBuilder();
		List<Obstacle> sprintblockers = new ArrayList<Obstacle>();
		boolean sprintBlocked = false;
		int sprintObstacleCount = 0;
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getTaskObstacles, new String[] { sprintId });
			// Rows are ordered by story then task, so grouping works by spotting a change of key;
			// e.g. rows (S1,T1,O1,blocks), (S1,T1,O2), (S1,T2,O3,blocks), (S2,T5,O4) yield
			// {S1:{T1:[O1,O2], T2:[O3]}, S2:{T5:[O4]}}, a count of 2 and the id string "O1,O3".
			String currentStory = "";
			String currentTask = "";
			Map<String, List<String[]>> storyObstacleMap = null;
			List<String[]> taskObstacleData = null;
			while (rs.next()) {
				String storyId = rs.getString(1);
				String taskId = rs.getString(2);
				String obstacleId = rs.getString(3);
				String obstacleName = rs.getString(4);
				boolean obstacleBS = rs.getBoolean(5);
				String obstacleDesc = rs.getString(6);

				// A new story flushes the pending task list into the old story's map and the map
				// into obstacleData before starting a new map.
				if (!currentStory.equals(storyId)) {

					if (null != storyObstacleMap) {
						if (null != taskObstacleData) {
							storyObstacleMap.put(currentTask, taskObstacleData);
						}
						obstacleData.put(currentStory, storyObstacleMap);
					}
					storyObstacleMap = new HashMap<String, List<String[]>>();
					currentStory = storyId;
					taskObstacleData = null;
					currentTask = "";
				}

				// When the story changes, the pending task list and task id are reset above, so
				// this branch always starts a new list for the new story's first task.
				if (!currentTask.equals(taskId)) {
					if (null != taskObstacleData) {
						storyObstacleMap.put(currentTask, taskObstacleData);
					}
					taskObstacleData = new ArrayList<String[]>();
					currentTask = taskId;
				}

				// now set the obstacle data for the task

				taskObstacleData.add(new String[] { obstacleId, obstacleName, obstacleBS ? "1" : "0", obstacleDesc });
				// Only sprint-blocking obstacles feed the sprint-level count, the comma-joined id
				// string and the tooltip list; others are kept only at task and story level.
				if (obstacleBS) {
					sprintObstacleCount++;
					sprintBlocked = true;
					if (sprintObstacles.length() != 0)
						sprintObstacles.append(",");
					sprintObstacles.append(obstacleId);
					Obstacle o = new Obstacle();
					o.setObstacleId(obstacleId);
					o.setDescription(obstacleDesc);
					o.setName(obstacleName);
					sprintblockers.add(o);
				}
			}

			// The last task list and story map are never followed by a key change, so they are
			// flushed here after the loop.
			if (null != taskObstacleData) {
				storyObstacleMap.put(currentTask, taskObstacleData);
			}
			obstacleData.put(currentStory, storyObstacleMap);

		} catch (Exception e) {
			logger.error(" getTaskObstacles SQL " + getTaskObstacles, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getTaskObstacles took " + (after - before));
		}

		// get the sprint
		writeSprintTo(jsonObj, sprintId, userId, bdChartDir, sprintObstacleCount, sprintObstacles.toString(), sprintblockers, sprintBlocked);
		// get the tasks
		Map<String, JSONArray> taskMap = writeTasksTo(jsonObj, sprintId, obstacleData);
		// get the stories
		JSONArray storyArray = writeStoriesTo(jsonObj, projectId, sprintId, taskMap, obstacleData);
		// write story statuses
		writeStoryStatusTo(jsonObj);
		// getJSONObject throws JSONException when writeSprintTo found no sprint row and so never
		// added the "sprint" key.
		JSONObject sprintJson = jsonObj.getJSONObject("sprint");

		sprintJson.put("stories", storyArray);
		// Tasks with no story end up on the sprint object; if there are none, taskMap has no such
		// key and the value is null.
		sprintJson.put("tasks", taskMap.get("(Unassigned)"));

	}

	/**
	 * Builds the "sprint" JSON entry with days remaining, the burndown chart file name and the
	 * sprint-level obstacle data already gathered by the caller; nothing is written when the
	 * sprint row is missing.
	 */
	private void writeSprintTo(JSONObject jsonObj, String sprintId, String userId, String bdChartDir, int sprintObstacleCount,
			String sprintObstacles, List<Obstacle> sprintblockers, boolean sprintBlocked) {
		String getSprintData = "SELECT T_Sprint.C_Name, T_Sprint.C_EndDate, T_Sprint.C_StartDate "
				+ "FROM   T_Sprint WHERE  T_Sprint.C_SprintId = ?";
		String xlinkId = null;
		long before = System.currentTimeMillis();
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getSprintData, new String[] { sprintId });
			if (rs.next()) {
				JSONObject sprintJson = new JSONObject();
				sprintJson.put("id", sprintId);
				sprintJson.put("title", rs.getString(1));
				String endDate = rs.getString(2);
				String startDate = rs.getString(3);
				Date endDateObj = null;
				Date startDateObj = null;

				// Both dates are parsed only when the end date is present, which is also the only
				// case in which daysRemaining returns a number.
				if (null != endDate) {
					endDateObj = DateFormatUtil.parseDate(endDate);
					startDateObj = DateFormatUtil.parseDate(startDate);
				}
				// Days remaining is measured from the current time to the parsed end date.
				sprintJson.put("daysremaining", daysRemaining(Calendar.getInstance().getTime(), endDateObj, startDateObj));

				Sprint s = new Sprint();
				s.setSprintId(sprintId);
				s.setName(rs.getString(1));
				s.setEndDate(endDateObj);
				s.setStartDate(startDateObj);

				// The Sprint built here exists only to carry id, name and dates into the chart
				// lookup.
				sprintJson.put("chart", getBurndownChartFilename(userId, bdChartDir, s));
				sprintJson.put("blocked", sprintBlocked);
				sprintJson.put("obstacleCount", sprintObstacleCount);
				sprintJson.put("obstacles", sprintObstacles);
				sprintJson.put("obstaclettip", formatObstacleToolTip(sprintblockers));

				// Adding the sprint object last means a failure while building it leaves jsonObj
				// without a "sprint" key.
				jsonObj.put("sprint", sprintJson);

			}
		} catch (Exception e) {
			logger.error(" getSprintData SQL " + getSprintData, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getSprintData took " + (after - before));
		}
	}

	/**
	 * Writes one JSON object per story in rank order, each carrying obstacle data rolled up from
	 * its tasks and its task array from taskMap; jsonObj itself is not changed, and the array is
	 * returned for the caller to attach.
	 */
	private JSONArray writeStoriesTo(JSONObject jsonObj, String projectId, String sprintId, Map<String, JSONArray> taskMap,
			Map<String, Map<String, List<String[]>>> obstacleData) {
		String getStoryDataFromSprint = "SELECT T_Requirement.C_RequirementId, T_Requirement.C_Name, T_Requirement.C_Status, T_Requirement.C_Size, "
				+ "T_SprintRequirement.C_Rank, T_BacklogRequirement.C_BacklogId "
				+ "FROM   T_Requirement JOIN T_SprintRequirement ON T_Requirement.C_RequirementId = T_SprintRequirement.C_RequirementId "
				+ "LEFT JOIN T_BacklogRequirement ON T_BacklogRequirement.C_RequirementId = T_Requirement.C_RequirementId "
				+ "WHERE  T_SprintRequirement.C_SprintId = ? " + "ORDER BY T_SprintRequirement.C_Rank";
		long before = System.currentTimeMillis();
		JSONArray storyArray = new JSONArray();
		try {
			Set<String> storyIds = new HashSet<String>();
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getStoryDataFromSprint, new String[] { sprintId });
			while (rs.next()) {
				JSONObject storyJson = new JSONObject();
				String id = rs.getString(1);
				// The backlog LEFT JOIN can repeat a story; the first row, the one met first in
				// rank order, wins, as in getTeamBoardData.
				if (storyIds.contains(id))
					continue;
				else
					storyIds.add(id);

				storyJson.put("id", id);
				storyJson.put("title", rs.getString(2));
				storyJson.put("size", (null == rs.getString(4)) ? "0" : rs.getString(4));
				storyJson.put("rank", rs.getString(5));
				storyJson.put("status", rs.getString(3));
				storyJson.put("displaystatus", EnumValueUtil.getStoryStatusValue(rs.getString(3)));
				storyJson.put("project_id", projectId);
				storyJson.put("iteration_id", sprintId);
				storyJson.put("backlogid", rs.getString(6));

				StringBuilder storyObstacles = new StringBuilder();
				List<Obstacle> storyblockers = new ArrayList<Obstacle>();
				// Missing from obstacleData means no task of this story has an active obstacle, so
				// all obstacle fields fall back to empty or zero values.
				Map<String, List<String[]>> taskObstMap = obstacleData.get(id);
				if (null != taskObstMap) {
					for (List<String[]> obstacles : taskObstMap.values()) {
						for (String[] data : obstacles) {
							Obstacle o = new Obstacle();
							o.setObstacleId(data[0]);
							o.setDescription(data[3]);
							o.setName(data[1]);
							// An obstacle linked to several tasks of the story is counted once, as
							// far as Obstacle's equals treats the new instances as equal; the id
							// string keeps first-seen order.
							if (!storyblockers.contains(o)) {
								storyblockers.add(o);
								if (storyObstacles.length() != 0)
									storyObstacles.append(",");
								storyObstacles.append(data[0]);
							}
						}
					}
				}

				// blockedTaskCount is the number of task keys under this story, i.e. tasks with at
				// least one active obstacle, while obstacleCount is the number of distinct
				// obstacles.
				storyJson.put("blockedTaskCount", (null != taskObstMap) ? String.valueOf(taskObstMap.keySet().size()) : "0");
				storyJson.put("obstacleCount", storyblockers.size());
				storyJson.put("obstacles", storyObstacles.toString());
				storyJson.put("obstaclettip", formatObstacleToolTip(storyblockers));

				// A story with no tasks in this sprint gets a null task array.
				storyJson.put("tasks", taskMap.get(id));
				storyArray.put(storyJson);
			}
		} catch (Exception e) {
			logger.error(" getStoryDataFromSprint SQL " + getStoryDataFromSprint, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getStoryDataFromSprint took " + (after - before));
		}
		return storyArray;
	}

	/**
	 * Builds task JSON grouped by story id, with the obstacle fields for each task, and returns
	 * the groups keyed by story id, with "(Unassigned)" for tasks without a story; jsonObj itself
	 * is not changed.
	 */
	private Map<String, JSONArray> writeTasksTo(JSONObject jsonObj, String sprintId, Map<String, Map<String, List<String[]>>> obstacleData)
			throws JSONException {
		String getTaskDataFromSprint = "SELECT T_ProjectComponent.C_ComponentId, T_ProjectComponent.C_ComponentName, "
				+ "T_ProjectComponent.C_StatusId, T_ProjectComponent.C_Description, T_TaskMetric.C_PlannedManHours, T_TaskMetric.C_SpentManHours, T_TaskMetric.C_RemainingManHours, "
				+ "T_TaskAssoc.C_StoryId, T_TaskAssoc.C_ReleaseId "
				+ "FROM   T_ProjectComponent JOIN T_TaskMetric ON T_TaskMetric.C_ProjectId = T_ProjectComponent.C_ProjectId AND "
				+ "T_TaskMetric.C_ComponentId = T_ProjectComponent.C_ComponentId "
				+ "JOIN T_TaskAssoc ON T_TaskAssoc.C_ReleaseId = T_ProjectComponent.C_ProjectId AND T_TaskAssoc.C_TaskId = T_ProjectComponent.C_ComponentId "
				+ "WHERE  T_TaskAssoc.C_SprintId = ? " + "ORDER BY T_TaskAssoc.C_StoryId, T_ProjectComponent.C_ComponentId";
		long before = System.currentTimeMillis();
		Map<String, JSONArray> taskMap = new HashMap<String, JSONArray>();
		try {
			SqlRowSet rs = jdbcTemplate.queryForRowSet(getTaskDataFromSprint, new String[] { sprintId });
			JSONArray taskArray = null;
			String currentStoryId = null;
			while (rs.next()) {
				String storyId = rs.getString(8);
				if (storyId == null) {
					storyId = "(Unassigned)";
				}
				// Rows are sorted by story id, so a change of key closes the current array; null
				// story ids sort together and so form one "(Unassigned)" run.
				if (!storyId.equals(currentStoryId)) {
					if (taskArray != null) {
						taskMap.put(currentStoryId, taskArray);
					}
					taskArray = new JSONArray();
					currentStoryId = storyId;
				}

				JSONObject taskJson = new JSONObject();
				String id = rs.getString(1);
				taskJson.put("id", id);
				taskJson.put("title", rs.getString(2));
				taskJson.put("status", rs.getString(3));
				taskJson.put("description", rs.getString(4));
				taskJson.put("estimate", rs.getString(5));
				taskJson.put("actual", rs.getString(6));
				taskJson.put("remaining", rs.getString(7));
				taskJson.put("iteration_id", sprintId);
				taskJson.put("story_id", storyId);

				StringBuilder taskObstacles = new StringBuilder();
				List<Obstacle> taskblockers = new ArrayList<Obstacle>();
				// The obstacle lookup uses the same story key as obstacleData, so obstacles are
				// found only when both story id and task id match.
				Map<String, List<String[]>> taskObstMap = obstacleData.get(storyId);
				List<String[]> taskObstList = null;
				if (null != taskObstMap) {
					taskObstList = taskObstMap.get(id);
					if (null != taskObstList) {
						for (String[] data : taskObstList) {
							if (taskObstacles.length() != 0)
								taskObstacles.append(",");
							taskObstacles.append(data[0]);
							Obstacle o = new Obstacle();
							o.setObstacleId(data[0]);
							o.setDescription(data[3]);
							o.setName(data[1]);
							taskblockers.add(o);
						}
					}
				}
				taskJson.put("obstacles", taskObstacles.toString());
				// Here obstacleCount counts every obstacle row of the task, as a string, unlike
				// the story level, which counts distinct obstacles as a number.
				taskJson.put("obstacleCount", (null != taskObstList) ? String.valueOf(taskObstList.size()) : "0");
				taskJson.put("obstaclettip", formatObstacleToolTip(taskblockers));
				taskArray.put(taskJson);
			}

			// Flushes the last story's array, which no later key change would close.
			if (null != taskArray) {
				taskMap.put(currentStoryId, taskArray);
			}
		} catch (Exception e) {
			logger.error(" getTaskDataFromSprint SQL " + getTaskDataFromSprint, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			logger.debug("getTaskDataFromSprint took " + (after - before));
		}
		return taskMap;
	}

	/**
	 * Returns "" when there is no end date, "0" when the start date is after the end date, and
	 * otherwise the DateUtil difference from today to the end date, clamped so a past end date
	 * gives "0".
	 */
	private String daysRemaining(Date today, Date endDate, Date startDate) {
		if (endDate != null) {
			if (startDate != null) {
				if (startDate.after(endDate)) {
					return "0";
				}
			}
			// Argument order is end date then today; a negative result means the end date has
			// passed and is reported as 0.
			long diff = DateUtil.diffDates(endDate, today);
			if (diff < 0) {
				diff = 0;
			}
			return Long.valueOf(diff).toString();
		} else {
			return "";
		}
	}

	/**
	 * Gets the Burndown chart filename for the sprint, chosen by the user view setting.
	 *
	 * @return String, Burndown Chart image filename, or empty string if the sprint has no start or end date
	 */

	private String getBurndownChartFilename(String userId, String bdChartDir, Sprint sprint) throws Exception {
		String fileName = "";
		// A chart is built only for sprints with both dates; otherwise the empty name is returned
		// and no file is touched.
		if (sprint.getStartDate() != null && sprint.getEndDate() != null) {
			fileName = getBurndownCharts(bdChartDir, userId, sprint);
		}
		return fileName;
	}

	/**
	 * The story-size chart is always looked up first; only when it yields a name is the task-time
	 * chart also fetched, and the user's view setting then picks one of the two.
	 */
	private String getBurndownCharts(String bdChartDir, String userId, Sprint sprint) throws Exception {
		String fileNameStorySize = getBurndownChart(bdChartDir, sprint, SprintMetric.MetricType.REMAINING_STORYSIZE);

		if (fileNameStorySize != null && !"".equals(fileNameStorySize)) {
			String fileNameTaskTime = getBurndownChart(bdChartDir, sprint, SprintMetric.MetricType.REMAINING_TASKTIME);

			UserViewSetting viewSetting = ServiceFactory.getInstance().getUserService()
					.findUserViewSetting(userId, "FocusTeamBoardView", "BurndownChart");
			// No setting, an empty value, "0" or "TASKTIME" all select the task-time chart; any
			// other non-empty value selects the story-size chart.
			String selection = (viewSetting != null) ? viewSetting.getValue() : "";
			if (selection != null && !"".equals(selection) && !"0".equals(selection) && !"TASKTIME".equals(selection))
				return fileNameStorySize;
			else
				return fileNameTaskTime;
		}
		// An empty story-size name means no chart at all, even if a task-time chart could exist.
		return "";
	}

	/**
	 * Reuses an existing image file in bdChartDir when one exists under the computed full name,
	 * and otherwise has SprintBurndownChart generate it.
	 */
	private String getBurndownChart(String bdChartDir, Sprint sprint, SprintMetric.MetricType metricType) throws Exception {
		String fileName;
		File imageFile = new File(SprintBurndownChart.getFullImageFileName(bdChartDir, sprint, SprintBurndownChart.ChartType.Summary2, metricType));
		// Existing files are not regenerated, so a chart that already exists keeps its current
		// content.
		if (imageFile.exists()) {
			fileName = SprintBurndownChart.getImageFileName(sprint, SprintBurndownChart.ChartType.Summary2, metricType);
			logger.debug("Image filename:" + imageFile.getName());
		} else {
			SprintBurndownChart chart = new SprintBurndownChart();
			fileName = chart.getBurndownChart(bdChartDir, sprint, metricType);
		}

		logger.debug("Image filename:" + imageFile.getName());

		return fileName;
	}

	/**
	 * The tooltip text comes from ObstaclesTooltip, built from the given obstacle list.
	 */
	private String formatObstacleToolTip(List<Obstacle> obstacles) {
		return new ObstaclesTooltip(obstacles).build();

	}

	/**
	 * Adds the full list of story status enum values, each as id, display value and sequence
	 * number, so the client can show every status and not only those in use.
	 */
	private void writeStoryStatusTo(JSONObject jsonObj) throws JSONException {
		List<EnumValue> list = EnumValueUtil.getStoryStatusEnumList();
		List<Map<String, String>> statuses = new LinkedList<Map<String, String>>();
		for (EnumValue val : list) {
			Map<String, String> status = new HashMap<String, String>();
			status.put("id", val.getId());
			status.put("value", val.getValue());
			// The sequence is stored as a string, so all three map values are strings.
			status.put("seq", String.valueOf(val.getSequence()));
			statuses.add(status);
		}

		jsonObj.put("storystatus", statuses);
	}

	/**
	 * Delegates to the sprint service; findBySprint treats a null result as "no board".
	 */
	private Release getReleaseFor(String sprintId) {
		return sprintMgmtService.getSprintRelease(sprintId);
	}

	/**
	 * Looks up the project by the release's id through the release service.
	 */
	private Project getProjectFor(Release release) {
		return this.releaseService.getReleaseProject(release.getReleaseId());
	}

	/**
	 * Immutable holder for the three ids that identify a team board; missing ids are empty
	 * strings, never null, in all constructors.
	 */
	private class TeamBoardImpl implements TeamBoard {
		private final String projectId;
		private final String releaseId;
		private final String sprintId;

		/**
		 * Used for the fallback board when a lookup fails or finds nothing.
		 */
		private TeamBoardImpl() {
			this("", "", "");
		}

		private TeamBoardImpl(String projectId) {
			this(projectId, "", "");
		}

		/**
		 * All other constructors delegate here, so the fields are set in one place.
		 */
		private TeamBoardImpl(String projectId, String releaseId, String sprintId) {
			this.projectId = projectId;
			this.releaseId = releaseId;
			this.sprintId = sprintId;
		}

		@Override
		public String getProjectId() {
			return projectId;
		}

		@Override
		public String getReleaseId() {
			return releaseId;
		}

		@Override
		public String getSprintId() {
			return sprintId;
		}
	}
}
