/*
 * Computes and reads start dates for projects and tasks. The read methods return the start date
 * already stored in the project or task metric, while the getEstimateStartDate overloads derive a
 * fresh value from the start-date rule of the project or task. Task rules draw on child tasks, on
 * the project start, or on listed dependencies, and those dependencies can pull target dates from
 * the target-date metric. updateProjectMetric and updateTaskMetric write the estimate back into
 * the metric.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.metric.StartDateMetric;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartDateMetricImpl extends BaseMetricImpl implements StartDateMetric {
	
	private static Logger logger = LoggerFactory.getLogger(StartDateMetricImpl.class.getName());
	
	public static final String MANUAL = "MANUAL";
	/**
	 * Task start-date dependency value that sends the calculation to getDependentStartDate, which
	 * combines the dates of the entries in the task's advanced ids.
	 */
	public static final String DEPENDENCY_ID = "ADVANCED";
	
	/**
	 * Task start-date dependency value meaning the task starts from its project's stored start
	 * date, shifted by the dependency adjustment in work days.
	 */
	private static final String PROJECT_START = "000000000000XXXXXXXXXXXX_START";
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.START_DATE;
    }
    
    // The following methods are used directly by caller to query the data.
    public Date getStartDate(String projectId) {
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
    public Date getStartDate(String projectId, String taskId) {
        if (projectId == null && taskId == null) {
            return null;
        }
        TaskMetric tm = getTaskMetric(projectId, taskId);
        return tm == null ? null : tm.getTaskStartDate();
    }
    
    // end of read methods
    
	/*
	 * Implement the writer methods by class type. The read methods above
	 * return the stored value, the methods below calculate the value
	 * by the dependency rules.
	 */
    // Estimated start date for project
    @Override
    public Date getEstimateStartDate(Project project) {
    	if (project == null) {
            return null;
        }

        // The project's own override wins; the summary type configured on the start-date core data
        // is only the fallback, and with neither set there is no estimate.
        String sdOverride = project.getSDOverride();
        if (sdOverride == null || sdOverride.length() == 0) {
            CoreData startDateCoreData = getCoreData();
            sdOverride = startDateCoreData.getSummaryTypeId();
            if (sdOverride == null || sdOverride.length() == 0) {
                return null;
            }
        }
        
        // An override starting with "0" is passed as a key to the completion-date metric, and its
        // string result is parsed into a date.
        if (sdOverride.startsWith("0")) {
            // using leaf project's completion date
        	String s = MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.COMPLETION_DATE).getValue(sdOverride);
        	if (s == null)
        		return null;
            return DateFormatUtil.parseDate(s);
        }

        if ("ProjectLevel".equals(sdOverride)) {
        	return project.getStartDate();
        }
        
        // Task-level rule: the earliest start among the project's top-level tasks and the projects
        // it includes; nulls are ignored, so the result stays null only when every candidate is
        // null.
        if ("TaskLevel".equals(sdOverride)) {
	        // using leaf task's start date
	        Date startDate = null;
	        
	        List<Task> childTasks = getChildTasks(project.getId(), null);
	        for (Task leafTask : childTasks) {
	            Date leafTaskStartDate = getStartDate(leafTask.getProjectId(), leafTask.getTaskId());
	            if (leafTaskStartDate != null && (startDate == null || (startDate.compareTo(leafTaskStartDate) > 0))) {
	            	startDate = leafTaskStartDate;
	            }
	        }
	
	        // Included projects contribute their stored start dates, so an earlier one, such as
	        // the 1st against a task start on the 3rd, becomes the project's start.
	        for (String projectId : ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId())) {
	        	Date mirrorDate = getStartDate(projectId);
	        	if (null != mirrorDate &&
	        			(startDate == null ||
	        			(startDate.compareTo(mirrorDate) > 0))) {
	        			startDate = mirrorDate;
	        	}
	        }
	        return startDate;
        }
        return null;
    }

    // Estimated start date for task
    @Override
	public Date getEstimateStartDate(Task task) {
		if (task == null) {
			return null;
		}
		
		String startDateTypeId = task.getStartDateDependency();

		// The project's stored start is used, or the task's own start date when the project has
		// none, and it is then moved by the adjustment in work days.
		if (PROJECT_START.equals(startDateTypeId)) {
			task.getStartDateDependencyAdjustment();

			projectService.getProject(task.getProjectId());
			Date startDate = getStartDate(task.getProjectId());

			if (startDate == null) {
				startDate = (startDate == null) ? task.getStartDate() : startDate;
			}
			// A null adjustment counts as 0 work days, and a task without a duration model uses
			// the seven-day calendar.
			Integer duration = task.getStartDateDependencyAdjustment();
			String calendarId = (task.getDurationModel() == null) ? 
					ResourceCalendar.SEVEN_DAY.getCalendarId() : task.getDurationModel();
			startDate = resourceCalendarService.calculateDateByNumberOfWorkDays(startDate, 
			        (duration == null) ? 0 : duration.intValue(), 
			        resourceCalendarService.getResourceCalendar(calendarId));
			return startDate;
		}
		List<Task> childTasks =  null;
		
		// Child tasks are looked up only for a task that has an id, so a task without one goes
		// straight to the rule checks below.
		if( task.getTaskId() != null ) {
			childTasks = getChildTasks(task.getProjectId(), task.getTaskId());
		}
		
		if (childTasks != null && childTasks.size() > 0) {
			Date startDate = null;
			for (Task leafTask : childTasks) {
				Date leafTaskStartDate = getStartDate(leafTask.getProjectId(), leafTask.getTaskId());
				// The first child's date is taken as it is, even when null; each later non-null
				// date replaces it only if it is earlier.
				if (startDate == null || leafTaskStartDate != null && (startDate.compareTo(leafTaskStartDate) > 0)) {
					startDate = leafTaskStartDate;
				}
			}
			return startDate;
		}
		// A null, empty or MANUAL dependency keeps the start date entered on the task.
		if (MANUAL.equals(startDateTypeId) || startDateTypeId == null
				|| startDateTypeId.length() == 0) {
			return task.getStartDate();
		} else if (DEPENDENCY_ID.equals(task.getStartDateDependency())) {
			return getDependentStartDate(task);
		}
		else {
			// Any other dependency value is logged and the task gets no estimated start.
			logger.warn("invalid start date type '" + startDateTypeId + "'");
		}
		return null;
	}

    @Override
    protected void checkAdditionalDependencies(Task task) {
    }
	
	/**
	 * Combines the dates of the entries in the comma-separated advanced ids by the task's advanced
	 * rule, then shifts the result by the adjustment in work days. It returns null when there are
	 * no ids, when a cycle is found, or when no entry yields a date.
	 */
	private Date getDependentStartDate(Task task) {
		Date startDate = null;
		if ((task.getAdvancedIds() == null)
				|| (task.getAdvancedIds().length() == 0))
			return startDate;

		if (hasCycle(task))
			return null;

		List<String> idList = StringUtil.csvStringToList(task.getAdvancedIds());

		for (String thisId : idList) {
			// Each entry must be exactly 24 characters: the first 12 are the project id and the
			// last 12 the task id. Entries of any other length are skipped.
			if (thisId.length()!=24) 
				continue;

			String pId = thisId.substring(0, 12);
			String cId = thisId.substring(12, 24);

			// stop on a dependency cycle
			if (hasCycle(task, cId, true))
				return null;

			// check to see if dependent on itself
			if (pId.equals(task.getProjectId()) && cId.equals(task.getTaskId())) {
				// An entry naming the task itself is skipped rather than read, so the task never
				// depends on its own dates.
				continue;
			} 

			Date depDate = null;

			if (cId.equals("XXXXXXXXXXXX")) { // dependency on the project itself
				Project depProj = projectService.getProject(pId);
				if (depProj == null)
					continue;
				// A rule containing "_ST" uses the stored project start; any other rule uses the
				// project's stored target date.
				if (task.getAdvancedRule() != null && task.getAdvancedRule().contains("_ST") ) {
					depDate = getStartDate(depProj.getId());
				} else {
					logger.debug("getEstimateTargetDate " + depProj.getId());
					depDate = MetricFactory.getTargetDateMetric().getTargetDate(depProj.getId());
				}
			} else {
				Task depTask = taskDao.findById(pId, cId);

				if (depTask == null)
					continue;
				if (depTask.getTaskMetric() == null)
					continue;
				
				// For task entries, a rule containing "_ST" reads the dependency's stored start
				// date; otherwise the dependency's target date is recalculated with dependentTask
				// set to true.
				if (task.getAdvancedRule() != null && task.getAdvancedRule().contains("_ST") ) {
					depDate = depTask.getTaskMetric().getTaskStartDate();
				} else {
					if (hasCycle(task))
						return null;
					logger.debug("getEstimateTargetDate " + depTask.getProjectId() + " " + depTask.getTaskId() + " from " + task.getTaskId());
					depDate = MetricFactory.getTargetDateMetric().getEstimateTargetDate(depTask, true);
				}
			}
			// Each dependency date is folded into the running result. For example, with an
			// EARLIEST rule, dates of the 5th and the 3rd give the 3rd.
			startDate = pickDate(task.getAdvancedRule(), startDate, depDate);
		}
		
		// The adjustment is applied only once, to the combined date, and not to each dependency's
		// date.
		if (startDate!=null){
			Integer duration = task.getStartDateDependencyAdjustment();
			String calendarId = (task.getDurationModel() == null) ? 
					ResourceCalendar.SEVEN_DAY.getCalendarId() : task.getDurationModel();
			startDate = resourceCalendarService.calculateDateByNumberOfWorkDays(startDate, 
			        (duration == null) ? 0 : duration.intValue(), 
			        	resourceCalendarService.getResourceCalendar(calendarId));
		}
		
		return startDate;
	}

    @Override
    protected void updateProjectMetric(Project project, ProjectCoreMetric pm) {
        pm.setDateValue(getEstimateStartDate(project));
    }

    @Override
    protected boolean updateTaskMetric(Task task) {
        // Reads the old value before overwriting it so the caller can tell whether the stored
        // start date changed.
        Date oldValue = task.getTaskMetric().getTaskStartDate();  
        Date newValue = getEstimateStartDate(task);
        task.getTaskMetric().setTaskStartDate(newValue); 

        return isModified(oldValue, newValue);
    }

	/**
	 * Returns the other date when one is null. A rule starting with "EARLIEST" keeps the earlier
	 * date; any other rule, including null, keeps the later one, and equal dates return d2.
	 */
	private Date pickDate(String rule, Date d1, Date d2) {
	      if (d1==null) return d2;
	      if (d2==null) return d1;
	      if (rule != null && rule.startsWith("EARLIEST")) {
	          if (d1.compareTo(d2)<0) return d1;
	          else return d2;
	      } else {
	    	  if (d1.compareTo(d2)>0) return d1;
	    	  else return d2;
	      }
	}
}
