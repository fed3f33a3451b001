/*
 * Workday arithmetic over a ResourceCalendar, whose weekend days and blackout dates mark the
 * non-work days. One method moves a given number of work days forward or backward, one counts the
 * work days in an inclusive range, and one steps back to the latest work day on or before a date.
 * The first two resolve a null calendar to the system default, falling back to FIVE_DAY. Each walk
 * steps a java.util.Calendar one day at a time, keeping the input's time of day, and matches
 * blackout dates by Date equality, so an entry matches only at the identical millisecond.
 */
package com.borland.bms.platform.resourcecalendar.impl;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.common.ResourceCalendar.DAY_OF_WEEK;
import com.borland.bms.platform.settings.SystemSettingsService.SystemSettingsKey;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Some helper methods for workday calculations.
 * 
 * 
 */
final class WorkdayCalculationHelper {

    /**
     * Fallback used when no calendar is passed and the system default calendar id is either unset
     * or does not resolve to a calendar.
     */
    private static final ResourceCalendar DEFAULT_RESOURCE_CALENDAR = ResourceCalendar.FIVE_DAY;

    private static Logger logger = LoggerFactory.getLogger(WorkdayCalculationHelper.class.getName());

    /**
     * Constructor
     */
    WorkdayCalculationHelper() {

    }

