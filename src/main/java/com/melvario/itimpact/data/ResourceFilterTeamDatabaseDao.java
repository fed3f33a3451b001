package com.melvario.itimpact.data;

/**
 * T_ResourceFilterTeam: the teams a user's resource filter selects.
 */
public class ResourceFilterTeamDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterTeamDatabaseDao()
	{
		// All three columns are ids, so readList(userId, filterId) lists the TeamId values.
		super("ResourceFilterTeam", new String[] {"UserId", "FilterId", "TeamId"});
	}
}
