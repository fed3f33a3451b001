package com.melvario.itimpact.data;

/**
 * The DAO of T_TaskMetric that DaoFactory hands out. The task services keep a task's metrics; this
 * layer only removes them with their task.
 */
public interface TaskMetricDao
{
	/** Deletes the rows that the where clause picks, e.g. "WHERE C_ProjectId = ?". */
	int delete(String whereClause, String[] params);
}
