package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.util.Date;

/**
 * Interface definition for the metric calculations.
 */
public  interface TargetDateMetric extends GenericMetric
{
	 Date getEstimateTargetDate(Task task);
	 /**
	  * The dependentTask flag selects an alternate estimation path for the task's target date.
	  */
	 Date getEstimateTargetDate(Task task, boolean dependentTask);
	 Date getEstimateTargetDate(Project project);
	 Date getTargetDate(String projectId, String taskId);
	 Date getTargetDate(String projectId);
}
