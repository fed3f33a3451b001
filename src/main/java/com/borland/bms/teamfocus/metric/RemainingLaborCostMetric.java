/*
 * Declares remaining labor cost lookups returning Money, either estimated from a Task or Project
 * object or addressed by a project id, with or without a task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

/**
 * Interface definition for the metric calculations.
 */
public interface RemainingLaborCostMetric  extends GenericMetric
{
	 Money getEstimateRemainingLaborCost(Task task);
	 Money getEstimateRemainingLaborCost(Project project);
	 Money getRemainingLaborCost(String projectId, String taskId);
	 Money getRemainingLaborCost(String projectId);
	
}
