/*
 * Planned-cost metric built on BaseCostMetricImpl. It supplies two visitors: one reads planned
 * cost from cost resources and one reads it from task metrics. It also supplies the rule for when
 * the project's own planned cost overrides, and lookups of stored values. The estimate methods
 * delegate to the inherited getEstimateCost. updateTaskMetric stores a task's new estimate on its
 * metric and reports whether it changed.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.PlannedCostMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

public class PlannedCostMetricImpl extends BaseCostMetricImpl implements PlannedCostMetric {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PLANNED_COST;
    }

    // CLASS PlannedCostTaskVisitor
    class PlannedCostTaskVisitor extends CostTaskVisitor {
        public PlannedCostTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public Money getCost(CostResource cr) {
            // The cost read from each cost resource is its planned cost.
            return cr.getPlannedCost();
        }
    }

    // CLASS PlannedCostFromMetricsTaskVisitor
    class PlannedCostFromMetricsTaskVisitor extends CostFromMetricsTaskVisitor {
        public PlannedCostFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public Money getCost(TaskMetric tm) {
            // A task with no metric contributes null.
            if (tm == null) {
                return null;
            }

            return tm.getPlannedCost();
        }
    }

    @Override
    protected Money getProjectOverrideCost(Project project) {
        // Only the "ProjectLevel" planned-cost override setting returns the project's own planned
        // cost. Any other value, or null, returns null.
        if ("ProjectLevel".equals(project.getPCOverride())) {
            return project.getPlannedCost();
        }

        return null;
    }

    // METHOD Get stored cost values
    @Override
    public Money getPlannedCost(String projectId) {
        if (projectId == null) {
            return null;
        }

        ProjectCoreMetric pm = getProjectCoreMetric(projectId);

        // The stored numeric value is wrapped as Money. Returns null when no core metric exists.
        return (pm == null? null : new Money(pm.getNumericValue()));
    }

    @Override
    public Money getPlannedCost(String projectId, String taskId) {
        // Null is returned here only when both ids are null; a single null id still goes to the
        // lookup.
        if (projectId == null && taskId == null) {
            return null;
        }

        TaskMetric tm = getTaskMetric(projectId, taskId);

        return (tm == null? null : tm.getPlannedCost());
    }

    // METHOD Factory methods
    @Override
    protected CostTaskVisitor createTaskVisitor(Project project) {
        return new PlannedCostTaskVisitor(project);
    }

    @Override
    protected CostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project) {
        return new PlannedCostFromMetricsTaskVisitor(project);
    }

    // METHOD Estimate cost values
    @Override
    public Money getEstimatePlannedCost(Project project) {
        return getEstimateCost(project);
    }

    @Override
    public Money getEstimatePlannedCost(Task task) {
        return getEstimateCost(task);
    }

    // METHOD Update Metric helper to get Metric value for a task
    @Override
    protected boolean updateTaskMetric(Task task) {
        // The task must already have a metric; a null metric throws here.
        Money oldValue = task.getTaskMetric().getPlannedCost();
        Money newValue = getEstimatePlannedCost(task);
        task.getTaskMetric().setPlannedCost(newValue);

        return isModified(oldValue, newValue);
    }
}
