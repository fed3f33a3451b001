/*
 * Recomputes task and project metrics and keeps the resource report in step as user, category,
 * project and task events arrive. processEvent dispatches on the event type. Category and user
 * events go to ResourceReportETL, project events run inside service commands, and task events flow
 * through processEvents into processTaskChangedEvent. That method recomputes hour, cost and date
 * metrics per task and records the touched core data types on a ProjectChangedEvent.
 * processEventTx then recomputes the matching project metrics for that project and for each
 * project that depends on it. Per-call state lives in the thread's TempoContext cache under string
 * keys (leaf task ids, dependency maps, a cyclic map, modified tasks), filled before metrics are
 * recomputed and partly removed afterwards.
 */
package com.borland.bms.teamfocus.computation.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.framework.exception.CircularDependencyException;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.framework.exception.TaskEndBeforeStartException;
import com.borland.bms.platform.customcategory.event.BudgetClassAddedEvent;
import com.borland.bms.platform.customcategory.event.BudgetClassChangedEvent;
import com.borland.bms.platform.customcategory.event.BudgetClassDeletedEvent;
import com.borland.bms.platform.customcategory.event.CostCenterAddedEvent;
import com.borland.bms.platform.customcategory.event.CostCenterChangedEvent;
import com.borland.bms.platform.customcategory.event.CostCenterDeletedEvent;
import com.borland.bms.platform.customcategory.event.SkillClassAddedEvent;
import com.borland.bms.platform.customcategory.event.SkillClassChangedEvent;
import com.borland.bms.platform.customcategory.event.SkillClassDeletedEvent;
import com.borland.bms.platform.user.event.UserCapacityChangedEvent;
import com.borland.bms.platform.user.event.UserChangedEvent;
import com.borland.bms.platform.user.event.UserCreatedEvent;
import com.borland.bms.platform.user.event.UserDeletedEvent;
import com.borland.bms.ppm.common.PPMServiceFactory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.coredata.CoreDataDependencyGraph;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.ppm.project.event.HealthConfigChangedEvent;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.ppm.project.event.ProjectDeletedEvent;
import com.borland.bms.teamfocus.common.TeamFocusServiceFactory;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TaskDependencyDao;
import com.borland.bms.teamfocus.dao.TaskProjectDependencyDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.GenericMetric;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;
import com.borland.bms.teamfocus.report.etl.ResourceReportETL;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.DepthFirstTaskVisitor;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.ProjectNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskDependency;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.BulkTaskSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedSynchEvent;
import com.borland.bms.teamfocus.task.impl.TaskInternal;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event listener used as a singleton: the private constructor and the eagerly built instance mean
 * every caller shares one engine, whose only fields are static, so per-call state goes through
 * TempoContext rather than through this object.
 */
public final class ComputationEngine implements BMSEventListener {

	private static Logger logger = LoggerFactory.getLogger(ComputationEngine.class.getName());

	private static ComputationEngine instance = new ComputationEngine();

	public static ComputationEngine getInstance() {
		return instance;
	}

	private ComputationEngine() {
	}

