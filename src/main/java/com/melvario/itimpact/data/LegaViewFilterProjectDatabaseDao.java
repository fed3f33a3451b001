package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterProject: the projects a user's view filter selects.
 */
public class LegaViewFilterProjectDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterProjectDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one ProjectId.
		super("LegaViewFilterProject", new String[] {"UserId", "LegaViewFilterId", "ProjectId"});
	}
}