    /**
     * Calculate the Date by input work date and input number of work days.
     * 
     * @param startDate
     *            Date
     * @param duration
     *            int the number of days. A negative number counts backwards; 0 returns the start date.
     * 
     * @param resCal
     *            ResourceCalendar
     * @return Date corresonding date after duration days.
     * @throws IllegalArgumentException
     */
    final Date calculateDateByNumberOfWorkDays(Date startDate, int duration, ResourceCalendar resCal) {
        if (startDate == null) {
            String msg = "Invalid date for the date work days calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        // A null calendar means the system default: its id is read from system settings and the
        // calendar is loaded through the resource calendar service.
        if (resCal == null) {
            String defaultCalendarId = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(
                    SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
            if (defaultCalendarId == null) {
                resCal = DEFAULT_RESOURCE_CALENDAR;
            } else {
                resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(defaultCalendarId);
                if (resCal == null) {
                    logger.warn("Can not find the Global Resource Calendar");
                    resCal = DEFAULT_RESOURCE_CALENDAR;
                }
            }
        }
        // The seven day calendar has no non-work days, so the DateCalculationUtil.dateAdd() handles it directly.
        if (resCal.getCalendarId().equals(ResourceCalendar.SEVEN_DAY.getCalendarId())) {
            // The comparison is by calendar id, so any calendar sharing SEVEN_DAY's id takes this
            // path.
            return DateCalculationUtil.dateAdd(startDate, duration);
        }

        List<DAY_OF_WEEK> weekendDays = resCal.getWeekendDays();
        Collection<Date> blackoutDates = resCal.getBlackoutDates();
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);

        // The start day itself is the first day tested, so it uses up one unit of duration when it
        // is a work day.
        final boolean positiveAdd = duration > 0;
        final boolean negativeAdd = duration < 0;
        if (positiveAdd) {
            // Example with Saturday and Sunday as weekend days and no blackouts: starting on a
            // Friday with duration 1, Friday counts, the cursor moves to Saturday and duration
            // reaches 0.
            while (duration > 0) {
                Date newDate = cal.getTime();
                DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
                if (!blackoutDates.contains(newDate) && !weekendDays.contains(dayOfWeek)) {
                    cal.add(Calendar.DATE, 1);
                    duration = duration - 1;
                } else {
                    cal.add(Calendar.DATE, 1);
                }
            }
            // if the last day is in the weekend days or blackout dates,
            // it is skipped forward to the next work day (at most maxSkipAllowed days)
            final int maxSkipAllowed = 100;
            // Continuing the example, Saturday and Sunday are skipped and Monday is returned;
            // after 100 consecutive non-work days the loop stops, and the date reached is returned
            // without being tested.
            for (int extraSkipped = 0; extraSkipped < maxSkipAllowed; ++extraSkipped) {
                Date newDate = cal.getTime();
                DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
                if (!blackoutDates.contains(newDate) && !weekendDays.contains(dayOfWeek)) {
                    break;
                } else {
                    cal.add(Calendar.DATE, 1);
                }
            }

        } else if (negativeAdd) {
            // Mirror of the forward walk: starting on a Monday with duration -1 under the same
            // calendar, Monday counts, the cursor moves to Sunday and duration reaches 0.
            while (duration < 0) {
                Date newDate = cal.getTime();
                DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
                if (!blackoutDates.contains(newDate) && !weekendDays.contains(dayOfWeek)) {
                    cal.add(Calendar.DATE, -1);
                    duration = duration + 1;
                } else {
                    cal.add(Calendar.DATE, -1);
                }
            }
            // if the resulting day is in the weekend days or blackout dates,
            // it is skipped backward to the previous work day (at most maxSkipAllowed days)
            final int maxSkipAllowed = 100;
            // Sunday and Saturday are then skipped, so Friday is returned, with the same 100-day
            // limit.
            for (int extraSkipped = 0; extraSkipped < maxSkipAllowed; ++extraSkipped) {
                Date newDate = cal.getTime();
                DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
                if (!blackoutDates.contains(newDate) && !weekendDays.contains(dayOfWeek)) {
                    break;
                } else {
                    cal.add(Calendar.DATE, -1);
                }
            }
        }
        // With duration 0 neither branch runs, and the start date is returned even if it is a
        // non-work day.
        return cal.getTime();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.borland.bms.platform.resourcecalendar.ResourceCalendarService#calculateNumberOfWorkDays(java.util.Date,
     * java.util.Date, com.borland.bms.platform.common.ResourceCalendar, boolean)
     */
    final int calculateNumberOfWorkDays(Date startDate, Date endDate, ResourceCalendar resCal, boolean useBlackoutDates) {
        if (startDate == null || endDate == null) {
            String msg = "Invalid dates for work days calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        // Same default resolution as calculateDateByNumberOfWorkDays; a missing or unresolvable
        // system default falls back to FIVE_DAY.
        if (resCal == null) {
            String defaultCalendarId = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(
                    SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
            if (defaultCalendarId == null) {
                resCal = DEFAULT_RESOURCE_CALENDAR;
            } else {
                resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(defaultCalendarId);
                if (resCal == null) {
                    logger.warn("Can not find the Global Resource Calendar");
                    resCal = DEFAULT_RESOURCE_CALENDAR;
                }
            }
        }

        Collection<Date> blackoutDateObjs = resCal.getBlackoutDates();
        logger.debug("Blackout dates for Calendar id ,: " + resCal.getCalendarId() + " ==> " + blackoutDateObjs);

        List<DAY_OF_WEEK> weekendDays = resCal.getWeekendDays();

        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        Date compDate = cal.getTime();
        int daysCount = 0;
        // The start's day of week is captured now because the loop below moves cal past it.
        int dayOfWeekForStartDate = cal.get(Calendar.DAY_OF_WEEK);
        // Both ends are inclusive: with Saturday and Sunday as weekend days, Monday to Friday of
        // one week counts 5. A start later than the end counts 0.
        while (!compDate.after(endDate)) {
            DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
            // When useBlackoutDates is false the bracketed test is always false, so only weekend
            // days are excluded.
            if ((useBlackoutDates && blackoutDateObjs.contains(compDate)) == false && !weekendDays.contains(dayOfWeek)) {
                ++daysCount;
            }
            cal.add(Calendar.DATE, 1);
            compDate = cal.getTime();
        }

        // For the scenario which both the startDate and endDate are the same
        if (daysCount <= 1) {
            // A count of 0 or 1 whose start date is itself a non-work day yields -1. So Saturday
            // to Sunday gives -1, and Sunday to Monday also gives -1 even though Monday counted.
            DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(dayOfWeekForStartDate);
            if ((blackoutDateObjs.contains(startDate) && useBlackoutDates) || weekendDays.contains(dayOfWeek)) {
                return -1;
            }
        }
        return daysCount;
    }

    /** (non-Javadoc)
     * @see com.borland.bms.platform.resourcecalendar.ResourceCalendarService#calculateLastWorkDate(com.borland.bms.platform.common.ResourceCalendar, java.util.Date)
     */
    final Date calculateLastWorkDate(ResourceCalendar resCal, Date endDate) {
        if (resCal == null) {
            String msg = "Invalid resource calendar for last work day calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        
        // With all seven days as weekend days the backward walk below would never reach a work
        // day, so that case is rejected first.
        if(resCal.getWeekendDays().size() == 7)
        {
        	final String msg = "Cannot calculate a last work date if every day of the week is a weekend day.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);        	
        }

        if (endDate == null) {
            String msg = "Invalid date for last work day calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        DAY_OF_WEEK dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));
        // Blackout dates always apply here. Example with Saturday and Sunday as weekend days: a
        // Sunday end date steps back through Saturday, and Friday is returned; a work day that is
        // not a blackout date is returned unchanged.
        while (resCal.getWeekendDays().contains(dayOfWeek) || resCal.getBlackoutDates().contains(endDate)) {
            cal.add(Calendar.DATE, -1);
            endDate = cal.getTime();
            dayOfWeek = DAY_OF_WEEK.fromCalendarValue(cal.get(Calendar.DAY_OF_WEEK));

        }
        return endDate;

    }

}
