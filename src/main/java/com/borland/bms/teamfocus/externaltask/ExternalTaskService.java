package com.borland.bms.teamfocus.externaltask;

import com.borland.bms.teamfocus.task.Task;

/**
 * Hook for telling an outside system about task removal.
 */
public interface ExternalTaskService {

    /**
     * Delete Task from external service
     *
     * @param task
     */
    void deleteTask(Task task);
}
