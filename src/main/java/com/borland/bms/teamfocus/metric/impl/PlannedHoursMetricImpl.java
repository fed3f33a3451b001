/*
 * Planned-hours metric built on BaseHoursMetricImpl. It supplies two visitors: one reads planned
 * hours from man-hour resources and one reads them from task metrics. It also supplies the
 * project-level override rule and lookups of stored values. Estimates delegate to the inherited
 * getEstimateHours. updateTaskMetric writes a task's new planned man-hours to its metric and
 * reports whether the value changed.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.PlannedHoursMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class PlannedHoursMetricImpl extends BaseHoursMetricImpl implements PlannedHoursMetric {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS;
    }

    // CLASS PlannedHoursTaskVisitor
    class PlannedHoursTaskVisitor extends HoursTaskVisitor {
        public PlannedHoursTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public BigDecimal getHours(ManHourResource mhr) {
            // Each man-hour resource contributes its planned hours, which may be null.
            return mhr.getPlannedHours();
        }
    }

    // CLASS PlannedHoursFromMetricsTaskVisitor
    class PlannedHoursFromMetricsTaskVisitor extends HoursFromMetricsTaskVisitor {
        public PlannedHoursFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public BigDecimal getHours(TaskMetric tm) {
            // A task with no metric contributes null.
            return (tm == null? null : tm.getPlannedManHours());
        }
    }

    @Override
    protected BigDecimal getProjectOverrideHours(Project project) {
        // The project's own planned man-hours are used only when the man-hour override setting is
        // "ProjectLevel"; otherwise null is returned.
        if ("ProjectLevel".equals(project.getPMOverride())) {
            return project.getPlannedManHours();
        }

        return null;
    }

    // METHODS Get stored hours values
    @Override
    public BigDecimal getPlannedHours(String projectId) {
        if (projectId == null) {
            return null;
        }

        ProjectCoreMetric pm = getProjectCoreMetric(projectId);

        // Returns null when no core metric is stored for the project.
        return (pm == null? null : pm.getNumericValue());
    }

    @Override
    public BigDecimal getPlannedHours(String projectId, String taskId) {
        // Null is returned only when both ids are null; one null id still goes to the lookup.
        if (projectId == null && taskId == null) {
            return null;
        }

        TaskMetric tm = getTaskMetric(projectId, taskId);

        return (tm == null? null : tm.getPlannedManHours());
    }

    // METHODS Factory methods
    @Override
    protected HoursTaskVisitor createTaskVisitor(Project project) {
        return new PlannedHoursTaskVisitor(project);
    }

    @Override
    protected HoursFromMetricsTaskVisitor createMetricsTaskVisitor(Project project) {
        return new PlannedHoursFromMetricsTaskVisitor(project);
    }

    // METHODS Estimate hours values
    @Override
    public BigDecimal getEstimatePlannedHours(Project project) {
        return getEstimateHours(project);
    }

    @Override
    public BigDecimal getEstimatePlannedHours(Task task) {
        return getEstimateHours(task);
    }

    // Update Metric helper to get Metric value for a task
    @Override
    protected boolean updateTaskMetric(Task task) {
        // The task's metric must already exist; the estimate replaces its planned man-hours.
        BigDecimal oldValue = task.getTaskMetric().getPlannedManHours();
        BigDecimal newValue = getEstimatePlannedHours(task);
        task.getTaskMetric().setPlannedManHours(newValue);

        return isModified(oldValue, newValue);
    }
}
