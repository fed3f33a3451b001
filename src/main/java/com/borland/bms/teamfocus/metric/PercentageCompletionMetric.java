package com.borland.bms.teamfocus.metric;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;

import java.math.BigDecimal;

/**
 * Task metric for percentage complete, also queried per project, per task, and per user on a
 * task.
 */
public interface PercentageCompletionMetric extends GenericMetric {

    BigDecimal getEstimatePercentageCompletion(Task task);

    BigDecimal getEstimatePercentageCompletion(Project project);

    BigDecimal getProjectPercentageCompletion(String projectId);

    BigDecimal getPercentageCompletion(String projectId, String taskId);

    BigDecimal getMyPercentageCompletion(Task task, String userId);

    /**
     * Redeclared only to narrow the contract; the behaviour is that of GenericMetric.recompute.
     */
    @Override
    void recompute(Task task) throws IllegalOperationException;
}
