package com.borland.bms.teamfocus.metric;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

/**
 * Task metric for planned cost as Money, estimated per task or project, or read per project and
 * task.
 */
public interface PlannedCostMetric extends GenericMetric {

    Money getEstimatePlannedCost(Task task);

    Money getEstimatePlannedCost(Project project);

    Money getPlannedCost(String projectId, String taskId);

    Money getPlannedCost(String projectId);
}
