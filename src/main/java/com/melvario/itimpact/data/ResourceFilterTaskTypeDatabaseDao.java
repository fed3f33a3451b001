package com.melvario.itimpact.data;

/**
 * T_ResourceFilterTaskType: the task types a user's resource filter selects.
 */
public class ResourceFilterTaskTypeDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterTaskTypeDatabaseDao()
	{
		// All three columns are ids, so readList(userId, filterId) lists the TaskTypeId values.
		super("ResourceFilterTaskType", new String[] {"UserId", "FilterId", "TaskTypeId"});
	}
}
