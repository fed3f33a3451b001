/*
 * Planned-labor-cost metric built on BaseLaborCostMetricImpl. For each man-hour resource, the task
 * visitor prices the resource's planned hours at the labor rate the user service gives for its
 * user and skill class. The metrics visitor reads the planned labor cost already stored on task
 * metrics. Estimates delegate to the inherited getEstimateLaborCost. No project estimate is made
 * when project-level man-hours are set, and updateTaskMetric stores a task's new estimate and
 * reports a change.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.PlannedLaborCostMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class PlannedLaborCostMetricImpl extends BaseLaborCostMetricImpl implements PlannedLaborCostMetric {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST;
    }

    // CLASS PlannedLaborCostTaskVisitor
    class PlannedLaborCostTaskVisitor extends LaborCostTaskVisitor {
        public PlannedLaborCostTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public Money getLaborCost(ManHourResource mhr) {
            // The rate is looked up per resource by user id and skill class.
            BigDecimal laborRate = ServiceFactory.getInstance().getUserService().getLaborRate(mhr.
                    getUserId(), mhr.getSkillClassId());
            BigDecimal resrcHours = mhr.getPlannedHours();
            // Null planned hours are treated as zero.
            resrcHours = ((null != resrcHours) ? resrcHours : BigDecimal.ZERO);

            // With no rate the resource gives null cost, even when it has hours.
            if (laborRate == null) {
                return null;
            }

            // 12 planned hours at a rate of 50 give a labor cost of 600.
            BigDecimal laborCost = resrcHours.multiply(laborRate);

            return new Money(laborCost);
        }
    }

    // CLASS PlannedLaborCostFromMetricsTaskVisitor
    class PlannedLaborCostFromMetricsTaskVisitor extends LaborCostFromMetricsTaskVisitor {
        public PlannedLaborCostFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        @Override
        public Money getLaborCost(TaskMetric tm) {
            // A task with no metric contributes null.
            return (tm == null? null : tm.getPlannedLaborCost());
        }
    }

    @Override
    protected LaborCostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project) {
        return new PlannedLaborCostFromMetricsTaskVisitor(project);
    }

    @Override
    protected LaborCostTaskVisitor createTaskVisitor(Project project) {
        return new PlannedLaborCostTaskVisitor(project);
    }

    // Update Metric helper
    @Override
    protected boolean updateTaskMetric(Task task) {
        // The task's metric must already exist; its planned labor cost is replaced with the fresh
        // estimate.
        Money oldValue = task.getTaskMetric().getPlannedLaborCost();
        Money newValue = getEstimatePlannedLaborCost(task);
        task.getTaskMetric().setPlannedLaborCost(newValue);

        return isModified(oldValue, newValue);
    }

    // METHODS Estimate laborCost values
    @Override
    public Money getEstimatePlannedLaborCost(Task task) {
        return getEstimateLaborCost(task);
    }

    @Override
    public Money getEstimatePlannedLaborCost(Project project) {
        // A null project, or one whose man-hour override is "ProjectLevel", gets null instead of
        // an estimate.
        if ((project != null) && !"ProjectLevel".equals(project.getPMOverride())) {
            return getEstimateLaborCost(project);
        }

        return null;
    }

    // METHODS Get stored laborCost values
    @Override
    public Money getPlannedLaborCost(String projectId, String taskId) {
        // Both ids are required; if either is null, null is returned without a lookup.
        if ((null != projectId) && (null != taskId)) {
            TaskMetric tm = getTaskMetric(projectId, taskId);

            if (null != tm) {
                return tm.getPlannedLaborCost();
            }
        }

        return null;
    }

    @Override
    public Money getPlannedLaborCost(String projectId) {
        // Returns null for a null project id or when no core metric is stored; otherwise the
        // numeric value is wrapped as Money.
        if (null != projectId) {
            ProjectCoreMetric pm = getProjectCoreMetric(projectId);

            if (pm != null) {
                return new Money(pm.getNumericValue());
            }
        }

        return null;
    }
}
