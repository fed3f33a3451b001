/*
 * Declares spent-hours lookups returning BigDecimal: estimates from a Task or Project, and
 * variants keyed by a project id and an optional task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.math.BigDecimal;

public interface SpentHoursMetric  extends GenericMetric
{
	 
	 BigDecimal getEstimateSpentHours(Task task);
	 BigDecimal getEstimateSpentHours(Project project);
	 BigDecimal getSpentHours(String projectId, String taskId);
	 BigDecimal getSpentHours(String projectId);
	
}
