package com.melvario.itimpact.data;

/**
 * T_DailyTaskResourceHour: the hours of a task resource per day.
 */
public class DailyTaskResourceHourDatabaseDao extends TableDatabaseDao
{
	public DailyTaskResourceHourDatabaseDao()
	{
		// The same four columns as the cost table; only the name that follows, Hours here,
		// differs.
		super("DailyTaskResourceHour", new String[] {"ProjectId", "ComponentId", "ResourceId", "Date"}, "Hours");
	}
}
