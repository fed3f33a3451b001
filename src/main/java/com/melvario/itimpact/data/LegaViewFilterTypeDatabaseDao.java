package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterType: the types a user's view filter selects.
 */
public class LegaViewFilterTypeDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterTypeDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one TypeId.
		super("LegaViewFilterType", new String[] {"UserId", "LegaViewFilterId", "TypeId"});
	}
}
