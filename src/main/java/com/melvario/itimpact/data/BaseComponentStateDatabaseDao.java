package com.melvario.itimpact.data;

import com.borland.bms.teamfocus.task.ComponentState;

/**
 * T_ComponentState: whether a user has a task expanded.
 */
public abstract class BaseComponentStateDatabaseDao extends BaseTableDatabaseDao<ComponentState, ComponentStateSet>
	implements ComponentStateDao
{
	protected BaseComponentStateDatabaseDao()
	{
		// The key is user, project and component. The ComponentId column reaches ComponentState as
		// its TaskId property through getPropertyName below.
		super(ComponentState.class, ComponentStateSet.class, "ComponentState", new String[] {"UserId", "ProjectId", "ComponentId"},
			"Expanded");
	}

	/** C_ComponentId holds the task's id, which ComponentState names TaskId. */
	protected String getPropertyName(String column)
	{
		return "ComponentId".equals(column) ? "TaskId" : column;
	}
}
