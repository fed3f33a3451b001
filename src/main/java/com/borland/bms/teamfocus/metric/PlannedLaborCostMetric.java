/*
 * Declares planned labor cost lookups returning Money: estimates from a Task or Project object,
 * and variants addressed by a project id, optionally with a task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

public interface PlannedLaborCostMetric extends GenericMetric
{
	Money getEstimatePlannedLaborCost(Task task);
	Money getEstimatePlannedLaborCost(Project project);
	Money getPlannedLaborCost(String projectId, String taskId);
	Money getPlannedLaborCost(String projectId);
}
