/*
 * Declares remaining-hours lookups returning BigDecimal in two forms: estimates taken from a Task
 * or Project object, and values addressed by a project id alone or with a task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.math.BigDecimal;

/**
 * Interface definition for the metric calculations.
 */
public interface RemainingHoursMetric extends GenericMetric
{
	 
	 public BigDecimal getEstimateRemainingHours(Task task);

	 public BigDecimal getEstimateRemainingHours(Project project);

	 public BigDecimal getRemainingHours(String projectId, String taskId);

	 public BigDecimal getRemainingHours(String projectId);
	
}
