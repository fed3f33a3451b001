/*
 * Ties UserCapacity rows to their table by UserId plus UserCapacityId, so one user can have
 * several capacity rows.
 */
package com.melvario.itimpact.data;

/**
 * T_UserCapacity: the capacities of a user over periods.
 */
public abstract class BaseUserCapacityDatabaseDao extends BaseTableDatabaseDao<UserCapacity, UserCapacitySet>
	implements UserCapacityDao
{
	protected BaseUserCapacityDatabaseDao()
	{
		super(UserCapacity.class, UserCapacitySet.class, "UserCapacity",
			new String[] {"UserId", "UserCapacityId"},
			"UserCapacityName", "StartDate", "EndDate", "DailyCapacity", "LaborRate");
	}
}
