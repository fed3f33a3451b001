package com.melvario.itimpact.data;

/**
 * T_TaskMetric: the dates, hours and costs of a task.
 */
public class TaskMetricDatabaseDao extends TableDatabaseDao implements TaskMetricDao
{
	public TaskMetricDatabaseDao()
	{
		// Both columns are ids; delete by where clause is all TaskMetricDao exposes.
		super("TaskMetric", new String[] {"ProjectId", "ComponentId"});
	}
}
