package com.melvario.itimpact.data;

/**
 * The DAO of T_TaskPriority that DaoFactory hands out.
 */
public interface TaskPriorityDao extends TableDao<TaskPriority, TaskPrioritySet>
{
	/**
	 * Returns a TaskPrioritySet, so each priority is held under its id.
	 */
	TaskPrioritySet getAllTaskPriorities();
}
