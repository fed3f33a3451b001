/*
 * Computes spent cost as a metric from cost resources and task metrics. Two visitors give the
 * inherited base cost logic its values: one reads each cost resource's spent cost, and the other
 * reads each task metric's spent cost. createTaskVisitor and createMetricsTaskVisitor supply them,
 * and getProjectOverrideCost lets a project-level value stand in. updateTaskMetric writes a task's
 * estimate into its task metric and reports whether it changed.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.SpentCostMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

public class SpentCostMetricImpl extends BaseCostMetricImpl implements
		SpentCostMetric {
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.SPENT_COST;
    }	

	class SpentCostTaskVisitor extends CostTaskVisitor{
		public SpentCostTaskVisitor(Project project) {
			super(project);
		}

		public Money getCost(CostResource cr) {
			return cr.getSpentCost();
		}
	}

	class SpentCostFromMetricsTaskVisitor extends CostFromMetricsTaskVisitor {
		public SpentCostFromMetricsTaskVisitor(Project project) {
			super(project);
		}

		public Money getCost(TaskMetric tm) {
			return tm == null? null : tm.getSpentCost();
		}
	}
	
	protected Money getProjectOverrideCost(Project project) {
		// Only a spent-cost override of exactly "ProjectLevel" returns the project's own spent
		// cost. Any other value, including null, returns null.
		if ("ProjectLevel".equals(project.getSCOverride())) {
			return project.getSpentCost();
		} else {
			return null;
		}
	}

	public Money getSpentCost(String projectId) {
		// Returns null unless the id is given and a project core metric exists. Otherwise the
		// metric's numeric value is wrapped in Money.
		if (null != projectId) {
			ProjectCoreMetric pm = getProjectCoreMetric(projectId);
			if (pm != null)
				return new Money(pm.getNumericValue());
		}

		return null;
	}

	public Money getSpentCost(String projectId, String taskId) {
		// Returns null unless both ids are given and a task metric is stored for them.
		if (null != projectId && null != taskId) {
			TaskMetric tm = getTaskMetric(projectId, taskId);
			if (null != tm)
				return tm.getSpentCost();
		}
		return null;
	}

	protected CostTaskVisitor createTaskVisitor(Project project) {
		return new SpentCostTaskVisitor(project);
	}

	protected CostFromMetricsTaskVisitor createMetricsTaskVisitor(
			Project project) {
		return new SpentCostFromMetricsTaskVisitor(project);
	}

	public Money getEstimateSpentCost(Project project) {
		return getEstimateCost(project);
	}

	public Money getEstimateSpentCost(Task task){
		return getEstimateCost(task);
	}

	protected boolean updateTaskMetric(Task task) {
        // The old cost is read before the setter, so isModified compares the old and new values.
        Money oldValue = task.getTaskMetric().getSpentCost();
        Money newValue = getEstimateSpentCost(task);
        task.getTaskMetric().setSpentCost(newValue);
        
        return isModified(oldValue, newValue);
	}
}
