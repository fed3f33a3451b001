package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterProcess: the workflow processes a user's view filter selects.
 */
public class LegaViewFilterProcessDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterProcessDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one ProcessId.
		super("LegaViewFilterProcess", new String[] {"UserId", "LegaViewFilterId", "ProcessId"});
	}
}
