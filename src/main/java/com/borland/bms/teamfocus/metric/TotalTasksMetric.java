package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;

/**
 * Interface definition for the metric calculations.
 */
public interface TotalTasksMetric extends GenericProjectMetric
{
	/**
	 * Counts tasks for a whole project; there is no per-task variant.
	 */
	public int getTotalTasks(Project project);
}
