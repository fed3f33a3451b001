/*
 * Data access for TaskMetric using only generic DAO operations.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.TaskMetric;

public interface TaskMetricDao extends GenericDAO<TaskMetric>{

}
