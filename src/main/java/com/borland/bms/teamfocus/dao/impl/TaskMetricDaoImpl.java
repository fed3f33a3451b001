/*
 * Binds the generic DAO to TaskMetric and adds nothing of its own; every operation is inherited.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TaskMetricDao;
import com.borland.bms.teamfocus.task.TaskMetric;

public class TaskMetricDaoImpl extends GenericDAOImpl<TaskMetric> implements TaskMetricDao {

	public TaskMetricDaoImpl() {
		super(TaskMetric.class);
	}

}
