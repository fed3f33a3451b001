/*
 * Lists the resource calendars other than the built-in five-day and seven-day ones, and deletes
 * the blackout dates of one calendar. Both queries filter on C_CalendarId, with values bound as
 * parameters.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseResourceCalendarDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceCalendarSet;

public class ResourceCalendarDatabaseDao extends BaseResourceCalendarDatabaseDao
{
	  public ResourceCalendarDatabaseDao()
	  {}
	  
	  @Override
	  public ResourceCalendarSet getAllCalendars()
	  {
	    // Excludes the built-in five and seven day calendars
	    String[] params = {ResourceCalendar.FIVE_DAY.getCalendarId(), 
	                       ResourceCalendar.SEVEN_DAY.getCalendarId()};
	    // Both inequalities must hold, so a row is returned only when its id matches neither
	    // built-in id. The five-day id binds first.
	    String whereClause = " WHERE C_CalendarId <> ? and C_CalendarId <> ? ";
	    
	    return find(whereClause, params);
	  }

	  /**
	   * Removes every blackout date row that carries this calendar id, through the DAO from
	   * DatabaseDaoFactory.
	   */
	  protected void deleteDependencies(String calendarId)
	  {
	    String[] params = {calendarId};
	    String whereClause = " WHERE C_CalendarId = ? ";
	    
	    // Delete any dependencies to other objects
	    DatabaseDaoFactory.getInstance().getResourceCalendarBlackoutDateDao().delete(whereClause, params);
	  }
}