	@Override
	public void processEvent(BMSEvent event) throws IllegalOperationException {

		// Runs before dispatch so every branch below does its work under the event's user.
		TempoContext.setUserId(event.getUserId());

		// The first matching instanceof branch handles the event. An event type matching none of
		// them reaches the RuntimeException at the end of the chain.
		if (event instanceof HealthConfigChangedEvent) {
			processEvent((HealthConfigChangedEvent) event);
		} else if (event instanceof UserCapacityChangedEvent) {
			processEvent((UserCapacityChangedEvent) event);
		} else if (event instanceof UserChangedEvent) {
			logger.info("ComputationEngine: user changed " + ((UserCreatedEvent) event).getNewUserId());
			UserChangedEvent e = (UserChangedEvent) event;
			new ResourceReportETL().updateUser(e.getNewUserId(), e.getFirstName(), e.getLastName(),
					e.getDepartmentId(), e.getManagerId(), e.getUserName(), e.getSkillClassId(),
					e.getSkillClassPercentages());
		} else if (event instanceof UserCreatedEvent) {
			logger.info("ComputationEngine: new user created " + ((UserCreatedEvent) event).getNewUserId());
			UserCreatedEvent e = (UserCreatedEvent) event;
			new ResourceReportETL().addUser(e.getNewUserId(), e.getFirstName(), e.getLastName(), e.getDepartmentId(),
					e.getManagerId(), e.getUserName(), e.getSkillClassId(), e.getSkillClassPercentages());
		} else if (event instanceof UserDeletedEvent) {
			logger.info("ComputationEngine: user deleted " + ((UserDeletedEvent) event).getDeletedUserId());
			UserDeletedEvent e = (UserDeletedEvent) event;
			new ResourceReportETL().deleteUser(e.getDeletedUserId());
		} else if (event instanceof SkillClassAddedEvent) {
			SkillClassAddedEvent e = (SkillClassAddedEvent) event;
			new ResourceReportETL().addSkillClass(e.getSkillClassId(), e.getName(), e.getRate());
		} else if (event instanceof SkillClassChangedEvent) {
			SkillClassChangedEvent e = (SkillClassChangedEvent) event;
			// A skill class change first recomputes labor costs for every project using that
			// class, then updates the report row.
			processEvent(e);
			new ResourceReportETL().updateSkillClass(e.getSkillClassId(), e.getName(), e.getRate());
		} else if (event instanceof SkillClassDeletedEvent) {
			processEvent((SkillClassDeletedEvent) event);
		} else if (event instanceof CostCenterAddedEvent) {
			CostCenterAddedEvent e = (CostCenterAddedEvent) event;
			new ResourceReportETL().addCostCenter(e.getCostCenterId(), e.getName());
		} else if (event instanceof CostCenterChangedEvent) {
			CostCenterChangedEvent e = (CostCenterChangedEvent) event;
			new ResourceReportETL().updateCostCenter(e.getCostCenterId(), e.getName());
		} else if (event instanceof CostCenterDeletedEvent) {
			processEvent((CostCenterDeletedEvent) event);
		} else if (event instanceof BudgetClassChangedEvent) {
			BudgetClassChangedEvent e = (BudgetClassChangedEvent) event;
			new ResourceReportETL().updateBudgetClass(e.getBudgetClassId(), e.getName());
		} else if (event instanceof BudgetClassAddedEvent) {
			BudgetClassAddedEvent e = (BudgetClassAddedEvent) event;
			new ResourceReportETL().addBudgetClass(e.getBudgetClassId(), e.getName());
		} else if (event instanceof BudgetClassDeletedEvent) {
			processEvent((BudgetClassDeletedEvent) event);
		} else if (event instanceof SkillClassDeletedEvent) {
			processEvent((SkillClassDeletedEvent) event);
		} else if (event instanceof CostCenterAddedEvent) {
			CostCenterAddedEvent e = (CostCenterAddedEvent) event;
			new ResourceReportETL().addCostCenter(e.getCostCenterId(), e.getName());
		} else if (event instanceof CostCenterChangedEvent) {
			// NOOP
		} else if (event instanceof CostCenterDeletedEvent) {
			processEvent((CostCenterDeletedEvent) event);
		} else if (event instanceof BudgetClassAddedEvent) {
			BudgetClassAddedEvent e = (BudgetClassAddedEvent) event;
			new ResourceReportETL().addBudgetClass(e.getBudgetClassId(), e.getName());
		} else if (event instanceof BudgetClassDeletedEvent) {
			processEvent((BudgetClassDeletedEvent) event);
		} else if (event instanceof ProjectChangedEvent) {
			processEvent((ProjectChangedEvent) event);
		} else if (event instanceof ProjectCreatedEvent) {
			processEvent((ProjectCreatedEvent) event);
		} else if (event instanceof ProjectDeletedEvent) {
			processEvent((ProjectDeletedEvent) event);
        } else if (event instanceof TaskChangedEvent) {
            processEvent((TaskChangedEvent) event);
        } else if (event instanceof TaskChangedSynchEvent || event instanceof BulkTaskSynchEvent) {
			// NOOP
		} else if (event instanceof TaskDeletedEvent) {
			processEvent((TaskDeletedEvent) event);
		} else if (event instanceof TaskDeletedSynchEvent) {
			// NOOP
		} else if (event instanceof BulkTaskEvent) {
            // The bulk event's changed events are processed as one batch, so processEvents'
            // one-project rule applies to them together.
            BulkTaskEvent bte = (BulkTaskEvent) event;
            processEvents(bte.getChangedEvents());
        } else {
            throw new RuntimeException("Invalid (Unregistered) event for ComputationEngine: "
                    + (event == null ? "null" : event.getClass().getName()));
        }
	}

	/**
	 * Assuming tasks are deleted along with all its children...
	 * 
	 * 
	 * @param event
	 *            TaskDeletedEvent holding the tasks to be deleted
	 * @return List of modified Task objects
	 * @throws IllegalOperationException
	 *             thrown when a metric recomputation fails.
	 */
	public List<Task> processEvent(TaskDeletedEvent event) throws IllegalOperationException {
		// The project to recompute is taken from the first deleted task. The id set lets the
		// parent loop below skip parents that are deleted in the same event.
		List<Task> deletedTasks = event.getTasksToBeDeleted();
		Set<Task> parentTasks = new HashSet<Task>();
		List<Task> modifiedTasks = new ArrayList<Task>();
		Set<String> deletedTaskIds = new HashSet<String>();
		ProjectChangedEvent pce = null;
		for (Task task : deletedTasks) {
			deletedTaskIds.add(task.getTaskId());
			if (pce == null) {
				pce = new ProjectChangedEvent(task.getProjectId());
			}
		}
		// Only parents that survive the deletion are recomputed. Deleting B and its child C under
		// A: C's parent B is in the id set and skipped, while B's parent A is fetched and
		// recomputed. Because parentTasks is a Set, a parent shared by several deleted children is
		// recomputed once.
		for (Task t : deletedTasks) {
			String parentId = ((TaskInternal) t).getParentId();
            if (null != parentId && !"".equals(parentId) && !deletedTaskIds.contains(parentId)) {
                Task parentTask = ServiceFactory.getInstance().getTaskService()
						.getTaskDetail(t.getProjectId(), parentId);
				parentTasks.add(parentTask);
			}
		}
		// emptied as in processEvents, so the parents sum their children as they are now
		TempoContext.getContextCache().clear();
		// A fresh map is installed so that tasks touched by the metric recomputes below are
		// collected and returned, instead of leftovers from an earlier call.
		TempoContext.getContextCache().put("modifiedTasks", new HashMap<Task.PrimaryKey, Task>());
		@SuppressWarnings("unchecked")
		Map<Task.PrimaryKey, Task> modifiedTasksMap = (Map<Task.PrimaryKey, Task>) TempoContext.getContextCache().get(
				"modifiedTasks");

		for (Task task : parentTasks) {
			// Each parent's hour, cost and date metrics are recomputed, and the touched core data
			// types are added to pce. The parent itself is then recorded as modified.
			computeAllTaskMetrics(task, pce);
			if (modifiedTasksMap != null)
				modifiedTasksMap.put(task.getPrimaryKey(), task);
		}
		if (modifiedTasksMap != null && modifiedTasksMap.size() > 0) {
			modifiedTasks.addAll(modifiedTasksMap.values());
		}
		TempoContext.getContextCache().remove("modifiedTasks");
		// Every core data type is marked as changed, so processEventTx recomputes every project
		// metric of the project and its dependents. It runs directly in the caller's context, not
		// in a new service command.
		pce.addProjectChangedData(MetricFactory.getAllCoreDataTypes());
		processEventTx(pce);
		return modifiedTasks;
	}

