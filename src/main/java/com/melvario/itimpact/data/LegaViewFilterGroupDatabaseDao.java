package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterGroup: the groups a user's view filter selects.
 */
public class LegaViewFilterGroupDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterGroupDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one GroupId.
		super("LegaViewFilterGroup", new String[] {"UserId", "LegaViewFilterId", "GroupId"});
	}
}
