/*
 * Loads the resource report tables from live projects, users and category data. nightlyUpdate
 * empties the hours facts and reloads every project in one command per project, while the public
 * add, update and delete methods bring the user, skill class, cost center, budget class, project
 * and task rows up to date between runs. For each task, processTask works out the day lists, and
 * saveHours and saveCosts build one allocation per day in date order for the loader to write. All
 * work passes through execute, which holds the static LOCK, so the timer thread and request
 * threads never run report work at the same time. Each instance caches work days, capacities,
 * rates and the settings flag, and fixes today when it is created.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.bmsversion.BMSVersionService.BMSVersionAttributeKey;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.User;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.dao.BudgetClassDimDao;
import com.borland.bms.teamfocus.report.dao.CostCenterDimDao;
import com.borland.bms.teamfocus.report.dao.SkillClassDimDao;
import com.borland.bms.teamfocus.report.dao.UserCapacityFactDao;
import com.borland.bms.teamfocus.report.model.BudgetClassDim;
import com.borland.bms.teamfocus.report.model.CostCenterDim;
import com.borland.bms.teamfocus.report.model.SkillClassDim;
import com.borland.bms.teamfocus.report.model.TaskDim;
import com.borland.bms.teamfocus.report.model.TimeDim;
import com.borland.bms.teamfocus.report.model.UserCapacityFact;
import com.borland.bms.teamfocus.report.model.UserDim;
import com.borland.bms.teamfocus.report.model.UserSkillDim;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.project.data.ProjectName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills the resource report tables. Every task resource of a project is spread over the days of
 * its task: the planned hours over the work days from start to target (or as distributed by its
 * planned cells), the spent hours over the work days up to today (or as entered in the
 * timesheets), the remaining hours over the work days from today to the target, all on the last
 * work day once the target has passed. Each day gets the user's capacity, labor rate and costs,
 * and ResourceReportDatabaseLoader writes the days as facts.
 * <p>
 * Remaining hours move with the date, so the whole report is rebuilt every night; changes
 * between two rebuilds update the projects, users and categories they touch. All work runs one
 * at a time.
 */
public class ResourceReportETL {

	private static Logger logger = LoggerFactory.getLogger(ResourceReportETL.class.getName());

	/**
	 * Static, so every instance, including the one the timer creates each night, waits on the same
	 * monitor.
	 */
	private static final Object LOCK = new Object();
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; the long first operand makes the product long, though
	 * the value also fits in an int.
	 */
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;
	/**
	 * Volatile so that isNightlyUpdateRunning sees the current value from threads that do not hold
	 * LOCK.
	 */
	private static volatile boolean nightlyUpdateRunning = false;
	/**
	 * Set once, under the class monitor, by scheduleNightlyUpdate; a non-null value means the
	 * schedule already exists.
	 */
	private static Timer nightlyTimer = null;

	private final ResourceReportDatabaseLoader loader = new ResourceReportDatabaseLoader();
	/**
	 * Fixed when the instance is created, so one instance keeps a single notion of today; the
	 * timer creates a new instance for each run, so every night uses that night's date.
	 */
	private final Date today = DateFormatUtil.getCurrentDate();

	/**
	 * Keyed by calendar id plus date string; it only grows and lives as long as the instance.
	 */
	private final Map<String, Boolean> workDays = new HashMap<>();
	private final Map<String, ResourceCalendar> userCalendars = new HashMap<>();
	private final Map<String, Double> capacities = new HashMap<>();
	private final Map<String, Double> laborRates = new HashMap<>();
	/**
	 * Null until isAvailableByPlanned first reads the setting; later changes to the setting are
	 * not seen by this instance.
	 */
	private Boolean availableByPlanned = null;

	public boolean isNightlyUpdateRunning() {
		return nightlyUpdateRunning;
	}

