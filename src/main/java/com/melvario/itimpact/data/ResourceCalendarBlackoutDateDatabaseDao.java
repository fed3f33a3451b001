package com.melvario.itimpact.data;

/**
 * T_ResourceCalendarBlackoutDate: the days a resource calendar has no working hours.
 */
public class ResourceCalendarBlackoutDateDatabaseDao extends TableDatabaseDao
{
	public ResourceCalendarBlackoutDateDatabaseDao()
	{
		// One blackout date per row, tied to its calendar by CalendarId.
		super("ResourceCalendarBlackoutDate", new String[] {"CalendarId", "BlackoutDate"});
	}
}
