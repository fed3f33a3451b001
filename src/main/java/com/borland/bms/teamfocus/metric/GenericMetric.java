package com.borland.bms.teamfocus.metric;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.teamfocus.task.Task;

/**
 * Defines the basic behave of a generic tasks-related metric.
 */
public interface GenericMetric {

    /**
     * Gets the metric's core data type.
     */
    CoreData.CORE_DATA_TYPE getCoreDataType();

    /**
     * Recomputes the metric for the specified task.
     *
     * @param task the task
     * @throws IllegalOperationException  the illegal operation exception
     */
    void recompute(Task task) throws IllegalOperationException;

    /**
     * Recomputes the metric for the specified task.
     *
     * @param task the task
     * @param propagateChange whether the change is propagated
     * @throws IllegalOperationException  the illegal operation exception
     */
    void recompute(Task task, boolean propagateChange) throws IllegalOperationException;
}