	/**
	 * Builds the report tables when they are empty or were not rebuilt today, then schedules the
	 * rebuild for every following midnight.
	 */
	public void firstTimeInitialization() {
		// A one-element array, because the lambda can capture only effectively final locals; it
		// carries the answer out of the command.
		final boolean[] needed = new boolean[1];
		execute(() -> {
			String lastRun = ServiceFactory.getInstance().getPlatformService().getBMSVersion(BMSVersionAttributeKey.ResourceReportNightlyETL);
			// An empty report, or a last-run string that differs from today's, triggers a full
			// rebuild; a null lastRun also counts as different.
			needed[0] = ServiceFactory.getInstance().getResourceReportService().needsInitialization()
					|| !DateFormatUtil.dateToString(today).equals(lastRun);
		});
		if (needed[0]) {
			// Runs after the check's command has returned, so the rebuild uses its own commands
			// rather than running inside the check.
			nightlyUpdate();
		}
		scheduleNightlyUpdate();
	}

	/**
	 * Static synchronized, so two concurrent callers cannot create two timers.
	 */
	private static synchronized void scheduleNightlyUpdate() {
		if (nightlyTimer != null) {
			return;
		}
		Calendar midnight = Calendar.getInstance();
		midnight.setTime(DateFormatUtil.getCurrentDate());
		// The first run is one day after the current date; scheduleAtFixedRate then repeats every
		// ONE_DAY, and a run delayed past its slot is followed by catch-up runs.
		midnight.add(Calendar.DATE, 1);
		// The daemon flag lets the JVM exit without cancelling this timer.
		nightlyTimer = new Timer("ResourceReportNightlyETL", true);
		nightlyTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try {
					new ResourceReportETL().nightlyUpdate();
				} catch (Exception e) {
					logger.error("nightly resource report update", e);
				}
			}
		}, midnight.getTime(), ONE_DAY);
	}

	/**
	 * Empties the report tables and loads them again from every project. The date of the run is
	 * kept as the ResourceReportNightlyETL version.
	 */
	void nightlyUpdate() {
		// Holding LOCK for the whole rebuild keeps other report commands out until it ends; the
		// nested execute calls take the same monitor again, which Java's reentrant monitors allow.
		synchronized (LOCK) {
			nightlyUpdateRunning = true;
			try {
				long before = System.currentTimeMillis();
				final List<String> projectIds = new ArrayList<>();
				loader.setNightlyUpdate(true);
				execute(() -> {
					// Deletion, the project list and loader setup share one command, so a failure
					// here stops the run before any project is processed and before the run date
					// is saved.
					ServiceFactory.getInstance().getResourceReportService().deleteAllHoursResourceFact();
					for (ProjectName projectName : ServiceFactory.getInstance().getProjectService().findAllProjectNames()) {
						projectIds.add(projectName.getId());
					}
					loader.init();
					loader.initProjects(projectIds);
				});
				// one transaction per project, so a failing project does not stop the others
				for (final String projectId : projectIds) {
					try {
						// execute wraps checked exceptions in RuntimeException, so this catch sees
						// every failure of the command.
						execute(() -> processProject(projectId));
					} catch (RuntimeException e) {
						logger.error("resource report of project " + projectId, e);
					}
				}
				// Saved even when some projects failed above, so firstTimeInitialization does not
				// start another rebuild on the same day.
				execute(() -> ServiceFactory.getInstance().getPlatformService().saveBMSVersion(
						BMSVersionAttributeKey.ResourceReportNightlyETL, DateFormatUtil.dateToString(today)));
				loader.printStats();
				logger.info("resource report nightly update took " + (System.currentTimeMillis() - before));
			} finally {
				// Reset in finally so that a failed run does not leave the flag at true.
				nightlyUpdateRunning = false;
			}
		}
	}

	/**
	 * Reloads the facts of every task resource of the given projects.
	 */
	public void processProjects(final Collection<String> projectIds) {
		// Unlike the nightly run, all projects share one command, so an exception in any project
		// aborts the whole command.
		execute(() -> {
			loader.initProjects(projectIds);
			for (String projectId : projectIds) {
				processProject(projectId);
			}
		});
	}

	public void deleteTasks(final Collection<Task.PrimaryKey> tasks) {
		execute(() -> TeamFocusDAOFactory.getHoursResourceFactDAO().deleteTasks(tasks));
	}

	public void deleteTaskResources(final Collection<TaskResource.PrimaryKey> taskResources) {
		execute(() -> TeamFocusDAOFactory.getHoursResourceFactDAO().deleteTaskResources(taskResources));
	}

	public void addProject(final String projectId) {
		execute(() -> loader.addProject(projectId));
	}

	/**
	 * Removes the facts, tasks and resources of the project, then the project itself.
	 */
	public void deleteProject(final String projectId) {
		execute(() -> {
			Collection<Task.PrimaryKey> tasks = new ArrayList<>();
			for (TaskDim taskDim : TeamFocusDAOFactory.getTaskDimDAO().findBy(new String[] { "projectId" }, new String[] { projectId })) {
				// Each task dimension row becomes a task key built from the project id and the
				// row's component id.
				tasks.add(new Task.PrimaryKey(projectId, taskDim.getComponentId()));
			}
			// Facts are deleted before the project row, inside the same command.
			TeamFocusDAOFactory.getHoursResourceFactDAO().deleteTasks(tasks);
			TeamFocusDAOFactory.getProjectDimDAO().deleteBy("projectId", projectId);
		});
	}

	/**
	 * Same as updateUser: saveUser looks the row up by userId and creates one only when none
	 * exists.
	 */
	public void addUser(String userId, String firstName, String lastName, String departmentId, String managerId,
			String userName, String skillClassIds, String skillClassPercentages) {
		saveUser(userId, firstName, lastName, departmentId, managerId, userName, skillClassIds, skillClassPercentages);
	}

	public void updateUser(String userId, String firstName, String lastName, String departmentId, String managerId,
			String userName, String skillClassIds, String skillClassPercentages) {
		saveUser(userId, firstName, lastName, departmentId, managerId, userName, skillClassIds, skillClassPercentages);
	}

	/**
	 * Writes the user and replaces the user's skill classes. Skill class ids and percentages are
	 * parallel comma lists; a single skill class without a percentage gets 100.
	 */
	private void saveUser(final String userId, final String firstName, final String lastName, final String departmentId,
			final String managerId, final String userName, final String skillClassIds, final String skillClassPercentages) {
		execute(() -> {
			GenericDAO<UserDim> userDimDao = TeamFocusDAOFactory.getUserDimDAO();
			List<UserDim> userDims = userDimDao.findBy("userId", userId);
			// Takes the first match when several rows share a userId.
			UserDim userDim = userDims.isEmpty() ? new UserDim() : userDims.get(0);
			userDim.setUserId(userId);
			userDim.setFirstName(decode(firstName));
			userDim.setLastName(decode(lastName));
			userDim.setDepartmentId(departmentId);
			userDim.setManagerId(managerId);
			userDim.setUserName(userName);
			// The user row is persisted before its skills, whose keys take getUId from it below.
			userDimDao.makePersistent(userDim);

			GenericDAO<UserSkillDim> userSkillDimDao = TeamFocusDAOFactory.getUserSkillDimDAO();
			// Old skills are removed even when the new list is blank, so a blank list clears the
			// user's skill classes.
			userSkillDimDao.deleteBy("userId", userId);
			if (StringUtil.isBlank(skillClassIds)) {
				return;
			}
			// split drops trailing empty entries, and when the percentage list is shorter, later
			// ids get 0 unless there is only one id; e.g. ids "A, B" with percentages "60" give A
			// 60 and B 0.
			String[] ids = skillClassIds.split(",");
			String[] percentages = StringUtil.isBlank(skillClassPercentages) ? new String[0] : skillClassPercentages.split(",");
			for (int i = 0; i < ids.length; i++) {
				SkillClassDim skillClassDim = TeamFocusDAOFactory.getSkillClassDimDAO().findByFullId(ids[i].trim());
				if (skillClassDim == null) {
					// Ids with no matching skill class are skipped without error.
					continue;
				}
				int percentage = 0;
				if (i < percentages.length && StringUtil.isNotBlank(percentages[i])) {
					// The cast truncates, so "33.7" is stored as 33.
					percentage = (int) StringUtil.parseDouble(percentages[i].trim());
				} else if (ids.length == 1) {
					percentage = 100;
				}
				UserSkillDim.PrimaryKey pk = new UserSkillDim.PrimaryKey();
				pk.setUuId(userDim.getUId());
				pk.setSkillClassId(skillClassDim.getSkillClassId());
				UserSkillDim userSkillDim = new UserSkillDim();
				userSkillDim.setPrimaryKey(pk);
				userSkillDim.setUserId(userId);
				userSkillDim.setPercentage(percentage);
				userSkillDimDao.makePersistent(userSkillDim);
			}
		});
	}

	public void deleteUser(final String userId) {
		execute(() -> {
			GenericDAO<UserDim> userDimDao = TeamFocusDAOFactory.getUserDimDAO();
			UserCapacityFactDao ucfDao = TeamFocusDAOFactory.getUserCapacityFactDAO();
			// Capacity facts refer to the numeric uId, so they are removed before the user row
			// they point to.
			for (UserDim userDim : userDimDao.findBy("userId", userId)) {
				for (UserCapacityFact ucf : ucfDao.findByUId(userDim.getUId())) {
					ucfDao.delete(ucf);
				}
				userDimDao.delete(userDim);
			}
			// Skills are removed by string userId after the loop, so they go even when no user row
			// was found.
			TeamFocusDAOFactory.getUserSkillDimDAO().deleteBy("userId", userId);
		});
	}

	/**
	 * Recomputes the user's capacity on every day the report holds a capacity for.
	 */
	public void updateUserCapacities(final String userId) {
		execute(() -> {
			List<UserDim> userDims = TeamFocusDAOFactory.getUserDimDAO().findBy("userId", userId);
			if (userDims.isEmpty()) {
				return;
			}
			GenericDAO<TimeDim> timeDimDao = TeamFocusDAOFactory.getTimeDimDAO();
			// Only days that already hold a capacity fact are recomputed.
			for (UserCapacityFact ucf : TeamFocusDAOFactory.getUserCapacityFactDAO().findByUId(userDims.get(0).getUId())) {
				TimeDim timeDim = timeDimDao.findById(ucf.getTimeId());
				if (timeDim != null) {
					BigDecimal rate = ServiceFactory.getInstance().getUserService().getLaborRate(userId, null, timeDim.getDate());
					double capacity = getCapacity(userId, timeDim.getDate());
					// A null rate from the user service keeps the fact's stored rate, so a
					// capacity change never resets the rate to 0.
					double laborRate = rate == null ? ucf.getLaborRate() : rate.doubleValue();
					loader.addUserCapacity(timeDim.getDate(), userId, capacity, laborRate);
					// the loader keeps a stored fact's cost; the fact costs its capacity at its rate
					ucf.setDailyCapacityLaborCost(capacity * laborRate);
				}
			}
		});
	}

	public void addSkillClass(String skillClassId, String name, String rate) {
		saveSkillClass(skillClassId, name, rate);
	}

	public void updateSkillClass(String skillClassId, String name, String rate) {
		saveSkillClass(skillClassId, name, rate);
	}

	/**
	 * The full id is set only on a new row, so an update changes the name and rate but never the
	 * id.
	 */
	private void saveSkillClass(final String skillClassId, final String name, final String rate) {
		execute(() -> {
			SkillClassDimDao dao = TeamFocusDAOFactory.getSkillClassDimDAO();
			SkillClassDim dim = dao.findByFullId(skillClassId);
			if (dim == null) {
				dim = new SkillClassDim();
				dim.setFullId(skillClassId);
			}
			dim.setName(decode(name));
			dim.setRate(StringUtil.parseDouble(rate));
			dao.makePersistent(dim);
		});
	}

	/**
	 * Removes the skill class with the hours facts and user skills that name it.
	 */
	public void deleteSkillClass(final String skillClassId) {
		execute(() -> {
			SkillClassDimDao dao = TeamFocusDAOFactory.getSkillClassDimDAO();
			SkillClassDim dim = dao.findByFullId(skillClassId);
			if (dim != null) {
				// Dependent rows are removed by the numeric id before the dimension row itself.
				TeamFocusDAOFactory.getHoursResourceFactDAO().deleteSkillClass(dim.getSkillClassId());
				TeamFocusDAOFactory.getUserSkillDimDAO().deleteBy("primaryKey.skillClassId", dim.getSkillClassId());
				dao.delete(dim);
			}
		});
	}

	public void addCostCenter(String costCenterId, String name) {
		saveCostCenter(costCenterId, name);
	}

	public void updateCostCenter(String costCenterId, String name) {
		saveCostCenter(costCenterId, name);
	}

	private void saveCostCenter(final String costCenterId, final String name) {
		execute(() -> {
			CostCenterDimDao dao = TeamFocusDAOFactory.getCostCenterDimDAO();
			CostCenterDim dim = dao.findByFullId(costCenterId);
			if (dim == null) {
				dim = new CostCenterDim();
				dim.setFullId(costCenterId);
			}
			dim.setName(decode(name));
			dao.makePersistent(dim);
		});
	}

	/**
	 * Removes the cost center with the hours and cost facts that name it.
	 */
	public void deleteCostCenter(final String costCenterId) {
		execute(() -> {
			CostCenterDimDao dao = TeamFocusDAOFactory.getCostCenterDimDAO();
			CostCenterDim dim = dao.findByFullId(costCenterId);
			if (dim != null) {
				// A cost center can appear in both hours and cost facts, so both tables are
				// cleared.
				TeamFocusDAOFactory.getHoursResourceFactDAO().deleteCostCenter(dim.getCostCenterId());
				TeamFocusDAOFactory.getCostResourceFactDAO().deleteCostCenter(dim.getCostCenterId());
				dao.delete(dim);
			}
		});
	}

	public void addBudgetClass(String budgetClassId, String name) {
		saveBudgetClass(budgetClassId, name);
	}

	public void updateBudgetClass(String budgetClassId, String name) {
		saveBudgetClass(budgetClassId, name);
	}

	private void saveBudgetClass(final String budgetClassId, final String name) {
		execute(() -> {
			BudgetClassDimDao dao = TeamFocusDAOFactory.getBudgetClassDimDAO();
			BudgetClassDim dim = dao.findByFullId(budgetClassId);
			if (dim == null) {
				dim = new BudgetClassDim();
				dim.setFullId(budgetClassId);
			}
			dim.setName(decode(name));
			dao.makePersistent(dim);
		});
	}

	/**
	 * Removes the budget class with the cost facts that name it.
	 */
	public void deleteBudgetClass(final String budgetClassId) {
		execute(() -> {
			BudgetClassDimDao dao = TeamFocusDAOFactory.getBudgetClassDimDAO();
			BudgetClassDim dim = dao.findByFullId(budgetClassId);
			if (dim != null) {
				TeamFocusDAOFactory.getCostResourceFactDAO().deleteBudgetClass(dim.getBudgetClassId());
				dao.delete(dim);
			}
		});
	}

	private void processProject(String projectId) {
		// Tasks run inside the caller's command, and no failure is caught here.
		for (Task task : TeamFocusDAOFactory.getTaskDAO().getTasksByProject(projectId)) {
			processTask(task);
		}
	}

	/**
	 * Spent is spread up to today while the task is under way, remaining from today on. Once the
	 * target has passed, everything remaining falls on the task's last work day.
	 */
	private void processTask(Task task) {
		// The metric's dates, when present, take precedence over the task's own dates.
		Date start = task.getTaskMetric() != null && task.getTaskMetric().getTaskStartDate() != null
				? task.getTaskMetric().getTaskStartDate() : task.getStartDate();
		Date target = task.getTaskMetric() != null && task.getTaskMetric().getTaskTargetDate() != null
				? task.getTaskMetric().getTaskTargetDate() : task.getTargetDate();
		if (start == null) {
			// A task with no start date produces no facts.
			return;
		}
		// Both dates are reduced to their day string and parsed back, so they line up with the day
		// strings used as keys below.
		start = DateFormatUtil.parseDate(DateFormatUtil.dateToString(start));
		// A missing target, or one before the start, collapses the task to its start day.
		target = target == null || target.before(start) ? start : DateFormatUtil.parseDate(DateFormatUtil.dateToString(target));

		ResourceCalendar calendar = null;
		if (task.getDurationModel() != null) {
			calendar = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(task.getDurationModel());
		}
		List<Date> days = getWorkDays(start, target, calendar, target);
		// Under way means the task started before today and its target has not passed; a task
		// starting today is not under way.
		boolean underWay = start.before(today) && !today.after(target);
		List<Date> spentDays = underWay ? getWorkDays(start, today, calendar, today) : days;
		List<Date> remainingDays = days;
		// With work days Mon 1 to Fri 5: if today is Wed 3, spent falls on 1-3 and remaining on
		// 3-5, so today takes both; if today is Sat 6, all remaining falls on Fri 5; if today is
		// before Mon 1, spent and remaining both spread over all five days.
		if (!today.before(target)) {
			remainingDays = days.subList(days.size() - 1, days.size());
		} else if (underWay) {
			remainingDays = getWorkDays(today, target, calendar, target);
		}

		List<TimeCellValue> timeCells = null;
		for (ManHourResource mhr : task.getManHourResources()) {
			// Time cells are fetched once per task, and only when some resource uses the timesheet
			// model; they hold every resource's cells and are filtered in saveHours.
			if (mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.TIMESHEET && timeCells == null) {
				timeCells = ServiceFactory.getInstance().getTimesheetService().getTimeCellValues(task.getProjectId(), task.getTaskId());
			}
			saveHours(task, mhr, days, spentDays, remainingDays, timeCells);
		}
		for (CostResource cr : task.getCostResources()) {
			saveCosts(task, cr, days, spentDays, remainingDays);
		}
	}

	private void saveHours(Task task, ManHourResource mhr, List<Date> days, List<Date> spentDays,
			List<Date> remainingDays, List<TimeCellValue> timeCells) {
		// The TreeMap keeps rows in date order, and seeding every work day first gives each day a
		// row even with zero hours.
		Map<Date, DailyResourceAllocation> allocations = new TreeMap<>();
		for (Date day : days) {
			getAllocation(allocations, mhr, day);
		}

		List<PlannedCellValue> plannedCells = ServiceFactory.getInstance().getWorkloadDistributionService().getPlannedCellValues(mhr);
		// Planned cells, when any exist, replace the even spread, and a cell on a non-work day or
		// outside the task still gets its own row.
		if (plannedCells != null && !plannedCells.isEmpty()) {
			for (PlannedCellValue pcv : plannedCells) {
				DailyResourceAllocation da = getAllocation(allocations, mhr, DateFormatUtil.parseDate(pcv.getCellId()));
				da.setPlannedHours(da.getPlannedHours() + toDouble(pcv.getValue()));
			}
		} else {
			for (Map.Entry<Date, Double> share : spread(days, toDouble(mhr.getPlannedHours())).entrySet()) {
				DailyResourceAllocation da = getAllocation(allocations, mhr, share.getKey());
				da.setPlannedHours(da.getPlannedHours() + share.getValue());
			}
		}

		if (mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.TIMESHEET) {
			// timeCells is non-null here, because processTask fetches it before the first
			// timesheet resource reaches this method.
			for (TimeCellValue tcv : timeCells) {
				if (mhr.getResourceId().equals(tcv.getResourceId())) {
					DailyResourceAllocation da = getAllocation(allocations, mhr, DateFormatUtil.parseDate(tcv.getCellId()));
					da.setSpentHours(da.getSpentHours() + toDouble(tcv.getValue()));
				}
			}
		} else {
			for (Map.Entry<Date, Double> share : spread(spentDays, toDouble(mhr.getSpentHours())).entrySet()) {
				DailyResourceAllocation da = getAllocation(allocations, mhr, share.getKey());
				da.setSpentHours(da.getSpentHours() + share.getValue());
			}
		}

		// Negative remaining hours are clamped to 0, so an overrun never shows as negative
		// remaining.
		for (Map.Entry<Date, Double> share : spread(remainingDays, Math.max(0.0, toDouble(mhr.getRemainingHours()))).entrySet()) {
			DailyResourceAllocation da = getAllocation(allocations, mhr, share.getKey());
			da.setRemainingHours(da.getRemainingHours() + share.getValue());
		}

		// the placeholders for all team members or a whole cost center are no user with a capacity
		String userId = mhr.isAllTeamMembers() || mhr.isAllCostCenterResources() ? null : mhr.getUserId();
		for (DailyResourceAllocation da : allocations.values()) {
			// The row records the resource's own user id even for placeholders; only the capacity
			// and rate lookups use the nulled id.
			da.setUserId(mhr.getUserId());
			da.setSkillClassId(mhr.getSkillClassId());
			da.setCostCenterId(mhr.getCostCenterId());
			da.setStatusId(mhr.getStatusId() == null ? null : mhr.getStatusId().getResourceStatusId());
			da.setTypeId(task.getTypeId());

			double rate = getLaborRate(userId, mhr.getSkillClassId(), da.getDate());
			double capacity = userId == null ? 0.0 : getCapacity(userId, da.getDate());
			// With capacity 8, planned 2.5, spent 1 and remaining 3, available is 5.5 by plan and
			// 4 otherwise. Placeholders have capacity 0, so their available is negative whenever
			// they hold hours.
			double available = capacity - (isAvailableByPlanned() ? da.getPlannedHours() : da.getSpentHours() + da.getRemainingHours());
			da.setLaborRate(rate);
			da.setPlannedLaborCost(da.getPlannedHours() * rate);
			da.setSpentLaborCost(da.getSpentHours() * rate);
			da.setRemainingLaborCost(da.getRemainingHours() * rate);
			da.setAvailableHours(available);
			da.setAvailableLaborCost(available * rate);
			da.setDailyCapacityHours(capacity);
			da.setDailyCapacityLaborCost(capacity * rate);
		}
		// A copy of the values, already in date order, goes to the loader.
		loader.saveDailyResourceAllocation(new ArrayList<>(allocations.values()));
	}

	private DailyResourceAllocation getAllocation(Map<Date, DailyResourceAllocation> allocations, TaskResource tr, Date day) {
		DailyResourceAllocation da = allocations.get(day);
		if (da == null) {
			// Each row takes the task resource's primary key, with the date set next.
			da = new DailyResourceAllocation(tr.getPrimaryKey());
			da.setDate(day);
			allocations.put(day, da);
		}
		return da;
	}

	private void saveCosts(Task task, CostResource cr, List<Date> days, List<Date> spentDays, List<Date> remainingDays) {
		Map<Date, DailyCostAllocation> allocations = new TreeMap<>();
		for (Date day : days) {
			getCostAllocation(allocations, cr, day);
		}
		// Costs are always spread evenly, since unlike hours they have no planned cells or
		// timesheet entries.
		for (Map.Entry<Date, Double> share : spread(days, toDouble(cr.getPlannedCost())).entrySet()) {
			DailyCostAllocation da = getCostAllocation(allocations, cr, share.getKey());
			da.setPlannedCost(da.getPlannedCost() + share.getValue());
		}
		for (Map.Entry<Date, Double> share : spread(spentDays, toDouble(cr.getSpentCost())).entrySet()) {
			DailyCostAllocation da = getCostAllocation(allocations, cr, share.getKey());
			da.setSpentCost(da.getSpentCost() + share.getValue());
		}
		for (Map.Entry<Date, Double> share : spread(remainingDays, Math.max(0.0, toDouble(cr.getRemainingCost()))).entrySet()) {
			DailyCostAllocation da = getCostAllocation(allocations, cr, share.getKey());
			da.setRemainingCost(da.getRemainingCost() + share.getValue());
		}
		// Cost rows get a budget class, cost center and task type, but no user or rate.
		for (DailyCostAllocation da : allocations.values()) {
			da.setBudgetClassId(cr.getBudgetClassId());
			da.setCostCenterId(cr.getCostCenterId());
			da.setTypeId(task.getTypeId());
		}
		loader.saveDailyCostAllocations(new ArrayList<>(allocations.values()));
	}

	private DailyCostAllocation getCostAllocation(Map<Date, DailyCostAllocation> allocations, CostResource cr, Date day) {
		DailyCostAllocation da = allocations.get(day);
		if (da == null) {
			da = new DailyCostAllocation(cr.getPrimaryKey());
			da.setDate(day);
			allocations.put(day, da);
		}
		return da;
	}

	/**
	 * Shares a total evenly among the days, e.g. 10 hours over 4 days gives 2.5 a day.
	 */
	private static Map<Date, Double> spread(List<Date> days, double total) {
		Map<Date, Double> shares = new LinkedHashMap<>();
		// A zero total gives an empty map, so no shares are added; the loop body runs only for a
		// non-empty list, so the division below never divides by zero.
		if (total != 0.0) {
			for (Date day : days) {
				// Each share is total divided by the day count, unrounded, so the shares add back
				// to the total up to floating point error.
				shares.put(day, total / days.size());
			}
		}
		return shares;
	}

	/**
	 * The work days from start to end, both included. When there are none, the fallback day
	 * stands in, so that no value is lost.
	 */
	private List<Date> getWorkDays(Date start, Date end, ResourceCalendar calendar, Date fallback) {
		List<Date> days = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		// Steps one calendar day at a time in the default time zone; the end day is included.
		while (!c.getTime().after(end)) {
			Date day = c.getTime();
			// Without a calendar the prefix is empty; the calendar id keeps the same date from
			// colliding across calendars.
			String key = (calendar == null ? "" : calendar.getCalendarId()) + DateFormatUtil.dateToString(day);
			Boolean workDay = workDays.get(key);
			if (workDay == null) {
				// A one-day span counts as a work day when the service returns more than 0.
				workDay = ServiceFactory.getInstance().getResourceCalendarService().calculateNumberOfWorkDays(day, day, calendar, true) > 0;
				workDays.put(key, workDay);
			}
			if (workDay) {
				days.add(day);
			}
			c.add(Calendar.DATE, 1);
		}
		if (days.isEmpty()) {
			// E.g. a task from a Saturday to the next Sunday has no work days, so everything falls
			// on the fallback day.
			days.add(fallback);
		}
		return days;
	}

	/**
	 * The hours the user can work on the day, by the user's own calendar.
	 */
	private double getCapacity(String userId, Date day) {
		// The key is the userId followed directly by the day string.
		String key = userId + DateFormatUtil.dateToString(day);
		Double capacity = capacities.get(key);
		if (capacity == null) {
			if (User.isAllTeamMembersId(userId) || User.isAllInCostCenterId(userId)) {
				// Placeholder ids have no calendar and get a capacity of 0.
				capacity = 0.0;
			} else {
				ResourceCalendar calendar = userCalendars.get(userId);
				if (calendar == null) {
					calendar = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendarForUser(userId);
					userCalendars.put(userId, calendar);
				}
				// Capacity over a one-day span by the user's calendar; a null result becomes 0.
				capacity = toDouble(ServiceFactory.getInstance().getUserService().getUserCapacityOverDate(userId, day, day, calendar));
			}
			capacities.put(key, capacity);
		}
		return capacity;
	}

	/**
	 * The rate of the user's schedule on the day, else the skill class rate; 0 when neither is set.
	 */
	private double getLaborRate(String userId, String skillClassId, Date day) {
		// The dotted key holds the literal text null when userId is null, as for placeholders.
		String key = userId + "." + skillClassId + "." + DateFormatUtil.dateToString(day);
		Double rate = laborRates.get(key);
		if (rate == null) {
			rate = toDouble(ServiceFactory.getInstance().getUserService().getLaborRate(userId, skillClassId, day));
			laborRates.put(key, rate);
		}
		return rate;
	}

	/**
	 * By the G_RESOURCE_VIEW_AVAILABLE_CAPACITY setting, the capacity left is either what the
	 * planned hours leave ("plan") or what spent and remaining hours leave.
	 */
	private boolean isAvailableByPlanned() {
		if (availableByPlanned == null) {
			// Any value other than "plan", including null, selects spent plus remaining.
			availableByPlanned = "plan".equals(ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(
					SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY));
		}
		return availableByPlanned;
	}

	private static double toDouble(BigDecimal value) {
		return value == null ? 0.0 : value.doubleValue();
	}

	private static double toDouble(Money value) {
		// A null Money and a null amount both give 0.
		return value == null ? 0.0 : toDouble(value.getAmount());
	}

	private static String decode(String s) {
		// Null passes through unchanged; otherwise the codec decodes HTML entities in the name.
		return s == null ? null : HTMLCodec.getInstance().decode(s);
	}

	/**
	 * Runs the work in a service command, one at a time.
	 */
	private void execute(ServiceCommand command) {
		// The static LOCK serializes every command of every instance; a thread that already holds
		// it, as nightlyUpdate does, re-enters.
		synchronized (LOCK) {
			try {
				GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(command);
			} catch (RuntimeException e) {
				// Unchecked exceptions pass through unchanged; checked ones are wrapped so callers
				// need no throws clause.
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
