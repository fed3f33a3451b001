package com.borland.bms.platform.resourcecalendar;

import com.borland.bms.platform.common.ResourceCalendar;

import java.util.Date;
import java.util.List;

/**
 * ResourceCalendarService
 * 
 */
public interface ResourceCalendarService {
	/**
	 * Get All Resource Calendars in the system
	 * 
	 * @return all resource calendars, sorted by name
	 */
	List<ResourceCalendar> getResourceCalendars();

	/**
	 * Get a Resource Calendar by Id
	 * 
	 * @param resourceCalendarId
	 * @return ResourceCalendar content
	 */
	ResourceCalendar getResourceCalendar(String resourceCalendarId);

	/**
	 * Get a Resource Calendar by user Id
	 * 
	 * @return ResourceCalendar content
	 */
	public ResourceCalendar getResourceCalendarForUser(String userId);

	/**
	 * Calculates number of work days between startDate and endDate inclusive of both days taking into consideration
	 * non-work dates as defined by the passed ResourceCalendar. If a ResourceCalendar is not passed in, this method
	 * uses the system default calendar, or a standard five-day work week (Mon-Fri) if none is configured.
	 * 
	 * @param startDate
	 * @param endDate
	 * @param resCalendar
	 * @param useBlackoutDates
	 * @return int number of work days
	 */
	int calculateNumberOfWorkDays(Date startDate, Date endDate, ResourceCalendar resCalendar,
			boolean useBlackoutDates);

	/**
	 * Calculates the end date to use for the activity based on the supplied start date and duration That is based on
	 * the workdays from specific Resource Calendar.
	 * 
	 * @param startDate
	 *            Activity starts on.
	 * @param duration
	 *            of the Activity.
	 * @param resCal
	 *            Resource calendar to be used
	 * @return the End Date integer number of days
	 */
	public Date calculateDateByNumberOfWorkDays(Date startDate, int duration, ResourceCalendar resCal);

	/**
	 * Calculate the last work day.
	 * 
	 * @param resCal
	 *            Assumes that there always would be at least one work day during a week
	 * @param endDate
	 *            Date
	 * @return Date last working day.
	 * @throws IllegalArgumentException
	 */
	public Date calculateLastWorkDate(ResourceCalendar resCal, Date endDate);
}
