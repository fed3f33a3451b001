package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterStatus: the statuses a user's view filter selects.
 */
public class LegaViewFilterStatusDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterStatusDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one StatusId.
		super("LegaViewFilterStatus", new String[] {"UserId", "LegaViewFilterId", "StatusId"});
	}
}
