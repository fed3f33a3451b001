package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.math.BigDecimal;

/**
 * Task metric for planned hours, estimated per task or project, or read per project and task.
 */
public interface PlannedHoursMetric extends GenericMetric {

	BigDecimal getEstimatePlannedHours(Task task);

	BigDecimal getEstimatePlannedHours(Project project);

	BigDecimal getPlannedHours(String projectId, String taskId);

	BigDecimal getPlannedHours(String projectId);
}
