package com.borland.gemini.task.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.task.dao.TaskMetricDao;
import com.borland.gemini.task.data.TaskMetric;

/**
 * Takes all of its behavior from the generic DAO, bound to TaskMetric.
 */
public class TaskMetricDaoImpl extends GenericDAOImpl<TaskMetric> implements TaskMetricDao {

    public TaskMetricDaoImpl() {
        // The class token is passed because the generic type argument is erased at runtime.
        super(TaskMetric.class);
    }
}
