package com.melvario.util.commonhelpers;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.UserCapacitySet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.computation.DateDelta;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LinearTimedValue;
import com.melvario.util.LocalizedDate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Conversion, parsing, capacity and date helpers.
 */
public class CommonConvertHelper {

    /** The current user (admin) manager */
    private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();

    /** The current itimpact admin manager */
    private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();

    /** The current itimpact admin manager */
    private static final ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();

    /** The current admin cube */
    private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();

    private static Logger logger = LoggerFactory.getLogger(CommonConvertHelper.class.getName());

    /** Maximum number of consecutive blanks read from a stream */
    private static final int MAX_BLANKS = 8;

    /**
     * Returns true if the item is contained in the item list.
     *
     * @param item the item to look for
     * @param itemList the list to search
     * @return true if the item occurs in the list
     */
    public static boolean isInSet(String item, String itemList) {
        // This is a substring test, not an entry match. For example, "ab" is found in "abc,d".
        if (itemList == null) {
            return false;
        }
        return (itemList.indexOf(item) != -1);
    }

    /**
     * Reads the given input stream into a string and closes it.
     *
     * @param bis the stream to read
     * @return the stream content
     */
    public static String converInputStreamtoString(InputStream bis) {
        try {
            // The stream is closed in the finally block even if reading fails. A failure to close
            // is logged and rethrown as a runtime exception.
            return (convertInputStreamToString(new InputStreamReader(bis)));
        } finally {
            try {
                bis.close();
            } catch (Exception e) {
                logger.error("converInputStreamtoString", e);
                throw new MelvarioRuntimeException("converInputStreamtoString: ", e);
            }
        }
    }

