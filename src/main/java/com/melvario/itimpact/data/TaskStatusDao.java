package com.melvario.itimpact.data;

/**
 * The DAO of T_TaskStatus that DaoFactory hands out.
 */
public interface TaskStatusDao extends TableDao<TaskStatus, TaskStatusSet>
{
	/**
	 * Returns the task statuses as one set, each held under its id.
	 */
	TaskStatusSet getAllTaskStatuses();
}
