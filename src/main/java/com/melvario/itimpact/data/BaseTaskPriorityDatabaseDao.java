/*
 * Ties TaskPriority rows to their table by PriorityId, with PriorityName as the only further
 * column.
 */
package com.melvario.itimpact.data;

/**
 * T_TaskPriority: the priorities of tasks.
 */
public abstract class BaseTaskPriorityDatabaseDao extends BaseTableDatabaseDao<TaskPriority, TaskPrioritySet>
	implements TaskPriorityDao
{
	protected BaseTaskPriorityDatabaseDao()
	{
		super(TaskPriority.class, TaskPrioritySet.class, "TaskPriority", new String[] {"PriorityId"},
			"PriorityName");
	}
}
