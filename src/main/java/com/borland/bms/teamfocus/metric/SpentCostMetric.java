/*
 * Declares spent cost lookups returning Money: estimates from a Task or Project, and variants
 * keyed by a project id and an optional task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

public interface SpentCostMetric extends GenericMetric
{
	Money getEstimateSpentCost(Task task);
	Money getEstimateSpentCost(Project project);
	Money getSpentCost(String projectId, String taskId);
	Money getSpentCost(String projectId);
}
