package com.melvario.itimpact.data;

/**
 * T_ComponentState: whether a user has a task expanded.
 */
public abstract class BaseComponentStateDatabaseDao extends BaseTableDatabaseDao<ComponentState, ComponentStateSet>
	implements ComponentStateDao
{
	protected BaseComponentStateDatabaseDao()
	{
		super(ComponentState.class, ComponentStateSet.class, "ComponentState", new String[] {"UserId", "ProjectId", "ComponentId"},
			"Expanded");
	}
}
