package com.borland.bms.common.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Date Calculation utility.
 * 
 *
 */
public final class DateCalculationUtil {

	private static final long MILLIS_PER_SECOND = 1000L;
	private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
	private static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;
	
	private DateCalculationUtil() {
		//Do nothing
	}

	/**
	 * Get the differnce between two days from their millisecond
	 * times, rounded half up to whole days so that Daylight
	 * Savings Time shifts do not affect the result.
	 * 
	 * @param d1 start date
	 * @param d2 end date
	 * @return the numebr of days between d1 and d2
	 * @throws IllegalArgumnetException if either date is null
	 */
	public static final long getStaticDayDelta(final Date d1, final Date d2) {
		if (d1 == null || d2 == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		// Example: 216,000,000 ms (2.5 days) rounds to 3, and a 23-hour DST day rounds to 1. The
		// result is negative when d2 precedes d1.
		BigDecimal dayDelta = new BigDecimal(d2.getTime() - d1.getTime());
		return dayDelta.divide(new BigDecimal(MILLIS_PER_DAY), 0, BigDecimal.ROUND_HALF_UP).longValue();
	}

	/**
	 * Convenience overloaded method taking String date in App format represntation of the date to adjust
	 * and delegating to the Date based dateAdd.
	 *
	 * @param dateStr date string
	 * @param days days to adjust
	 * @return new day
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final String dateAdd(final String dateStr, final int days) {
		if (dateStr == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}
		Date date = DateFormatUtil.parseDate(dateStr);

		// The result is formatted back through DateFormatUtil in the same string format.
		return DateFormatUtil.dateToString(DateCalculationUtil.dateAdd(date, days));
	}

	/**
	 * Date adjustment utility. Forward looking is accomplished by positive integer values, backward
	 * is accomplished by negative integer values.
	 *
	 * @param date Date
	 * @param days int
	 * @return new date
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final Date dateAdd(final Date date, final int days) {
		if (date == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		// Uses the default time zone and locale. All later week and month arithmetic depends on
		// them.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar rolls months and years over, so Jan 31 plus 1 day gives Feb 1. The time of day
		// is kept.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		calendar.getTime();
		return calendar.getTime();
	}

	/**
	 * Gets the first day of the week in which this date value is contained.
	 * 
	 * @param date Date
	 * @return first day of week, Date
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final Date getStartOfWeek(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs SUNDAY=1 to SATURDAY=7, so a Wednesday (4) moves back 3 days to Sunday
		// whatever the locale's first weekday. The time of day is unchanged.
		cal.add(Calendar.DAY_OF_WEEK, -1 * (cal.get(Calendar.DAY_OF_WEEK) - 1));

		return cal.getTime();
	}

	/**
	 * Gets the last day of the week in which this date value is contained.
	 * 
	 * @param date Date
	 * @return last day of week, Date
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final Date getEndOfWeek(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Moves forward 7 minus DAY_OF_WEEK days, so a Wednesday (4) advances 3 days to Saturday.
		// The time of day is unchanged.
		cal.add(Calendar.DAY_OF_WEEK, -1 * cal.get(Calendar.DAY_OF_WEEK)
				+ Calendar.SATURDAY);

		return cal.getTime();
	}

	/**
	 * Gets the first day of the month in which this date value is contained.
	 * 
	 * @param date Date
	 * @return first day of month, Date
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final Date getStartOfMonth(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Moves back DAY_OF_MONTH minus 1 days, so the 17th moves back 16 days to the 1st. The
		// time of day is kept.
		cal.add(Calendar.DAY_OF_MONTH, -1 * (cal.get(Calendar.DAY_OF_MONTH) - 1));

		return cal.getTime();
	}

	/**
	 * Gets the last day of the month in which this date value is contained.
	 * 
	 * @param date Date
	 * @return last day of month, Date
	 * @throws IllegalArgumnetException if the date is null
	 */
	public static final Date getEndOfMonth(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding a month and then subtracting the new day-of-month lands on the last day. Jan 15
		// becomes Feb 15, then Jan 31. Jan 31 is clamped to Feb 28, then gives Jan 31 too.
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1 * cal.get(Calendar.DAY_OF_MONTH));

		return cal.getTime();
	}

}
