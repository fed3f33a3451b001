/*
 * Ties TaskStatus rows to their table by StatusId, with StatusName as the only further column.
 */
package com.melvario.itimpact.data;

/**
 * T_TaskStatus: the statuses of tasks.
 */
public abstract class BaseTaskStatusDatabaseDao extends BaseTableDatabaseDao<TaskStatus, TaskStatusSet>
	implements TaskStatusDao
{
	protected BaseTaskStatusDatabaseDao()
	{
		super(TaskStatus.class, TaskStatusSet.class, "TaskStatus", new String[] {"StatusId"}, "StatusName");
	}
}
