package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.Kosaraju;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TaskMetricDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.GenericMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.DepthFirstTaskVisitor;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskService;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract implementation that provides base implementation of the taskMetric methods.
 *
 */
public abstract class BaseMetricImpl implements GenericMetric {
	
	private static Logger logger = LoggerFactory.getLogger(BaseMetricImpl.class.getName());
	
    /**
     * The dao used to access the database for the task.
     */
    protected TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();

    /**
     * The dao used to access the database for the taskMetric.
     */
    protected TaskMetricDao taskMetricDao = TeamFocusDAOFactory.getTaskMetricDAO();

    /** The task service. */
    protected TaskService ts = ServiceFactory.getInstance().getTaskService();

    /**
     * The dao used to access the database for the projectCoreMetric.
     */
    protected GenericDAO<ProjectCoreMetric> projectCoreMetricDao = PPMDAOFactory.getProjectCoreMetricDao();

    /**
     * The project service
     */
	protected ProjectService projectService = ServiceFactory.getInstance().getProjectService();

	/**
     * The task service
     */
	protected TaskService taskService = ServiceFactory.getInstance().getTaskService();
	
    /**
     * The resource calendar service.
     */
    protected ResourceCalendarService resourceCalendarService = ServiceFactory.getInstance().getResourceCalendarService();

    /**
     * Check whether this tasks dependencies have introduced cycles
     * @param task start from this task
     */
    protected boolean hasCycle(Task task) {
    	
    	// One graph is shared per context under the key "kosaraju", so edges added by any caller
    	// in the same context stay visible to later cycle checks.
    	Kosaraju kosaraju = (Kosaraju)TempoContext.getContextCache().get("kosaraju");
    	if (kosaraju == null) {
    		kosaraju = new Kosaraju();
    		TempoContext.getContextCache().put("kosaraju", kosaraju);
    	}

    	// Only reads the graph; this overload never adds an edge, so it reports cycles from edges
    	// added earlier in the context.
    	if (kosaraju.hadCycle(task.getTaskId())) {
    		logger.debug("WARNING: cyclic dep " + task.getProjectId() + " " + task.getTaskId());
    		return true;
    	}
    	return false;
    }

    /**
     * Check whether this tasks dependencies have introduced cycles
     * @param task start from this task
     * @param depTask the task whose dependency on task is being added
     */
    protected boolean hasCycle(Task task, Task depTask) {
    	
    	// The edge runs from the dependent task to task, as getEstimateStartDate adds it, and is
    	// added to the graph before checking.
    	return hasCycle(depTask, task.getTaskId(), true);
    }

    /**
     * Check whether this tasks dependencies have introduced cycles
     * @param task start from this task
     * @param targetId the dependency id being added
     * @param addEdge whether to add the edge to the graph before checking
     */
    protected boolean hasCycle(Task task, String targetId, boolean addEdge) {
    	
    	Kosaraju kosaraju = (Kosaraju)TempoContext.getContextCache().get("kosaraju");
    	if (kosaraju == null) {
    		kosaraju = new Kosaraju();
    		TempoContext.getContextCache().put("kosaraju", kosaraju);
    	}
    	
    	// add an edge between the task id and the dependency task id
    	if (addEdge)
    		kosaraju.addEdge(task.getTaskId(), targetId);
    	
    	// verify not a cycle
    	if (kosaraju.hadCycle(task.getTaskId())) {
    		logger.debug("WARNING: cyclic dep " + task.getProjectId() + " " + task.getTaskId());
    		return true;
    	}
    	return false;
    }

    /**
	 * Return child tasks of the given project and its parent task
	 * @param projectId
	 * @param taskId
	 * @return List<Task>
	 */
	public List<Task> getChildTasks(String projectId, String taskId) {
		
		// use the cache of leaf task ids
		@SuppressWarnings("unchecked")
		Set<String> leafTaskIds = (Set<String>)TempoContext.getContextCache().get("leafTaskIds."+projectId);
		// Without a leaf-id set cached for the project, every call goes to the database and
		// nothing is cached.
		if (leafTaskIds == null)
			return taskDao.getChildTasks(projectId, taskId);
		
		// if not a leaf task then query the database
		if (!leafTaskIds.contains(taskId)) {
			// Results are cached per project and parent under "childTasks.projectId.taskId"; later
			// callers get this same list instance.
			@SuppressWarnings("unchecked")
			List<Task> r = (List<Task>)TempoContext.getContextCache().get("childTasks."+projectId+"."+taskId);
			if (r != null) {
				return r;
			}
			System.out.println("getChildTasks " + projectId + " " + taskId);
			r = taskDao.getChildTasks(projectId, taskId);
			TempoContext.getContextCache().put("childTasks."+projectId+"."+taskId, r);
			return r;
		}
		
		// if is a leaf task then don't bother to do the query
		return new ArrayList<Task>();
	}
	
	/**
	 * Updates the metric values of the given project core metric for a project.
	 *
	 * @param project - project
	 * @param projectCoreMetric - the project core metric to update
	 */
	protected abstract void updateProjectMetric(Project project, ProjectCoreMetric projectCoreMetric);

	/**
	 * Updates the metric values for a task.
	 * 
	 * @param task - task
	 * @return true if the task metric was modified
	 */
	protected abstract boolean updateTaskMetric(Task task);

	//<<<<<<<<<< code to get all child tasks of a given task <<<<<

    class ChildTaskVisitor extends DepthFirstTaskVisitor {
    	/**
    	 * Accumulates the matching tasks in visit order; the list is returned as is, not copied.
    	 */
    	private List<Task> tasks = new ArrayList<Task>();
    	private String parentTaskId = null;
    	
