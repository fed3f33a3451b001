/*
 * Declares start date lookups returning Date: estimates from a Task or Project, and variants keyed
 * by a project id and an optional task id.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.util.Date;

public interface StartDateMetric extends GenericMetric
{
	public Date getEstimateStartDate(Task task);
	public Date getEstimateStartDate(Project project);
	public Date getStartDate(String projectId, String taskId);
	public Date getStartDate(String projectId);
}
