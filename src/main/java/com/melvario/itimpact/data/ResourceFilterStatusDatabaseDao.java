package com.melvario.itimpact.data;

/**
 * T_ResourceFilterStatus: the resource statuses a user's resource filter selects.
 */
public class ResourceFilterStatusDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterStatusDatabaseDao()
	{
		// All three columns are ids, so readList(userId, filterId) lists the StatusId values.
		super("ResourceFilterStatus", new String[] {"UserId", "FilterId", "StatusId"});
	}
}