    /**
     * Converts a reader's content to a string. Reading stops after more than
     * MAX_BLANKS consecutive blanks.
     *
     * @param r the reader to read
     * @return String content of the reader, trimmed
     */
    public static String convertInputStreamToString(Reader r) {
        BufferedReader bufferedReader = new BufferedReader(r);
        StringBuilder sb = new StringBuilder();

        try {
            int varByte = -1;
            int blanksCount = 0;
            // blanksCount is compared before it is incremented. Runs of up to MAX_BLANKS (8)
            // spaces are kept, and the ninth consecutive space stops reading without being
            // appended.
            while ((varByte = bufferedReader.read()) != -1) {
                if (varByte == ' ') {
                    if (blanksCount++ >= MAX_BLANKS) {
                        // more than MAX_BLANKS consecutive blanks is probably not legit
                        break;
                    }
                } else {
                    blanksCount = 0;
                }
                sb.append((char) varByte);
            }
        } catch (Exception e) {
            // A read error is swallowed, and whatever was read up to that point is returned.
            e.getMessage();
        } finally {
            try {
                r.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        // Leading and trailing whitespace is trimmed from the result.
        return (sb.toString().trim());
    }


    /**
     * TBR format for screen display.
     *
     * @param userId the user id for the language setting
     * @param tbrStringList the pipe separated time-based values
     * @return the formatted values
     */
    public static String formatTBR(String userId, String tbrStringList) {
        return (formatTBR(userId, tbrStringList, false));
    }

    /**
     * Format a time-based response value. This method formats the time-based
     * response value in a format that will be sent to an e-mail message or an
     * administrative message.
     *
     * @param userId The user id for different language setting of the screen
     * @param tbrStringList The time stamp (YearID and HHIDIT) and time-based
     * value to be formatted
     * @param noHTML true for plain text output
     * @return The formatted time-based response value
     */
    public static String formatTBR(String userId, String tbrStringList, boolean noHTML) {
        // The entries are sorted as strings. Because each starts with the four-digit year and a
        // period code, they come out in date order within one interval type.
        List<String> tbr = parseList(tbrStringList, '|');
        Collections.sort(tbr);
        String result = "";
        for (int i = 0; i < tbr.size(); i++) {
            result += formatTBRElement(userId, tbr.get(i), noHTML);
        }
        return (result);
    }

    /**
     * This method formats the time-based response value to be a format which
     * can be used in the change history table
     *
     * @param userId the user id for the language setting
     * @param s The time stamp (YearID and HHIDIT) and time-based value to be
     * formatted
     * @param noHTML true for plain text output
     * @return The formatted time-based response value
     */
    public static String formatTBRElement(String userId, String s, boolean noHTML) {
        String interval = "";
        // The interval type is found by searching anywhere in the string for "YEAR", "QUAR" or
        // "MONT". Any other element is labelled "Unknown".
        if (s.indexOf("YEAR") != -1) {
            interval = "Y";
        } else if (s.indexOf("QUAR") != -1) {
            interval = "Q";
        } else if (s.indexOf("MONT") != -1) {
            interval = "M";
        }
        // The element must hold at least 12 characters: a four-digit year, an eight-character
        // period such as "MONT0003", and then the value. For example, "2010MONT0003" followed by
        // "40" gives Mar / 2010 with the value 40.
        String year = s.substring(0, 4);
        String period = s.substring(4, 12);
        String value = s.substring(12);
        String cellName = "Unknown";
        if (interval.equals("Y")) {
            cellName = "Year / " + year;
        } else if (interval.equals("Q")) {
            Vector quarterVector = CommonConvertHelper.getQuarterVector();
            // The quarter is the last digit of the period, and the month is its last two digits.
            // Both index the label vectors from 1.
            int realQuarter = Integer.parseInt(period.substring(7));
            cellName = quarterVector.elementAt(realQuarter - 1) + " / " + year;
        } else if (interval.equals("M")) {
            Vector monthVector = CommonConvertHelper.getMonthVector(userId);
            int realMonth = Integer.parseInt(period.substring(6));
            cellName = monthVector.elementAt(realMonth - 1) + " / " + year;
        }
        // An element with nothing after the period is shown as "N/A".
        if (value.length() == 0) {
            value = "N/A";
        }
        if (noHTML) {
            return ("(" + cellName + "): " + value + "\n");
        } else {
            return ("<div style='width:100%,text-align:left'>(" + cellName + "):&nbsp;&nbsp;" + value + "</div> ");
        }
    }

    /**
     * This method gets the capacity for a user over a range of dates
     *
     * @param userId The user id used for getting the thresholds
     * @param startDate the first date of the range
     * @param endDate the last date of the range
     * @return The total capacity
     */
    public static String getUserCapacityOverDate(String userId, String startDate, String endDate) {
        TimeBasedResponseCell cell = new TimeBasedResponseCell();
        cell.setFirstDate(startDate);
        cell.setLastDate(endDate);
        return (getUserCapacityOverInterval(userId, "", cell));
    }

    /**
     * This method gets the capacity for a user over a range of dates
     *
     * @param userId The user id used for getting the thresholds
     * @param date the first date of the range
     * @param duration the number of days added to the first date
     * @return The total capacity
     */
    public static String getUserCapacityOverDuration(String userId, String date, int duration) {
        TimeBasedResponseCell cell = new TimeBasedResponseCell();
        String lastDate = CommonFunctions.dateAdd(date, Integer.toString(duration));
        cell.setFirstDate(date);
        cell.setLastDate(lastDate);
        return (getUserCapacityOverInterval(userId, "", cell));
    }

    /**
     * The function returns true if the start/end date is within acceptable
     * range otherwise false.
     *
     * @param userId The user id used for getting the thresholds
     * @param newStartDate the new start date
     * @param newEndDate the new end date
     * @return true if the dates are acceptable
     */
    public static boolean isDateWithinScheduleRange(String userId, String newStartDate, String newEndDate) {
        // An empty capacity set means there is no schedule to conflict with.
        UserCapacitySet set = adminManager.getUserCapacitySet(userId);

        if (set.getLocalHashMap().size() == 0) {
            return (true);
        }

        Iterator iter = set.getAllIter();
        while (iter.hasNext()) {
            UserCapacity schedule = (UserCapacity) iter.next();
            String origStartDate = schedule.getStartDate();
            String origEndDate = schedule.getEndDate();
            // Empty schedule or new dates are widened to 1900-01-01 and 3000-01-01, so that the
            // string comparisons treat them as unbounded.
            if (origStartDate.equals("")) {
                origStartDate = "1900-01-01";
            }
            if (origEndDate.equals("")) {
                origEndDate = "3000-01-01";
            }
            // The defaults assigned to the parameters persist across later iterations. This is
            // harmless because the values are the same.
            if (newStartDate.equals("")) {
                newStartDate = "1900-01-01";
            }
            if (newEndDate.equals("")) {
                newEndDate = "3000-01-01";
            }
            // The method returns false as soon as any one schedule fails both tests. Every
            // schedule must agree for it to return true.
            if (newStartDate.compareTo(origStartDate) >= 0 && newStartDate.compareTo(origEndDate) >= 0) {
                continue;
            } else if (newStartDate.compareTo(origStartDate) <= 0 && newEndDate.compareTo(origStartDate) <= 0) {
                continue;
            }
            return (false);

        }

        return (true);
    }

    /**
     * Returns the user's labor rate over the given dates, falling back to the
     * primary skill class rate.
     *
     * @param userId The user id used for getting the thresholds
     * @param newStartDate the first date of the range
     * @param newEndDate the last date of the range
     * @return the labor rate
     */
    public static double getUserLaborRate(String userId, String newStartDate, String newEndDate) {
        double laborRate = 0.0;
        UserCapacitySet set = adminManager.getUserCapacitySet(userId);
        UserCapacity schedule = new UserCapacity();
        // The days loop over the inclusive range, and laborRate is overwritten on each day that a
        // schedule covers. The rate that applies on the last such day is therefore the one
        // returned.
        for (int i = 0; i < (ComputationMath.numberOfDaysInt(newStartDate, newEndDate) + 1); i++) {
            Iterator iter = set.getAllIter();
            while (iter.hasNext()) {
                schedule = (UserCapacity) iter.next();
                // Schedules without a labor rate never supply one.
                if (schedule.getLaborRate().equals("")) {
                    continue;
                }

                String date = ComputationMath.dateAdd(newStartDate, i);
                if (schedule.getStartDate().equals("") && schedule.getEndDate().equals("")) {
                    laborRate = Double.parseDouble(schedule.getLaborRate());
                    // The break leaves only the schedule loop. The day loop carries on.
                    break;
                } else if (schedule.getStartDate().equals("") && (date.compareTo(schedule.getEndDate()) <= 0)) {
                    laborRate = Double.parseDouble(schedule.getLaborRate());
                    break;
                } else if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().equals(""))) {
                    laborRate = Double.parseDouble(schedule.getLaborRate());
                    break;
                } else {
                    if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().compareTo(date) >= 0)) {
                        laborRate = Double.parseDouble(schedule.getLaborRate());
                        break;
                    }
                }
            }
        }

        // A result of exactly 0, whether nothing matched or the rate was "0", falls back to the
        // primary skill class amount when that amount is non-zero.
        if (laborRate == 0) { // Try and get labor rate from primary skill class.
            String primarySkillClassId = SystemManager.getAdministrator().getAdminCube()
                    .getPrimarySkillClassId(userId);
            CustomCategory skillClass = SystemManager.getAdministrator().getITimpactAdminManager()
                    .getCustomCategory(primarySkillClassId);
            if (skillClass != null && !skillClass.getCurrencyAmount().isZero()) {
                laborRate = skillClass.getCurrencyAmount().getAmount().doubleValue();
            }
        }

        return laborRate;
    }

    /**
     * Returns the user's schedule with a labor rate that applies today, or the
     * last schedule looked at if none applies.
     *
     * @param userId The user id used for getting the thresholds
     * @return the current user capacity
     */
    public static UserCapacity getCurrentUserSchedule(String userId) {
        // When the set is empty, a new empty UserCapacity is returned. When no schedule matches
        // today, the last schedule iterated is returned even though it did not match.
        UserCapacity uc = new UserCapacity();
        UserCapacitySet set = adminCube.getUserCapacitySet(userId);
        Iterator iter = set.getAllIter();
        while (iter.hasNext()) {
            uc = (UserCapacity) iter.next();
            if (uc.getLaborRate().equals("")) {
                continue;
            }
            String date = CommonFunctions.getDate();

            // A schedule applies today when its possibly open-ended start/end range contains
            // today. Empty dates are open bounds.
            if ((uc.getStartDate().equals("") && uc.getEndDate().equals(""))
                    || (uc.getStartDate().equals("") && (date.compareTo(uc.getEndDate()) <= 0))
                    || (uc.getStartDate().compareTo(date) <= 0 && (uc.getEndDate().equals("")))
                    || (uc.getStartDate().compareTo(date) <= 0 && (uc.getEndDate().compareTo(date) >= 0))) {
                break;
            }
        }
        return (uc);
    }

    /**
     * This method gets the daily capacity for a user summed over a range of
     * dates
     *
     * @param profile The user's profile
     * @param initHours the initial daily hours
     * @param cell the cell holding the date range
     * @param resCal the resource calendar
     * @return The total capacity
     */
    public static String getDailyCapacity(Profile profile, String initHours, TimeBasedResponseCell cell,
            ResourceCalendar resCal) {
        double capacity = 0.0;
        UserCapacitySet set = adminManager.getUserCapacitySet(profile.getUserId());
        UserCapacity schedule = new UserCapacity();
        String dateStart = cell.getFirstDate();
        String dateEnd = cell.getLastDate();

        // With no calendar, Sunday (1) and Saturday (7) are treated as the weekend.
        if (resCal == null) { // default weekends for default calendar, i.e.
                              // Sat & Sunday
            resCal = new ResourceCalendar();
            resCal.setWeekendDays("1,7");
        }
        // A missing, empty or "Not Set" start or end date yields "0.0" capacity without looking at
        // any schedule.
        if (dateStart == null) {
            return (capacity + "");
        }
        if (dateStart.compareTo("Not Set") == 0) {
            return (capacity + "");
        }
        if (dateStart.length() == 0) {
            return (capacity + "");
        }
        if (dateEnd == null) {
            return (capacity + "");
        }
        if (dateEnd.compareTo("Not Set") == 0) {
            return (capacity + "");
        }
        if (dateEnd.length() == 0) {
            return (capacity + "");
        }

        String weekendDays = resCal.getWeekendDays();
        String blackoutDates = resCal.getBlackoutDates();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // java.sql.Date.valueOf requires the yyyy-MM-dd form and throws otherwise.
        java.sql.Date sd = java.sql.Date.valueOf(dateStart);
        Calendar cal = Calendar.getInstance();
        cal.setTime(sd);
        LegaResource lr = SystemManager.getAdministrator().getAdminCube().getLegaResource("G_HOURS_WEEK");

        // initHours must parse as a number, even though the G_HOURS_WEEK value or 8 always
        // replaces it right after.
        double globalDefaultHours = Double.parseDouble(initHours);
        if (lr.getValue().equals("") || lr.getValue().equals("0")) {
            globalDefaultHours = 8;
        } else {
            globalDefaultHours = Double.parseDouble(lr.getValue());
        }

        // The range is inclusive of both ends, so a single-day cell counts as 1 day.
        long days = DateDelta.getStaticDayDelta(dateStart, dateEnd) + 1;
        // Each day adds the capacity of the first schedule that covers it, then moves on to the
        // next day. A day with no covering schedule adds nothing. Weekend and blackout days are
        // skipped entirely.
        each_day_range: for (int i = 0; i < days; i++) {
            String date = ComputationMath.dateAdd(cell.getFirstDate(), i);
            // cal starts at dateStart and advances once per iteration, so dayOfWeek always belongs
            // to the same day as date. The read must come before the add.
            String dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) + "";
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // Blackout dates and weekend days are matched as substrings. The weekend string holds
            // Calendar.DAY_OF_WEEK numbers, for example "1,7" for Sunday and Saturday.
            if ((blackoutDates.indexOf(date) != -1) || (weekendDays.indexOf(dayOfWeek) != -1)) {
                continue each_day_range;
            }

            Iterator iter = set.getAllIter();
            each_capacity: while (iter.hasNext()) {
                schedule = (UserCapacity) iter.next();
                // An empty start or end date on a schedule is an open bound. Dates are compared as
                // yyyy-MM-dd strings, which order the same as the dates.
                if (schedule.getStartDate().equals("") && schedule.getEndDate().equals("")) {
                    // A schedule without its own daily capacity adds the global G_HOURS_WEEK
                    // value, or 8 when that is empty or "0".
                    if (schedule.getDailyCapacity().equals("")) {
                        capacity += globalDefaultHours;
                    } else {
                        capacity += Double.parseDouble(schedule.getDailyCapacity());
                    }

                    // Continue to next day of range
                    continue each_day_range;
                } else if (schedule.getStartDate().equals("") && (date.compareTo(schedule.getEndDate()) <= 0)) {
                    if (schedule.getDailyCapacity().equals("")) {
                        capacity += globalDefaultHours;
                    } else {
                        capacity += Double.parseDouble(schedule.getDailyCapacity());
                    }

                    // Continue to next day of range
                    continue each_day_range;
                } else if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().equals(""))) {
                    if (schedule.getDailyCapacity().equals("")) {
                        capacity += globalDefaultHours;
                    } else {
                        capacity += Double.parseDouble(schedule.getDailyCapacity());
                    }

                    // Continue to next day of range
                    continue each_day_range;
                } else if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().compareTo(date) >= 0)) {
                    if (schedule.getDailyCapacity().equals("")) {
                        capacity += globalDefaultHours;
                    } else {
                        capacity += Double.parseDouble(schedule.getDailyCapacity());
                    }

                    // Continue to next day of range
                    continue each_day_range;
                }
            } // Each schedule/capacity
        } // Each day of resource demand cell

        return (capacity + "");
    }

    /**
     * This method gets the daily capacity from a resource calendar summed over
     * a range of dates
     *
     * @param initHours the initial daily hours
     * @param cell the cell holding the date range
     * @param resCal the resource calendar
     * @return The total capacity
     */
    public static String getDailyCapacity(String initHours, TimeBasedResponseCell cell, ResourceCalendar resCal) {
        String dateStart = cell.getFirstDate();
        String dateEnd = cell.getLastDate();
        Calendar calendar;
        // dateStart must be in yyyy-MM-dd form for java.sql.Date.valueOf.
        java.sql.Date sd = java.sql.Date.valueOf(dateStart);
        double capacity = 0.0;
        // Weekend and blackout days come from the calendar passed in, and are kept even after
        // resCal is reassigned below.
        String weekendDays = resCal.getWeekendDays();
        String blackoutDates = resCal.getBlackoutDates();

        LegaResource lr = SystemManager.getAdministrator().getAdminCube().getLegaResource("G_HOURS_WEEK");
        double globalDefaultHours = Double.parseDouble(initHours);
        if (lr.getValue().equals("") || lr.getValue().equals("0")) {
            globalDefaultHours = 8;
        } else {
            globalDefaultHours = Double.parseDouble(lr.getValue());
        }

        long days = DateDelta.getStaticDayDelta(dateStart, dateEnd) + 1;

        // Only a calendar whose id is 12 characters long and that has available hours takes this
        // branch. A calendar with any other id length yields "0.0".
        if (resCal.getCalendarId().length() == 12 && !resCal.getAvailableHours().equals("")) {
            // use resource calendar DAILY AVG
            calendar = Calendar.getInstance();
            calendar.setTime(sd);
            capacity = 0.0;

            // get number of working days in a week
            String week = CommonFunctions.dateAdd(dateStart, "6");
            String hoursPerDayString = resCal.getAvailableHours();
            // This counts the working days in the seven-day span starting at dateStart, inclusive,
            // against the given calendar.
            int workingDaysPerWeek = ComputationMath.numberOfWorkDaysInt(dateStart, week, resCal, false) + 1;

            // Get user capacity if no available hours in resource capacity
            LegaResource lrCal = SystemManager.getAdministrator().getAdminCube()
                    .getLegaResource("G_SYSTEM_DEFAULT_CALENDAR");
            String calId = lrCal.getValue();
            // From here on, resCal refers to the system default calendar. The next block does
            // not run once this one has.
            resCal = SystemManager.getAdministrator().getAdminCube().getResourceCalendar(lrCal.getValue());

            double globalWorkingDays = ComputationMath.numberOfWorkDaysInt(dateStart, week, resCal, false) + 1;
            // The weekly hours are the global daily hours times the default calendar's working
            // days. For example, 8 hours and 5 days give "40.0".
            String userHoursPerWeek = (globalDefaultHours * globalWorkingDays) + "";

            for (int i = 0; i < days; i++) {
                String date = ComputationMath.dateAdd(cell.getFirstDate(), i);
                String dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) + "";
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (blackoutDates.indexOf(date) != -1 || weekendDays.indexOf(dayOfWeek) != -1) {
                    // Skip blackout or weekend days.
                    continue;
                } else {
                    if (hoursPerDayString != null && hoursPerDayString.length() > 0) {
                        // Calendar available hours are taken as hours per working day and added
                        // once for each non-weekend, non-blackout day in the range.
                        if (Double.valueOf(hoursPerDayString) != 0) {
                            capacity += Double.valueOf(hoursPerDayString);
                        }
                    } else if (userHoursPerWeek != null && userHoursPerWeek.length() > 0) {
                        if (Double.valueOf(userHoursPerWeek) != 0 && workingDaysPerWeek > 0) {
                            capacity += Double.valueOf(userHoursPerWeek) / workingDaysPerWeek;
                        }
                    } else if (lr.getValue().length() > 0 && workingDaysPerWeek > 0) {
                        capacity += Double.valueOf(lr.getValue()) / workingDaysPerWeek;
                    }

                }

            } // For loop for each day of resource demand cell
        } else if (resCal.getCalendarId().length() == 12) {
            // This holds only when the block above did not run, and capacity is computed here.
            // use resource calendar Daily Avg
            calendar = Calendar.getInstance();
            calendar.setTime(sd);
            capacity = 0.0;

            // get number of working days in a week
            String week = CommonFunctions.dateAdd(dateStart, "6");
            String hoursPerDayString = resCal.getAvailableHours();
            // Empty available hours fall back to the global daily hours. The per-week branches
            // below are then reached only if this string is empty.
            if ("".equals(hoursPerDayString)) {
                hoursPerDayString = globalDefaultHours + "";
            }
            int workingDaysPerWeek = ComputationMath.numberOfWorkDaysInt(dateStart, week, resCal, false) + 1;

            // Get user capacity if no available hours in resource capacity
            LegaResource lrCal = SystemManager.getAdministrator().getAdminCube()
                    .getLegaResource("G_SYSTEM_DEFAULT_CALENDAR");
            String calId = lrCal.getValue();
            resCal = SystemManager.getAdministrator().getAdminCube().getResourceCalendar(lrCal.getValue());

            double globalWorkingDays = ComputationMath.numberOfWorkDaysInt(dateStart, week, resCal, false) + 1;
            String userHoursPerWeek = (globalDefaultHours * globalWorkingDays) + "";

            for (int i = 0; i < days; i++) {
                String date = ComputationMath.dateAdd(cell.getFirstDate(), i);
                String dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) + "";
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                if (blackoutDates.indexOf(date) != -1 || weekendDays.indexOf(dayOfWeek) != -1) {
                    // Skip blackout or weekend days.
                    continue;
                } else {
                    if (hoursPerDayString != null && hoursPerDayString.length() > 0) {
                        if (Double.valueOf(hoursPerDayString) != 0) {
                            capacity += Double.valueOf(hoursPerDayString);
                        }
                    } else if (userHoursPerWeek != null && userHoursPerWeek.length() > 0) {
                        if (Double.valueOf(userHoursPerWeek) != 0 && workingDaysPerWeek > 0) {
                            capacity += Double.valueOf(userHoursPerWeek) / workingDaysPerWeek;
                        }
                    } else if (lr.getValue().length() > 0 && workingDaysPerWeek > 0) {
                        capacity += Double.valueOf(lr.getValue()) / workingDaysPerWeek;
                    }
                }

            } // For loop for each day of resource demand cell
        }
        return (capacity + "");
    }

    /**
     * Gets the capacity of a user over the dates of the given cell, using the
     * user's resource calendar.
     *
     * @param userId the user id
     * @param intervalId the interval id
     * @param cell the cell holding the date range
     * @return the total capacity, or "0" without a user
     */
    public static String getUserCapacityOverInterval(String userId, String intervalId, TimeBasedResponseCell cell) {
        // The default starts at "8" and is replaced by G_HOURS_WEEK when that holds a value other
        // than "" or "0".
        String initHours = "8";
        LegaResource lr = SystemManager.getAdministrator().getAdminCube().getLegaResource("G_HOURS_WEEK");
        if (lr.getValue().equals("") || lr.getValue().equals("0")) {
            initHours = "8";
        } else {
            initHours = lr.getValue();
        }
        // A null or empty user id returns "0" before any profile lookup.
        if (userId == null || userId.length() == 0) {
            return ("0");
        }
        Profile userProf = userManager.getProfile(userId);
        String calendarId = userProf.getCalendarId();
        ResourceCalendar cal = null;
        // Without a calendar id, an empty calendar is used. The daily capacity path then treats
        // Sunday and Saturday as the weekend only if the calendar's weekend field is null.
        // Otherwise the calendar's own field applies.
        if (calendarId.equals("")) {
            cal = new ResourceCalendar();
            initHours = "5.71";
        } else {
            // Ids of 12 characters are looked up in the admin cube. Other ids go through the admin
            // manager. Either lookup falls back to an empty calendar when nothing is found.
            if (calendarId.length() == 12) {
                cal = SystemManager.getAdministrator().getAdminCube().getResourceCalendar(calendarId);
                if (cal == null) {
                    cal = new ResourceCalendar();
                    initHours = "5.71";
                }
            } else {
                cal = itimpactAdminManager.getResourceCalendar(calendarId);
                if (cal == null) {
                    cal = new ResourceCalendar();
                }
            }
        }
        return (CommonConvertHelper.getDailyCapacity(userProf, initHours, cell, cal));
    }

    /**
     * Gets the user's labor rate over the dates of the given cell.
     *
     * @param userId the user id
     * @param cell the cell holding the date range
     * @return the labor rate
     */
    public static double getUserLaborRateOverInterval(String userId, TimeBasedResponseCell cell) {
        return (CommonConvertHelper.getUserLaborRateOverInterval(userId, cell.getFirstDate(), cell.getLastDate()));
    }

    /**
     * Gets the user's labor rate over the given dates, falling back to the
     * primary skill class rate, then 0.
     *
     * @param userId the user id
     * @param firstDate the first date of the range
     * @param lastDate the last date of the range
     * @return the labor rate
     */
    public static double getUserLaborRateOverInterval(String userId, String firstDate, String lastDate) {
        Profile profile = userManager.getProfile(userId);

        String laborRate = "";
        UserCapacitySet set = adminManager.getUserCapacitySet(profile.getUserId());
        UserCapacity schedule = new UserCapacity();
        // Each day in the inclusive range overwrites laborRate when a schedule covers it. The rate
        // from the last covered day wins.
        for (int i = 0; i < (CommonFunctions.numberOfDaysInt(firstDate, lastDate) + 1); i++) {
            String date = ComputationMath.dateAdd(firstDate, i);
            Iterator iter = set.getAllIter();
            while (iter.hasNext()) {
                schedule = (UserCapacity) iter.next();
                if (schedule.getLaborRate().equals("")) {
                    continue;
                }
                if (schedule.getStartDate().equals("") && schedule.getEndDate().equals("")) {
                    laborRate = schedule.getLaborRate();
                    break;
                } else if (schedule.getStartDate().equals("") && (date.compareTo(schedule.getEndDate()) <= 0)) {
                    laborRate = schedule.getLaborRate();
                    break;
                } else if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().equals(""))) {
                    laborRate = schedule.getLaborRate();
                    break;
                } else if (schedule.getStartDate().compareTo(date) <= 0 && (schedule.getEndDate().compareTo(date) >= 0)) {
                    laborRate = schedule.getLaborRate();
                    break;
                }
            }
        }

        // The skill class amount is used whenever the class exists, even if it is zero. "0" is
        // used only when no class is found.
        if (laborRate.equals("")) { // Try the primary skill class
            String primarySkillClassId = SystemManager.getAdministrator().getAdminCube()
                    .getPrimarySkillClassId(userId);
            CustomCategory skillClass = SystemManager.getAdministrator().getITimpactAdminManager()
                    .getCustomCategory(primarySkillClassId);
            if (skillClass != null) {
                laborRate = skillClass.getCurrencyAmount().getAmount().toString();
            }

            // No skill class? Default to 0.0
            if (laborRate.equals("")) {
                laborRate = "0";
            }
        }

        // The rate string must parse as a double.
        return (Double.parseDouble(laborRate));
    }

    /**
     * Returns the user capacities that overlap the given start/end dates.
     *
     * @param userId The user id used for getting the thresholds
     * @param newStartDate the first date of the range
     * @param newEndDate the last date of the range
     * @return The Set of user capacities that apply from start to end dates
     */
    public static UserCapacitySet getUserScheduleSet(String userId, String newStartDate, String newEndDate) {
        UserCapacitySet set = adminManager.getUserCapacitySet(userId);
        UserCapacitySet ucSet = new UserCapacitySet();

        // An empty capacity set is returned as is, rather than a new empty set.
        if (set.getLocalHashMap().size() == 0) {
            return (set);
        }

        Iterator iter = set.getAllIter();
        while (iter.hasNext()) {
            UserCapacity schedule = (UserCapacity) iter.next();
            String origStartDate = schedule.getStartDate();
            String origEndDate = schedule.getEndDate();
            // Empty bounds become 1900-01-01 and 3000-01-01, so open schedules overlap any range.
            if (origStartDate.equals("")) {
                origStartDate = "1900-01-01";
            }
            if (origEndDate.equals("")) {
                origEndDate = "3000-01-01";
            }
            if (newStartDate.equals("")) {
                newStartDate = "1900-01-01";
            }
            if (newEndDate.equals("")) {
                newEndDate = "3000-01-01";
            }
            // A schedule is kept when the new range starts inside it, or when the new range starts
            // before it and reaches its start date.
            if (newStartDate.compareTo(origStartDate) >= 0 && newStartDate.compareTo(origEndDate) <= 0) {
                ucSet.addUserCapacity(schedule.getUserCapacityId(), schedule);
            } else if (newStartDate.compareTo(origStartDate) <= 0 && newEndDate.compareTo(origStartDate) >= 0) {
                ucSet.addUserCapacity(schedule.getUserCapacityId(), schedule);
            }

        }

        return (ucSet);
    }

    /**
     * Gets the cost of the user's capacity over the dates of the given cell.
     *
     * @param userId the user id
     * @param intervalId the interval id
     * @param cell the cell holding the date range
     * @param capacity the capacity used for daily cells
     * @return the total value
     */
    public static double getUserCapacityLaborRate(String userId, String intervalId, TimeBasedResponseCell cell,
            double capacity) {

        // Daily cells use the labor rate over the cell's dates directly.
        if (intervalId.contains("Daily")) {
            return (capacity * getUserLaborRate(userId, cell.getFirstDate(), cell.getLastDate()));
        }

        String startDate = cell.getFirstDate();
        String lastDate = cell.getLastDate();
        UserCapacitySet set = getUserScheduleSet(userId, startDate, lastDate);
        double totalValue = 0;
        Iterator iter = set.getAllIter();
        while (iter.hasNext()) {
            UserCapacity uc = (UserCapacity) iter.next();
            String firstDate = "";
            String endDate = "";
            String ucFirstDate = uc.getStartDate();
            String ucEndDate = uc.getEndDate();

            if (ucFirstDate.equals("")) {
                ucFirstDate = "1900-01-01";
            }
            if (ucEndDate.equals("")) {
                ucEndDate = "3000-01-01";
            }
            // The overlap of the cell and the schedule is used. The later start and the earlier
            // end are taken.
            if (startDate.compareTo(ucFirstDate) > 0) {
                firstDate = startDate;
            } else {
                firstDate = uc.getStartDate();
            }
            if (lastDate.compareTo(ucEndDate) > 0) {
                endDate = uc.getEndDate();
            } else {
                endDate = lastDate;
            }

            Profile userProf = userManager.getProfile(userId);
            String calendarId = userProf.getCalendarId();
            // The inclusive count adds 1 to the work days between the dates from the user's
            // calendar.
            int workDays = ComputationMath.numberOfWorkDaysInt(firstDate, endDate, calendarId) + 1;
            // A missing or "0" schedule rate falls back to the primary skill class rate. The
            // result is daily capacity x work days x rate. For example, 8 hours x 5 days x 50
            // gives 2000.
            if (uc.getLaborRate().equals("") || uc.getLaborRate().equals("0") || workDays == 0) {
                if (workDays != 0) { // default labor rate to primary skill
                                     // class
                    String primarySkillClassId = SystemManager.getAdministrator().getAdminCube()
                            .getPrimarySkillClassId(userId);
                    CustomCategory skillClass = SystemManager.getAdministrator().getITimpactAdminManager()
                            .getCustomCategory(primarySkillClassId);
                    double rate = (skillClass != null) ? skillClass.getCurrencyAmount().getAmount().doubleValue() : 0;
                    // The schedule's daily capacity must parse as a double.
                    totalValue += ((Double.parseDouble(uc.getDailyCapacity()) * workDays) * rate) + 0;
                }
            } else {
                totalValue += ((Double.parseDouble(uc.getDailyCapacity()) * workDays)
                        * Double.parseDouble(uc.getLaborRate())) + 0;
            }
        }
        return (totalValue);
    }

    /**
     * Gets the cost of a value spread over the overlap of a linear timed value
     * and a cell, using the user's labor rates.
     *
     * @param userId the user id
     * @param ltv the linear timed value
     * @param cell the cell holding the date range
     * @param overlapDays the number of overlapping days
     * @param value the value to price
     * @return the total value
     */
    public static double getUserLaborRate(String userId, LinearTimedValue ltv, TimeBasedResponseCell cell,
            int overlapDays, double value) {

        // gets us the overlapping dates we're looking for.
        String startDate = "";
        String lastDate = "";

        // The priced span is the overlap of the linear timed value and the cell. The later start
        // and the earlier end are taken.
        if (ltv.getStartDate().compareTo(cell.getFirstDate()) > 0) {
            startDate = ltv.getStartDate();
        } else {
            startDate = cell.getFirstDate();
        }

        if (ltv.getEndDate().compareTo(cell.getLastDate()) > 0) {
            lastDate = cell.getLastDate();
        } else {
            lastDate = ltv.getEndDate();
        }

        UserCapacitySet set = getUserScheduleSet(userId, startDate, lastDate);
        double totalValue = 0;
        Iterator iter = set.getAllIter();
        while (iter.hasNext()) {
            UserCapacity uc = (UserCapacity) iter.next();
            String firstDate = "";
            String endDate = "";
            String ucFirstDate = uc.getStartDate();
            String ucEndDate = uc.getEndDate();

            if (ucFirstDate.equals("")) {
                ucFirstDate = "1900-01-01";
            }
            if (ucEndDate.equals("")) {
                ucEndDate = "3000-01-01";
            }
            if (startDate.compareTo(ucFirstDate) > 0) {
                firstDate = startDate;
            } else {
                firstDate = uc.getStartDate();
            }
            if (lastDate.compareTo(ucEndDate) > 0) {
                endDate = uc.getEndDate();
            } else {
                endDate = lastDate;
            }

            Profile userProf = userManager.getProfile(userId);
            String calendarId = userProf.getCalendarId();
            int workDays = ComputationMath.numberOfWorkDaysInt(firstDate, endDate, calendarId) + 1;

            double fraction = 0.0;
            // Each schedule's share of the value is its work days over the total overlap days.
            // With zero overlap days the share stays 0 and nothing is added. For example, 5 of 10
            // days, a value of 80 and a rate of 50 give 80 x 0.5 x 50 = 2000.
            if (overlapDays > 0) {
                fraction = (double) workDays / overlapDays;
            }

            // A missing or "0" schedule rate falls back to a non-zero skill class rate. A zero
            // share adds nothing.
            if (uc.getLaborRate().equals("") || uc.getLaborRate().equals("0") || fraction == 0.0) {
                if (fraction != 0.0) { // default labor rate to primary skill
                                       // class
                    String primarySkillClassId = SystemManager.getAdministrator().getAdminCube()
                            .getPrimarySkillClassId(userId);
                    CustomCategory skillClass = SystemManager.getAdministrator().getITimpactAdminManager()
                            .getCustomCategory(primarySkillClassId);
                    if (skillClass != null && !skillClass.getCurrencyAmount().isZero()) {
                        double rate = skillClass.getCurrencyAmount().getAmount().doubleValue();
                        totalValue += ((value * fraction) * rate) + 0;
                    }
                }
            } else {
                totalValue += ((value * fraction) * Double.parseDouble(uc.getLaborRate())) + 0;
            }
        }
        return (totalValue);
    }

    /**
     * This method takes a weekly number and converts it to the appropriate unit
     * of time based on intervalId.
     *
     * @param weeklyValue the weekly value
     * @param intervalId the target interval
     * @param cellId the cell id, whose ending selects the month or quarter
     * @return the converted value
     */
    public static String getIntervalValue(String weeklyValue, String intervalId, String cellId) {
        double fWeekly = 0;
        try {
            // A null value converts as 0. A value that cannot be parsed is ignored and also
            // converts as 0.
            if (weeklyValue != null) {
                if (weeklyValue.length() == 0 || "0".equals(weeklyValue)) {
                    return ("0");
                }
                fWeekly = Double.parseDouble(weeklyValue);
            }
        } catch (Exception e) {
        }
        ;

        // Monthly and quarterly factors are the number of days in the period / 365 x 52 weeks. For
        // example, 31 days give 4.416438, 28 give 3.989041, 30 give 4.273973, and quarters of 90,
        // 91 and 92 days give 12.821918, 12.964384 and 13.106849. Daily is a seventh of the weekly
        // value. Yearly is 52 weeks.
        if (intervalId.equals("Daily")) {
            fWeekly = fWeekly / 7;
        } else if (intervalId.equals("Weekly")) {
            // Nothing to do... it's already done
        } else if (intervalId.equals("Monthly")) {
            // The month is taken from the last two characters of cellId, matching ids such as
            // "2010MONT0003". An unmatched ending leaves the weekly value unchanged.
            if (cellId.endsWith("01")) {
                fWeekly = fWeekly * 4.416438; // January
            } else if (cellId.endsWith("02")) {
                fWeekly = fWeekly * 3.989041; // February
            } else if (cellId.endsWith("03")) {
                fWeekly = fWeekly * 4.416438; // March
            } else if (cellId.endsWith("04")) {
                fWeekly = fWeekly * 4.273973; // April
            } else if (cellId.endsWith("05")) {
                fWeekly = fWeekly * 4.416438; // May
            } else if (cellId.endsWith("06")) {
                fWeekly = fWeekly * 4.273973; // June
            } else if (cellId.endsWith("07")) {
                fWeekly = fWeekly * 4.416438; // July
            } else if (cellId.endsWith("08")) {
                fWeekly = fWeekly * 4.416438; // August
            } else if (cellId.endsWith("09")) {
                fWeekly = fWeekly * 4.273973; // September
            } else if (cellId.endsWith("10")) {
                fWeekly = fWeekly * 4.416438; // October
            } else if (cellId.endsWith("11")) {
                fWeekly = fWeekly * 4.273973; // November
            } else if (cellId.endsWith("12")) {
                fWeekly = fWeekly * 4.416438; // December
            }
        } else if (intervalId.equals("Quarterly")) {
            // The quarter is the last character of cellId, as in "2010QUAR0002".
            if (cellId.endsWith("1")) {
                fWeekly = fWeekly * 12.821918; // Quarter 1
            } else if (cellId.endsWith("2")) {
                fWeekly = fWeekly * 12.964384; // Quarter 2
            } else if (cellId.endsWith("3")) {
                fWeekly = fWeekly * 13.106849; // Quarter 3
            } else if (cellId.endsWith("4")) {
                fWeekly = fWeekly * 13.106849; // Quarter 4
            }
        } else if (intervalId.equals("Yearly")) {
            fWeekly = fWeekly * 52.0; // A year
        }

        return String.valueOf(fWeekly);
    }

    /**
     * Parse a list of strings from the given delimited list into a list of
     * string components.
     *
     * @param list The list to parse
     * @param delimeter the delimiter character
     * @param allowEmpty add one empty entry if the result is empty
     * @return The List containing the elements of the list
     */
    public static final List<String> parseList(String list, char delimeter, boolean allowEmpty) {
        List<String> entries = parseList(list, delimeter);
        // Callers that need at least one entry get [""] for null or empty input.
        if (allowEmpty && entries.size() == 0) {
            entries.add("");
        }
        return entries;
    }

    /**
     * Parse a list of strings from the given delimited list into a list of
     * string components. Leading blanks and tabs of each entry are skipped.
     *
     * @param list The list to parse
     * @param delimeter the delimiter character
     * @return The List containing the elements of the list
     */
    public static final List<String> parseList(String list, char delimeter) {
        // A null input gives an empty list.
        List<String> v = new ArrayList<String>();
        if (list == null) {
            return v;
        }

        int listlength = list.length();
        int bufferSize = listlength;
        StringBuilder subBuffer = new StringBuilder(bufferSize);
        boolean stringremains = false;
        boolean leadingtostring = true;
        for (int i = 0; i < listlength; i++) {
            char c = list.charAt(i);
            // Blanks and tabs are skipped only before an entry's first other character. Trailing
            // blanks are kept.
            if ((c == ' ' || c == '\t') && leadingtostring) {
                continue;
            }
            if (c == delimeter) {
                leadingtostring = true;
                v.add(subBuffer.toString());
                // A delimiter at the very end adds a trailing empty entry. For example, "a|b|"
                // gives [a, b, ""], "|" gives ["", ""], and "" gives [].
                if (i == (listlength - 1)) {
                    stringremains = true;
                } else {
                    stringremains = false;
                }
                subBuffer.setLength(0);
            } else {
                leadingtostring = false;
                subBuffer.append(c);
                stringremains = true;
            }
        }
        if (stringremains) {
            v.add(subBuffer.toString());
        }

        return v;
    }

    /**
     * Creates a list of strings from a given comma separated list
     *
     * @param list the list to parse
     * @return the list entries
     */
    public static List<String> vectorFromList(String list) {
        // This uses the same rules as parseList with a comma delimiter: leading blanks are
        // skipped, and a trailing comma adds an empty entry.
        List<String> v = new ArrayList<String>();
        if (list == null) {
            return v;
        }
        int listlength = list.length();
        int bufferSize = listlength;
        StringBuilder subBuffer = new StringBuilder(bufferSize);
        boolean stringremains = false;
        boolean leadingtostring = true;
        for (int i = 0; i < listlength; i++) {
            char c = list.charAt(i);
            if ((c == ' ' || c == '\t') && leadingtostring) {
                continue;
            }
            if (c == ',') {
                leadingtostring = true;
                v.add(subBuffer.toString());
                if (i == (listlength - 1)) {
                    stringremains = true;
                } else {
                    stringremains = false;
                }
                subBuffer.setLength(0);
            } else {
                leadingtostring = false;
                subBuffer.append(c);
                stringremains = true;
            }
        }
        if (stringremains) {
            v.add(subBuffer.toString());
        }
        return v;
    }

    /**
     * Creates a vector of string from a given pipe separated list
     *
     * @param list the list to parse
     * @return the list entries
     */
    public static Vector<String> vectorFromPipeDelimitedString(String list) {
        // This uses the same rules as parseList with a pipe delimiter, but returns a Vector.
        Vector<String> v = new Vector<String>();
        if (list == null) {
            return v;
        }
        int listlength = list.length();
        int bufferSize = listlength;
        StringBuilder subBuffer = new StringBuilder(bufferSize);
        boolean stringremains = false;
        boolean leadingtostring = true;
        for (int i = 0; i < listlength; i++) {
            char c = list.charAt(i);
            if ((c == ' ' || c == '\t') && leadingtostring) {
                continue;
            }
            if (c == '|') {
                leadingtostring = true;
                v.add(subBuffer.toString());
                if (i == (listlength - 1)) {
                    stringremains = true;
                } else {
                    stringremains = false;
                }
                subBuffer.setLength(0);
            } else {
                leadingtostring = false;
                subBuffer.append(c);
                stringremains = true;
            }
        }
        if (stringremains) {
            v.add(subBuffer.toString());
        }
        return v;
    }

    /**
     * Creates a map from a comma separated list, mapping each entry to itself.
     *
     * @param list the list to parse
     * @return the map of entries
     */
    public static HashMap hashMapFromList(String list) {
        // Each entry maps to itself. Duplicate entries collapse into one key.
        HashMap hm = new HashMap(17);
        if (list == null) {
            return hm;
        }
        int listlength = list.length();
        int bufferSize = listlength;
        StringBuilder subBuffer = new StringBuilder(bufferSize);
        boolean stringremains = false;
        boolean leadingtostring = true;
        for (int i = 0; i < listlength; i++) {
            char c = list.charAt(i);
            if ((c == ' ' || c == '\t') && leadingtostring) {
                continue;
            }
            if (c == ',') {
                leadingtostring = true;
                hm.put(subBuffer.toString(), subBuffer.toString());
                if (i == (listlength - 1)) {
                    stringremains = true;
                } else {
                    stringremains = false;
                }
                subBuffer.setLength(0);
            } else {
                leadingtostring = false;
                subBuffer.append(c);
                stringremains = true;
            }
        }
        if (stringremains) {
            hm.put(subBuffer.toString(), subBuffer.toString());
        }
        return hm;
    }

    /**
     * Creates an array list from a comma separated list.
     *
     * @param list the list to parse
     * @return the list entries
     */
    public static ArrayList arrayListFromList(String list) {
        // This uses the same rules as parseList with a comma delimiter.
        ArrayList v = new ArrayList(17);
        if (list == null) {
            return v;
        }
        int listlength = list.length();
        int bufferSize = listlength;
        StringBuilder subBuffer = new StringBuilder(bufferSize);
        boolean stringremains = false;
        boolean leadingtostring = true;
        for (int i = 0; i < listlength; i++) {
            char c = list.charAt(i);
            if ((c == ' ' || c == '\t') && leadingtostring) {
                continue;
            }
            if (c == ',') {
                leadingtostring = true;
                v.add(subBuffer.toString());
                if (i == (listlength - 1)) {
                    stringremains = true;
                } else {
                    stringremains = false;
                }
                subBuffer.setLength(0);
            } else {
                leadingtostring = false;
                subBuffer.append(c);
                stringremains = true;
            }
        }
        if (stringremains) {
            v.add(subBuffer.toString());
        }
        return v;
    }

    /**
     * Turns a vector of strings to a pipe delimited string.
     *
     * @param v Vector of String objects to make into a list string.
     * @return A pipe delimited string built from the given vector
     */
    public static String pipeDelimitedStringFromVector(Vector v) {
        if (v == null) {
            return "";
        }
        int numv = v.size();
        if (numv == 0) {
            return "";
        }
        int bufferSize = 0;
        for (int i = 0; i < numv; i++) {
            String s = (String) v.elementAt(i);
            // bufferSize ends up as the last entry's length + 1. It is only a starting capacity,
            // and the builder grows as needed.
            bufferSize = s.length() + 1;
        }
        StringBuilder sb = new StringBuilder(bufferSize);
        for (int i = 0; i < numv; i++) {
            String s = (String) v.elementAt(i);
            sb.append(s);
            // The separator is added only between entries, so there is no trailing pipe.
            if (i < (numv - 1)) {
                sb.append('|');
            }
        }
        return sb.toString();
    }

    /**
     * Turns a list of strings to a comma delimited string.
     *
     * @param v List of String objects to make into a list string.
     * @return A comma delimited string built from the given list
     */
    public static String listFromVector(List<String> v) {
        if (v == null) {
            return "";
        }
        int numv = v.size();
        if (numv == 0) {
            return "";
        }
        int bufferSize = 0;
        for (int i = 0; i < numv; i++) {
            String s = v.get(i);
            bufferSize = s.length() + 1;
        }
        StringBuilder sb = new StringBuilder(bufferSize);
        for (int i = 0; i < numv; i++) {
            String s = v.get(i);
            sb.append(s);
            if (i < (numv - 1)) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Turns an array list of strings to a comma delimited string.
     *
     * @param v the strings to join
     * @return A comma delimited string
     */
    public static String listFromArrayList(ArrayList v) {
        if (v == null) {
            return "";
        }
        int numv = v.size();
        if (numv == 0) {
            return "";
        }
        int bufferSize = 0;
        for (int i = 0; i < numv; i++) {
            String s = (String) v.get(i);
            bufferSize = s.length() + 1;
        }
        StringBuilder sb = new StringBuilder(bufferSize);
        for (int i = 0; i < numv; i++) {
            String s = (String) v.get(i);
            sb.append(s);
            if (i < (numv - 1)) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Turns the string values of a map to a comma delimited string.
     *
     * @param hm the map whose values are joined
     * @return A comma delimited string
     */
    public static String listFromHashMap(HashMap hm) {
        if (hm == null) {
            return "";
        }
        int numv = hm.size();
        if (numv == 0) {
            return "";
        }

        int bufferSize = 0;
        String s = null;
        // Values come out in HashMap iteration order, which is unspecified. Each value must be a
        // String.
        Iterator iter = hm.values().iterator();
        while (iter.hasNext()) {
            s = (String) iter.next();
            bufferSize = s.length() + 1;
        }
        StringBuilder sb = new StringBuilder(bufferSize);

        int i = 0;
        iter = hm.values().iterator();
        while (iter.hasNext()) {
            s = (String) iter.next();
            sb.append(s);
            if (i < (numv - 1)) {
                sb.append(',');
            }
            i++;
        }

        return sb.toString();
    }

    /**
     * Returns the short month name for a month number.
     *
     * @param userId used to look up user's language preference for month names
     * @param month the number of the month to return, "1" for jan
     * @return the short month name, or "???" if the month cannot be read
     */
    public static String monthName(String userId, String month) {
        String monthName = "???";
        // Only one- or two-character months are looked up. An unparseable value keeps "???". A
        // number outside 1 to 12 indexes outside the month array, which is not caught here.
        if (month.length() == 1 || month.length() == 2) {
            String[] monthNames = LocalizedDate.getMonths(userId, "SHORT");
            try {
                int index = Integer.parseInt(month) - 1;
                monthName = monthNames[index];
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return monthName;
    }

    /**
     * Returns the 2 character representation of the month in question given a
     * three character month name
     *
     * @param month the first three letters of the month of concern
     * @return the equivalent numerical value
     */
    public static String monthNum(String month) {
        // Matching is exact and case-sensitive against English three-letter names. Anything else
        // gives "00".
        if (month == null)
            return "00";
        if (month.compareTo("Jan") == 0)
            return "01";
        if (month.compareTo("Feb") == 0)
            return "02";
        if (month.compareTo("Mar") == 0)
            return "03";
        if (month.compareTo("Apr") == 0)
            return "04";
        if (month.compareTo("May") == 0)
            return "05";
        if (month.compareTo("Jun") == 0)
            return "06";
        if (month.compareTo("Jul") == 0)
            return "07";
        if (month.compareTo("Aug") == 0)
            return "08";
        if (month.compareTo("Sep") == 0)
            return "09";
        if (month.compareTo("Oct") == 0)
            return "10";
        if (month.compareTo("Nov") == 0)
            return "11";
        if (month.compareTo("Dec") == 0)
            return "12";
        return "00";
    }

    /**
     * Returns the years 2000 to 2016.
     *
     * @return a vector of year strings
     */
    public static Vector getYearVector() {
        Vector vy = new Vector();
        vy.add("2000");
        vy.add("2001");
        vy.add("2002");
        vy.add("2003");
        vy.add("2004");
        vy.add("2005");
        vy.add("2006");
        vy.add("2007");
        vy.add("2008");
        vy.add("2009");
        vy.add("2010");
        vy.add("2011");
        vy.add("2012");
        vy.add("2013");
        vy.add("2014");
        vy.add("2015");
        vy.add("2016");
        return (vy);
    }

    /**
     * Returns the quarter labels.
     *
     * @return a vector of quarter labels
     */
    public static Vector getQuarterVector() {
        Vector vy = new Vector();
        vy.add("Q1");
        vy.add("Q2");
        vy.add("Q3");
        vy.add("Q4");
        return (vy);
    }

    /**
     * Builds a vector of the short month names.
     *
     * @param userId used to look up user's language preference for month names
     * @return a vector of the month names
     */
    public static Vector getMonthVector(String userId) {
        // This takes the first 12 short names from the user's locale.
        String[] monthNames = LocalizedDate.getMonths(userId, "SHORT");
        Vector vy = new Vector();
        for (int i = 0; i < 12; i++) {
            vy.add(monthNames[i]);
        }
        return (vy);
    }

    /**
     * Returns the days of the month "01" to "31".
     *
     * @return a vector of day strings
     */
    public static Vector getDateVector() {
        Vector vy = new Vector();
        vy.add("01");
        vy.add("02");
        vy.add("03");
        vy.add("04");
        vy.add("05");
        vy.add("06");
        vy.add("07");
        vy.add("08");
        vy.add("09");
        vy.add("10");
        vy.add("11");
        vy.add("12");
        vy.add("13");
        vy.add("14");
        vy.add("15");
        vy.add("16");
        vy.add("17");
        vy.add("18");
        vy.add("19");
        vy.add("20");
        vy.add("21");
        vy.add("22");
        vy.add("23");
        vy.add("24");
        vy.add("25");
        vy.add("26");
        vy.add("27");
        vy.add("28");
        vy.add("29");
        vy.add("30");
        vy.add("31");
        return (vy);
    }

    /**
     * Returns the 12 digit sub directory name for a project id, rounding the
     * id up to the next hundred.
     *
     * @param projID the project id
     * @return the sub directory name, or "UNKNOWN" without an id
     */
    public static String getSubDirName(String projID) {
        if (projID == null) {
            return ("UNKNOWN");
        }
        if (projID.compareTo("") == 0) {
            return ("UNKNOWN");
        }
        // projID must parse as an int, or parseInt throws.
        int idnum = Integer.parseInt(projID);
        // The id is rounded up to the next multiple of 100 and padded to 12 digits. For example, 1
        // gives "000000000100", 100 gives "000000000100", and 250 gives "000000000300".
        int subnum = (((idnum - 1) / 100) + 1) * 100;
        String modStr = String.valueOf(subnum);
        int size = modStr.length();

        char sbuf[] = new char[12 - size];
        for (int i = 0; i < sbuf.length; i++) {
            sbuf[i] = '0';
        }
        String sbufStr = new String(sbuf);
        String numStr = sbufStr + modStr;
        return (numStr);
    }

    /**
     * Get the year component from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the year portion of the date string or "" if the format was not
     *         YYYY-MM-DD or YYYY-MM-DD HH:MM:SS
     */
    public static String getYear(String datestring) {
        // Only the length is checked, not the characters. Any 10- or 19-character string gets its
        // fixed positions sliced.
        if (datestring.length() == 10 || datestring.length() == 19) {
            return datestring.substring(0, 4);
        } else {
            return "";
        }
    }

    /**
     * Get the month component from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the month portion of the date string or "" if the format was not
     *         YYYY-MM-DD or YYYY-MM-DD HH:MM:SS
     */
    public static String getMonth(String datestring) {
        if (datestring.length() == 10 || datestring.length() == 19) {
            return datestring.substring(5, 7);
        } else {
            return "";
        }
    }

    /**
     * Get the week of the year from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the week of the year, or "" if the format does not match
     */
    public static String getWeek(String datestring) {
        String week = "";
        if (datestring.length() == 10 || datestring.length() == 19) {
            Calendar d1 = Calendar.getInstance();
            // java.sql.Date.valueOf accepts only yyyy-MM-dd, so only the first 10 characters are
            // passed.
            Date d2 = java.sql.Date.valueOf(datestring.substring(0, 10));
            d1.setTime(new java.util.Date(d2.getTime()));
            int weekOfYear = d1.get(Calendar.WEEK_OF_YEAR);
            // Late December days falling into week 1 count as week 53
            if (weekOfYear == 1 && d1.get(Calendar.MONTH) == Calendar.DECEMBER) {
                weekOfYear = 53;
            }
            week = "" + weekOfYear;
        }
        return (week);
    }

    /**
     * Get the day of the year from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the day of the year or "" if the format was not
     *         YYYY-MM-DD or YYYY-MM-DD HH:MM:SS
     */
    public static String getDayOfYear(String datestring) {
        String day = "";
        if (datestring.length() == 10 || datestring.length() == 19) {
            Calendar d1 = Calendar.getInstance();
            // java.sql.Date.valueOf accepts only yyyy-MM-dd, so only the first 10 characters are
            // passed.
            Date d2 = java.sql.Date.valueOf(datestring.substring(0, 10));
            d1.setTime(new java.util.Date(d2.getTime()));
            int dayOfYear = d1.get(Calendar.DAY_OF_YEAR);
            day = "" + dayOfYear;
        }
        return (day);
    }

    /**
     * Gets the day of the week from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the day of the week, or "" if the format does not match
     */
    public static String getDayOfWeek(String datestring) {
        String day = "";
        if (datestring.length() == 10 || datestring.length() == 19) {
            java.sql.Date d1 = java.sql.Date.valueOf(datestring.substring(0, 10));
            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            // The result uses Calendar numbering, with Sunday = 1 and Saturday = 7, as the
            // weekend-day strings in the capacity methods expect.
            day = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        }
        return (day);
    }

    /**
     * Get the date component from a date string in the YYYY-MM-DD or
     * YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the date portion of the date string or "" if the format was not
     *         YYYY-MM-DD or YYYY-MM-DD HH:MM:SS
     */
    public static String getDate(String datestring) {
        if (datestring.length() == 10 || datestring.length() == 19) {
            return datestring.substring(8, 10);
        } else {
            return "";
        }
    }

    /**
     * Get the hour from a date string in the YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the hour portion of the date string or "" if the format was not
     *         YYYY-MM-DD HH:MM:SS
     */
    public static String getHour(String datestring) {
        if (datestring.length() == 19) {
            return datestring.substring(11, 13);
        } else {
            return "";
        }
    }

    /**
     * Get the minute from a date string in the YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the minute portion of the date string or "" if the format was not
     *         YYYY-MM-DD HH:MM:SS
     */
    public static String getMinute(String datestring) {
        if (datestring.length() == 19) {
            return datestring.substring(14, 16);
        } else {
            return "";
        }
    }

    /**
     * Get the second from a date string in the YYYY-MM-DD HH:MM:SS format.
     *
     * @param datestring the date string to parse
     * @return the second portion of the date string or "" if the format was not
     *         YYYY-MM-DD HH:MM:SS
     */
    public static String getSecond(String datestring) {
        if (datestring.length() == 19) {
            return datestring.substring(17, 19);
        } else {
            return "";
        }
    }

    /**
     * Builds the set of empty time-based response cells for a date range.
     *
     * @param userId the user id to use
     * @param firstDate the first date in the range of times
     * @param lastDate the last date in the range of times
     * @param intervalType the type of interval 'Daily','Weekly','Monthly','Quarterly','Yearly'
     * @param cells the number of cells to fill based on the interval type and date range
     * @return the set of cells
     */
    public static TimeBasedResponseCellSet getCleanTBRCellSet(String userId, String firstDate, String lastDate,
            String intervalType, int cells) {
        return (CommonConvertHelper.getCleanTBRCellSet(userId, firstDate, lastDate, intervalType, cells, "dummyResourceMode", false));
    }

    /**
     * Builds the set of empty time-based response cells for a date range.
     *
     * @param userId the user id to use
     * @param firstDate the first date in the range of times
     * @param lastDate the last date in the range of times
     * @param intervalType the type of interval 'Daily','Weekly','Monthly','Quarterly','Yearly'
     * @param cells the number of cells to fill based on the interval type and date range
     * @param resourceMode the date mode (SpecifiedDate|SpecifiedCellsFrom|SpecifiedCellsLast),
     *                        which is used by resource only
     * @param resourceCall a boolean flag to indicate resource pages or not, which is used by
     *                         resource only
     * @return the set of cells
     */
    public static TimeBasedResponseCellSet getCleanTBRCellSet(String userId, String firstDate, String lastDate,
            String intervalType, int cells, String resourceMode, boolean resourceCall) {
        // Both cell builders share one numbering scheme. A "step" value counts periods
        // continuously across years: stepMonth = year * 12 + month, stepQuarter = year * 4 +
        // quarter, stepWeek = year * 53 + week and stepDay = year * 365 + dayOfYear. Each cell
        // but a daily one, which reads its running date, turns its step value back into a
        // calendar "real" value. For example, 2010-12 gives
        // stepMonth 24132, realYear (24132 - 1) / 12 = 2010 and 24132 % 12 = 0, which is read as
        // month 12.
        TimeBasedResponseCellSet tbrCellSet = new TimeBasedResponseCellSet();

        // step values count the running year, month, quarter, week and day
        // the cells start from; real values are the calendar year, month,
        // quarter, week and day of a cell.

        boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);

        // Cells are built only when there is a first date, and also either a last date or a
        // positive cell count. Counting back from the end ("SpecifiedCellsLast") also needs a last
        // date. If any of these is missing, the empty set is returned.
        if (firstDate.length() != 0 && (lastDate.length() != 0 || cells >= 1) && (lastDate.length() != 0 || !fromLast)) {
            // getYear returns "" unless the date is 10 or 19 characters long, so a first date of
            // any other length yields no cells.
            if (getYear(firstDate).length() == 0) {
                return (tbrCellSet);
            }

            int stepYear = Integer.parseInt(getYear(firstDate));
            int stepMonth = stepYear * 12 + Integer.parseInt(getMonth(firstDate));
            int stepQuarter = stepYear * 4 + ((Integer.parseInt(getMonth(firstDate)) - 1) / 3) + 1;
            int stepWeek = (stepYear) * 53 + Integer.parseInt(getWeek(firstDate));
            int stepDay = stepYear * 365 + Integer.parseInt(getDayOfYear(firstDate));
            String interval = intervalType;
            int intervals = cells;

            // If interval number is 0, get number from range between dates.
            if (cells == 0 || "SpecifiedDate".equals(resourceMode)) {
                if (lastDate == null || lastDate.length() == 0) {
                    return tbrCellSet;
                }

                int lastYear = Integer.parseInt(getYear(lastDate));
                int lastMonth = lastYear * 12 + Integer.parseInt(getMonth(lastDate));
                int lastQuarter = lastYear * 4 + ((Integer.parseInt(getMonth(lastDate)) - 1) / 3) + 1;
                int lastWeek = (lastYear) * 53 + Integer.parseInt(getWeek(lastDate));
                int lastDay = lastYear * 365 + Integer.parseInt(getDayOfYear(lastDate));

                if (interval.equals("Daily")) {
                    // stepDay counts every year as 365 days. For each leap year from the start
                    // year that runs into a later year, one day is added back. For example, 2012-01-01 to 2013-01-01
                    // gives (2013*365+1) - (2012*365+1) + 1 = 366, plus 1 for the leap year = 367
                    // days. Leap years between the first and last year are counted the same way.
                    intervals = lastDay - stepDay + 1;
                    for (int y = stepYear; y < lastYear; y++) {
                        if ((y % 4 == 0) && (!(y % 100 == 0) || y % 400 == 0)) {
                            intervals += 1;
                        }
                    }
                } else if (interval.equals("Weekly")) {
                    intervals = lastWeek - stepWeek + 1;
                } else if (interval.equals("Monthly")) {
                    intervals = lastMonth - stepMonth + 1;
                } else if (interval.equals("Quarterly")) {
                    intervals = lastQuarter - stepQuarter + 1;
                } else if (interval.equals("Yearly")) {
                    intervals = lastYear - stepYear + 1;
                }
            }

            // An explicit positive cell count caps the range-derived count, except in
            // "SpecifiedDate" mode.
            if (intervals > cells && cells > 0 && !"SpecifiedDate".equals(resourceMode)) {
                intervals = cells;
            }

            // Resource pages limit cells to 'G_MAX_RESOURCE_COLUMNS' value
            if (resourceCall) {
                // G_MAX_RESOURCE_COLUMNS must hold an integer, or Integer.valueOf throws here.
                int maxCols = Integer.valueOf(itimpactAdminManager.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue());
                if (intervals > maxCols) {
                    intervals = maxCols;
                }
            }

            int startIndex = 0;

            // When counting back from the last date, the first intervals - cells steps are
            // advanced but not emitted. Only the trailing cells are added.
            if (fromLast && cells < intervals) {
                startIndex = intervals - cells;
            }

            if (interval.equals("Daily")) {
                String runningDate = "";

                if (!fromLast) {
                    runningDate = firstDate;
                } else {
                    // Counting back, the first daily cell is cells - 1 days before lastDate. For
                    // example, 5 cells ending 2010-01-10 start on 2010-01-06.
                    runningDate = ComputationMath.dateAdd(lastDate, -(cells - 1));
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
                        // The year and day of year are read from the running date, so day 366 of
                        // a leap year stays in its own year.
                        int realYear = Integer.parseInt(getYear(runningDate));
                        int realDay = Integer.parseInt(getDayOfYear(runningDate));

                        // Daily cell ids are the year, "DALY" and the day of year padded to three
                        // digits, for example "2010DALY005". The parsing in formatTBRElement
                        // relies on this fixed width after the year.
                        if (realDay < 10) {
                            tbrCell.setCellId("" + realYear + "DALY00" + realDay);
                        } else if (realDay < 100) {
                            tbrCell.setCellId("" + realYear + "DALY0" + realDay);
                        } else {
                            tbrCell.setCellId("" + realYear + "DALY" + realDay);
                        }

                        String yLabel = "" + realYear;

                        tbrCell.setFirstDate(runningDate);
                        tbrCell.setLastDate(runningDate);

                        Calendar calendar = Calendar.getInstance();
                        Date d2 = java.sql.Date.valueOf(runningDate);
                        calendar.setTime(new java.util.Date(d2.getTime()));

                        String dayLabel = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.daycell",
                                CommonFormatHelper.formatDate(userId, runningDate));

                        // use resource bundle to set cell name and tooltip
                        String dayNumber = new Integer(realDay).toString();
                        String weekday = CommonFunctions
                                .formatWeekdays(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK)), userId);
                        String dayTooltip = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.daytooltip", dayNumber, yLabel, weekday);

                        tbrCell.setCellName(dayLabel);
                        tbrCell.setTooltip(dayTooltip);

                        // The set is keyed by cell id, so a repeated id replaces the earlier cell.
                        tbrCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
                    }

                    stepDay++;
                    runningDate = ComputationMath.dateAdd(runningDate, "1");
                }
            } else if (interval.equals("Weekly")) {

                String runningDate = "";

                if (!fromLast) {
                    runningDate = firstDate;
                } else {
                    // Counting back in weekly mode starts cells - 1 weeks before lastDate.
                    runningDate = ComputationMath.dateAdd(lastDate, -(cells - 1) * 7);
                    stepWeek = Integer.parseInt(getYear(runningDate)) * 53 + Integer.parseInt(getWeek(runningDate));
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
                        // Weeks use 53 per year, so a remainder of 0 means week 53. This pairs
                        // with getWeek, which reports late-December days in week 1 as week 53.
                        int realYear = (stepWeek - 1) / 53;
                        int realWeek = stepWeek % 53;
                        if (realWeek == 0) {
                            realWeek = 53;
                        }

                        // Weekly ids pad the week to four digits after "WEEK", for example
                        // "2010WEEK0007" or "2010WEEK0042".
                        if (realWeek < 10) {
                            tbrCell.setCellId("" + realYear + "WEEK000" + realWeek);
                        } else {
                            tbrCell.setCellId("" + realYear + "WEEK00" + realWeek);
                        }

                        String yLabel = "" + realYear;

                        Calendar calendar = Calendar.getInstance();
                        Date d2 = java.sql.Date.valueOf(runningDate);
                        calendar.setTime(new java.util.Date(d2.getTime()));
                        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Stepping back
                        // DAY_OF_WEEK - 1 days therefore gives the Sunday on or before
                        // runningDate, and each weekly cell spans Sunday to Saturday. For example,
                        // a Wednesday (4) steps back 3 days.
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        String firstDateOfWeek = ComputationMath.dateAdd(runningDate, "-" + dayOfWeek);// yyyy-MM-dd
                        String lastDateOfWeek = ComputationMath.dateAdd(firstDateOfWeek, "6");

                        tbrCell.setFirstDate(firstDateOfWeek);
                        tbrCell.setLastDate(lastDateOfWeek);

                        // use resource bundle to set cell name and tooltip.
                        String weekLabel = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.weekcell",
                                CommonFormatHelper.formatDate(userId, firstDateOfWeek));
                        String weekNumber = new Integer(realWeek).toString();
                        String weekTooltip = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.weektooltip", weekNumber, yLabel);

                        tbrCell.setCellName(weekLabel);
                        tbrCell.setTooltip(weekTooltip);

                        tbrCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
                    }
                    stepWeek++;
                    runningDate = ComputationMath.dateAdd(runningDate, "7");
                }

            } else if (interval.equals("Monthly")) {
                Vector monthVector = getMonthVector(userId);

                // Counting back in monthly mode restarts the step from the last date's month minus
                // cells - 1. For example, lastDate 2010-03 with 5 cells starts at 2009-11.
                if (fromLast) {
                    stepYear = Integer.parseInt(getYear(lastDate));
                    stepMonth = stepYear * 12 + Integer.parseInt(getMonth(lastDate)) - (cells - 1);
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        // A remainder of 0 maps to month 12 in the prior step's year. For example,
                        // stepMonth 24132 gives 2010, month 12.
                        int realYear = (stepMonth - 1) / 12;
                        int realMonth = stepMonth % 12;
                        if (realMonth == 0) {
                            realMonth = 12;
                        }

                        // Monthly ids are the year, "MONT" and the month padded to four digits,
                        // for example "2010MONT0003". formatTBRElement reads the month from the
                        // last two of these characters.
                        if (realMonth < 10) {
                            tbrCell.setCellId("" + realYear + "MONT000" + realMonth);
                        } else {
                            tbrCell.setCellId("" + realYear + "MONT00" + realMonth);
                        }

                        String yLabel = "" + realYear;
                        // The cell name uses a two-digit year, so the year must have at least
                        // three digits for substring(2).
                        yLabel = yLabel.substring(2);
                        tbrCell.setCellName(monthVector.elementAt(realMonth - 1) + "/" + yLabel);

                        // Set first and last date here
                        Calendar cal = Calendar.getInstance();
                        // The calendar is set to the first of the month so that getActualMaximum
                        // gives that month's length, including 29 for a leap February.
                        cal.set(realYear, realMonth - 1, 1);
                        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (realMonth < 10) {
                            tbrCell.setFirstDate("" + realYear + "-0" + realMonth + "-01");
                            tbrCell.setLastDate("" + realYear + "-0" + realMonth + "-" + daysInMonth);
                        } else {
                            tbrCell.setFirstDate("" + realYear + "-" + realMonth + "-01");
                            tbrCell.setLastDate("" + realYear + "-" + realMonth + "-" + daysInMonth);
                        }

                        tbrCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
                    }
                    stepMonth++;
                }
            } else if (interval.equals("Quarterly")) {
                Vector quarterVector = getQuarterVector();

                // Counting back in quarterly mode starts cells - 1 quarters before the last date's
                // quarter.
                if (fromLast) {
                    stepYear = Integer.parseInt(getYear(lastDate));
                    stepQuarter = stepYear * 4 + ((Integer.parseInt(getMonth(lastDate)) - 1) / 3) + 1 - (cells - 1);
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        // A remainder of 0 maps to quarter 4. For example, stepQuarter 8044 gives
                        // year 2010, Q4.
                        int realYear = (stepQuarter - 1) / 4;
                        int realQuarter = stepQuarter % 4;
                        if (realQuarter == 0) {
                            realQuarter = 4;
                        }

                        // Quarterly ids always end in the quarter digit, for example
                        // "2010QUAR0002". formatTBRElement reads it with substring(7) of the
                        // period part.
                        tbrCell.setCellId("" + realYear + "QUAR000" + realQuarter);

                        String yLabel = "" + realYear;
                        yLabel = yLabel.substring(2);
                        tbrCell.setCellName(quarterVector.elementAt(realQuarter - 1) + "/" + yLabel);

                        // Set first and last date here
                        String startMonth = "01";
                        String endMonth = "03";
                        int endMonthInt = 2;

                        if (realQuarter == 1) {
                            startMonth = "01";
                            endMonth = "03";
                            endMonthInt = 2;
                        } else if (realQuarter == 2) {
                            startMonth = "04";
                            endMonth = "06";
                            endMonthInt = 5;
                        } else if (realQuarter == 3) {
                            startMonth = "07";
                            endMonth = "09";
                            endMonthInt = 8;
                        } else if (realQuarter == 4) {
                            startMonth = "10";
                            endMonth = "12";
                            endMonthInt = 11;
                        }

                        Calendar cal = Calendar.getInstance();
                        // endMonthInt is the zero-based Calendar month of the quarter's last
                        // month, used to get its number of days.
                        cal.set(realYear, endMonthInt, 1);
                        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        tbrCell.setFirstDate("" + realYear + "-" + startMonth + "-01");
                        tbrCell.setLastDate("" + realYear + "-" + endMonth + "-" + daysInMonth);

                        tbrCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
                    }
                    stepQuarter++;
                }
            } else if (interval.equals("Yearly")) {
                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        int realYear = 0;
                        if (!fromLast) {
                            realYear = stepYear;
                        } else {
                            // Counting back in yearly mode labels the first emitted cell cells - 1
                            // years before the last date's year.
                            realYear = Integer.parseInt(getYear(lastDate)) - (cells - 1) + i;
                        }

                        tbrCell.setCellId("" + realYear + "YEAR0000");
                        tbrCell.setCellName("" + realYear);
                        tbrCell.setFirstDate("" + realYear + "-01-01");
                        tbrCell.setLastDate("" + realYear + "-12-31");

                        tbrCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
                    }
                    stepYear++;
                }
            }

            return (tbrCellSet);
        } else {
            return (tbrCellSet);
        }
    }

    /**
     * Builds the list of empty time-based response cells for a date range.
     *
     * @param userId the user id to use
     * @param firstDate the first date in the range of times
     * @param lastDate the last date in the range of times
     * @param intervalType the type of interval 'Daily','Weekly','Monthly','Quarterly','Yearly'
     * @param cells the number of cells to fill based on the interval type and date range
     * @param resourceMode the date mode (SpecifiedDate|SpecifiedCellsFrom|SpecifiedCellsLast),
     *                        which is used by resource only
     * @param resourceCall a boolean flag to indicate resource pages or not, which is used by
     *                         resource only
     * @return the list of cells
     */
    public static List<TimeBasedResponseCell> getCleanTBRCells(String userId, String firstDate, String lastDate,
            String intervalType, int cells, String resourceMode, boolean resourceCall) {
        // This method mirrors getCleanTBRCellSet but returns the cells in build order as a list.
        // Duplicate ids are kept here rather than replaced.
        List<TimeBasedResponseCell> tbrCellSet = new ArrayList<TimeBasedResponseCell>();

        // step values count the running year, month, quarter, week and day
        // the cells start from; real values are the calendar year, month,
        // quarter, week and day of a cell.

        boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);

        // Cells are built only with a first date plus either a last date or a positive cell count.
        // Counting from the end also requires the last date.
        if (firstDate.length() != 0 && (lastDate.length() != 0 || cells >= 1) && (lastDate.length() != 0 || !fromLast)) {
            if (getYear(firstDate).length() == 0) {
                return (tbrCellSet);
            }

            int stepYear = Integer.parseInt(getYear(firstDate));
            int stepMonth = stepYear * 12 + Integer.parseInt(getMonth(firstDate));
            int stepQuarter = stepYear * 4 + ((Integer.parseInt(getMonth(firstDate)) - 1) / 3) + 1;
            int stepWeek = (stepYear) * 53 + Integer.parseInt(getWeek(firstDate));
            int stepDay = stepYear * 365 + Integer.parseInt(getDayOfYear(firstDate));
            String interval = intervalType;
            int intervals = cells;

            // If interval number is 0, get number from range between dates.
            if (cells == 0 || "SpecifiedDate".equals(resourceMode)) {
                if (lastDate == null || lastDate.length() == 0) {
                    return tbrCellSet;
                }

                int lastYear = Integer.parseInt(getYear(lastDate));
                int lastMonth = lastYear * 12 + Integer.parseInt(getMonth(lastDate));
                int lastQuarter = lastYear * 4 + ((Integer.parseInt(getMonth(lastDate)) - 1) / 3) + 1;
                int lastWeek = (lastYear) * 53 + Integer.parseInt(getWeek(lastDate));
                int lastDay = lastYear * 365 + Integer.parseInt(getDayOfYear(lastDate));

                if (interval.equals("Daily")) {
                    // The leap-year correction adds one day for each leap year from the start year
                    // that runs into a later year.
                    intervals = lastDay - stepDay + 1;
                    for (int y = stepYear; y < lastYear; y++) {
                        if ((y % 4 == 0) && (!(y % 100 == 0) || y % 400 == 0)) {
                            intervals += 1;
                        }
                    }
                } else if (interval.equals("Weekly")) {
                    intervals = lastWeek - stepWeek + 1;
                } else if (interval.equals("Monthly")) {
                    intervals = lastMonth - stepMonth + 1;
                } else if (interval.equals("Quarterly")) {
                    intervals = lastQuarter - stepQuarter + 1;
                } else if (interval.equals("Yearly")) {
                    intervals = lastYear - stepYear + 1;
                }
            }

            // An explicit positive count caps the range-derived count, except in "SpecifiedDate"
            // mode.
            if (intervals > cells && cells > 0 && !"SpecifiedDate".equals(resourceMode)) {
                intervals = cells;
            }

            // Resource pages limit cells to 'G_MAX_RESOURCE_COLUMNS' value
            if (resourceCall) {
                int maxCols = Integer.valueOf(itimpactAdminManager.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue());
                if (intervals > maxCols) {
                    intervals = maxCols;
                }
            }

            int startIndex = 0;

            // When counting back from the last date, only the trailing cells are emitted.
            if (fromLast && cells < intervals) {
                startIndex = intervals - cells;
            }

            if (interval.equals("Daily")) {
                String runningDate = "";

                if (!fromLast) {
                    runningDate = firstDate;
                } else {
                    runningDate = ComputationMath.dateAdd(lastDate, -(cells - 1));
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
                        // The year and day of year are read from the running date, so day 366 of
                        // a leap year stays in its own year.
                        int realYear = Integer.parseInt(getYear(runningDate));
                        int realDay = Integer.parseInt(getDayOfYear(runningDate));

                        if (realDay < 10) {
                            tbrCell.setCellId("" + realYear + "DALY00" + realDay);
                        } else if (realDay < 100) {
                            tbrCell.setCellId("" + realYear + "DALY0" + realDay);
                        } else {
                            tbrCell.setCellId("" + realYear + "DALY" + realDay);
                        }

                        String yLabel = "" + realYear;

                        tbrCell.setFirstDate(runningDate);
                        tbrCell.setLastDate(runningDate);

                        Calendar calendar = Calendar.getInstance();
                        Date d2 = java.sql.Date.valueOf(runningDate);
                        calendar.setTime(new java.util.Date(d2.getTime()));

                        String dayLabel = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.daycell",
                                CommonFormatHelper.formatDate(userId, runningDate));

                        // use resource bundle to set cell name and tooltip
                        String dayNumber = new Integer(realDay).toString();
                        String weekday = CommonFunctions
                                .formatWeekdays(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK)), userId);
                        String dayTooltip = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.daytooltip", dayNumber, yLabel, weekday);

                        tbrCell.setCellName(dayLabel);
                        tbrCell.setTooltip(dayTooltip);

                        tbrCellSet.add(tbrCell);
                    }

                    stepDay++;
                    runningDate = ComputationMath.dateAdd(runningDate, "1");
                }
            } else if (interval.equals("Weekly")) {

                String runningDate = "";

                if (!fromLast) {
                    runningDate = firstDate;
                } else {
                    runningDate = ComputationMath.dateAdd(lastDate, -(cells - 1) * 7);
                    stepWeek = Integer.parseInt(getYear(runningDate)) * 53 + Integer.parseInt(getWeek(runningDate));
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
                        // Weeks are numbered 1 to 53 per year. A remainder of 0 means week 53.
                        int realYear = (stepWeek - 1) / 53;
                        int realWeek = stepWeek % 53;
                        if (realWeek == 0) {
                            realWeek = 53;
                        }

                        if (realWeek < 10) {
                            tbrCell.setCellId("" + realYear + "WEEK000" + realWeek);
                        } else {
                            tbrCell.setCellId("" + realYear + "WEEK00" + realWeek);
                        }

                        String yLabel = "" + realYear;

                        Calendar calendar = Calendar.getInstance();
                        Date d2 = java.sql.Date.valueOf(runningDate);
                        calendar.setTime(new java.util.Date(d2.getTime()));
                        // This moves back to the Sunday on or before runningDate. Each weekly cell
                        // spans Sunday to Saturday.
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        String firstDateOfWeek = ComputationMath.dateAdd(runningDate, "-" + dayOfWeek);// yyyy-MM-dd
                        String lastDateOfWeek = ComputationMath.dateAdd(firstDateOfWeek, "6");

                        tbrCell.setFirstDate(firstDateOfWeek);
                        tbrCell.setLastDate(lastDateOfWeek);

                        // use resource bundle to set cell name and tooltip.
                        String weekLabel = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.weekcell",
                                CommonFormatHelper.formatDate(userId, firstDateOfWeek));
                        String weekNumber = new Integer(realWeek).toString();
                        String weekTooltip = CommonFunctions.getTermFromResourceBundle(userId, "MainViews",
                                "mainviews.resources.weektooltip", weekNumber, yLabel);

                        tbrCell.setCellName(weekLabel);
                        tbrCell.setTooltip(weekTooltip);

                        tbrCellSet.add(tbrCell);
                    }
                    stepWeek++;
                    runningDate = ComputationMath.dateAdd(runningDate, "7");
                }

            } else if (interval.equals("Monthly")) {
                Vector monthVector = getMonthVector(userId);

                if (fromLast) {
                    stepYear = Integer.parseInt(getYear(lastDate));
                    stepMonth = stepYear * 12 + Integer.parseInt(getMonth(lastDate)) - (cells - 1);
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        // A remainder of 0 maps to month 12.
                        int realYear = (stepMonth - 1) / 12;
                        int realMonth = stepMonth % 12;
                        if (realMonth == 0) {
                            realMonth = 12;
                        }

                        if (realMonth < 10) {
                            tbrCell.setCellId("" + realYear + "MONT000" + realMonth);
                        } else {
                            tbrCell.setCellId("" + realYear + "MONT00" + realMonth);
                        }

                        String yLabel = "" + realYear;
                        yLabel = yLabel.substring(2);
                        tbrCell.setCellName(monthVector.elementAt(realMonth - 1) + "/" + yLabel);

                        // Set first and last date here
                        Calendar cal = Calendar.getInstance();
                        // The calendar is pinned to day 1 so that getActualMaximum yields this
                        // month's length.
                        cal.set(realYear, realMonth - 1, 1);
                        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (realMonth < 10) {
                            tbrCell.setFirstDate("" + realYear + "-0" + realMonth + "-01");
                            tbrCell.setLastDate("" + realYear + "-0" + realMonth + "-" + daysInMonth);
                        } else {
                            tbrCell.setFirstDate("" + realYear + "-" + realMonth + "-01");
                            tbrCell.setLastDate("" + realYear + "-" + realMonth + "-" + daysInMonth);
                        }

                        tbrCellSet.add(tbrCell);
                    }
                    stepMonth++;
                }
            } else if (interval.equals("Quarterly")) {
                Vector quarterVector = getQuarterVector();

                if (fromLast) {
                    stepYear = Integer.parseInt(getYear(lastDate));
                    stepQuarter = stepYear * 4 + ((Integer.parseInt(getMonth(lastDate)) - 1) / 3) + 1 - (cells - 1);
                }

                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        // A remainder of 0 maps to quarter 4.
                        int realYear = (stepQuarter - 1) / 4;
                        int realQuarter = stepQuarter % 4;
                        if (realQuarter == 0) {
                            realQuarter = 4;
                        }

                        tbrCell.setCellId("" + realYear + "QUAR000" + realQuarter);

                        String yLabel = "" + realYear;
                        yLabel = yLabel.substring(2);
                        tbrCell.setCellName(quarterVector.elementAt(realQuarter - 1) + "/" + yLabel);

                        // Set first and last date here
                        String startMonth = "01";
                        String endMonth = "03";
                        int endMonthInt = 2;

                        if (realQuarter == 1) {
                            startMonth = "01";
                            endMonth = "03";
                            endMonthInt = 2;
                        } else if (realQuarter == 2) {
                            startMonth = "04";
                            endMonth = "06";
                            endMonthInt = 5;
                        } else if (realQuarter == 3) {
                            startMonth = "07";
                            endMonth = "09";
                            endMonthInt = 8;
                        } else if (realQuarter == 4) {
                            startMonth = "10";
                            endMonth = "12";
                            endMonthInt = 11;
                        }

                        Calendar cal = Calendar.getInstance();
                        // endMonthInt is the zero-based month whose length ends the quarter.
                        cal.set(realYear, endMonthInt, 1);
                        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        tbrCell.setFirstDate("" + realYear + "-" + startMonth + "-01");
                        tbrCell.setLastDate("" + realYear + "-" + endMonth + "-" + daysInMonth);

                        tbrCellSet.add(tbrCell);
                    }
                    stepQuarter++;
                }
            } else if (interval.equals("Yearly")) {
                for (int i = 0; i < intervals; i++) {
                    if (i >= startIndex) {
                        TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();

                        int realYear = 0;
                        if (!fromLast) {
                            realYear = stepYear;
                        } else {
                            realYear = Integer.parseInt(getYear(lastDate)) - (cells - 1) + i;
                        }

                        tbrCell.setCellId("" + realYear + "YEAR0000");
                        tbrCell.setCellName("" + realYear);
                        tbrCell.setFirstDate("" + realYear + "-01-01");
                        tbrCell.setLastDate("" + realYear + "-12-31");

                        tbrCellSet.add(tbrCell);
                    }
                    stepYear++;
                }
            }

            return (tbrCellSet);
        } else {
            return (tbrCellSet);
        }
    }

    /**
     * Add a new item separated by commas to the given list
     *
     * @param item The new item to add to the list
     * @param list The comma separated list of items to add an item to
     * @return The resulting comma separated list after adding the new item
     */
    public static String addToList(String item, String list) {
        String result = list;
        // The membership test is a substring test, so an item contained in an existing entry is
        // not added. list must not be null.
        if (!CommonConvertHelper.isInSet(item, list)) {
            String delimiter = (list.length() > 0) ? "," : "";
            result += delimiter + item;
        }

        return result;
    }

    /**
     * Convert string to integer, returning 0 if it cannot be parsed
     *
     * @param number the string to convert to an integer
     * @return the converted integer
     */
    public static int parseInt(String number) {
        int num = 0;
        try {
            // Null, blank or non-integer text all give 0.
            num = Integer.parseInt(number);
        } catch (Exception e) {
            // Do nothing.
        }
        return num;
    }

    /**
     * Returns true if the string can be parsed by Java as a float, or is null
     * or empty
     *
     * @param s the string to inspect
     * @return true is string is a number
     */
    public static boolean isNumber(String s) {
        boolean result = true;
        // Null and empty strings count as numbers and return true.
        if (s != null && s.length() > 0) {
            try {
                Float.parseFloat(s);
            } catch (NumberFormatException nfe) {
                result = (s.length() == 0);
            }
        }
        return result;
    }

    /**
     * Returns true if the string is a legit id.
     *
     * @param s the string to inspect
     * @return true if string is a 12 digit number
     */
    public static boolean isId(String s) {
        boolean result = false;
        // Exactly 12 characters that Long.valueOf accepts count as an id, so a leading sign with
        // 11 digits also passes.
        if (s != null && s.length() == 12) {
            try {
                Long.valueOf(s);
                result = true;
            } catch (NumberFormatException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns true if the string is alphanumeric
     *
     * @param s the string to inspect
     * @return true is string is alphanumeric
     */
    public static boolean isAlphanumeric(String s) {
        // Only ASCII letters and digits pass. An empty string returns true.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(isLetter(c) || isDigit(c))) {
                return false;
            }
        }
        return (true);
    }

    /**
     * Returns true if the char is an ASCII letter
     *
     * @param c The character to check
     * @return A boolean flag, true if the char is a letter
     */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z');
    }

    /**
     * Returns true if the char is a digit
     *
     * @param c the character to inspect
     * @return A boolean flag, true if the char is a digit
     */
    public static boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * Returns true if value is considered to not be set for the application.
     *
     * @param value the value to test
     * @return boolean value, true if value is considered to be NOT_SET
     */
    public static boolean isNotSet(String value) {
        // The check is case-insensitive, so "Not Set" and "NOT SET" both count. A null value
        // throws.
        value = value.toLowerCase();
        return ((value.length() == 0) || (value.equals("not set")));
    }

    /**
     * Check whether both vectors have an entry in them that matches the other
     * vector
     *
     * @param v1 Vector containing string objects to compare to v2
     * @param v2 Vector containing strings to compare to v1
     * @return A boolean flag, true if there is an intersection of string terms
     */
    public static boolean vectorsIntersectString(List<String> v1, List<String> v2) {
        if (v1 == null || v2 == null) {
            return false;
        }

        int numv1 = v1.size();
        int numv2 = v2.size();
        for (int i = 0; i < numv1; i++) {
            String s1 = v1.get(i);
            for (int j = 0; j < numv2; j++) {
                String s2 = v2.get(j);
                // Entries are compared exactly and case-sensitively. The method returns true on
                // the first shared entry.
                if (s1.compareTo(s2) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parse a single attribute from the variable string containing only the
     * variable reference, without the $ syntax.
     *
     * @param text the text to inspect
     * @return the attribute representation ripped out of the string
     */
    public static String parseAttribute(String text) {
        String attr = new String();
        int varlength = text.length();
        boolean leading = true;

        for (int i = 0; i < varlength; i++) {
            char c = text.charAt(i);
            // Leading blanks and operator characters are dropped. Everything after the first other
            // character is kept. For example, " >= cost" gives "cost".
            if (leading
                    && (c == ' ' || c == '\t' || c == '<' || c == '>' || c == '=' || c == '!')) {
                // Skip over while leading to string
            } else {
                leading = false;
                attr = attr + c;
            }
        }

        return attr;
    }

    /**
     * Parse a single operator from the variable string containing only the
     * variable reference, without the $ syntax.
     *
     * @param var the text to inspect
     * @return the operator representation ripped out of the string
     */
    public static String parseOperator(String var) {
        String oper = new String();
        int varlength = var.length();

        for (int i = 0; i < varlength; i++) {
            char c = var.charAt(i);
            // Blanks are skipped, operator characters are collected, and the first other character
            // ends the scan. For example, " >= cost" gives ">=".
            if (c == ' ' || c == '\t') {
                // Skip over
            } else if (c == '<' || c == '>' || c == '=' || c == '!') {
                oper = oper + c;
            } else {
                break;
            }

        }

        return oper;
    }

    /**
     * This is needed for multiple choice because the value could be more than
     * 1 if the answer is multiple choice and the choice choosen is in
     * brackets. At the end, everything is added together.
     *
     * @param sValue The value to look at as a multiple choice field
     * @return The float value
     */
    public static float parseMultipleChoiceValue(String sValue) {
        float value = 0;
        // Only the exact text "True" counts as 1. Otherwise the value must end with "]" for any
        // bracketed scores to be summed.
        if (sValue.equals("True")) {
            value = 1;
        } else if (sValue.endsWith("]")) {
            String score;
            int startIndex;
            int endIndex;

            while (true) {
                startIndex = sValue.indexOf("[");
                endIndex = sValue.indexOf("]");
                // The bracket pair must enclose at least one character. An empty "[]" ends the
                // scan and returns the sum so far.
                if ((startIndex != -1) && (endIndex != -1) && (endIndex - startIndex >= 2)) {
                    score = sValue.substring(startIndex + 1, endIndex);
                } else {
                    return value;
                }

                // Bracketed text that does not parse as a float is skipped. For example, "A [2], B
                // [x], C [3]" gives 5.
                try {
                    float runvalue = Float.parseFloat(score);
                    if (endIndex > startIndex) {
                        value += runvalue;
                    }
                } catch (Exception e) {
                    // Do nothing for the moment.
                }

                if (endIndex >= sValue.length()) {
                    break;
                }

                // Scanning continues after the closing bracket, so each pair is read once, from
                // left to right.
                sValue = sValue.substring(endIndex + 1);
            }
        }
        return value;
    }

    /**
     * Returns true if both comma separated lists have the same length and
     * every entry of the first occurs in the second.
     *
     * @param list the list to check
     * @param listRef the reference list
     * @return true if the lists are considered equal
     */
    public static boolean isListEqual(String list, String listRef) {
        // The lists must have the same character length, and each entry of the first must occur as
        // a substring of the second. For example, "a,b" and "b,a" are equal.
        boolean isEqual = ((list != null) && (listRef != null) && (list.length() == listRef.length()));
        if (isEqual) {
            ArrayList aList = CommonConvertHelper.arrayListFromList(list);
            for (int i = 0; i < aList.size(); i++) {
                String currentItem = (String) aList.get(i);
                if (listRef.indexOf(currentItem) == -1) {
                    isEqual = false;
                    break;
                }
            }
        }
        return isEqual;
    }

    /**
     * Zero-pads a number to a 12 character id.
     *
     * @param number the number
     * @return the id
     */
    public static String getIdFromNumber(long number) {
        String idNum = number + "";
        String id = "";
        // Numbers are left-padded with zeros to 12 characters. For example, 42 gives
        // "000000000042". Longer numbers are returned unpadded.
        if (idNum.length() == 1) {
            id = "00000000000" + idNum;
        } else if (idNum.length() == 2) {
            id = "0000000000" + idNum;
        } else if (idNum.length() == 3) {
            id = "000000000" + idNum;
        } else if (idNum.length() == 4) {
            id = "00000000" + idNum;
        } else if (idNum.length() == 5) {
            id = "0000000" + idNum;
        } else if (idNum.length() == 6) {
            id = "000000" + idNum;
        } else if (idNum.length() == 7) {
            id = "00000" + idNum;
        } else if (idNum.length() == 8) {
            id = "0000" + idNum;
        } else if (idNum.length() == 9) {
            id = "000" + idNum;
        } else if (idNum.length() == 10) {
            id = "00" + idNum;
        } else if (idNum.length() == 11) {
            id = "0" + idNum;
        } else {
            id = idNum;
        }
        return id;
    }
}
