/*
 * Ties StatusValue rows to their table by StatusId; the further columns hold the status text,
 * description, color and TrackingEnforced.
 */
package com.melvario.itimpact.data;

/**
 * T_StatusValue: the statuses of the projects.
 */
public abstract class BaseStatusValueDatabaseDao extends BaseTableDatabaseDao<StatusValue, StatusValueSet>
	implements StatusValueDao
{
	protected BaseStatusValueDatabaseDao()
	{
		super(StatusValue.class, StatusValueSet.class, "StatusValue", new String[] {"StatusId"},
			"StatusValue", "Description", "Color", "TrackingEnforced");
	}
}
