/*
 * Resource calendar service that loads calendars through the DAO factory, resolves a user's
 * calendar from their profile, and guards the workday calculations before handing them to a
 * WorkdayCalculationHelper. The helper is a single instance per service object and is only called
 * after the argument checks here pass. Null date arguments are logged at warn level and rejected
 * with IllegalArgumentException. A null calendar is allowed for two of the calculations and
 * rejected for the third.
 */
package com.borland.bms.platform.resourcecalendar.impl;

import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceCalendarServiceImpl implements ResourceCalendarService {

	private static Logger logger = LoggerFactory.getLogger(WorkdayCalculationHelper.class.getName());
	private final WorkdayCalculationHelper workdayCalcHelper = new WorkdayCalculationHelper();

	private static Comparator<ResourceCalendar> nameComparator = new Comparator<ResourceCalendar>() {

		// Names compare by String natural order, which is case-sensitive, so a calendar named Zeta
		// sorts before one named alpha.
		public int compare(ResourceCalendar o1, ResourceCalendar o2) {
			// Calendars with a null name sort first.
			return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(o1.getName(), o2.getName());
		}

	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#getResourceCalendars()
	 */
	public List<ResourceCalendar> getResourceCalendars() {
		List<ResourceCalendar> list = PlatformDAOFactory.getResourceCalendarDao().findAll();
		// The DAO's list is sorted in place and then returned, so it has to be a modifiable list.
		Collections.sort(list, nameComparator);
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#getResourceCalendar(java.lang.String)
	 */
	public ResourceCalendar getResourceCalendar(String id) {
		// Only null and zero-length ids are rejected here; an id made of spaces passes through to
		// findById.
		if (null == id || id.length() == 0) {
			throw new IllegalArgumentException("Invalid ResourceCalendar Id");
		}
		return PlatformDAOFactory.getResourceCalendarDao().findById(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#getResourceCalendarForUser(java.lang.String)
	 */
	public ResourceCalendar getResourceCalendarForUser(String userId) {
		if (null == userId || userId.length() == 0) {
			throw new IllegalArgumentException("Invalid User Id");
		}

		UserService us = ServiceFactory.getInstance().getUserService();
		UserProfile profile = us.getUserProfile(userId);
		// SEVEN_DAY is the answer when the user has no profile or the profile names no calendar.
		ResourceCalendar rc = ResourceCalendar.SEVEN_DAY;
		if (profile != null) {
			// The lookup goes through the service factory rather than this object, and its result
			// for the profile's calendar id is handed back without further checks.
			ResourceCalendarService rcs = ServiceFactory.getInstance().getResourceCalendarService();
			if (null != profile.getCalendarId()) {
				rc = rcs.getResourceCalendar(profile.getCalendarId());
			}
		}
		return rc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#calculateNumberOfWorkDays(java.util.Date,
	 * java.util.Date, com.borland.bms.platform.common.ResourceCalendar, boolean)
	 */
	public int calculateNumberOfWorkDays(Date startDate, Date endDate, ResourceCalendar resCalendar,
			boolean useBlackOutDates) {
		if (startDate == null || endDate == null) {
			String msg = "Invalid dates for work days calculation.";
			logger.warn(msg);
			throw new IllegalArgumentException(msg);
		}
		// A null resCalendar is passed on as is; the helper resolves it to the system default
		// calendar.
		int numDays = workdayCalcHelper.calculateNumberOfWorkDays(startDate, endDate, resCalendar, useBlackOutDates);
		return numDays;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#calculateDateByNumberOfWorkDays(java.util.
	 * Date, int, com.borland.bms.platform.common.ResourceCalendar)
	 */
	public Date calculateDateByNumberOfWorkDays(Date startDate, int duration, ResourceCalendar resCal) {
		if (startDate == null) {
			String msg = "Invalid date for the date work days calculation.";
			logger.warn(msg);
			throw new IllegalArgumentException(msg);
		}
		// Duration may be zero or negative, since the helper handles the direction; a null
		// calendar is resolved by the helper to the system default.
		Date endDate = workdayCalcHelper.calculateDateByNumberOfWorkDays(startDate, duration, resCal);
		return endDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#calculateLastWorkDate(com.borland.bms.platform
	 * .common.ResourceCalendar, java.util.Date)
	 */
	public Date calculateLastWorkDate(ResourceCalendar resCal, Date endDate) {
		// Here a null calendar is an error rather than a cue to use the default.
		if (resCal == null) {
			String msg = "Invalid resource calendar for last work day calculation.";
			logger.warn(msg);
			throw new IllegalArgumentException(msg);
		}
		if (endDate == null) {
			String msg = "Invalid date for last work day calculation.";
			logger.warn(msg);
			throw new IllegalArgumentException(msg);
		}
		return workdayCalcHelper.calculateLastWorkDate(resCal, endDate);
	}
}
