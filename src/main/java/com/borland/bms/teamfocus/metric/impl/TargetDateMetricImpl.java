/*
 * Computes and reads target (completion) dates for projects and tasks. The read methods return the
 * date stored in the metric, while the getEstimateTargetDate overloads derive it from child tasks,
 * a manual date, or the start-date metric plus a duration in work days. After a task changes,
 * checkAdditionalDependencies recalculates both dates for every task that depends on it. It
 * rejects any such task whose start falls after its target.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.framework.exception.TaskEndBeforeStartException;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.dao.TaskDependencyDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.metric.TargetDateMetric;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.melvario.util.TempoContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetDateMetricImpl extends BaseMetricImpl implements TargetDateMetric {
	
	private static Logger logger = LoggerFactory.getLogger(TargetDateMetricImpl.class.getName());
	
	public static final String MANUAL = "MANUAL";
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.COMPLETION_DATE;
    }
    
    /*
     * Implement the reader methods by class type.
     */
    // The following methods are used directly by caller to query the data.
    public Date getTargetDate(String projectId) {
        if (projectId == null) {
            return null;
        }
        ProjectCoreMetric pm = getProjectCoreMetric(projectId);
        return pm == null ? null : pm.getDateValue();
    }
    
    /**
     * Returns null early only when both ids are null; if just one id is null, it is still passed
     * on to getTaskMetric.
     */
    public Date getTargetDate(String projectId, String taskId) {
        if (projectId == null && taskId == null) {
            return null;
        }
        TaskMetric tm = getTaskMetric(projectId, taskId);
        return tm == null ? null : tm.getTaskTargetDate();
    }
	// end of read methods
    
	/*
	 * Implement the writer methods by class type. The read methods above
	 * return the stored value, the methods below calculate the value
	 * by the dependency rules.
	 */
    // Estimated target date for project
    @Override
    public Date getEstimateTargetDate(Project project) {
        if (project == null) {
            return null;
        }

        // The project's completion-date override wins over the core data summary type; with
        // neither set, the result is null.
        String cdOverride = project.getCDOverride();
        if (cdOverride == null || cdOverride.length() == 0) {
            cdOverride = getCoreData().getSummaryTypeId();
            if (cdOverride == null || cdOverride.length() == 0) {
                return null;
            }
        }
        
        if ("ProjectLevel".equals(cdOverride)) {
        	return project.getPlannedCompletionDate();
        }
        
        // Task-level rule: the latest target among the project's top-level tasks and the projects
        // linked by MirrorTasks inter-dependencies, ignoring null dates.
        if ("TaskLevel".equals(cdOverride)) {
	        // using leaf task's target date
	        Date targetDate = null;
	        
	        List<Task> childTasks = getChildTasks(project.getId(), null);
	        for (Task leafTask : childTasks) {
	            Date leafTaskTargetDate = getTargetDate(leafTask.getProjectId(), leafTask.getTaskId());
	            if (null != leafTaskTargetDate &&
	            		(targetDate == null ||
	            		(targetDate.compareTo(leafTaskTargetDate) < 0))) {
	                targetDate = leafTaskTargetDate;
	            }
	        }
	
	        // Mirrored projects contribute their stored target dates, so a later one, such as the
	        // 20th against a task target on the 15th, becomes the project's target.
	        List<InterDependency> mirrorDeps = ServiceFactory.getInstance().getProjectService()
	                .findInterDependenciesByType(project.getId(), "MirrorTasks");
	        for (InterDependency i : mirrorDeps) {
	        	Date mirrorDate = getTargetDate(i.getTargetId());
	        	if (null != mirrorDate &&
	        			(targetDate == null ||
	        			(targetDate.compareTo(mirrorDate) < 0))) {
	        			targetDate = mirrorDate;
	        	}
	        }
	        return targetDate;
        }
        return null;
    }

    // Estimated target date for task
    public Date getEstimateTargetDate(Task task) {
    	// A direct request treats the task as not being a dependency, which affects the one-day
    	// shift and the duration adjustment below.
    	return getEstimateTargetDate(task, false);
    }

    // Estimated target date for task
    @Override
	public Date getEstimateTargetDate(Task task, boolean dependentTask) {
		if (task == null)
			return null;
		String targetDateTypeId = task.getTargetDateDependency();

		List<Task> childTasks =  null;
		if( task.getTaskId() != null ) {
			childTasks = getChildTasks(task.getProjectId(), task.getTaskId());
		}
		// The first child's target date is taken as it is, even when null; each later non-null
		// date replaces it only if it is later.
		if (childTasks != null && childTasks.size() > 0) {
			Date targetDate = null;
			for (Task leafTask : childTasks) {
				Date leafTaskTargetDate = getTargetDate(leafTask.getProjectId(), leafTask.getTaskId());
				if (targetDate == null || (leafTaskTargetDate != null && (targetDate.compareTo(leafTaskTargetDate) < 0))) {
					targetDate = leafTaskTargetDate;
				}
			}
			return targetDate;
		}
		else if (MANUAL.equals(targetDateTypeId) || targetDateTypeId == null
				|| targetDateTypeId.length() == 0) {
			Date targetDate = task.getTargetDate();
			// When the task is read as someone else's dependency, its manual target is moved one
			// calendar day ahead, so the dependent starts the day after.
			if (dependentTask && targetDate != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(targetDate);
				cal.add(Calendar.DATE, 1);
				targetDate = cal.getTime();
			}
			return targetDate;
		} else {
			// Derived targets come from the start-date metric's estimate, so the task's start-date
			// rule decides the base date.
			if (hasCycle(task))
				return null;

			Date startDate = MetricFactory.getStartDateMetric().getEstimateStartDate(task);
			if (startDate == null) {
				return null;
			}
			Integer duration = task.getTargetDateDependencyAdjustment();
			// For the task's own target, an adjustment of 5 becomes 4 work days, because the start
			// day counts as the first day. For a dependency, or for an adjustment of 0 or less,
			// the value is used as it is.
			int actualDuration = (duration == null) ? 0 : duration.intValue();
			if( actualDuration > 0 && !dependentTask )
				actualDuration--;

			String calendarId = (task.getDurationModel() == null) ? 
					ResourceCalendar.SEVEN_DAY.getCalendarId() : task.getDurationModel();
			return resourceCalendarService.calculateDateByNumberOfWorkDays(startDate, actualDuration,
			        resourceCalendarService.getResourceCalendar(calendarId));
		}
	}

    @SuppressWarnings("unchecked")
    @Override
    protected void checkAdditionalDependencies(Task task) throws IllegalOperationException {
        /*
         * Recompute the target and start dates of all tasks depending on
         * this task and reject a task that starts after it finishes.
         */
        Map<Task.PrimaryKey, Collection<Task.PrimaryKey>> map = (Map) TempoContext.getContextCache().get("taskDependenciesMap");
        TaskDependencyDao tpDao = TeamFocusDAOFactory.getTaskDependencyDAO();
        Collection<Task.PrimaryKey> taskPKs = null;
        if (map == null) {
            taskPKs = tpDao.findDependencies(task.getProjectId(), task.getTaskId());
        } else {
            taskPKs = map.get(task.getPrimaryKey());
        }
        // If there are no dependents or the task is in a cycle, nothing is recalculated.
        if (taskPKs == null) {
            return;
        }
        if (hasCycle(task)) {
            return;
        }

        for (Task.PrimaryKey taskPK : taskPKs) {
            Task depTask = taskDao.findById(taskPK);
            // Dependents that form a cycle with this task are skipped instead of being
            // recalculated.
            if (hasCycle(task, depTask)) {
                continue;
            }
            // Both metrics of the dependent are recalculated before its stored start and target
            // are compared.
            recompute(depTask, true);
            MetricFactory.getStartDateMetric().recompute(depTask, true);

            // The check runs only when both dates are set, and the thrown exception names the
            // dependent task by its decoded name and id.
            if (depTask.getTaskMetric().getTaskStartDate() != null && depTask.getTaskMetric().getTaskTargetDate() != null) {
                if (depTask.getTaskMetric().getTaskStartDate().after(depTask.getTaskMetric().getTaskTargetDate())) {
                    throw new TaskEndBeforeStartException(HTMLCodec.getInstance().decode(depTask.getName()) + " (ID:" + depTask.getTaskId() + ")");
                }
            }
        }
    }
    
    @Override
    protected void updateProjectMetric(Project project, ProjectCoreMetric pm) {
        pm.setDateValue(getEstimateTargetDate(project));
    }

    @Override
    protected boolean updateTaskMetric(Task task) {
        // Keeps the previous target so isModified can report whether the stored value changed.
        Date oldValue = task.getTaskMetric().getTaskTargetDate();
        Date newValue = getEstimateTargetDate(task);
        task.getTaskMetric().setTaskTargetDate(newValue);

        return isModified(oldValue, newValue);
    }
}
