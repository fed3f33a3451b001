/*
 * Reads and writes project tasks, which are rows of T_ProjectComponent, through Hibernate
 * criteria, native SQL on the Hibernate session and plain JDBC via the injected JdbcTemplate. The
 * JdbcTemplate must be set before any raw-SQL method is called. A query can return the same task
 * more than once, for example when a collection is join-fetched, so most list methods pass their
 * results through a LinkedHashSet or HashSet before returning. Hierarchy methods rebuild a Tree
 * from each task's parent id and task number. TaskNumberComparator orders siblings by parent and
 * then by numeric task number, and flattenTaskHierarchy uses the depth-first order to renumber the
 * listed tasks as top level.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.Tree;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskName;
import com.borland.bms.teamfocus.task.TaskNumberUpdater;
import com.borland.bms.teamfocus.task.impl.TaskImpl;
import com.borland.gemini.common.dao.GeminiIdGenerator;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class TaskDAOImpl extends GenericDAOImpl<Task> implements TaskDAO {

	private static final Logger logger = LoggerFactory.getLogger(TaskDAOImpl.class.getName());

	/**
	 * Hands out new task ids in getNextId, always under the TASKID_ENTRY key.
	 */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

	private final TaskNumberUpdater taskNumberUpdater = new TaskNumberUpdater();

	public final static String TASKID_ENTRY = "ProjectComponent";

	/**
	 * Every raw-SQL method dereferences this, so it stays null and those methods throw
	 * NullPointerException until setJdbcTemplate is called.
	 */
	private JdbcTemplate jdbcTemplate = null;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return this.jdbcTemplate;
	}

	/*
	 * Removes duplicate tasks returned by the base query
	 */
	public List<Task> findAll() {
		// The HashSet drops repeated tasks by equals/hashCode, so the returned order follows the
		// set's hashing, not the order of the base query.
		Set<Task> set = new HashSet<Task>();
		for (Task task : super.findAll()) {
			set.add(task);
		}
		List<Task> allTasks = new ArrayList<Task>();
		allTasks.addAll(set);
		return allTasks;
	}

	/**
	 * Orders by parent id first, as plain string order with null or empty parents after every
	 * non-empty one, then by task number compared as integers so "10" follows "9". Empty task
	 * numbers also sort last. Both arguments are cast to TaskImpl, so any other Task
	 * implementation throws ClassCastException.
	 */
	public static final Comparator<Task> TaskNumberComparator = new Comparator<Task>() {
		public int compare(Task o1, Task o2) {
			TaskImpl t1 = (TaskImpl) o1;
			TaskImpl t2 = (TaskImpl) o2;
			int same = compareParentId (t1.getParentId(), t2.getParentId());
			if (same == 0) {
				return compareTaskNumber(t1.getTaskNumber(), t2.getTaskNumber());
			} else {
				return same;
			}
		}
		private int compareParentId(String parentId1, String parentId2) {
			if (parentId1 == null || "".equals(parentId1)) {
				if (parentId2 == null || "".equals(parentId2)) {
					return 0;
				} else {
					return 1;
				}
			} else if (parentId2 == null || "".equals(parentId2)) {
				return -1;
			}
			return parentId1.compareTo(parentId2);
		}
		private int compareTaskNumber(String taskNum1, String taskNum2) {
			if (taskNum1 == null || "".equals(taskNum1)) {
				if (taskNum2 == null || "".equals(taskNum2)) {
					return 0;
				} else {
					return 1;
				}
			} else if (taskNum2 == null || "".equals(taskNum2)) {
				return -1;
			}
			// A non-numeric task number such as "1a" makes Integer.valueOf throw
			// NumberFormatException, which aborts the whole sort.
			Integer tn1 = Integer.valueOf (taskNum1);
			Integer tn2 = Integer.valueOf (taskNum2);
			return tn1.compareTo(tn2);
		}
	};

	public TaskDAOImpl() {
		super(TaskImpl.class);
	}

	public String getNextId() {
		return idGenerator.generate(getSession(false), TASKID_ENTRY);
	}

	public int getTaskCount(String projectId) {
		// Delegates to the generic count on the ProjectId field and narrows the long result to
		// int.
		return (int) getCountBy("ProjectId", projectId);
	}

	public int getTaskCountByStatusId(String projectId, String statusId) {
		return getTaskCountByStatusIds (projectId, new String[] {statusId});
	}

	/**
	 * Builds one OR branch per status id inside the project filter. For example, {"A","B"} gives
	 * projectId = ? and (statusId = 'A' or statusId = 'B'). The row-count projection returns a
	 * single row, and toString before parseInt accepts either an Integer or a Long count.
	 */
	public int getTaskCountByStatusIds(String projectId, String[] statusIds) {

		Criteria crit = createCriteria();
		crit.setProjection(Projections.projectionList().add(Projections.rowCount()));

		crit.add(Restrictions.eq("primaryKey.projectId", projectId));

		Disjunction disj = Restrictions.disjunction();
		for (String statusId : statusIds) {
			disj.add(Restrictions.eq("statusId", statusId));
		}
		crit.add(disj);

		return Integer.parseInt(crit.list().get(0).toString());

	}


	public String getLatestTaskDiscussion(String projectId, String taskId) {
		// The function is prefixed with the dbo schema only on MSSQL, where scalar user functions
		// must be schema-qualified. Returns null when no component row matches.
		String sql = "select "+ (getDatabaseVendor().equals("MSSQL") ? "dbo." : "")  + "getLatestTaskDiscussion(pc.C_ProjectId, pc.C_ComponentId) from T_ProjectComponent pc where C_ProjectId = ? and C_ComponentId = ?";
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId, taskId });
		if (rs.next()) {
			return rs.getString (1);
		}
		return null;
	}

	public Map<String, String>  getLatestTaskDiscussions(String projectId) {
		long before = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		// Rows come sorted by component and then by log time, and each put overwrites the earlier
		// entry, so the map keeps the newest comment per component. For example, comments logged
		// at 10:00 and 11:00 for task T leave only the 11:00 one.
		String sql = "SELECT C_ComponentId, C_Comment FROM   T_LegaDiscussion WHERE  C_ProjectId = ? and C_ComponentId is not null ORDER BY C_ComponentId, C_LogTime";
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {
			map.put(rs.getString (1), rs.getString(2));
		}
		long after = System.currentTimeMillis();
		System.out.println ("getLatestTaskDiscussions took " + (after - before));
		return map;

	}
	/**
	 * returns list of user Ids indexed by assignment status
	 */
	public Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId) {
		Map<Project.RESOURCE_STATUS, List<String>> result = new HashMap<Project.RESOURCE_STATUS, List<String>>();

		// Only ManHours rows with both a status and a user are read. DISTINCT removes repeated
		// status/user pairs, but a user holding two statuses is listed under both keys.
		String sql ="select distinct C_StatusId, C_UserId from T_TaskResource where C_TypeId = 'ManHours' AND C_StatusId is not NULL AND C_UserId is not NULL AND C_ProjectId = ?";
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {

			Project.RESOURCE_STATUS resStatus = Project.RESOURCE_STATUS.fromResourceStatusId (rs.getString(1));
			// Lists are created the first time a status is seen, so statuses with no users never
			// appear as keys.
			List<String> userIds = result.get(resStatus);
			if (userIds == null) {
				userIds = new ArrayList<String>();
				result.put (resStatus, userIds);
			}
			userIds.add (rs.getString(2));
		}
		return result;
	}

	/**
	 * returns list of user Ids indexed by assignment status
	 */
	public Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId,  List<String> taskIds) {
		Map<Project.RESOURCE_STATUS, List<String>> result = new HashMap<Project.RESOURCE_STATUS, List<String>>();

		List<String> args = new ArrayList<String>();
		args.add (projectId);
		StringBuilder sql = new StringBuilder ("select distinct C_StatusId, C_UserId from T_TaskResource where C_TypeId = 'ManHours' AND C_StatusId is not NULL AND C_UserId is not NULL AND C_ProjectId = ?");
		// A null or empty taskIds list leaves out the component filter, which makes this the same
		// as the project-only overload. Otherwise one placeholder is added per id, e.g. three ids
		// give "in (?, ?, ?)". The args list keeps projectId first and the task ids after it, in
		// the same order as the placeholders.
		if (taskIds != null && taskIds.size() > 0) {
			sql.append (" AND C_ComponentId in (");
			int i = 0;
			for (String taskId : taskIds) {
				if (i > 0) {
					sql.append (", ");
				}
				sql.append ("?");
				args.add (taskId);
				i++;
			}
			sql.append (")");
		}


		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql.toString(), args.toArray());
		while (rs.next()) {

			Project.RESOURCE_STATUS resStatus = Project.RESOURCE_STATUS.fromResourceStatusId (rs.getString(1));
			List<String> userIds = result.get(resStatus);
			if (userIds == null) {
				userIds = new ArrayList<String>();
				result.put (resStatus, userIds);
			}
			userIds.add (rs.getString(2));
		}
		return result;
	}

	// skill class ids ordered by skill class name
	public List<String>  getTaskResourceSkillClassIds(String projectId) {
		List<String> result = new ArrayList<String>();
		// The correlated subquery fetches each skill class's name only so rows can be ordered by
		// it. Only the id column is returned.
		String sql = "SELECT DISTINCT C_SkillClassId, (SELECT C_Name FROM T_CustomCategory WHERE C_FullId = C_SkillClassId) skillClassName FROM T_TaskResource WHERE   C_TypeId = 'ManHours' AND C_SkillClassId is not null AND C_SkillClassId <> '' AND C_ProjectId = ?  ORDER BY skillClassName ";
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {
			result.add (rs.getString(1));
		}
		return result;
	}

	public List<String>  getTaskResourceUnassignedSkillClassIds(String projectId) {
		List<String> result = new ArrayList<String>();
		// Skill classes that appear on ManHours resource rows whose user is null or empty, meaning
		// the demand has no assignee.
		String sql = "select distinct C_SkillClassId from T_TaskResource where C_TypeId = 'ManHours' AND C_SkillClassId is not null AND C_SkillClassId <> '' AND (C_UserId is null OR C_UserId = '') AND C_ProjectId = ?";
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {
			result.add (rs.getString(1));
		}
		return result;
	}

	public List<String> getOrderedTaskIds (String projectId) {
		String sql = "SELECT C_ComponentId, C_ParentId, C_TaskNumber   FROM T_ProjectComponent where C_ProjectId = ?";
		// The Tree is rooted at the empty-string id, and each row is added under its parent id
		// with its task number. getInt reads a NULL task number as 0.
		Tree tree = new Tree ("");
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {
			tree.add (rs.getString (2), rs.getString (1), rs.getInt (3));
		}
		// The first entry of the depth-first list is the root, which is not a task, hence the
		// removal below.
		List<String> result = tree.getDepthFirstOrderedList();

		// remove root node
		result.remove (0);
		return result;
	}

	public Set<String> getLeafTaskIds (String projectId) {
		String sql = "SELECT C_ComponentId, C_ParentId, C_TaskNumber   FROM T_ProjectComponent where C_ProjectId = ? ";
		// Builds the same tree as getOrderedTaskIds from one SQL query and returns the task ids
		// that Tree reports as leaf nodes.
		Tree tree = new Tree ("");
		SqlRowSet rs = this.jdbcTemplate.queryForRowSet(sql, new String[] { projectId });
		while (rs.next()) {
			tree.add (rs.getString (2), rs.getString (1), rs.getInt (3));
		}
		return tree.getLeafNodes();
	}


	public void clearTaskNumber(Task task) {
		TaskImpl ti = (TaskImpl) task;
		// Uses an empty string rather than null; TaskNumberComparator and
		// getMaxTaskNumberAggregate treat the two alike.
		ti.setTaskNumber("");
	}

	public Task findParentById (Task.PrimaryKey taskPK) {
		TaskImpl currentTask = (TaskImpl) findById (taskPK);
		// Only a null parent id returns null here; an empty parent id is passed on to findById as
		// a task id.
		if (currentTask.getParentId() == null) {
			return null;
		}
		return findById (new Task.PrimaryKey (taskPK.getProjectId(), currentTask.getParentId()));
	}

	public Task saveTask(Task task) {
		makePersistent(task);
		return task;
	}

	public Task findById(String projectId, String taskId) {
		Task.PrimaryKey primaryKey = new Task.PrimaryKey(projectId, taskId);
		return findById(primaryKey);
	}

	public void removeTask(String projectId, String taskId) {
		Task task = findById(projectId, taskId);
		delete(task);
	}

	@SuppressWarnings("unchecked")
	public List<Task> getTasksByProject(String projectId) {
		Collection<Task> result = new LinkedHashSet<Task>();
		// The LinkedHashSet drops repeated tasks while keeping the order findBy returns for the
		// parentId and taskNumber sort fields.
		result.addAll( findBy(
		new String[] { "primaryKey.projectId" }, new String[] { projectId },
		new String[] { "parentId","taskNumber" }, true));
		List<Task> deDupedResults = new ArrayList<Task>(result);
		return deDupedResults;
	}

	@SuppressWarnings("unchecked")
	public List<Task> getStartDateDependentTasksByProject(String projectId) {
		Criteria crit = createCriteria();
		// Matches any task whose advancedIds text contains the project id anywhere, i.e. LIKE
		// '%projectId%'.
		crit.add(Restrictions.like("advancedIds",projectId, MatchMode.ANYWHERE));
		Collection<Task> result = new LinkedHashSet<Task>();
		result.addAll(crit.list());
		List<Task> deDupedResults = new ArrayList<Task>(result);
		return deDupedResults;
	}

	@SuppressWarnings("unchecked")
	public List<Task> getStartDateDependentTasks(String projectId,String taskId) {
		Criteria crit = createCriteria();
		// Searches for the project id and task id joined with no separator. For example, project
		// P1 and task T7 match any advancedIds containing "P1T7".
		crit.add(Restrictions.like("advancedIds",projectId+taskId, MatchMode.ANYWHERE));
		Collection<Task> result = new LinkedHashSet<Task>();
		result.addAll(crit.list());
		List<Task> deDupedResults = new ArrayList<Task>(result);
		return deDupedResults;
	}

	@SuppressWarnings("unchecked")
	public List<Task> getChildTasks(String projectId, String parentTaskId) {
		Criteria crit = createCriteria();

		crit.add(Restrictions.eq("primaryKey.projectId", projectId));
		// A null or empty parentTaskId selects the top-level tasks, whose parent is null or "".
		if (parentTaskId != null && parentTaskId.length() > 0) {
			crit.add(Restrictions.eq("parentId", parentTaskId));
		} else {
			// top-level tasks have a null or empty parentId
			crit.add(Restrictions.or(Restrictions.isNull("parentId"), Restrictions.eq("parentId", "")));
		}
		// Join-fetching costResources returns one row per cost resource, so a task repeats once
		// per resource. The set below folds those repeats back to one entry.
		crit.setFetchMode("costResources", FetchMode.JOIN);

		Collection<Task> result = new LinkedHashSet<Task>();
		result.addAll(crit.list());
		List<Task> deDupedResults = new ArrayList<Task>(result);

		// The criteria query sets no order, so siblings are sorted here by numeric task number.
		Collections.sort(deDupedResults, TaskNumberComparator);

		return deDupedResults;
	}

	public int getChildTasksCount(String projectId, String parentTaskId) {
		// Uses the same parent filter as getChildTasks but without the fetch join, so each task is
		// counted once.
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("primaryKey.projectId", projectId));
		if (parentTaskId != null && parentTaskId.length() > 0) {
			crit.add(Restrictions.eq("parentId", parentTaskId));
		} else {
			// top-level tasks have a null or empty parentId
			crit.add(Restrictions.or(Restrictions.isNull("parentId"), Restrictions.eq("parentId", "")));
		}

		crit.setProjection(Projections.projectionList().add(Projections.rowCount()));

		return Integer.parseInt(crit.list().get(0).toString());
	}

	public String getMaxTaskNumber(String projectId, String parentTaskId) {
		// With a parent, the maximum is taken among that parent's children. Without one, it is
		// taken across every task in the project, not only the top-level ones. Returns null when
		// no task matches.
		if (parentTaskId != null && parentTaskId.length() > 0) {
			List<Object> list = getMaxTaskNumberAggregate(new String[] { "primaryKey.projectId", "parentId" }, new String[] { projectId, parentTaskId });
			if (list != null && list.size() > 0) {
				return (list.get(0) != null) ? String.valueOf(list.get(0)) : null;
			}
		} else {
			List<Object> list = getMaxTaskNumberAggregate(new String[] { "primaryKey.projectId" }, new String[] { projectId });
			if (list != null && list.size() > 0) {
				return (list.get(0) != null) ? String.valueOf(list.get(0)) : null;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Object> getMaxTaskNumberAggregate(String[] critFieldNames, String[] values) {
		Criteria crit = createCriteria();

		// On MSSQL the task number is cast to int before MAX. MySQL and Oracle take MAX of the
		// column as stored. The value is read back as a Hibernate INTEGER under the alias
		// maxtasknumber.
		String dbVendor = getDatabaseVendor();
		String sql = null;
		if (dbVendor.equals("MSSQL")) {
			sql = "max(cast( C_TaskNumber as int)) as maxtasknumber";
		} else if (dbVendor.equals("MySQL")) {
			sql = "max(C_TaskNumber) as maxtasknumber";
		} else if (dbVendor.equals("Oracle")) {
			sql = "max(C_TaskNumber) as maxtasknumber";
		}
		crit.setProjection(Projections.projectionList().add(Projections.sqlProjection(sql, new String[] { "maxtasknumber" }, new Type[] { Hibernate.INTEGER })));

		// Field names and values are paired by index, so values must have at least as many entries
		// as critFieldNames.
		if (critFieldNames != null) {
			for (int i = 0; i < critFieldNames.length; i++) {
				if (values[i] == null || "".equals(values[i])) {
					// null and empty values are treated alike
					crit.add(Restrictions.or(Restrictions.eq(critFieldNames[i], ""), Restrictions.isNull(critFieldNames[i])));
				} else {
					crit.add(Restrictions.eq(critFieldNames[i], values[i]));
				}
			}
		}

		return crit.list();
	}

	@SuppressWarnings("unchecked")
	public List<Task> getTasksByProjectList(String[] projectIds) {

		// An empty array returns null rather than an empty list.
		if (projectIds.length == 0) {
			return null;
		}

		// Project ids are bound in batches of at most 500 named parameters, :p0 to :p499, per
		// query. For example, 1200 ids run three queries of 500, 500 and 200 ids.
		int batchSize = 500;

		List<Task> result = new ArrayList<Task>();
		for (int count = 0; count < projectIds.length; count = count + batchSize) {
			StringBuilder sql = new StringBuilder("SELECT * FROM T_ProjectComponent WHERE C_ProjectId in (");
			for (int i = 0; count + i < projectIds.length && i < batchSize; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append(":p" + i);
			}
			sql.append(")");

			// The native SQL result is mapped onto TaskImpl entities, so SELECT * must supply
			// every mapped column.
			Query q = getSession(false).createSQLQuery(sql.toString()).addEntity(TaskImpl.class);

			for (int i = 0; count + i < projectIds.length && i < batchSize; i++) {
				String projectId = projectIds[count + i];
				q.setString("p" + i, projectId);
			}

			result.addAll(q.list());
		}

		// Removes tasks repeated across batches while keeping first-seen order.
		Collection<Task> deDupedResults = new LinkedHashSet<Task>();
		deDupedResults.addAll(result);

		return new ArrayList<Task>(deDupedResults);
	}

	public Task addChildTask(Task childTask, String parentId) {
		TaskImpl task = (TaskImpl) childTask;
		// Sets the parent, assigns a number through taskNumberUpdater, and persists the task.
		// Returns the same instance it was given.
		task.setParentId(parentId);

		setNewTaskNumber(task);
		makePersistent(task);

		return task;
	}

	/**
	 * @see com.borland.bms.teamfocus.dao.TaskDAO#setNewTaskNumber(com.borland.bms.teamfocus.task.Task)
	 */
	public void setNewTaskNumber(Task task) {
		taskNumberUpdater.setNewTaskNumber(task);
	}

	@SuppressWarnings("unchecked")
	public List<Task> getTasksByTRandDate(String userId, Date startDate, Date endDate) {

		// The dates are bound as strings formatted by DateFormatUtil, not as date parameters.
		List<Task> tasks = getSession(false).getNamedQuery("taskByTRIdAndDate").setString("userId", userId)
				.setString("startDate", DateFormatUtil.dateToString(startDate)).setString("endDate", DateFormatUtil.dateToString(endDate)).list();

		Collection<Task> deDupedResults = new LinkedHashSet<Task>();
		deDupedResults.addAll(tasks);

		return new ArrayList<Task>(deDupedResults);
	}

	@SuppressWarnings("unchecked")
	public Collection<TaskName> findTaskNames(Collection<Task.PrimaryKey> taskIds) {

		logger.info ("findTaskNames " + taskIds.size());

		List<TaskName> result = new ArrayList<TaskName>();

		if (taskIds.size() == 0) {
			return result;
		}

		// Each batch holds at most 100 keys, and each key uses two parameters: key i binds :p(2i)
		// to its project id and :p(2i+1) to its task id. For example, 250 keys run batches of 100,
		// 100 and 50, and the first batch uses :p0 to :p199.
		int batchSize = 100;

		for (int count = 0; count < taskIds.size(); count = count + batchSize) {
			StringBuilder sql = new StringBuilder("SELECT * FROM T_ProjectComponent WHERE ");
			for (int i = 0; count + i < taskIds.size() && i < batchSize; i++) {
				if (i > 0) {
					sql.append(" or ");
				}
				sql.append("(C_ProjectId = :p" + (i*2) + " and C_ComponentId = :p" + (i*2+1) +")");
			}

			Query q = getSession(false).createSQLQuery(sql.toString()).addEntity(TaskName.class);

			// Positions count+i follow the collection's iteration order, which matches the order
			// used to build the placeholders above.
			Object[] taskList = taskIds.toArray();
			for (int i = 0; count + i < taskIds.size() && i < batchSize; i++) {
				Task.PrimaryKey taskPK = (Task.PrimaryKey) taskList[count + i];
				q.setString("p" + (i*2), taskPK.getProjectId());
				q.setString("p" + (i*2+1), taskPK.getTaskId());
			}

			List list = q.list();

			// Unlike the other list methods, this one does not remove repeated rows, so a key
			// passed twice can yield its name twice.
			result.addAll((List<TaskName>)list);
		}
		return result;
	}

	public void flattenTaskHierarchy(String projectId) {
		// Walks the tasks in depth-first order and numbers them 1, 2, 3 and so on, clearing each
		// parent and child list. For example, A with children A1 and A2, followed by B, becomes
		// A=1, A1=2, A2=3, B=4, all at top level.
		List<String> orderedTaskIds = getOrderedTaskIds (projectId);
		System.out.println ("flattenTaskHierarchy " + orderedTaskIds);
		int taskNumber = 1;
		for (String taskId : orderedTaskIds) {			
			String sql = "update T_ProjectComponent set C_ParentId = null, C_ChildList = null, C_TaskNumber = ? where C_ProjectId = ? and C_ComponentId = ?";
			// All three parameters are bound as VARCHAR, so the task number is written as its
			// string form.
			int [] argTypes = new int [] {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR} ;
			this.jdbcTemplate.update(sql, new String[] { taskNumber+"", projectId, taskId }, argTypes);
			taskNumber++;
		}
	}

}