	/**
	 * Recomputes the new project without dependents and then adds it to the resource report, both
	 * in one service command. Any failure is logged and not rethrown, so the listener caller never
	 * sees it.
	 */
	private void processEvent(final ProjectCreatedEvent event) {
		try {
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
				@Override
				public void execute() throws Exception {
					recompute(event.getProjectId(), false);
					new ResourceReportETL().addProject(event.getProjectId());
				}
			});
		} catch (Throwable e) {
			logger.error("Unable to process event: " + event, e);
		}
	}

	/**
	 * Removes the project from the resource report inside a service command. Failures are logged
	 * only.
	 */
	private void processEvent(final ProjectDeletedEvent event) {
		try {
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
				@Override
				public void execute() throws Exception {
					new ResourceReportETL().deleteProject(event.getProjectId());
				}
			});
		} catch (Throwable e) {
			logger.error("Unable to process event: " + event, e);
		}
	}

	/**
	 * Wraps processEventTx in a service command and logs instead of throwing, unlike the direct
	 * call made from the task paths.
	 */
	private void processEvent(final ProjectChangedEvent event) {
		try {
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
				@Override
				public void execute() throws Exception {
					processEventTx(event);
				}
			});
		} catch (Throwable e) {
			logger.error("Unable to process event: " + event, e);
		}
	}

	/**
	 * Loads the project's leaf task ids and task dependency maps into the cache first, then
	 * optionally recomputes every task. It then recomputes project metrics for the changed core
	 * data types, first on this project and then on each dependent project.
	 */
	private void processEventTx(ProjectChangedEvent event) throws IllegalOperationException {
		Set<String> leafTaskIds = ServiceFactory.getInstance().getTaskService().getLeafTaskIds(event.getProjectId());
		TempoContext.getContextCache().put("leafTaskIds." + event.getProjectId(), leafTaskIds);
		Collection<String> projectIds = new ArrayList<String>();
		projectIds.add(event.getProjectId());
		TempoContext.getContextCache().put("taskDependenciesMap", getTaskDependencyMap(projectIds));
		TempoContext.getContextCache().put("taskProjectDependenciesMap", getTaskProjectDependencyMap(projectIds));

		// A roll-up status change affects every task, so all task metrics are rebuilt before any
		// project metric reads them.
		if (event.isRollUpStatusChanged()) {
			recomputeAllTasks(event.getProjectId());
		}

		Collection<String> dependents = ProjectDependencyGraph.getInstance().getAllDependents(event.getProjectId());

		ProjectService projectService = ServiceFactory.getInstance().getProjectService();

		// The event's changed types are expanded through the core data dependency graph. The same
		// expanded set is applied to the project and to each of its dependents.
		Collection<CoreData.CORE_DATA_TYPE> cdts = CoreDataDependencyGraph.getInstance().getAllDependents(
				event.getAllChangedData());

		Project project = projectService.getProject(event.getProjectId());

		for (CoreData.CORE_DATA_TYPE cdt : cdts) {
			GenericProjectMetric projectMetric = MetricFactory.getProjectMetric(cdt);
			// Core data types with no project metric are skipped.
			if (projectMetric != null) {
				// TODO propagate exception here...
				projectMetric.recompute(project);
			}
		}

		for (String projectId : dependents) {
			// Dependents are recomputed after the project itself, each with the same set of types.
			project = projectService.getProject(projectId);
			for (CoreData.CORE_DATA_TYPE cdt : cdts) {
				GenericProjectMetric projectMetric = MetricFactory.getProjectMetric(cdt);
				if (projectMetric != null) {
					// TODO propagate exception here...
					projectMetric.recompute(project);
				}
			}
		}
	}

	/**
	 * 
	 * Assuming all events are in the same project
	 * 
	 * @param events
	 *            task changed events of a single project
	 * @return List of modified Task objects
	 * @throws IllegalOperationException
	 *             thrown when a metric recomputation or dependency update fails.
	 */
	public List<Task> processEvents(List<TaskChangedEvent> events) throws IllegalOperationException {
		// Requires all events to belong to one project. It adjusts resources on status changes,
		// redistributes workload where needed, and recomputes each task's metrics. It returns
		// every task recorded as modified, then recomputes project metrics once for the whole
		// batch.
		logger.debug("process taskChangedEvents");

		List<Task> modifiedTasks = new ArrayList<Task>();

		ProjectChangedEvent pce = null;
		// Every event's task id is collected up front. The list is passed to frontLoadTask, and
		// each task is removed from it once that task has been front-loaded.
		List<String> taskIds = new ArrayList<String>();
		for (TaskChangedEvent event : events) {
			Task task = event.getTask();
			taskIds.add(task.getTaskId());
		}
		boolean tasksStatusChanged = false;
		boolean totalTasksChanged = false;
		// The cache setup below runs only for the first event, using that event's project. The
		// one-project check further down rejects events from any other project.
		boolean firstTime = true;
		String projectId = null;

		// The "modifiedTasks" map in the context cache is how processTaskChangedEvent and its
		// helpers report which tasks they touched. The cache is emptied first, as the listener's
		// new context user empties it, so neither tasks left over from an earlier call are
		// returned nor the child tasks an earlier call cached are summed.
		TempoContext.getContextCache().clear();
		TempoContext.getContextCache().put("modifiedTasks", new HashMap<Task.PrimaryKey, Task>());

		for (TaskChangedEvent event : events) {
			Task task = event.getTask();
			if (firstTime) {
				projectId = task.getProjectId();
				Set<String> leafTaskIds = ServiceFactory.getInstance().getTaskService().getLeafTaskIds(projectId);
				TempoContext.getContextCache().put("leafTaskIds." + projectId, leafTaskIds);
				Collection<String> projectIds = new ArrayList<String>();
				projectIds.add(task.getProjectId());
				TempoContext.getContextCache().put("taskDependenciesMap", getTaskDependencyMap(projectIds));
				TempoContext.getContextCache().put("taskProjectDependenciesMap", getTaskProjectDependencyMap(projectIds));
				firstTime = false;
			}
			if (event instanceof TaskAddedEvent) {
				totalTasksChanged = true;
			}
			// Any status change marks open and closed task counts for recomputation after the
			// loop.
			if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.STATUS)) {
				tasksStatusChanged = true;
				// Convenience updates when the status changes to or from
				// 000000000003 / 000000000004
				if ("000000000003".equals(task.getStatusId()) || "000000000004".equals(task.getStatusId())) {
					// New status 000000000003 or 000000000004: each man-hour resource gets the
					// manual remaining model, zero remaining hours and 100 percent. A
					// MAN_HOURS_CHANGED attribute is added so that processTaskChangedEvent
					// recomputes the hour metrics.
					for (ManHourResource tr : task.getManHourResources()) {
						tr.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.MANUAL);
						tr.setRemainingHours(BigDecimal.ZERO);
						tr.setPercentage("100");
					}
					event.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED));
					// Only the Computed percentage model is switched to Manual. The task's
					// percentage is set to 100 whatever its model.
					if (task.getPercentageModel().equals(Task.PERCENTAGE_MODEL.Computed))
						task.setPercentageModel(Task.PERCENTAGE_MODEL.Manual);
					task.setPercentage(BigDecimal.valueOf(100));
				} else { // change from 000000000003 or 000000000004
					// When leaving those statuses, remaining hours are recomputed only where
					// planned exceeds spent. Planned 10 and spent 4 gives remaining 6. Planned 4
					// and spent 6 leaves remaining as it was, though the model still becomes
					// computed.
					TaskChangedEvent.StringAttribute sa = event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.STATUS);
					String oldStatus = sa.getOldValue();
					if ("000000000003".equals(oldStatus) || "000000000004".equals(oldStatus)) {
						for (ManHourResource tr : task.getManHourResources()) {
							tr.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT);
							if (tr.getPlannedHours().compareTo(tr.getSpentHours()) > 0) {
								tr.setRemainingHours(tr.getPlannedHours().subtract(tr.getSpentHours()));
							}
						}
						event.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(
								TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED));
					}
				}
			}

			boolean isBatchCompletionModel = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.BATCH_COMPLETION_DATE);
			boolean resourcePlannedHrsChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_HOURS);
			boolean distributionModelChanged = event
					.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.DISTRIBUTION_MODEL);

			// A change of batch completion date, resource planned hours or distribution model
			// triggers workload front-loading of this task before its metrics are recomputed.
			if (isBatchCompletionModel || resourcePlannedHrsChanged || distributionModelChanged) {
				TeamFocusServiceFactory
						.getInstance()
						.getWorkloadDistributionService()
						.frontLoadTask(event, taskIds,false);
				taskIds.remove(task.getTaskId());
			}

			// Events before a mismatching one have already been processed when the
			// RuntimeException is thrown.
			if (pce == null) {
				pce = new ProjectChangedEvent(task.getProjectId());

			} else if (!task.getProjectId().equals(pce.getProjectId()))
				throw new RuntimeException("processEvents can't handle events from multiple projects - "
						+ pce.getProjectId() + ", " + task.getProjectId());

			processTaskChangedEvent(event, pce);
		}
		// Only the leaf id entry is removed here; the dependency maps stay in the cache.
		TempoContext.getContextCache().remove("leafTaskIds." + projectId);
		@SuppressWarnings("unchecked")
		Map<Task.PrimaryKey, Task> modifiedTasksMap = (Map<Task.PrimaryKey, Task>) TempoContext.getContextCache().get(
				"modifiedTasks");
		// The map is keyed by primary key, so a task touched by several events, or a parent shared
		// by several of them, is returned once.
		if (modifiedTasksMap != null && modifiedTasksMap.size() > 0) {
			modifiedTasks.addAll(modifiedTasksMap.values());
		}
		TempoContext.getContextCache().remove("modifiedTasks");
		// pce stays null for an empty event list. In that case no project metric is recomputed and
		// an empty list is returned.
		if (pce != null) {
			if (totalTasksChanged)
				pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.TOTAL_TASKS);
			if (tasksStatusChanged) {
				pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.OPEN_TASKS);
				pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.CLOSED_TASKS);
			}
			// Project metrics are recomputed once for the whole batch, and only when some core
			// data type was recorded.
			if (pce.hasChangedEvents()) {
				processEventTx(pce);
			}
		}
		return modifiedTasks;

	}

	public List<Task> processEvent(TaskChangedEvent event) throws IllegalOperationException {
		// Single-event entry point that goes through the batch path, so it gets the same cache
		// setup and result collection.
		List<TaskChangedEvent> tces = new ArrayList<TaskChangedEvent>();
		tces.add(event);
		return processEvents(tces);
	}

	private void processTaskChangedEvent(TaskChangedEvent event, ProjectChangedEvent pce)
			throws IllegalOperationException {
		// Decides which metric groups to recompute from the event's changed attributes, then
		// handles a parent change and records the task as modified.
		Task task = event.getTask();

		boolean manHoursChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED);
		boolean costChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.COST_CHANGED);
		boolean dateChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.DATE_CHANGED);
		boolean percentageChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PERCENTAGE_CHANGED);
		boolean parentChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED);
		boolean resourceChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_ADDED);
		boolean dependencyChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.ADVANCEDIDS);

		// A newly added task, or one that gained a resource, has every metric group recomputed.
		// Its dependencies are rewritten only when it carries a non-empty advanced id string.
		if (event instanceof TaskAddedEvent || resourceChanged) {
			manHoursChanged = true;
			costChanged = true;
			dateChanged = true;
			percentageChanged = true;
			dependencyChanged = task.getAdvancedIds() != null && task.getAdvancedIds().length() > 0;
		}

		// Dependencies are stored before any metric is recomputed, so a cycle throws before this
		// task's metrics change.
		if (dependencyChanged) {
			updateTaskDependencies(task);
		}

		// The man-hour group already includes percentage completion, so percentage is recomputed
		// on its own only when hours did not change.
		if (manHoursChanged) {
			computeManHoursTaskMetrics(task, pce);
		} else if (percentageChanged) {
			MetricFactory.getPercentageCompletionMetric().recompute(task);
		}

		if (costChanged) {
			computeCostTaskMetrics(task, pce);
		}

		if (dateChanged) {
			computeDateTaskMetrics(task, pce);
		}

		// if parent changed
		@SuppressWarnings("unchecked")
		Map<Task.PrimaryKey, Task> modifiedTasks = (Map<Task.PrimaryKey, Task>) TempoContext.getContextCache().get(
				"modifiedTasks");
		if (parentChanged) {
			// The attribute's old and new values are parent task ids. A lookup that finds nothing
			// yields null, which is then skipped.
			TaskChangedEvent.StringAttribute sa = event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED);
			Task origParentTask = TeamFocusDAOFactory.getTaskDAO().findById(task.getProjectId(), sa.getOldValue());
			Task newParentTask = TeamFocusDAOFactory.getTaskDAO().findById(task.getProjectId(), sa.getNewValue());

			// The new parent now has a child, so it is dropped from a freshly read leaf set, and
			// that set replaces the cached one.
			Set<String> leafTaskIds = ServiceFactory.getInstance().getTaskService()
					.getLeafTaskIds(task.getProjectId());
			if (newParentTask != null && leafTaskIds.contains(newParentTask.getTaskId()))
				leafTaskIds.remove(newParentTask.getTaskId());

			TempoContext.getContextCache().put("leafTaskIds." + task.getProjectId(), leafTaskIds);

			// Cached child lists of both parents are dropped so that their recompute reads the
			// moved task under its new parent.
			if (origParentTask != null)
				TempoContext.getContextCache().remove("childTasks." + task.getProjectId() + "." + origParentTask.getTaskId());
			if (newParentTask != null)
				TempoContext.getContextCache().remove("childTasks." + task.getProjectId() + "." + newParentTask.getTaskId());
			// Both parents are fully recomputed; computeAllTaskMetrics returns at once for a null
			// parent.
			computeAllTaskMetrics(origParentTask, pce);
			computeAllTaskMetrics(newParentTask, pce);
			if (modifiedTasks != null && origParentTask != null) {
				modifiedTasks.put(origParentTask.getPrimaryKey(), origParentTask);
			}
			if (modifiedTasks != null && newParentTask != null) {
				modifiedTasks.put(newParentTask.getPrimaryKey(), newParentTask);
			}
		}
		// The changed task itself is always recorded when the modified map exists, even if no
		// metric group ran.
		if (modifiedTasks != null) {
			modifiedTasks.put(task.getPrimaryKey(), task);
		}

	}

	private void updateTaskDependencies(Task task) throws IllegalOperationException {
		// Start Check for circular dependency
		if (ServiceFactory.getInstance().getTaskService().checkCycle(task.getProjectId())) {
			// The cycle check covers the whole project and runs before anything is written. The
			// message carries the HTML-decoded task name and id.
			throw new CircularDependencyException(HTMLCodec.getInstance().decode(task.getName()) + " (ID:" + task.getTaskId() + ")");
		}
		// End Check for circular dependency

		TaskDependencyDao tdDao = TeamFocusDAOFactory.getTaskDependencyDAO();
		TaskProjectDependencyDao tpdDao = TeamFocusDAOFactory.getTaskProjectDependencyDAO();
		// Replaces the task's stored task and project dependencies with those parsed from its
		// advanced id string.
		TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();

		Collection<Task.PrimaryKey> targetTaskIds = new ArrayList<Task.PrimaryKey>();
		Collection<String> targetProjectIds = new ArrayList<String>();

		if (task.getAdvancedIds() == null) {
			// With no advanced ids, existing task dependencies are removed. The updates below
			// still run, with empty target lists.
			tdDao.removeDependencies(task.getPrimaryKey());
		} else {
			// Entries are comma separated, and only those exactly 24 characters long are used: the
			// first 12 are the project id and the last 12 the task id. For
			// "pppppppppppptttttttttttt" that gives project "pppppppppppp" and task
			// "tttttttttttt". Empty or wrongly sized entries are skipped.
			String[] advancedIds = task.getAdvancedIds().split(",");

			for (String advancedId : advancedIds) {
				// Ignore "" and other invalid stuffs
				if (advancedId.length() == 24) {
					String pId = advancedId.substring(0, 12);
					String cId = advancedId.substring(12, 24);
					// A child part of XXXXXXXXXXXX makes the entry a dependency on the whole
					// project, kept only if that project exists.
					if ("XXXXXXXXXXXX".equals(cId)) {
						Project project = PPMDAOFactory.getProjectDao().findById(pId);
						if (project != null)
							targetProjectIds.add(pId);
					} else {
						// Task targets that do not exist are dropped instead of being stored.
						if (taskDao.findById(new Task.PrimaryKey(pId, cId)) != null) {
							targetTaskIds.add(new Task.PrimaryKey(pId, cId));
						}
					}
				}
			}
		}
		// Both stores are updated on every call, so targets no longer listed are replaced by the
		// new collections.
		tdDao.updateDependencies(task.getPrimaryKey(), targetTaskIds);
		tpdDao.updateDependencies(task.getPrimaryKey(), targetProjectIds);
	}

	private void computeAllTaskMetrics(Task task, ProjectChangedEvent pce) throws IllegalOperationException {
		// A null task is a no-op, which lets callers pass a missing parent without checking.
		if (task == null) {
			return;
		}
		computeManHoursTaskMetrics(task, pce);
		computeCostTaskMetrics(task, pce);
		computeDateTaskMetrics(task, pce);
	}

	private void computeManHoursTaskMetrics(Task task, ProjectChangedEvent pce) throws IllegalOperationException {
		// Recomputes hours, then labor cost, then percentage completion for the task. It records
		// seven core data types so that the matching project metrics are recomputed later.
		MetricFactory.getPlannedHoursMetric().recompute(task);
		MetricFactory.getRemainingHoursMetric().recompute(task);
		MetricFactory.getSpentHoursMetric().recompute(task);
		MetricFactory.getPlannedLaborCostMetric().recompute(task);
		MetricFactory.getRemainingLaborCostMetric().recompute(task);
		MetricFactory.getSpentLaborCostMetric().recompute(task);
		MetricFactory.getPercentageCompletionMetric().recompute(task);

		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROJECT_PERCENT);
	}

	private void computeCostTaskMetrics(Task task, ProjectChangedEvent pce) throws IllegalOperationException {
		// Only planned and spent cost are recomputed per task, while three cost types, remaining
		// cost included, are recorded for the project.
		MetricFactory.getPlannedCostMetric().recompute(task);
		MetricFactory.getSpentCostMetric().recompute(task);

		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_COST);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_COST);
	}

	private void computeDateTaskMetrics(Task task, ProjectChangedEvent pce) throws IllegalOperationException {
		// A fresh cyclic map is installed on each call, so nothing is remembered from an earlier
		// date recompute.
		TempoContext.getContextCache().put("taskCyclicMap", new HashMap<String, Boolean>());
		MetricFactory.getStartDateMetric().recompute(task);
		MetricFactory.getTargetDateMetric().recompute(task);
		
		// The check runs after both dates are recomputed and is skipped if either date is null. It
		// throws before the date types are recorded on pce.
		if(task.getTaskMetric().getTaskStartDate() != null && 
		   task.getTaskMetric().getTaskTargetDate() != null &&
		   task.getTaskMetric().getTaskStartDate().after(task.getTaskMetric().getTaskTargetDate())) {
			 throw new TaskEndBeforeStartException(task.getName() + " (ID:" + task.getTaskId() + ")");
		}
		
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE);
		pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
	}

	private void processEvent(HealthConfigChangedEvent event) {
		// Recomputes project health for every project, each in its own service command. A failure
		// in one project is logged and the loop moves on to the next.
		Collection<ProjectName> projectNames = ServiceFactory.getInstance().getProjectService().findAllProjectNames();
		for (final ProjectName projectName : projectNames) {
			try {
				GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
					@Override
					public void execute() throws Exception {
						Project project = ServiceFactory.getInstance().getProjectService().getProject(projectName.getId());
						MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PROJECT_HEALTH).recompute(project);
					}
				});

			} catch (Throwable e) {
				logger.error("Unable to process event: " + event + " for project " + projectName.getId(), e);
			}
		}
	}

	private void processEvent(UserCapacityChangedEvent event) {
		// Recomputes labor costs in every project with the user as a resource, because capacity
		// feeds those costs. The report capacities are updated afterwards.
		Collection<Project> projects = ServiceFactory.getInstance().getProjectService().getProjectsWithAssociatedUser(
				event.getResourceUserId());
		recomputeLaborCosts(projects);
		// update the user's capacities in the resource report
		new ResourceReportETL().updateUserCapacities(event.getResourceUserId());
	}

	/**
	 * Only the report row is removed; no metric is recomputed on deletion.
	 */
	private void processEvent(SkillClassDeletedEvent event) {
		logger.info("ComputationEngine: skill class deleted - " + event.getSkillClassId());
		new ResourceReportETL().deleteSkillClass(event.getSkillClassId());
	}

	private void processEvent(SkillClassChangedEvent event) {
		// Projects using the changed skill class have their labor costs recomputed.
		Collection<Project> projects = ServiceFactory.getInstance().getProjectService()
				.getProjectsWithAssociatedSkillClass(event.getSkillClassId());
		recomputeLaborCosts(projects);
	}

	private void processEvent(CostCenterDeletedEvent event) {
		logger.info("ComputationEngine: cost class deleted - " + event.getCostCenterId());
		new ResourceReportETL().deleteCostCenter(event.getCostCenterId());
	}

	private void processEvent(BudgetClassDeletedEvent event) {
		logger.info("ComputationEngine: budget class deleted - " + event.getBudgetClassId());
		new ResourceReportETL().deleteBudgetClass(event.getBudgetClassId());
	}

	private void recomputeLaborCosts(Collection<Project> projects) {

		final Collection<CoreData.CORE_DATA_TYPE> cdts = new ArrayList<CoreData.CORE_DATA_TYPE>();
		cdts.add(CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST);
		cdts.add(CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST);
		cdts.add(CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST);

		// The task metrics for the three types are looked up once and shared by every project's
		// command.
		final Collection<GenericMetric> taskMetrics = MetricFactory.getTaskMetrics(cdts);

		for (final Project project : projects) {
			try {
				GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
					@Override
					public void execute() throws Exception {
						// Task metrics run before the project metrics, so the project values are
						// built from updated task values.
						recomputeAllTasks(project.getId(), taskMetrics);
						for (CoreData.CORE_DATA_TYPE cdt : cdts) {
							GenericProjectMetric gpm = MetricFactory.getProjectMetric(cdt);
							if (gpm != null) {
								gpm.recompute(project, false);
							}
						}
					}
				});
			} catch (Throwable e) {
				// A failing project is logged and the remaining projects are still processed.
				logger.error("Unable to recompute labor cost for project " + project.getId(), e);
			} finally {
				// The whole TempoContext is cleared after each project, failed or not, so no
				// cached state carries over to the next project.
				TempoContext.clear();
			}
		}
	}

	public void updateDailyCoreMetrics() {
		// TODO make this configurable
		int batchSize = 20;
		// Recomputes the TODAY, PROFILE_CURRENCY and PROGRESS_CURRENCY project metrics for every
		// project, in service commands of 20 projects each.
		long before = System.currentTimeMillis();
		try {
			final Collection<ProjectName> batchProjs = new ArrayList<ProjectName>();
			Collection<ProjectName> projectNames = ServiceFactory.getInstance().getProjectService()
					.findAllProjectNames();
			int total = projectNames.size();
			int i = 0;
			for (final ProjectName projectName : projectNames) {
				// The same list object is captured by each command and cleared after execute
				// returns. With 45 projects this gives commands of 20 and 20 inside the loop and 5
				// after it.
				batchProjs.add(projectName);
				if (batchProjs.size() == batchSize) {
					GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
						@Override
						public void execute() throws Exception {
							for (ProjectName projName : batchProjs) {
								logger.debug("recompute daily core metrics " + projName.getId());
								Project project = ServiceFactory.getInstance().getProjectService()
										.getProject(projName.getId());
								MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.TODAY).recompute(project);
								MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY).recompute(
										project);
								MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY).recompute(
										project);
							}
						};
					});
					// i is incremented after this log, so the first flush of 45 projects reads "19
					// out of 45 42 % done" (19*100/45 in integer division). An empty project list
					// never reaches this division.
					logger.info("update DailyCoreMetrics " + i + " out of " + total + " " + (i * 100 / total) + " % done");
					batchProjs.clear();
				}
				i++;
			}
			// The remainder batch holds whatever did not fill a whole batch, here the last 5 of
			// 45.
			if (batchProjs.size() > 0) {
				GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
					@Override
					public void execute() throws Exception {
						for (ProjectName projectName : batchProjs) {
							logger.debug("recompute daily core metrics " + projectName.getId());
							Project project = ServiceFactory.getInstance().getProjectService()
									.getProject(projectName.getId());
							MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.TODAY).recompute(project);
							MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY)
									.recompute(project);
							MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY).recompute(
									project);
						}
					};
				});
			}
			long after = System.currentTimeMillis();
			logger.info("update DailyCoreMetrics done took " + (after - before) / 1000 + " sec");
		} catch (Throwable e) {
			logger.error("updateDailyCoreMetrics", e);
		}
	}

	public void recompute(String projectId) throws IllegalOperationException {
		// By default the project's dependents are recomputed as well.
		recompute(projectId, true);
	}

	public void recompute(String projectId, boolean includeDependencies) throws IllegalOperationException {
		// Uses every project metric the factory provides.
		recompute(projectId, includeDependencies, MetricFactory.getProjectMetrics());
	}

	private void recompute(String projectId, boolean includeDependencies, List<GenericProjectMetric> gpmList)
			throws IllegalOperationException {
		// Loads this project's dependency maps and a fresh cyclic map, recomputes all tasks, then
		// recomputes the given project metrics for the project and, if requested, for its
		// dependents.
		logger.info("recompute " + projectId + " " + includeDependencies);

		List<String> projectIds = new ArrayList<String>();
		projectIds.add(projectId);
		// Only this project's dependencies are loaded, replacing any maps a caller already placed
		// in the cache.
		TempoContext.getContextCache().put("taskDependenciesMap", getTaskDependencyMap(projectIds));
		TempoContext.getContextCache().put("taskProjectDependenciesMap", getTaskProjectDependencyMap(projectIds));
		TempoContext.getContextCache().put("taskCyclicMap", new HashMap<String, Boolean>());

		logger.debug("recompute " + projectId);
		// Task recompute runs outside the try below, so its exceptions reach the caller while
		// project-level failures are only logged.
		recomputeAllTasks(projectId);

		Collection<String> dependents = new ArrayList<String>();
		if (includeDependencies) {
			dependents = ProjectDependencyGraph.getInstance().getAllDependents(projectId);
		}

		try {
			Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
			// A missing project stops the call after its tasks have been recomputed.
			if (project == null) {
				return;
			}

			for (GenericProjectMetric gpm : gpmList) {
				gpm.recompute(project, false);
			}

			for (String projId : dependents) {
				project = ServiceFactory.getInstance().getProjectService().getProject(projId);
				if (project != null) {
					for (GenericProjectMetric gpm : gpmList) {
						gpm.recompute(project, false);
					}
				}
			}

			// Runs last, after every project metric of the project and its dependents.
			PPMServiceFactory.getInstance().getComputationMetricService().recompute(projectId);
		} catch (Throwable e) {
			logger.error("recompute project " + projectId, e);
		}
	}

	// <TaskPrimaryKey, Collection<Task Source PrimaryKey>>
	private Map<Task.PrimaryKey, Collection<Task.PrimaryKey>> getTaskDependencyMap(Collection<String> projectIds) {
		// Builds a map from each target task key to the source keys it depends on. Dependencies
		// A→C and B→C give {C: [A, B]}. Tasks without dependencies get no entry.
		Map<Task.PrimaryKey, Collection<Task.PrimaryKey>> map = new HashMap<Task.PrimaryKey, Collection<Task.PrimaryKey>>();
		TaskDependencyDao tpDao = TeamFocusDAOFactory.getTaskDependencyDAO();
		for (String projectId : projectIds) {
			for (TaskDependency td : tpDao.findDependencies(projectId)) {
				Collection<Task.PrimaryKey> l = map.get(td.getTargetTaskPK());
				if (l == null) {
					l = new ArrayList<Task.PrimaryKey>();
					map.put(td.getTargetTaskPK(), l);
				}
				l.add(td.getSourceTaskPK());
			}
		}

		return map;

	}

	// <ProjectId, Collection<Task Source PrimaryKey>>
	private Map<String, Collection<Task.PrimaryKey>> getTaskProjectDependencyMap(Collection<String> projectIds) {
		// The map is keyed by the queried project id, not by the target, and each key holds every
		// source task key found for that project. Projects with no dependencies get no entry.
		Map<String, Collection<Task.PrimaryKey>> map = new HashMap<String, Collection<Task.PrimaryKey>>();
		TaskProjectDependencyDao tpDao = TeamFocusDAOFactory.getTaskProjectDependencyDAO();
		for (String projectId : projectIds) {
			for (Task.PrimaryKey pk : tpDao.findDependencies(projectId)) {
				Collection<Task.PrimaryKey> l = map.get(projectId);
				if (l == null) {
					l = new ArrayList<Task.PrimaryKey>();
					map.put(projectId, l);
				}
				l.add(pk);
			}
		}

		return map;

	}

	public void recompute(Collection<String> projectIds) {
		// Batch recompute without cycle checks.
		recompute(projectIds, false);
	}

	public void recompute(Collection<String> projectIds, boolean checkCycle) {
		// Orders the projects by dependency, then recomputes them in batches of the configured
		// size, one service command per batch.
		int batchSize = LegatoConfig.getComputationBatchSize();
		final List<String> orderedDepProjIds = new ArrayList<String>();
		try {
			final Collection<String> projIds = projectIds;
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
				@Override
				public void execute() throws Exception {
					// If the ordering throws, the list stays empty and no project is recomputed;
					// the error is only logged.
					orderedDepProjIds.addAll(ProjectDependencyGraph.getInstance().orderByDependencyOrder(projIds));
					TeamFocusDAOFactory.getTaskDependencyDAO();
					TempoContext.getContextCache().put("taskDependenciesMap", getTaskDependencyMap(projIds));
					TempoContext.getContextCache()
							.put("taskProjectDependenciesMap", getTaskProjectDependencyMap(projIds));
				}
			});
		} catch (Throwable e) {
			logger.error("orderByDependencyOrder", e);
		}

		long before = System.currentTimeMillis();
		Collection<String> batchProjIds = new ArrayList<String>();
		for (String id : orderedDepProjIds) {
			// With checkCycle, any project whose tasks contain a cycle is skipped entirely.
			if (checkCycle) {
				boolean hadCycle = ServiceFactory.getInstance().getTaskService().checkCycle(id);
				logger.debug("checkCycle " + id + " " + hadCycle);
				if (hadCycle) {
					continue;
				}
			}
			batchProjIds.add(id);
			// With a batch size of 10 and 25 projects, this commits 10, then 10, then the last 5
			// after the loop.
			if (batchProjIds.size() == batchSize) {
				recomputeTx(batchProjIds);
				logger.debug("recompute commit " + batchSize);
				batchProjIds.clear();
			}
		}
		if (batchProjIds.size() > 0) {
			recomputeTx(batchProjIds);
		}

		// Cache entries are removed at the end, whether or not the batches succeeded.
		TempoContext.getContextCache().remove("taskDependenciesMap");
		TempoContext.getContextCache().remove("taskProjectDependenciesMap");

		long after = System.currentTimeMillis();
		logger.debug("recompute projects took " + (after - before));
	}

	private void recomputeTx(Collection<String> projectIds) {
		final Collection<String> projIds = projectIds;
		try {
			// The whole batch shares one service command, so a failure in one project aborts the
			// rest of that batch. The failure is logged and the next batch still runs.
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
				@Override
				public void execute() throws Exception {
					for (String projectId : projIds) {
						// Each project is recomputed without its dependents, since the caller
						// already includes them in dependency order.
						ComputationEngine.getInstance().recompute(projectId, false);
					}
				}
			});
		} catch (Throwable e) {
			logger.error("recomputeTx", e);
		}
	}

	private void recomputeAllTasks(String projectId) throws IllegalOperationException {
		// Recomputes every task metric the factory provides.
		recomputeAllTasks(projectId, MetricFactory.getAllTaskMetrics());
	}

	private void recomputeAllTasks(String projectId, Collection<GenericMetric> taskMetrics)
			throws IllegalOperationException {
		// Installs a fresh cyclic map and collects the project's tasks through the hierarchy
		// visitor. It caches the leaf ids, then runs every given metric on each task in visiting
		// order and removes the leaf ids afterwards.
		TempoContext.getContextCache().put("taskCyclicMap", new HashMap<String, Boolean>());

		TaskService ts = ServiceFactory.getInstance().getTaskService();
		ProjectNode node = ts.getTaskHierarchy(projectId);

		RecomputeTaskVisitor taskVisitor = new RecomputeTaskVisitor();
		taskVisitor.traverse(node.getChildTasks());
		Set<String> leafTaskIds = ServiceFactory.getInstance().getTaskService().getLeafTaskIds(projectId);
		TempoContext.getContextCache().put("leafTaskIds." + projectId, leafTaskIds);
		StringBuilder sb = new StringBuilder();
		for (Task task : taskVisitor.getTasks()) {
			sb.append(task.getTaskId() + ",");
			for (GenericMetric taskMetric : taskMetrics) {
				// The loop is metric-inside-task: all given metrics finish on one task before the
				// next task starts.
				taskMetric.recompute(task, false);
			}
		}

		logger.debug("recompute task " + projectId + " " + sb);
		TempoContext.getContextCache().remove("leafTaskIds." + projectId);
	}

	/**
	 * Depth-first visitor that keeps only Task nodes, in visiting order. Task nodes and both
	 * resource kinds are visited but ignored.
	 */
	public class RecomputeTaskVisitor extends DepthFirstTaskVisitor {

		private List<Task> tasks = new ArrayList<Task>();

		public List<Task> getTasks() {
			return tasks;
		}

		@Override
		public void visit(Task task) {
			tasks.add(task);
		}

		@Override
		public void visit(TaskNode taskNode) {
		}

		@Override
		public void visit(CostResource costResource) {
		}

		@Override
		public void visit(ManHourResource manHourResource) {
		}
	}
}
