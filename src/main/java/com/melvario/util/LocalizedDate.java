/*
 * Turns dates and date strings into text for a user's locale, and supplies that locale's month and
 * weekday names. Each public method first resolves the locale through getLocale, which falls back
 * to English when no real user is given, then relies on java.text formatters and symbols. The
 * string variant accepts only 10- or 19-character input and answers with Controls bundle terms
 * when the input is unset or unusable.
 */
package com.melvario.util;

import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalizedDate {
	private static Logger logger = LoggerFactory.getLogger("com.melvario.util.LocalizedDate");
	
    /**
     * Formats with a caller-supplied SimpleDateFormat pattern. A null date gives an empty string,
     * and an invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String formatDate(String userId, Date date, String dateFormat) {
        if (null == date)
            return "";

        java.util.Locale currentLocale = getLocale(userId);

        String formattedDate = CommonFunctions.displayTermFromResourceBundle(userId, "Controls","controls.common.baddate");
        SimpleDateFormat formatter = new java.text.SimpleDateFormat(dateFormat, currentLocale);
        
        formattedDate = formatter.format(date);

        return formattedDate;
    }
    /**
     * Uses the locale's SHORT date style, so no time is shown; a null date gives an empty string.
     */
    public static String getLocaleFormattedDate(String userId, Date date) {
        if (null == date)
            return "";

        java.util.Locale currentLocale = getLocale(userId);

        DateFormat formatter = 
            DateFormat.getDateInstance(DateFormat.SHORT,currentLocale);
        Calendar calendar = Calendar.getInstance(currentLocale);
        calendar.setTime(date);
        String formattedDate = formatter.format(calendar.getTime());

        return formattedDate;
    }

    /**
     * Null, empty, "Not Set" and "NotSet" yield the notset term. A length other than 10 (date) or
     * 19 (date and time) logs a warning and yields the baddate term.
     */
    public static String formatDate(String userId, String datestring) {
        java.util.Locale currentLocale = null;

        // This stays the result when parsing or formatting below throws, because the catch
        // discards the exception.
        String formattedDate = CommonFunctions.displayTermFromResourceBundle(userId, "Controls","controls.common.baddate");
        if (null == datestring || datestring.equals("Not Set") || datestring.equals("NotSet") || datestring.length() == 0) {
            formattedDate = CommonFunctions.displayTermFromResourceBundle(userId, "Controls","controls.common.notset");
        } else {
            // Only dates (10 chars) and date-times (19 chars) are accepted
            if ( datestring.length() != 10 && datestring.length() != 19 ) {
            
            String message = "Bad Date datestring = " + datestring;
            logger.warn(message);

                formattedDate = CommonFunctions.displayTermFromResourceBundle(userId, "Controls","controls.common.baddate");
            } else {
                String year = CommonConvertHelper.getYear(datestring);
                String month = CommonConvertHelper.getMonth(datestring);
                String day = CommonConvertHelper.getDate(datestring);
                // Time fields are extracted for both lengths but parsed only for 19-character
                // input.
                String hour = CommonConvertHelper.getHour(datestring);
                String minute = CommonConvertHelper.getMinute(datestring);
                String second = CommonConvertHelper.getSecond(datestring);

                try {
                    int nyear = Integer.parseInt(year);
                    int nmonth = Integer.parseInt(month);
                    int nday = Integer.parseInt(day);
                    // Time fields default to zero, so 10-character input resolves to midnight
                    // before the date-only formatter drops the time.
                    int nhour = 0;
                    int nmin = 0;
                    int nsec = 0;

                    currentLocale = getLocale(userId);

                    DateFormat formatter = null;
                    if( datestring.length() == 19) {
                        nhour = Integer.parseInt(hour);
                        nmin = Integer.parseInt(minute);
                        nsec = Integer.parseInt(second);

                        formatter = 
                            DateFormat.getDateTimeInstance(DateFormat.SHORT, 
                                                           DateFormat.MEDIUM,
                                                           currentLocale);
                    } else {
                        formatter = 
                            DateFormat.getDateInstance(DateFormat.SHORT, 
                                                           currentLocale);                        
                    }

                    java.util.Calendar calendar =
                                        new java.util.GregorianCalendar(currentLocale);
                    // Calendar months are zero-based, so a parsed month of 12 becomes 11. The
                    // calendar is lenient by default, so day 32 of month 1 rolls over to day 1 of
                    // month 2 instead of throwing.
                    calendar.set(nyear, nmonth - 1, nday, nhour, nmin, nsec);
                    Date date = calendar.getTime();

                    formattedDate = formatter.format(date);
                } catch (Exception e) {
                }

            }
        }

        return formattedDate;
    }

    public static String[] getMonths(String userId) {
       return getMonths(userId,"LONG");
    }
    
    /**
     * Any style other than exactly "SHORT" gives full names, and a null style throws
     * NullPointerException. The arrays have 13 entries, the last empty for Gregorian calendars.
     */
    public static String[] getMonths(String userId, String style) {
        java.util.Locale currentLocale = getLocale(userId);

        java.text.DateFormatSymbols symbols = new java.text.DateFormatSymbols(currentLocale);
        String[] months = null;
        
        if (style.equals("SHORT"))
            months = symbols.getShortMonths();
        else
            months = symbols.getMonths();
        
        return months;
    }

    /**
     * Weekday arrays leave index 0 empty and start at Calendar.SUNDAY (1), so Calendar.DAY_OF_WEEK
     * indexes them directly. Non-SHORT styles give full names.
     */
    public static String[] getDaysOfWeek(String userId, String style) {
        java.util.Locale currentLocale = getLocale(userId);

        java.text.DateFormatSymbols symbols = new java.text.DateFormatSymbols(currentLocale);
        String[] daysOfWeek = null;
        
        if (style.equals("SHORT"))
            daysOfWeek = symbols.getShortWeekdays();
        else
            daysOfWeek = symbols.getWeekdays();
        
        return daysOfWeek;
    }
    
    public static String[] getDaysOfWeek(String userId) {
       return getDaysOfWeek(userId,"LONG");
    }
    
    /**
     * A null user or the "DONTCARE" marker, which TempoContext.getUserId returns when no user is
     * set, selects English without asking LocaleInfo.
     */
    private static Locale getLocale(String userId) {
        java.util.Locale currentLocale = null;
        if (null == userId || "DONTCARE".equals(userId)) {
            currentLocale = java.util.Locale.ENGLISH;
        } else {
            currentLocale = LocaleInfo.getLocal(userId);
        }
        
        return currentLocale;
    }
}
