package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterUser: the users a user's view filter selects.
 */
public class LegaViewFilterUserDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterUserDatabaseDao()
	{
		// TempoUserId is the selected user. UserId is the owner of the filter, as in the sibling
		// tables.
		super("LegaViewFilterUser", new String[] {"UserId", "LegaViewFilterId", "TempoUserId"});
	}
}
