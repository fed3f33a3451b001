package com.borland.gemini.task.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.task.data.TaskMetric;

/**
 * Gemini
 *
 */
public interface TaskMetricDao extends GenericDAO<TaskMetric>
{
}
