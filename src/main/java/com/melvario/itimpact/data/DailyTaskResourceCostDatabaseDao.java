package com.melvario.itimpact.data;

/**
 * T_DailyTaskResourceCost: the cost of a task resource per day.
 */
public class DailyTaskResourceCostDatabaseDao extends TableDatabaseDao
{
	public DailyTaskResourceCostDatabaseDao()
	{
		// The same four columns as the hours table; only the name that follows, Cost here,
		// differs.
		super("DailyTaskResourceCost", new String[] {"ProjectId", "ComponentId", "ResourceId", "Date"}, "Cost");
	}
}
