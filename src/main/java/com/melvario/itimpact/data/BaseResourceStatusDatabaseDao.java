/*
 * Ties ResourceStatus rows to their table by StatusId, with StatusName as the only further column.
 */
package com.melvario.itimpact.data;

/**
 * T_ResourceStatus: the statuses of resources.
 */
public abstract class BaseResourceStatusDatabaseDao extends BaseTableDatabaseDao<ResourceStatus, ResourceStatusSet>
	implements ResourceStatusDao
{
	protected BaseResourceStatusDatabaseDao()
	{
		super(ResourceStatus.class, ResourceStatusSet.class, "ResourceStatus", new String[] {"StatusId"},
			"StatusName");
	}
}
