/*
 * Computes spent man-hours as a metric. Two visitors give the inherited base hours logic its
 * values: one reads each man-hour resource's spent hours, and the other reads each task metric's
 * spent hours. createTaskVisitor and createMetricsTaskVisitor supply them. getProjectOverrideHours
 * lets a project-level spent value take over, and updateTaskMetric writes a task's estimate into
 * its task metric and reports whether it changed.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.SpentHoursMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class SpentHoursMetricImpl extends BaseHoursMetricImpl implements SpentHoursMetric{
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS;
    }
	
    class SpentHoursTaskVisitor extends HoursTaskVisitor{
        public SpentHoursTaskVisitor(Project project) {
            super(project);
        }
        
        public BigDecimal getHours(ManHourResource mhr){
            // Each resource contributes its spent hours, not its remaining hours.
            return mhr.getSpentHours();
        }
    }
    
    class SpentHoursFromMetricsTaskVisitor extends HoursFromMetricsTaskVisitor{
        public SpentHoursFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        public BigDecimal getHours(TaskMetric tm){
        	// A missing task metric yields null.
        	if (tm == null) {
        		return null;
        	}
            return tm.getSpentManHours();
        }
    }
    
    protected HoursTaskVisitor createTaskVisitor(Project project) {
        return new SpentHoursTaskVisitor(project);
    }

    protected HoursFromMetricsTaskVisitor createMetricsTaskVisitor(
            Project project) {
        return new SpentHoursFromMetricsTaskVisitor(project);
    }

    protected BigDecimal getProjectOverrideHours(Project project) {
		// Only a spent man-hours override of exactly "ProjectLevel" returns the project's own
		// spent hours. Any other value, null included, returns null, so no override applies.
		if("ProjectLevel".equals(project.getSMOverride())) {
			return project.getSpentManHours();
		}
		else {
			return null;
		}
    }

    public BigDecimal getSpentHours(String projectId) {
        // Returns null when the id is null or no project core metric is stored; otherwise it
        // returns the metric's numeric value.
        if (projectId == null)
            return null;
        
        ProjectCoreMetric pm = getProjectCoreMetric(projectId); 
        return pm == null? null : pm.getNumericValue();
    }

    public BigDecimal getSpentHours(String projectId, String taskId) {
        if(null == projectId && taskId == null) return null;
        TaskMetric tm = getTaskMetric(projectId, taskId);
        return tm == null? null : tm.getSpentManHours();
    }

    public BigDecimal getEstimateSpentHours(Project project){
        return getEstimateHours(project);
    }
    
    public BigDecimal getEstimateSpentHours(Task task){
        return getEstimateHours(task);
    }

    protected boolean updateTaskMetric(Task task) {
        // The old value is captured before the setter, so isModified sees both values.
        BigDecimal oldValue = task.getTaskMetric().getSpentManHours();
        BigDecimal newValue = getEstimateSpentHours(task);
        task.getTaskMetric().setSpentManHours(newValue);
        
        return isModified(oldValue, newValue);
    }
}
