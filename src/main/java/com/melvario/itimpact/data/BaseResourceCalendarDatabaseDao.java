/*
 * Reads and writes resource calendars together with their blackout dates. Each row read also loads
 * the calendar's dates through the blackout date DAO from the factory. Each insert or update
 * writes the calendar's date list back through that DAO under the same CalendarId.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_ResourceCalendar: the working calendars of the resources. A calendar's blackout dates lie in
 * T_ResourceCalendarBlackoutDate, a row per date.
 */
public abstract class BaseResourceCalendarDatabaseDao extends BaseTableDatabaseDao<ResourceCalendar, ResourceCalendarSet>
	implements ResourceCalendarDao
{
	protected BaseResourceCalendarDatabaseDao()
	{
		super(ResourceCalendar.class, ResourceCalendarSet.class, "ResourceCalendar", new String[] {"CalendarId"},
			"Name", "WeekendDays", "AvailableHours");
	}

	protected void readResult(ResourceCalendar calendar, ResultSet rs) throws SQLException
	{
		// The base read runs first because it sets the calendar id that keys the blackout date
		// lookup below.
		super.readResult(calendar, rs);
		calendar.setBlackoutDates(getDatabaseDaoFactory().getResourceCalendarBlackoutDateDao().readList(calendar.getCalendarId()));
	}

	public int insert(ResourceCalendar calendar)
	{
		// The calendar row is written before its dates. The count returned is that of the calendar
		// row alone and does not include the date rows.
		int count = super.insert(calendar);
		getDatabaseDaoFactory().getResourceCalendarBlackoutDateDao().writeList(new String[] {calendar.getCalendarId()},
			calendar.getBlackoutDates());
		return count;
	}

	public int update(ResourceCalendar calendar)
	{
		int count = super.update(calendar);
		getDatabaseDaoFactory().getResourceCalendarBlackoutDateDao().writeList(new String[] {calendar.getCalendarId()},
			calendar.getBlackoutDates());
		return count;
	}
}
