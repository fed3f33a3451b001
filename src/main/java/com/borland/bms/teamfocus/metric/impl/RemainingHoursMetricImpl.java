/*
 * Computes remaining man-hours as a metric for projects and tasks. Two visitor classes give the
 * inherited base hours logic its values: one reads each man-hour resource's remaining hours, the
 * other reads each task metric's stored remaining hours. createTaskVisitor and
 * createMetricsTaskVisitor supply those visitors, getEstimateHours derives a project estimate as
 * planned minus spent hours, and updateTaskMetric writes a task's estimate back into its task
 * metric and reports whether it changed.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.metric.RemainingHoursMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class RemainingHoursMetricImpl extends BaseHoursMetricImpl implements RemainingHoursMetric{
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS;
    }
	
    class RemainingHoursTaskVisitor extends HoursTaskVisitor{
        public RemainingHoursTaskVisitor(Project project) {
            super(project);
        }
        
        public BigDecimal getHours(ManHourResource mhr){
            // Each resource contributes its remaining hours, not its spent hours.
            return mhr.getRemainingHours();
        }
    }
    
    class RemainingHoursFromMetricsTaskVisitor extends HoursFromMetricsTaskVisitor{
        public RemainingHoursFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        public BigDecimal getHours(TaskMetric tm){
            // A missing task metric yields null rather than an exception.
            return tm == null? null : tm.getRemainingManHours();
        }
    }
    
    protected HoursTaskVisitor createTaskVisitor(Project project) {
        return new RemainingHoursTaskVisitor(project);
    }

    protected HoursFromMetricsTaskVisitor createMetricsTaskVisitor(
            Project project) {
        return new RemainingHoursFromMetricsTaskVisitor(project);
    }

    /**
     * Remaining hours have no project-level override, so null is returned for every project; the
     * spent-hours metric behaves differently.
     */
    protected BigDecimal getProjectOverrideHours(Project project) {
        return null;
    }

    protected BigDecimal getEstimateHours(Project project) {
        if(null == project) return null;
        
        // The estimate is planned minus spent, both taken as strings from the other metrics'
        // estimates, and a null in either gives no estimate. Example: planned "40" and spent "15"
        // give 25, while spent "50" gives -10. A non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        String plannedHours = MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS).getEstimateValue(project);
        String spentHours = MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS).getEstimateValue(project);
        if(null == plannedHours || null == spentHours)
            return null;
            
        return new BigDecimal(plannedHours).subtract(new BigDecimal(spentHours));
    }

    public BigDecimal getRemainingHours(String projectId) {
        if(null == projectId)
            return null;
        ProjectCoreMetric pm = getProjectCoreMetric(projectId); 
        return pm == null? null : pm.getNumericValue();
    }

    public BigDecimal getRemainingHours(String projectId, String taskId) {
        if(null ==projectId || null == taskId)
            return null;
        
        TaskMetric tm = getTaskMetric(projectId, taskId);
        return tm == null? null : tm.getRemainingManHours();
    }

    public BigDecimal getEstimateRemainingHours(Project project){
        return getEstimateHours(project);
    }

    public BigDecimal getEstimateRemainingHours(Task task){
        return getEstimateHours(task);
    }

    protected boolean updateTaskMetric(Task task) {
        // The old value is read before the setter runs, so isModified can compare it with the new
        // estimate and tell the caller whether the stored value changed.
        BigDecimal oldValue = task.getTaskMetric().getRemainingManHours();
        BigDecimal newValue = getEstimateRemainingHours(task);
        task.getTaskMetric().setRemainingManHours(newValue);
        
        return isModified(oldValue, newValue);
    }
}
