package com.borland.gemini.focus.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic here uses the default time zone and locale.
 */
public class DateUtil {
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 fits in an int, so the int product does not overflow before
	 * widening.
	 */
	public static final long MSEC_PER_DAY = 1000 * 60 * 60 * 24;

	/**
	 *  This methods removes hours, minutes and secondsfrom date
	 * @param currDate - Date
	 * @return - Date with the hours, minutes and seconds conponent to be 0
	 */
	public static Date stripHrMinSec(Date currDate) {
		// HOUR with AM_PM set to 0 gives midnight; setting only HOUR would leave PM times at noon.
		Calendar cal = Calendar.getInstance();
		cal.setTime(currDate);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		return cal.getTime();
	}
	
	/**
	 * This method finds day one earlier from the current date hand
	 * @param currDate - Date
	 * @return
	 */
	public static Date oneDayEarlier(Date currDate) {
		Calendar cal = Calendar.getInstance();
		long current = currDate.getTime();
		long yesterday = current - MSEC_PER_DAY; // 24 hours;
		Date yesterDate = new Date(yesterday);
		cal.setTime(yesterDate);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		return cal.getTime();
	}

	/**
	 * This method compares two dates to figure out if they fall on the same day
	 * @param date1 - Date
	 * @param date2 - Date
	 * @return true if they belong to same day
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal = Calendar.getInstance();
		// date1
		cal.setTime(date1);
		int y1 = cal.get(Calendar.YEAR);
		int d1 = cal.get(Calendar.DAY_OF_YEAR);
		// date2
		cal.setTime(date2);
		int y2 = cal.get(Calendar.YEAR);
		int d2 = cal.get(Calendar.DAY_OF_YEAR);
		// compare them
		return ((y1 == y2) && (d1 == d2));
	}
	
	/**
	 * Returns true if date1 occurs before or on the same day as date2. 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameOrEarlierDay(Date date1, Date date2) {
		// before() is strict, so the isSameDay check covers earlier times later in the same day.
		return (date1.before(date2) || isSameDay(date1,date2));
	}
	
	/**
	 * Returns true if date1 occurs after or on the same day as date2. 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameOrLaterDay(Date date1, Date date2) {
		return (date1.after(date2) || isSameDay(date1,date2));
	}

	/**
	 * This method finds previous day of the date passed
	 * @param currDate - Date
	 * @return
	 */
	public static Date getPreviousDay(Date currDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currDate);
		// Calendar.add keeps the time of day and rolls over month and year boundaries, e.g. March
		// 1 becomes February 28 or 29.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}
	
	/**
	 * This method finds next day of the date passed
	 * @param currDate - Date
	 * @return
	 */
	public static Date getNextDay(Date currDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currDate);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
}
