/*
 * Loads planning data into reporting tables: dimension rows (time, user, user skill, skill class,
 * task type, cost center, budget class, resource status, project, task, resource) and fact rows
 * for daily hours, daily cost and daily user capacity. A caller runs init() to sync the global
 * dimensions and initProjects() for the project-scoped ones, then passes each task resource's
 * day-by-day allocations to saveDailyResourceAllocation or saveDailyCostAllocations. Every lookup
 * goes through an in-memory map keyed by source-system ids; missing time, project, task and
 * resource rows are created and persisted on demand. The nightlyUpdate flag and the single 'now'
 * timestamp are shared by every write this instance makes.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.BudgetClass;
import com.borland.bms.platform.customcategory.TaskType;
import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.dao.CostResourceFactDao;
import com.borland.bms.teamfocus.report.dao.HoursResourceFactDao;
import com.borland.bms.teamfocus.report.dao.UserCapacityFactDao;
import com.borland.bms.teamfocus.report.model.BudgetClassDim;
import com.borland.bms.teamfocus.report.model.CostCenterDim;
import com.borland.bms.teamfocus.report.model.CostResourceFact;
import com.borland.bms.teamfocus.report.model.HoursResourceFact;
import com.borland.bms.teamfocus.report.model.ProjectDim;
import com.borland.bms.teamfocus.report.model.ResourceDim;
import com.borland.bms.teamfocus.report.model.ResourceStatusDim;
import com.borland.bms.teamfocus.report.model.SkillClassDim;
import com.borland.bms.teamfocus.report.model.TaskDim;
import com.borland.bms.teamfocus.report.model.TaskTypeDim;
import com.borland.bms.teamfocus.report.model.TimeDim;
import com.borland.bms.teamfocus.report.model.UserCapacityFact;
import com.borland.bms.teamfocus.report.model.UserDim;
import com.borland.bms.teamfocus.report.model.UserSkillDim;
import com.borland.bms.teamfocus.task.ResourceStatus;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskName;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.gemini.project.data.ProjectName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceReportDatabaseLoader {

	/**
	 * Shared by all instances; used for debug traces and the printStats summary.
	 */
	private static Logger logger = LoggerFactory.getLogger(ResourceReportDatabaseLoader.class.getName());

	/**
	 * One DAO per reporting table, fetched once when the loader is built and reused by every
	 * method below.
	 */
	private HoursResourceFactDao hrfDao = TeamFocusDAOFactory.getHoursResourceFactDAO();
	private CostResourceFactDao crfDao = TeamFocusDAOFactory.getCostResourceFactDAO();
	private UserCapacityFactDao ucfDao = TeamFocusDAOFactory.getUserCapacityFactDAO();
	private GenericDAO<TimeDim> timeDimDao = TeamFocusDAOFactory.getTimeDimDAO();
	private GenericDAO<ResourceDim> resourceDimDao = TeamFocusDAOFactory.getResourceDimDAO();
	private GenericDAO<TaskDim> taskDimDao = TeamFocusDAOFactory.getTaskDimDAO();
	private GenericDAO<ProjectDim> projectDimDao = TeamFocusDAOFactory.getProjectDimDAO();
	private GenericDAO<UserDim> userDimDao = TeamFocusDAOFactory.getUserDimDAO();
	private GenericDAO<UserSkillDim> userSkillDimDao = TeamFocusDAOFactory.getUserSkillDimDAO();
	private GenericDAO<TaskTypeDim> taskTypeDimDao = TeamFocusDAOFactory.getTaskTypeDimDAO();
	private GenericDAO<SkillClassDim> skillClassDimDao = TeamFocusDAOFactory.getSkillClassDimDAO();
	private GenericDAO<CostCenterDim> costCenterDimDao = TeamFocusDAOFactory.getCostCenterDimDAO();
	private GenericDAO<BudgetClassDim> budgetClassDimDao = TeamFocusDAOFactory.getBudgetClassDimDAO();
	private GenericDAO<ResourceStatusDim> resourceStatusDimDao = TeamFocusDAOFactory.getResourceStatusDimDAO();

	/**
	 * Keyed by the string DateFormatUtil produces for a date, so all Date values that format to
	 * the same string share one TimeDim row.
	 */
	private Map<String, TimeDim> timeDimMap = new HashMap<>();
	/**
	 * Keyed by platform user id; filled by initUserDim or lazily by getUserDim.
	 */
	private Map<String, UserDim> userDimMap = new HashMap<>();

	private Map<String, TaskTypeDim> taskTypeDimMap = new HashMap<>();
	private Map<String, SkillClassDim> skillClassDimMap = new HashMap<>();
	/**
	 * The task type, skill class and resource status maps are lazily filled by their getters only
	 * while empty; the cost center and budget class maps instead use the flags below, so an empty
	 * table is read just once.
	 */
	private Map<String, ResourceStatusDim> resourceStatusDimMap = new HashMap<>();
	private Map<String, CostCenterDim> costCenterDimMap = new HashMap<>();
	private boolean costCenterDimLoaded = false;
	private Map<String, BudgetClassDim> budgetClassDimMap = new HashMap<>();
	private boolean budgetClassDimLoaded = false;

	/**
	 * Project-scoped caches: resources keyed by projectId + componentId + resourceId, tasks by
	 * projectId + componentId, projects by projectId. Cleared by initProjects when nightlyUpdate
	 * is set.
	 */
	private Map<String, ResourceDim> resourceDimMap = new HashMap<>();
	private Map<String, TaskDim> taskDimMap = new HashMap<>();
	private Map<String, ProjectDim> projectDimMap = new HashMap<>();

	/**
	 * Capacity facts keyed by timeId string followed by uId string, e.g. timeId 12 and uId 3 give
	 * "123".
	 */
	private Map<String, UserCapacityFact> ucfMap = new HashMap<>();

	/**
	 * Set by initProjects; initResourceDim, initTaskDim and initProjectDim iterate it, so it must
	 * be non-null before they run.
	 */
	private Collection<String> projectIds = null;
	/**
	 * Once true, getUserCapacityFact trusts ucfMap and no longer queries the DAO on a miss;
	 * timeInitialized does the same for getTimeDim.
	 */
	private boolean ucfInitialized = false;
	private boolean timeInitialized = false;
	/**
	 * Captured at construction, so every fact written by one loader carries the same
	 * lastModifiedOn value.
	 */
	private Date now = new Date();
	/**
	 * When true, saveDailyResourceAllocation does not read existing hours facts, and initProjects
	 * drops the project-scoped caches before reloading them.
	 */
	private boolean nightlyUpdate = false;

	/**
	 * Logs the size of each cache as one multi-line info message.
	 */
	public void printStats() {
		StringBuilder sb = new StringBuilder();
		sb.append("timeDimMap: " + this.timeDimMap.size()).append("\n");
		sb.append("userDimMap: " + this.userDimMap.size()).append("\n");
		sb.append("taskTypeDimMap: " + this.taskTypeDimMap.size()).append("\n");
		sb.append("skillClassDimMap: " + this.skillClassDimMap.size()).append("\n");
		sb.append("resourceStatusDimMap: " + this.resourceStatusDimMap.size()).append("\n");
		sb.append("costCenterDimMap: " + this.costCenterDimMap.size()).append("\n");
		sb.append("budgetClassDimMap: " + this.budgetClassDimMap.size()).append("\n");
		sb.append("resourceDimMap: " + this.resourceDimMap.size()).append("\n");
		sb.append("taskDimMap: " + this.taskDimMap.size()).append("\n");
		sb.append("projectDimMap: " + this.projectDimMap.size()).append("\n");
		sb.append("ucfMap: " + this.ucfMap.size());
		logger.info("resourceReportDatabaseLoader stats: " + sb.toString());
	}

	public ResourceReportDatabaseLoader() {
		logger.debug("new ResourceReportDatabaseLoader");
	}

	public void setNightlyUpdate(boolean nightlyUpdate) {
		this.nightlyUpdate = nightlyUpdate;
	}

	/**
	 * Must be called before saving allocations for these projects; with nightlyUpdate the old
	 * cache entries are discarded so only rows for the given projects remain.
	 */
	public void initProjects(Collection<String> projectIds) {
		this.projectIds = projectIds;

		if (this.nightlyUpdate) {
			this.resourceDimMap.clear();
			this.taskDimMap.clear();
			this.projectDimMap.clear();
		}

		initResourceDim();
		initTaskDim();
		initProjectDim();
	}

	/**
	 * Skill classes are synced before users because initUserDim resolves each profile's skill
	 * class ids through getSkillClassDim. initUserCapacityMap runs last and loads every capacity
	 * fact, which sets ucfInitialized.
	 */
	public void init() {
		initSkillClassDim();
		initTaskTypeDim();
		initCostCenterDim();
		initUserDim();
		initTimeDim();
		initBudgetClassDim();
		initResourceStatusDim();
		initUserCapacityMap();
	}

	/**
	 * Replaces the capacity cache with only the facts for the day in c; if that day has no TimeDim
	 * the cache stays empty but is still marked initialized.
	 */
	void initUserCapacityMap(Calendar c) {
		this.ucfMap.clear();

		TimeDim timeDim = getTimeDim(c.getTime());
		if (timeDim != null) {
			Collection<UserCapacityFact> ucfs = this.ucfDao.findBy(timeDim.getTimeId());

			for (UserCapacityFact ucf : ucfs) {
				String key = ucf.getTimeId().toString() + ucf.getUId().toString();
				this.ucfMap.put(key, ucf);
			}
		}
		this.ucfInitialized = true;
	}

	/**
	 * Adds every capacity fact in the table to the cache without clearing it first.
	 */
	void initUserCapacityMap() {
		Collection<UserCapacityFact> ucfs = this.ucfDao.findAll();

		for (UserCapacityFact ucf : ucfs) {
			String key = ucf.getTimeId().toString() + ucf.getUId().toString();
			this.ucfMap.put(key, ucf);
		}
		this.ucfInitialized = true;
	}

	/**
	 * Adds the capacity facts of one user, found through the user dimension, to the cache.
	 */
	void initUserCapacityMap(String userId) {
		UserDim ud = getUserDim(userId);

		Collection<UserCapacityFact> ucfs = this.ucfDao.findByUId(ud.getUId());

		for (UserCapacityFact ucf : ucfs) {
			String key = ucf.getTimeId().toString() + ucf.getUId().toString();
			this.ucfMap.put(key, ucf);
		}
		this.ucfInitialized = true;
	}

	/**
	 * Caches every stored TimeDim by its formatted date; afterwards getTimeDim no longer queries
	 * the DAO on a cache miss and creates the row instead.
	 */
	void initTimeDim() {
		Collection<TimeDim> timeDims = this.timeDimDao.findAll();
		for (TimeDim td : timeDims) {
			String key = DateFormatUtil.dateToString(td.getDate());
			this.timeDimMap.put(key, td);
		}
		this.timeInitialized = true;
	}

	/**
	 * Caches stored resource rows for each project in projectIds; rows are not created here.
	 */
	private void initResourceDim() {
		for (String projectId : this.projectIds) {
			Collection<ResourceDim> resourceDims = this.resourceDimDao.findBy(new String[] { "projectId" },
					new String[] { projectId });
			for (ResourceDim rd : resourceDims) {
				String key = rd.getProjectId() + rd.getComponentId() + rd.getResourceId();
				this.resourceDimMap.put(key, rd);
			}
		}
	}

	/**
	 * Caches stored task rows for each project, then reloads task names from the task DAO and
	 * writes the decoded names back, one project at a time.
	 */
	private void initTaskDim() {
		for (String projectId : this.projectIds) {
			Collection<TaskDim> taskDims = this.taskDimDao.findBy(new String[] { "projectId" },
					new String[] { projectId });
			Collection<Task.PrimaryKey> taskIds = new ArrayList<>();

			for (TaskDim rd : taskDims) {
				String key = rd.getProjectId() + rd.getComponentId();
				this.taskDimMap.put(key, rd);
				taskIds.add(new Task.PrimaryKey(rd.getProjectId(), rd.getComponentId()));
			}

			// One name query per project, using the primary keys of the task rows just cached.
			Collection<TaskName> taskNames = TeamFocusDAOFactory.getTaskDAO().findTaskNames(taskIds);

			for (TaskName taskName : taskNames) {
				// The name's projectId + taskId must equal the cached row's projectId +
				// componentId for this lookup to find it.
				TaskDim td = this.taskDimMap.get(taskName.getProjectId() + taskName.getTaskId());
				td.setName(decode(taskName.getName()));
				this.taskDimDao.makePersistent(td);
			}

		}
	}

	/**
	 * Caches the existing row of each project (the first one if several match) and creates rows,
	 * with decoded names, for projects that have none.
	 */
	private void initProjectDim() {
		// ProjectDim
		Set<String> newProjectIds = new HashSet<>();
		for (String projectId : this.projectIds) {
			Collection<ProjectDim> projectDims = this.projectDimDao.findBy(new String[] { "projectId" },
					new String[] { projectId });
			if (projectDims.size() > 0) {
				ProjectDim pd = projectDims.iterator().next();
				String key = pd.getProjectId();
				this.projectDimMap.put(key, pd);
			} else {
				newProjectIds.add(projectId);
			}
		}
		// Nothing to create, so the name query is skipped.
		if (newProjectIds.size() == 0) {
			return;
		}
		Collection<ProjectName> projectNames = PPMDAOFactory.getProjectDao().findProjectNames(newProjectIds);
		for (ProjectName projectName : projectNames) {
			ProjectDim pd = new ProjectDim();
			pd.setProjectId(projectName.getId());
			pd.setName(decode(projectName.getName()));
			this.projectDimDao.makePersistent(pd);
			this.projectDimMap.put(pd.getProjectId(), pd);
		}
	}

	/**
	 * Creates a project row only when none is stored; the cache is not updated, so getProjectDim
	 * may still look the project up later.
	 */
	public void addProject(String projectId) {
		Collection<ProjectDim> projectDims = this.projectDimDao.findBy(new String[] { "projectId" },
				new String[] { projectId });
		if (projectDims.size() == 0) {
			ProjectName projectName = PPMDAOFactory.getProjectDao().findProjectName(projectId);
			ProjectDim pd = new ProjectDim();
			pd.setProjectId(projectName.getId());
			pd.setName(decode(projectName.getName()));
			this.projectDimDao.makePersistent(pd);
		}
	}

	/**
	 * Syncs the user dimension with platform profiles: stored rows are matched by user id and
	 * updated, new ones are created, and rows whose user has no usable profile are deleted. It
	 * also adds skill rows for users who have none yet.
	 */
	void initUserDim() {
		Collection<UserProfile> userProfiles = PlatformDAOFactory.getUserProfileDao().findAll();
		List<User> users = PlatformDAOFactory.getUserDAO().findAll();

		// Profiles carry names and department data, while the user name comes from the User
		// record, so both are indexed by user id.
		Map<String, User> userMap = new HashMap<>();
		for (User user : users) {
			userMap.put(user.getUserId(), user);
		}

		Collection<UserDim> userDims = this.userDimDao.findAll();
		Collection<UserSkillDim> userSkillDims = this.userSkillDimDao.findAll();

		// Existing skill rows grouped by the user's surrogate id; a user who appears here gets no
		// new skill rows below.
		Map<Integer, Collection<UserSkillDim>> usdMap = new HashMap<>();
		for (UserSkillDim usd : userSkillDims) {
			Collection<UserSkillDim> l = usdMap.get(usd.getPrimaryKey().getUuId());
			if (l == null) {
				l = new ArrayList<>();
				usdMap.put(usd.getPrimaryKey().getUuId(), l);
			}
			l.add(usd);
		}

		// Working copy of stored rows; every row still left after the profile loop has no matching
		// profile and is deleted.
		Map<String, UserDim> localUserDimMap = new HashMap<>();
		for (UserDim userDim : userDims) {
			localUserDimMap.put(userDim.getUserId(), userDim);
		}

		for (UserProfile userProfile : userProfiles) {
			User user = userMap.get(userProfile.getUserId());

			// A profile without a User is skipped, so its stored UserDim row, if any, stays in
			// localUserDimMap and is deleted at the end.
			if (user == null) { // faulty user profile
				continue;
			}
			UserDim userDim = localUserDimMap.get(userProfile.getUserId());

			// Falls back to a row cached earlier by this loader before creating a new one.
			if (userDim == null) {
				userDim = this.userDimMap.get(userProfile.getUserId());
				if (userDim == null) {
					userDim = new UserDim();
				}
			}

			userDim.setUserId(userProfile.getUserId());
			userDim.setFirstName(decode(userProfile.getFirstName()));
			userDim.setLastName(decode(userProfile.getLastName()));
			userDim.setDepartmentId(userProfile.getDepartmentId());
			userDim.setManagerId(userProfile.getManagerId());
			userDim.setUserName(user.getUserName());

			this.userDimDao.makePersistent(userDim);

			// Removing the entry marks this row as still in use, protecting it from the deletion
			// pass.
			localUserDimMap.remove(userProfile.getUserId());
			this.userDimMap.put(userProfile.getUserId(), userDim);

			String skillClassIds = userProfile.getSkillClassId();

			if (StringUtil.isNotBlank(skillClassIds)) {

				// Skill class ids and percentages are parallel comma-separated lists matched by
				// position, e.g. "A,B" with "60,40" gives A 60 and B 40.
				String[] ss = skillClassIds.split(",");

				String[] sp = null;
				if (StringUtil.isNotBlank(userProfile.getSkillClassPercentages())) {
					sp = userProfile.getSkillClassPercentages().split(",");
				}
				for (int i = 0; i < ss.length; i++) {
					String skillClassId = ss[i];
					// Ids that match no skill class row are skipped silently.
					SkillClassDim skillClassDim = getSkillClassDim(skillClassId);

					if (skillClassDim != null) {
						Integer percentage = 0;

						try {
							// Throws when sp is null, shorter than ss or non-numeric; then the
							// percentage stays 0 unless the branch below applies. With "A,B" and
							// no percentages, A gets 100 and B gets 0.
							percentage = Integer.parseInt(sp[i]);
						} catch (Throwable e) {
							// a single skill class without a usable percentage gets all of it
							if (i == 0 && (sp == null || ss.length == 1)) {
								percentage = 100;
							}
						}
						// The skill class is recorded on the user row even when no new skill row
						// is written.
						userDim.addSkillClassId(skillClassDim.getSkillClassId());

						// Skill rows are only created for users with no stored ones, so changed
						// percentages do not update existing rows.
						Collection<UserSkillDim> l = usdMap.get(userDim.getUId());

						if (l == null) {
							UserSkillDim usd = new UserSkillDim();
							UserSkillDim.PrimaryKey usdpk = new UserSkillDim.PrimaryKey();
							usdpk.setUuId(userDim.getUId());
							usdpk.setSkillClassId(skillClassDim.getSkillClassId());
							usd.setPrimaryKey(usdpk);
							usd.setUserId(userDim.getUserId());
							usd.setPercentage(percentage);
							this.userSkillDimDao.makePersistent(usd);
						}
					}
				}
			}
		}

		// Only rows never matched by a valid profile remain here.
		for (UserDim userDim : localUserDimMap.values()) {
			this.userDimDao.delete(userDim);
		}
	}

	/**
	 * Same sync as the other global dimensions: update matching rows by type id, create missing
	 * ones, delete rows whose type no longer exists.
	 */
	private void initTaskTypeDim() {
		Collection<TaskType> taskTypes = PlatformDAOFactory.getTaskTypeDao().getAllTaskTypes();

		Collection<TaskTypeDim> taskTypeDims = this.taskTypeDimDao.findAll();

		Map<String, TaskTypeDim> localTaskTypeDimMap = new HashMap<>();
		for (TaskTypeDim taskTypeDim : taskTypeDims) {
			localTaskTypeDimMap.put(taskTypeDim.getTypeId(), taskTypeDim);
		}

		for (TaskType taskType : taskTypes) {
			TaskTypeDim taskTypeDim = localTaskTypeDimMap.get(taskType.getFullId());

			if (taskTypeDim == null) {
				taskTypeDim = this.taskTypeDimMap.get(taskType.getFullId());
				if (taskTypeDim == null) {
					taskTypeDim = new TaskTypeDim();
				}
			}

			taskTypeDim.setTypeId(taskType.getFullId());
			taskTypeDim.setName(decode(taskType.getName()));

			this.taskTypeDimDao.makePersistent(taskTypeDim);

			localTaskTypeDimMap.remove(taskType.getFullId());
			this.taskTypeDimMap.put(taskType.getFullId(), taskTypeDim);
		}
		for (TaskTypeDim taskTypeDim : localTaskTypeDimMap.values()) {
			this.taskTypeDimDao.delete(taskTypeDim);
		}
	}

	/**
	 * Sync of skill class rows by full id; the rate string is parsed to a double and the name
	 * decoded.
	 */
	private void initSkillClassDim() {
		Collection<SkillClass> skillClasses = PlatformDAOFactory.getSkillClassDao().getAllSkillClasses();

		Collection<SkillClassDim> skillClassDims = this.skillClassDimDao.findAll();

		Map<String, SkillClassDim> localSkillClassDimMap = new HashMap<>();
		for (SkillClassDim skillClassDim : skillClassDims) {
			localSkillClassDimMap.put(skillClassDim.getFullId(), skillClassDim);
		}

		for (SkillClass skillClass : skillClasses) {
			SkillClassDim skillClassDim = null;
			skillClassDim = localSkillClassDimMap.get(skillClass.getFullId());

			if (skillClassDim == null) {
				skillClassDim = this.skillClassDimMap.get(skillClass.getFullId());
				if (skillClassDim == null) {
					skillClassDim = new SkillClassDim();
				}
			}

			skillClassDim.setFullId(skillClass.getFullId());
			skillClassDim.setRate(StringUtil.parseDouble(skillClass.getRate()));
			skillClassDim.setName(decode(skillClass.getName()));

			this.skillClassDimDao.makePersistent(skillClassDim);

			localSkillClassDimMap.remove(skillClass.getFullId());
			this.skillClassDimMap.put(skillClass.getFullId(), skillClassDim);
		}
		for (SkillClassDim skillClassDim : localSkillClassDimMap.values()) {
			this.skillClassDimDao.delete(skillClassDim);
		}
	}

	/**
	 * Same sync for cost centers; marks the cache loaded so getCostCenterDim will not read the
	 * table again.
	 */
	private void initCostCenterDim() {
		Collection<CostCenter> costCenteres = PlatformDAOFactory.getCostCenterDao().getAllCostCenters();

		Collection<CostCenterDim> costCenterDims = this.costCenterDimDao.findAll();

		Map<String, CostCenterDim> localCostCenterDimMap = new HashMap<>();
		for (CostCenterDim costCenterDim : costCenterDims) {
			localCostCenterDimMap.put(costCenterDim.getFullId(), costCenterDim);
		}

		for (CostCenter costCenter : costCenteres) {
			CostCenterDim costCenterDim = localCostCenterDimMap.get(costCenter.getFullId());

			if (costCenterDim == null) {
				costCenterDim = this.costCenterDimMap.get(costCenter.getFullId());
				if (costCenterDim == null) {
					costCenterDim = new CostCenterDim();
				}
			}

			costCenterDim.setFullId(costCenter.getFullId());
			costCenterDim.setName(decode(costCenter.getName()));

			this.costCenterDimDao.makePersistent(costCenterDim);

			localCostCenterDimMap.remove(costCenter.getFullId());
			this.costCenterDimMap.put(costCenter.getFullId(), costCenterDim);
		}

		for (CostCenterDim costCenterDim : localCostCenterDimMap.values()) {
			this.costCenterDimDao.delete(costCenterDim);
		}
		this.costCenterDimLoaded = true;
	}

	/**
	 * Only the status id is copied from each resource status; rows for removed statuses are
	 * deleted.
	 */
	private void initResourceStatusDim() {
		Collection<ResourceStatus> resourceStatuses = TeamFocusDAOFactory.getResourceStatusDAO().getAllResourceStatus();

		Collection<ResourceStatusDim> resourceStatusDims = this.resourceStatusDimDao.findAll();

		Map<String, ResourceStatusDim> localResourceStatusDimMap = new HashMap<>();
		for (ResourceStatusDim resourceStatusDim : resourceStatusDims) {
			localResourceStatusDimMap.put(resourceStatusDim.getStatusId(), resourceStatusDim);
		}

		for (ResourceStatus resourceStatus : resourceStatuses) {
			ResourceStatusDim resourceStatusDim = localResourceStatusDimMap.get(resourceStatus.getStatusId());

			if (resourceStatusDim == null) {
				resourceStatusDim = this.resourceStatusDimMap.get(resourceStatus.getStatusId());
				if (resourceStatusDim == null) {
					resourceStatusDim = new ResourceStatusDim();
				}
			}

			resourceStatusDim.setStatusId(resourceStatus.getStatusId());

			this.resourceStatusDimDao.makePersistent(resourceStatusDim);

			localResourceStatusDimMap.remove(resourceStatus.getStatusId());
			this.resourceStatusDimMap.put(resourceStatus.getStatusId(), resourceStatusDim);
		}

		for (ResourceStatusDim resourceStatusDim : localResourceStatusDimMap.values()) {
			this.resourceStatusDimDao.delete(resourceStatusDim);
		}
	}

	/**
	 * Same sync for budget classes; sets budgetClassDimLoaded so getBudgetClassDim uses the cache
	 * as is.
	 */
	private void initBudgetClassDim() {
		Collection<BudgetClass> budgetClasses = PlatformDAOFactory.getBudgetClassDao().getAllBudgetClasses();

		Collection<BudgetClassDim> budgetClassDims = this.budgetClassDimDao.findAll();

		Map<String, BudgetClassDim> localBudgetClassDimMap = new HashMap<>();
		for (BudgetClassDim budgetClassDim : budgetClassDims) {
			localBudgetClassDimMap.put(budgetClassDim.getFullId(), budgetClassDim);
		}

		for (BudgetClass budgetClass : budgetClasses) {
			BudgetClassDim budgetClassDim = localBudgetClassDimMap.get(budgetClass.getFullId());

			if (budgetClassDim == null) {
				budgetClassDim = this.budgetClassDimMap.get(budgetClass.getFullId());
				if (budgetClassDim == null) {
					budgetClassDim = new BudgetClassDim();
				}
			}

			budgetClassDim.setFullId(budgetClass.getFullId());
			budgetClassDim.setName(decode(budgetClass.getName()));

			this.budgetClassDimDao.makePersistent(budgetClassDim);

			localBudgetClassDimMap.remove(budgetClass.getFullId());
			this.budgetClassDimMap.put(budgetClass.getFullId(), budgetClassDim);
		}

		for (BudgetClassDim budgetClassDim : localBudgetClassDimMap.values()) {
			this.budgetClassDimDao.delete(budgetClassDim);
		}
		this.budgetClassDimLoaded = true;
	}

	/**
	 * Expects all allocations to belong to one task resource and one user, taken from the first
	 * element. Facts keyed by time id are updated or created per day, and any stored fact for a
	 * day not written in this call is deleted.
	 */
	public void saveDailyResourceAllocation(List<DailyResourceAllocation> dailyAllocations) {
		if (dailyAllocations.size() == 0) {
			return;
		}

		// Creates the resource row, and with it task and project rows, if it does not exist yet.
		ResourceDim resDim = getResourceDim(dailyAllocations.get(0).getTaskResourcePK());
		Collection<HoursResourceFact> hrfs = new ArrayList<>();
		Map<Integer, HoursResourceFact> hrfMap = new HashMap<>();

		// In nightly mode no stored facts are read, so every day is inserted as new and nothing is
		// deleted at the end.
		if (!this.nightlyUpdate) {
			hrfs.addAll(this.hrfDao.findByResourceId(resDim.getResId()));

			logger.debug("saveDailyResourceAllocation: hrfs size = " + hrfs.size());

			for (HoursResourceFact hrf : hrfs) {
				hrfMap.put(hrf.getTimeId(), hrf);
			}
		}

		UserDim userDim = getUserDim(dailyAllocations.get(0).getUserId());
		// Loads the user's capacity facts once per user row; setUcfs marks the user as loaded for
		// later calls.
		if (userDim != null && userDim.getUcfs() == null) {
			Collection<UserCapacityFact> ucfs = this.ucfDao.findByUId(userDim.getUId());
			userDim.setUcfs(ucfs);
			for (UserCapacityFact ucf : ucfs) {
				String key = ucf.getTimeId().toString() + ucf.getUId().toString();
				this.ucfMap.put(key, ucf);
			}
		}

		boolean needToSave = false;
		// The loop stops at the first day with any non-zero hours; only the dates up to that point
		// get their TimeDim ensured here, the rest are handled in the save loop.
		for (DailyResourceAllocation da : dailyAllocations) {

			// makes sure the time dimension exists for this date
			getTimeDim(da.getDate());

			if (da.getPlannedHours() != 0.0 || da.getSpentHours() != 0.0 || da.getRemainingHours() != 0.0 || da.getAvailableHours() != 0.0) {
				needToSave = true;
				break;
			}

		}

		// When every day is all zeros nothing is written, and all stored facts for this resource
		// remain in hrfMap and are deleted below.
		if (needToSave) {
			for (DailyResourceAllocation da : dailyAllocations) {
				TimeDim timeDim = getTimeDim(da.getDate());

				HoursResourceFact hrf = hrfMap.get(timeDim.getTimeId());

				saveDailyResourceAllocation(da, hrf);
				// Removing the day keeps its fact out of the deletion pass.
				hrfMap.remove(timeDim.getTimeId());
			}
		}

		for (HoursResourceFact hrf : hrfMap.values()) {
			this.hrfDao.delete(hrf);
		}
	}

	/**
	 * Fills one hours fact from the allocation; hrf is null for a day with no stored fact, and
	 * then a new fact is built with time, resource, task and project ids.
	 */
	private void saveDailyResourceAllocation(DailyResourceAllocation dailyAllocation, HoursResourceFact hrf) {
		ResourceDim resDim = getResourceDim(dailyAllocation.getTaskResourcePK());

		UserDim userDim = getUserDim(dailyAllocation.getUserId());
		SkillClassDim skillClassDim = getSkillClassDim(dailyAllocation.getSkillClassId());
		CostCenterDim costCenterDim = getCostCenterDim(dailyAllocation.getCostCenterId());
		TaskTypeDim taskTypeDim = getTaskTypeDim(dailyAllocation.getTypeId());
		ResourceStatusDim resStatusDim = getResourceStatusDim(dailyAllocation.getStatusId());
		ProjectDim projectDim = getProjectDim(dailyAllocation.getTaskResourcePK());

		TimeDim timeDim = getTimeDim(dailyAllocation.getDate());

		boolean isNew = false;
		if (hrf == null) {
			isNew = true;
			hrf = new HoursResourceFact();
			hrf.setTimeId(timeDim.getTimeId());
			hrf.setResId(resDim.getResId());
			hrf.setTaskId(getTaskDim(dailyAllocation.getTaskResourcePK()).getTaskId());
			hrf.setProjId(projectDim.getProjId());
		}

		// Each optional dimension is only set when its lookup succeeds, so an unknown id keeps the
		// fact's previous value, or none on a new fact.
		if (taskTypeDim != null) {
			hrf.setTaskTypeId(taskTypeDim.getTaskTypeId());
		}
		if (userDim != null) {
			hrf.setUId(userDim.getUId());
		}

		if (skillClassDim != null) {
			hrf.setSkillClassId(skillClassDim.getSkillClassId());
		}

		if (costCenterDim != null) {
			hrf.setCostCenterId(costCenterDim.getCostCenterId());
		}

		if (resStatusDim != null) {
			hrf.setResourceStatusId(resStatusDim.getResourceStatusId());
		}

		hrf.setPlannedHours(dailyAllocation.getPlannedHours());
		hrf.setSpentHours(dailyAllocation.getSpentHours());
		hrf.setRemainingHours(dailyAllocation.getRemainingHours());
		hrf.setAvailableHours(dailyAllocation.getAvailableHours());

		hrf.setLaborRate(dailyAllocation.getLaborRate());
		hrf.setPlannedLaborCost(dailyAllocation.getPlannedLaborCost());
		hrf.setSpentLaborCost(dailyAllocation.getSpentLaborCost());
		hrf.setRemainingLaborCost(dailyAllocation.getRemainingLaborCost());
		hrf.setAvailableLaborCost(dailyAllocation.getAvailableLaborCost());

		// Stamps the fact with the loader's construction time.
		hrf.setLastModifiedOn(this.now);

		// Capacity is written only for non-zero capacity and a known user; the existing fact is
		// reused when found in the cache or, before ucfInitialized, in the table.
		if (dailyAllocation.getDailyCapacityHours() != 0.0 && userDim != null) {
			String key = timeDim.getTimeId().toString() + userDim.getUId().toString();

			UserCapacityFact ucf = getUserCapacityFact(timeDim.getTimeId(), userDim.getUId());
			if (ucf != null) {
				ucf.setLastModifiedOn(this.now);
				ucf.setDailyCapacityHours(dailyAllocation.getDailyCapacityHours());
				ucf.setDailyCapacityLaborCost(dailyAllocation.getDailyCapacityLaborCost());
				ucf.setLaborRate(dailyAllocation.getLaborRate());
			} else {
				ucf = new UserCapacityFact();
				ucf.setDailyCapacityHours(dailyAllocation.getDailyCapacityHours());
				ucf.setDailyCapacityLaborCost(dailyAllocation.getDailyCapacityLaborCost());
				ucf.setLaborRate(dailyAllocation.getLaborRate());
				ucf.setTimeId(getTimeDim(dailyAllocation.getDate()).getTimeId());
				ucf.setLastModifiedOn(this.now);
				ucf.setUId(userDim.getUId());
			}
			this.ucfDao.makePersistent(ucf);
			this.ucfMap.put(key, ucf);
		}

		// Only new facts are passed to makePersistent; stored ones are changed in place. Any
		// persistence error is printed and rethrown unchecked.
		if (isNew) {
			try {
				this.hrfDao.makePersistent(hrf);
			} catch (Throwable e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Writes one user's capacity for one day, creating the TimeDim if needed; users without a row
	 * are only logged. A new fact gets labor cost 0.0, while an existing one keeps its stored
	 * labor cost.
	 */
	public void addUserCapacity(Date date, String userId, double dailyCapacityHours, double laborRate) {
		UserDim userDim = getUserDim(userId);

		if (userDim == null) {
			logger.debug(userId + " has no userDim");
			return;
		}

		String key = getTimeDim(date).getTimeId().toString() + userDim.getUId().toString();

		UserCapacityFact ucf = getUserCapacityFact(getTimeDim(date).getTimeId(), userDim.getUId());
		if (ucf != null) {
			ucf.setLastModifiedOn(this.now);
			ucf.setDailyCapacityHours(dailyCapacityHours);
			ucf.setLaborRate(laborRate);

		} else {
			ucf = new UserCapacityFact();
			ucf.setDailyCapacityHours(dailyCapacityHours);
			ucf.setDailyCapacityLaborCost(0.0);
			ucf.setLaborRate(laborRate);
			ucf.setTimeId(getTimeDim(date).getTimeId());
			ucf.setLastModifiedOn(this.now);
			ucf.setUId(userDim.getUId());
		}

		this.ucfDao.makePersistent(ucf);

		this.ucfMap.put(key, ucf);

	}

	/**
	 * Cost counterpart of saveDailyResourceAllocation: facts for the first element's resource are
	 * matched by time id, updated or created, and stored facts not written are deleted. Unlike the
	 * hours path, stored facts are always read, whatever nightlyUpdate says.
	 */
	public void saveDailyCostAllocations(List<DailyCostAllocation> dailyAllocations) {
		if (dailyAllocations.size() == 0) {
			return;
		}

		ResourceDim resDim = getResourceDim(dailyAllocations.get(0).getTaskResourcePK());
		Collection<CostResourceFact> crfs = this.crfDao.findByResourceId(resDim.getResId());
		Map<Integer, CostResourceFact> crfMap = new HashMap<>();

		for (CostResourceFact crf : crfs) {
			crfMap.put(crf.getTimeId(), crf);
		}

		boolean needToSave = false;
		for (DailyCostAllocation da : dailyAllocations) {
			// A non-zero available cost alone is enough to save the days, although the fact writer
			// below stores only planned, spent and remaining cost.
			if (da.getPlannedCost() != 0.0 || da.getSpentCost() != 0.0 || da.getRemainingCost() != 0.0 || da.getAvailableCost() != 0.0) {
				needToSave = true;
				break;
			}

		}

		if (needToSave) {
			for (DailyCostAllocation da : dailyAllocations) {

				TimeDim timeDim = getTimeDim(da.getDate());

				CostResourceFact crf = crfMap.get(timeDim.getTimeId());
				saveDailyCostAllocation(da, crf);
				crfMap.remove(timeDim.getTimeId());
			}
		}

		for (CostResourceFact crf : crfMap.values()) {
			this.crfDao.delete(crf);
		}
	}

	/**
	 * Task, task type, project, cost center and budget class ids are refreshed on existing facts
	 * too, not only on new ones.
	 */
	private void saveDailyCostAllocation(DailyCostAllocation dailyAllocation, CostResourceFact crf) {
		ResourceDim resDim = getResourceDim(dailyAllocation.getTaskResourcePK());
		TimeDim timeDim = getTimeDim(dailyAllocation.getDate());
		TaskTypeDim taskTypeDim = getTaskTypeDim(dailyAllocation.getTypeId());

		boolean isNew = false;
		if (crf == null) {
			isNew = true;
			crf = new CostResourceFact();
			crf.setTimeId(timeDim.getTimeId());
			crf.setResId(resDim.getResId());
		}

		crf.setTaskId(getTaskDim(dailyAllocation.getTaskResourcePK()).getTaskId());
		if (taskTypeDim != null) {
			crf.setTaskTypeId(taskTypeDim.getTaskTypeId());
		}
		crf.setProjId(getProjectDim(dailyAllocation.getTaskResourcePK()).getProjId());

		CostCenterDim costCenterDim = getCostCenterDim(dailyAllocation.getCostCenterId());

		if (costCenterDim != null) {
			crf.setCostCenterId(costCenterDim.getCostCenterId());
		}

		BudgetClassDim budgetClassDim = getBudgetClassDim(dailyAllocation.getBudgetClassId());
		if (budgetClassDim != null) {
			crf.setBudgetClassId(budgetClassDim.getBudgetClassId());
		}

		crf.setPlannedCost(dailyAllocation.getPlannedCost());
		crf.setSpentCost(dailyAllocation.getSpentCost());
		crf.setRemainingCost(dailyAllocation.getRemainingCost());
		crf.setLastModifiedOn(this.now);

		// Only new facts are passed to makePersistent; any failure is wrapped in a
		// RuntimeException.
		if (isNew) {
			try {
				this.crfDao.makePersistent(crf);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Reloads all user rows whenever the cache is empty and returns null for unknown ids.
	 */
	private UserDim getUserDim(String userId) {
		if (this.userDimMap.size() == 0) {
			Collection<UserDim> userDims = this.userDimDao.findAll();
			for (UserDim userDim : userDims) {
				this.userDimMap.put(userDim.getUserId(), userDim);
			}
		}
		return this.userDimMap.get(userId);
	}

	/**
	 * Same lazy load keyed by type id; a null result leaves the fact's task type unset.
	 */
	private TaskTypeDim getTaskTypeDim(String typeId) {
		if (this.taskTypeDimMap.size() == 0) {
			Collection<TaskTypeDim> taskTypeDims = this.taskTypeDimDao.findAll();
			for (TaskTypeDim taskTypeDim : taskTypeDims) {
				this.taskTypeDimMap.put(taskTypeDim.getTypeId(), taskTypeDim);
			}
		}

		return this.taskTypeDimMap.get(typeId);
	}

	/**
	 * Keyed by full id, matching the ids stored in user profiles and allocations.
	 */
	private SkillClassDim getSkillClassDim(String skillClassId) {

		if (this.skillClassDimMap.size() == 0) {

			Collection<SkillClassDim> skillClassDims = this.skillClassDimDao.findAll();
			for (SkillClassDim skillClassDim : skillClassDims) {
				this.skillClassDimMap.put(skillClassDim.getFullId(), skillClassDim);
			}
		}

		return this.skillClassDimMap.get(skillClassId);
	}

	private ResourceStatusDim getResourceStatusDim(String statusId) {
		if (this.resourceStatusDimMap.size() == 0) {
			Collection<ResourceStatusDim> resourceStatusDims = this.resourceStatusDimDao.findAll();
			for (ResourceStatusDim resourceStatusDim : resourceStatusDims) {
				this.resourceStatusDimMap.put(resourceStatusDim.getStatusId(), resourceStatusDim);
			}
		}
		return this.resourceStatusDimMap.get(statusId);
	}

	/**
	 * The flag makes the table load happen once even when it holds no rows.
	 */
	private CostCenterDim getCostCenterDim(String costCenterId) {

		if (!this.costCenterDimLoaded) {
			Collection<CostCenterDim> costCenterDims = this.costCenterDimDao.findAll();
			for (CostCenterDim costCenterDim : costCenterDims) {
				this.costCenterDimMap.put(costCenterDim.getFullId(), costCenterDim);
			}
			this.costCenterDimLoaded = true;
		}

		return this.costCenterDimMap.get(costCenterId);
	}

	private BudgetClassDim getBudgetClassDim(String budgetClassId) {
		if (!this.budgetClassDimLoaded) {

			Collection<BudgetClassDim> budgetClassDims = this.budgetClassDimDao.findAll();
			for (BudgetClassDim budgetClassDim : budgetClassDims) {
				this.budgetClassDimMap.put(budgetClassDim.getFullId(), budgetClassDim);
			}
			this.budgetClassDimLoaded = true;
		}

		return this.budgetClassDimMap.get(budgetClassId);
	}

	/**
	 * On a miss after ucfInitialized returns null without querying, which makes callers create a
	 * new fact; before that, a found fact is cached.
	 */
	private UserCapacityFact getUserCapacityFact(Integer timeId, Integer uId) {
		String key = timeId.toString() + uId.toString();

		UserCapacityFact ucf = this.ucfMap.get(key);
		if (ucf == null && !this.ucfInitialized) {

			ucf = this.ucfDao.findBy(timeId, uId);
			if (ucf != null) {
				this.ucfMap.put(key, ucf);
			}
		}
		return ucf;
	}

	/**
	 * Returns the row for a date, creating and persisting one with calendar fields from the
	 * default Calendar when none exists. Before initTimeDim has run, a cache miss first queries
	 * the table by date.
	 */
	private TimeDim getTimeDim(Date date) {

		String key = DateFormatUtil.dateToString(date);

		TimeDim td = this.timeDimMap.get(key);

		if (td == null && !this.timeInitialized) {
			List<TimeDim> tdList = this.timeDimDao.findBy("date", date);
			if (tdList != null && tdList.size() > 0) {
				td = tdList.get(0);
				this.timeDimMap.put(key, td);
			}
		}

		if (td != null) {
			return td;
		}

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		td = new TimeDim();

		td.setDate(date); // date
		td.setDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)); // day of
		// the week
		td.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH)); // day of
		// the month
		td.setDayOfYear(cal.get(Calendar.DAY_OF_YEAR)); // day of
		// the year
		td.setWeek(cal.get(Calendar.WEEK_OF_YEAR)); // week of
		// the year

		/*
		 * Calendar months are 0 based, as such:
		 * Jan, Feb and Mar (0, 1, 2) == Q1
		 * Apr, May and Jun (3, 4, 5) == Q2
		 * Jul, Aug and Sep (6, 7, 8) == Q3
		 * everything else (9, 10, 11) == Q4
		 */
		int quarter = 1;

		// Calendar months start at 0, so May is 4 and gives quarter 2; the stored month keeps this
		// 0-based value.
		final int month = cal.get(Calendar.MONTH);
		if ((month >= 0) && (month < 3)) {
			quarter = 1;
		} else if ((month >= 3) && (month < 6)) {
			quarter = 2;
		} else if ((month >= 6) && (month < 9)) {
			quarter = 3;
		} else if (month >= 9) {
			quarter = 4;
		}
		td.setQuarter(quarter);
		td.setMonth(month); // month of the year
		td.setYear(cal.get(Calendar.YEAR)); // year

		// Cached before persisting, so later lookups in this run reuse the same object.
		this.timeDimMap.put(key, td);
		this.timeDimDao.makePersistent(td);

		return td;
	}

	/**
	 * Creating a resource row first resolves its task and project rows, which may create and
	 * persist those as well.
	 */
	private ResourceDim getResourceDim(TaskResource.PrimaryKey trPK) {
		String key = trPK.getProjectId() + trPK.getTaskId() + trPK.getResourceId();
		ResourceDim rd = this.resourceDimMap.get(key);

		if (rd != null) {
			return rd;
		}

		rd = new ResourceDim();
		rd.setTaskId(getTaskDim(trPK).getTaskId());
		rd.setProjId(getProjectDim(trPK).getProjId());
		rd.setProjectId(trPK.getProjectId());
		rd.setComponentId(trPK.getTaskId());
		rd.setResourceId(trPK.getResourceId());

		this.resourceDimMap.put(key, rd);

		this.resourceDimDao.makePersistent(rd);

		return rd;
	}

	/**
	 * Always reads the source task, even on a cache hit. A cached row is updated with the task's
	 * type only when the task's id differs from the row's task id.
	 */
	private TaskDim getTaskDim(TaskResource.PrimaryKey trPK) {
		String key = trPK.getProjectId() + trPK.getTaskId();

		TaskDim td = this.taskDimMap.get(key);

		GenericDAO<Task> taskDAO = TeamFocusDAOFactory.getTaskDAO();
		Task task = taskDAO.findById(new Task.PrimaryKey(trPK.getProjectId(), trPK.getTaskId()));

		if (td != null) {

			if (task.getTaskId() != null) {
				if (!task.getTaskId().equals(td.getTaskId())) {
					td.setTypeId(task.getTypeId());
					this.taskDimDao.makePersistent(td);
				}
			}
			return td;
		}

		td = new TaskDim();
		td.setProjId(getProjectDim(trPK).getProjId());
		td.setProjectId(trPK.getProjectId());
		td.setComponentId(trPK.getTaskId());
		// Names are HTML-decoded, then cut to at most 1024 characters.
		td.setName(truncate(decode(task.getName()), 1024));
		td.setTypeId(task.getTypeId());

		this.taskDimDao.makePersistent(td);
		this.taskDimMap.put(key, td);
		return td;
	}

	/**
	 * Creates a project row from the project record on a cache miss, without checking the table
	 * first.
	 */
	private ProjectDim getProjectDim(TaskResource.PrimaryKey trPK) {
		String key = trPK.getProjectId();

		ProjectDim pd = this.projectDimMap.get(key);

		if (pd != null) {
			return pd;
		}

		pd = new ProjectDim();
		pd.setProjectId(trPK.getProjectId());

		GenericDAO<Project> projectDAO = PPMDAOFactory.getProjectDao();
		Project project = projectDAO.findById(trPK.getProjectId());
		pd.setName(truncate(decode(project.getName()), 1024));

		this.projectDimDao.makePersistent(pd);
		this.projectDimMap.put(key, pd);

		return pd;
	}

	/**
	 * Returns null unchanged; a 1500-character string with length 1024 returns its first 1024
	 * characters.
	 */
	private String truncate(String s, int length) {
		if (s == null) {
			return s;
		}
		if (s.length() <= length) {
			return s;
		}
		return s.substring(0, length);
	}

	/**
	 * Maps null to null, otherwise returns the HTML-decoded text from the shared HTMLCodec
	 * instance.
	 */
	private String decode(String s) {

		if (s == null) {
			return null;
		}
		return HTMLCodec.getInstance().decode(s);
	}

}
