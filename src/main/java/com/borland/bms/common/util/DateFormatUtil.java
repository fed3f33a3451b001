package com.borland.bms.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a Date format utility class.
 * 
 *
 */
public final class DateFormatUtil {

	private static Logger logger = LoggerFactory.getLogger(DateFormatUtil.class.getName());
	
	/**
	 * Default data format pattern
	 */
	public static final String DEFAULT_DATE_FORMAT_PATTERN = "yyyy-MM-dd";
	
	/**
	 * Default data time format pattern
	 */
	public static final String DEFAULT_DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
		
	private DateFormatUtil() {
		//Do nothing
	}

	/**
	 * Parses and returns a date in a standardized yyyy-MM-dd format.
	 * 
	 * @param dateStr String
	 * @return Date, or null if the string is null or blank
	 * @throws IllegalArgumnetException if string does not represent a valid date
	 * @see DateFormat
	 */
	public static final Date parseDate(final String dateStr) {
		// Blank text gives null. parseDateTime, by contrast, throws for null and lets "" fail in
		// parse.
		if (null == dateStr || dateStr.trim().length() == 0) {
			return null;
		} else {
			
			// A new formatter is made on each call because SimpleDateFormat keeps parse state and
			// must not be shared between threads.
			DateFormat formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT_PATTERN);
			Date date = null;
			try {
				// Parsing is lenient and ignores trailing text: "2020-13-01" gives 2021-01-01, and
				// "2020-01-02 10:00" gives midnight of 2020-01-02.
				date = formatter.parse(dateStr);
			} catch (ParseException pe) {
				String msg = "Expected DateFormat, " + DEFAULT_DATE_FORMAT_PATTERN  + ": Cannot parse the date - '" 
						     + dateStr + "'";
				logger.debug(msg);
				throw new IllegalArgumentException(msg, pe);
			}
			return date;
		}
	}

	/**
	 * Returns the date as string in the yyyy-MM-dd format.
	 * 
	 * @param date Date
	 * @return date in String format
	 * @throws IllegalArgumentException
	 */
	public static final String dateToString(final Date date) {
		return dateToString(date,DEFAULT_DATE_FORMAT_PATTERN);
	}
	
	/**
	 * Returns the date as string in the supplied pattern.
	 * 
	 * @param date Date
	 * @param pattern String
	 * @return date in String format
	 * @throws IllegalArgumentException
	 */
	public static final String dateToString(final Date date, final String pattern) {
		if ( date == null) {
			logger.warn("Cannot format a null date");
			throw new IllegalArgumentException("Cannot format a null date");
		}
		// An invalid pattern makes this constructor throw IllegalArgumentException, and a null
		// pattern throws NullPointerException.
		DateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	/**
	 * Parses and returns a date in a standardized 'yyyy-MM-dd HH:mm:ss' format.
	 * @param dateStr String
	 * @return Date with pattern yyyy-MM-dd HH:mm:ss
	 * @throws IllegalArgumentException
	 */
	public static final Date parseDateTime(final String dateStr) {
		if (dateStr == null) {
			logger.warn("Cannot parse a null date");
			throw new IllegalArgumentException("Cannot parse a null date");
		} else {
			
			DateFormat formatter = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT_PATTERN);
			Date date = null;
			try {
				// Same leniency as parseDate, but text without the time part fails.
				date = formatter.parse(dateStr);
			} catch (ParseException pe) {
				String msg = "Expected DateFormat, " + DEFAULT_DATETIME_FORMAT_PATTERN + ": Cannot parse the date - " 
						+ dateStr;
				logger.error(msg);
				throw new IllegalArgumentException(msg, pe);
			}
			return date;
		}
	}

	/**
	 * Returns the date in yyyy-MM-dd HH:mm:ss format.
	 * 
	 * @param dateTime Date
	 * @return the date as string in the yyyy-MM-dd HH:mm:ss format.
	 * @throws IllegalArgumentException
	 */
	public static String getDateTimeString(final Date dateTime) {

		if (dateTime == null) {
			logger.warn("Cannot format a null date");
			throw new IllegalArgumentException("Cannot format a null date");
		}

		// Uses the default time zone. Month, day and time fields are padded to two digits, e.g.
		// "2020-01-05 09:07:03"; the year is not padded.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1; // Calendar month starts
														// from 0.
		int date = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		String syear = Integer.toString(year);
		String smonth = Integer.toString(month);
		if (month < 10){
			smonth = "0" + smonth;
		}
		String sdate = Integer.toString(date);
		if (date < 10){
			sdate = "0" + sdate;
		}
		
		String shour = Integer.toString(hour);
		if (hour < 10){
			shour = "0" + shour;
		}
		String sminute = Integer.toString(minute);
		if (minute < 10){
			sminute = "0" + sminute;
		}
		String ssecond = Integer.toString(second);
		if (second < 10){
			ssecond = "0" + ssecond;
		}
		

		return syear + "-" + smonth + "-" + sdate + " " + shour + ":"
				+ sminute + ":" + ssecond;

	}
	
	/**
	 * Returns the date in YYYY format.
	 * 
	 * @param dateTime Date
	 * @return the date as string in the YYYY format.
	 * @throws IllegalArgumentException
	 */
	public static String getYear(final Date dateTime) {

		if (dateTime == null) {
			logger.warn("Cannot format a null date");
			throw new IllegalArgumentException("Cannot format a null date");
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);

		int year = calendar.get(Calendar.YEAR);
		
		return Integer.toString(year);
	}
	
	/**
	 * Returns the date in MM format.
	 * 
	 * @param dateTime Date
	 * @return the date as string in the MM format.
	 * @throws IllegalArgumentException
	 */
	public static String getMonth(final Date dateTime) {

		if (dateTime == null) {
			logger.warn("Cannot format a null date");
			throw new IllegalArgumentException("Cannot format a null date");
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);

		
		// Padded to two digits, so March gives "03".
		int month = calendar.get(Calendar.MONTH) + 1; // Calendar month starts from 0.
		
		String smonth = Integer.toString(month);
		if (month < 10){
			smonth = "0" + smonth;
		}										
			
		return smonth;
	}
	
	/**
	 * Returns the date in DD format.
	 * 
	 * @param dateTime Date
	 * @return the date as string in the DD format.
	 * @throws IllegalArgumentException
	 */
	public static String getDates(final Date dateTime) {

		if (dateTime == null) {
			logger.warn("Cannot format a null date");
			throw new IllegalArgumentException("Cannot format a null date");
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		
		int date = calendar.get(Calendar.DATE);						
			
		String sdate = Integer.toString(date);
		if (date < 10){
			sdate = "0" + sdate;
		}
		
		return sdate;
	}
	
	/**
	 * Returns the current date with year, month, day.
	 * 
	 * @return current date
	 */
	public static Date getCurrentDate() {
		// The round trip through "yyyy-MM-dd" drops the time, giving midnight today in the default
		// time zone.
		return parseDate(dateToString(new Date()));
	}

	/**
	 * Returns the current date as string yyyy-MM-dd format.
	 * 
	 * @return the current date as string
	 */
	public static String getCurrentDateString() {
		return dateToString(new Date());
	}

	/**
	 * Returns the current date and time as string in yyyy-MM-dd HH:mm:ss format.
	 * 
	 * @return the current datetime as string
	 */
	public static String getCurrentDateTimeString() {
		return getDateTimeString(new Date());
	}
}
