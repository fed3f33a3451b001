package com.borland.bms.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic on dates and on "yyyy-MM-dd" strings; the day helpers (getNextDay, isSameDay,
 * stripHrMinSec ...) are those of the focus DateUtil.
 */
public class DateUtil extends com.borland.gemini.focus.util.DateUtil {

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getCurrentDate() {
		return DateFormatUtil.dateToString(new Date());
	}

	/**
	 * The date moved by the given number of days (negative moves back); the time of day is kept.
	 */
	public static Date addDaysToDate(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/**
	 * The number of calendar days from date2 to date1: positive when date1 is later, e.g.
	 * (2020-01-08, 2020-01-06) gives 2. The times of day are ignored.
	 */
	public static long diffDates(Date date1, Date date2) {
		long millis = stripHrMinSec(date1).getTime() - stripHrMinSec(date2).getTime();
		// a day across a daylight saving change is an hour shorter or longer
		return Math.round((double) millis / MSEC_PER_DAY);
	}

	/**
	 * As diffDates(Date, Date) for "yyyy-MM-dd" strings.
	 */
	public static long diffDates(String date1, String date2) {
		return diffDates(DateFormatUtil.parseDate(date1), DateFormatUtil.parseDate(date2));
	}
}