    	public ChildTaskVisitor(String parentTaskId) {
    		this.parentTaskId = parentTaskId;
    	}
    	
    	public List<Task> getTasks() {
    		return tasks;
    	}
    	
		@Override
		public void visit(Task task) {
		}
		
		@Override
		public void visit(TaskNode taskNode) {
			// A null parentTaskId collects only top-level nodes; otherwise a node is taken only
			// when its parent is a TaskNode whose task id equals parentTaskId.
			if (parentTaskId == null && taskNode.getParent() == null)
				tasks.add(taskNode.getTask());
			else if (taskNode.getParent() != null && taskNode.getParent() instanceof TaskNode && 
					((TaskNode)taskNode.getParent()).getTask().getTaskId().equals(parentTaskId))
				tasks.add(taskNode.getTask());
		}
		
		@Override
		public void visit(CostResource costResource) {
		}

		@Override
		public void visit(ManHourResource manHourResource) {
		}
    }
	
    /**
	 * Return ProjectCoreMetric
	 * @param projectId
	 * @return ProjectCoreMetric
	 */
    protected ProjectCoreMetric getProjectCoreMetric(String projectId) {
    	// The key pairs the project id with this metric's core data id, so each subclass reads its
    	// own row.
    	return projectCoreMetricDao.findById(new ProjectCoreMetric.PrimaryKey(projectId, getCoreDataType().getId()));
    }
    
    /**
     * Get task metric using indexes [projectId, taskId]
     * @param projectId
     * @param taskId
     */
    protected TaskMetric getTaskMetric(String projectId, String taskId) {
    	
    	// Returns null when either id is null, without calling the service.
    	if (null != projectId && null != taskId) {
    		return taskService.getTaskMetric(projectId, taskId);
    	}
    	return null; 
    }
    
    /**
     * Get reference to core metric corresponding to this metric implementation.
     * @return
     */
    protected CoreData getCoreData() {
    	return ServiceFactory.getInstance().getCoreDataService().getCoreData(getCoreDataType());
    }
    
    /**
     * Checks additional dependencies of the given task.
     * @param task affected
     */
	protected abstract void checkAdditionalDependencies(Task task) throws IllegalOperationException; 

    /**
     * Recompute the taskMetric associated with the task and propagate changes up the hierarchy.
     */
    @Override
    public void recompute(Task task) throws IllegalOperationException {
    	recompute(task, true);
    }
    
    /**
     * Recompute the taskMetric associated with the task.
     * 
     * @param task task
     * @param upHierarchy set to true to propagate
     * @throws IllegalOperationException 
     */
    @Override
    public void recompute(Task task, boolean upHierarchy) throws IllegalOperationException {
    	
    	// A task with no metric gets a new one attached before updateTaskMetric runs, so
    	// subclasses can assume getTaskMetric is non-null.
    	TaskMetric tm = task.getTaskMetric();
    	boolean isNew = tm == null;
    	if (isNew) {
    		tm = TeamFocusObjectFactory.createTaskMetric(task);
    		task.setTaskMetric(tm);
    	}

		boolean modified = updateTaskMetric(task);
    	
    	if (modified) {
    		// record the modified task in the context cache
    		@SuppressWarnings("unchecked")
    		Map<Task.PrimaryKey, Task> modifiedTasks = (Map<Task.PrimaryKey, Task>)TempoContext.getContextCache().get("modifiedTasks");
    		// The modified-task map is only filled when a caller has put one in the context;
    		// otherwise the change is not recorded.
    		if (modifiedTasks != null)
    			modifiedTasks.put(task.getPrimaryKey(), task);
    	}

		// create new instance of task metric or update object if modified or is new 
		if (isNew || modified)
			taskMetricDao.makePersistent(tm);
		
		// check new and existing dependencies
		checkAdditionalDependencies(task);
    
		// if the task metric has been modified then trigger the parent task rollup 
    	if (modified && upHierarchy) {
			// Rollup recurses through recompute(Task), which always propagates, so a change climbs
			// until an ancestor reports no modification or the root is reached.
			Task parentTask = taskDao.findParentById(task.getPrimaryKey());
			if (parentTask != null)
				recompute(parentTask);
    	}
	}
    
    /**
     * Check old and new values to see if they are different
     * @param oldValue
     * @param newValue
     * @return true if different
     */
    protected boolean isModified(Object oldValue, Object newValue) {
    	
    	// extra checks if the old value is null and the new value is zero
    	if (newValue != null && newValue instanceof BigDecimal) {
    		// BigDecimal.equals compares scale as well as value, so only a new value of exactly
    		// ZERO (scale 0) counts as unchanged from null; 0.00 against null still reports a
    		// change.
    		if (oldValue == null && BigDecimal.ZERO.equals(newValue))
    			return false;
    	}
    	if (newValue != null && newValue instanceof Money) {
    		// A Money of zero amount replacing null is treated as no change, under the same scale
    		// rule as the BigDecimal check.
    		if (oldValue == null &&	BigDecimal.ZERO.equals(((Money)newValue).getAmount()))
    			return false;
    	}
    	// Dates are compared by their formatted string, so two dates that format the same count as
    	// equal even when their millisecond values differ.
    	if (oldValue != null && oldValue instanceof Date)
    		oldValue = DateFormatUtil.dateToString((Date)oldValue);
    	if (newValue != null && newValue instanceof Date)
    		newValue = DateFormatUtil.dateToString((Date)newValue);
    	// Two nulls are unchanged; null against a non-null is a change, except for the zero cases
    	// handled above.
    	if (null != oldValue && null == newValue || null == oldValue && null != newValue ||
    		null != oldValue && null != newValue && !oldValue.equals(newValue))
    		return true;
    	
    	return false;
    }

}
