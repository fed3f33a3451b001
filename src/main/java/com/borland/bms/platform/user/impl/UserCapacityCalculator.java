package com.borland.bms.platform.user.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.settings.SystemSettingsService.SystemSettingsKey;
import com.borland.bms.platform.user.UserCapacity;
import com.borland.bms.ppm.common.ServiceFactory;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Works out a user's capacity in hours from the user's schedules (UserCapacity entries) and a
 * resource calendar.
 */
final class UserCapacityCalculator {

    /**
     * Daily hours used when the G_HOURS_WEEK setting is empty or "0".
     */
    private static final BigDecimal DEFAULT_DAILY_HOURS = new BigDecimal(8);

    /**
     * Sums the capacity of each work day from startDate to endDate, both included. A day counts
     * with the daily capacity of the first schedule covering it, or the default daily hours when
     * that schedule sets none; a day no schedule covers adds nothing. Without a user, each work day
     * counts with the calendar's available hours. Without a calendar, the user's calendar is used,
     * or the five-day week when the user has none.
     */
    BigDecimal getUserCapacityOverDate(String userId, Date startDate, Date endDate, ResourceCalendar resCal) {
        ResourceCalendar calendar = resCal;
        if (calendar == null) {
            calendar = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendarForUser(userId);
        }
        if (calendar == null) {
            calendar = ResourceCalendar.FIVE_DAY;
        }
        BigDecimal defaultHours = getDefaultDailyHours();
        List<UserCapacity> schedules = getSchedules(userId);

        BigDecimal total = BigDecimal.ZERO;
        Calendar day = startOfDay(startDate);
        Calendar last = startOfDay(endDate);
        // Both ends are cut to midnight, so endDate counts whatever its time of day. For example,
        // Mon 17:00 to Wed 09:00 visits Mon, Tue and Wed. An endDate before startDate gives zero.
        while (!day.after(last)) {
            Date date = day.getTime();
            if (calendar.isWorkDay(date)) {
                if (userId == null || userId.length() == 0) {
                    BigDecimal hours = calendar.getAvailableHours();
                    total = total.add(hours != null ? hours : defaultHours);
                } else {
                    // Overlapping schedules are not added together; for each day the first one in
                    // the DAO's list order wins.
                    UserCapacity schedule = findSchedule(schedules, date);
                    if (schedule != null) {
                        BigDecimal hours = schedule.getDailyCapacity();
                        total = total.add(hours != null ? hours : defaultHours);
                    }
                }
            }
            // Calendar.add carries over month and year ends, so Jan 31 plus one day is Feb 1.
            day.add(Calendar.DATE, 1);
        }
        return total;
    }

    /**
     * The first of the user's schedules covering the date, or null when none does. A schedule
     * without a start or end date is open on that side.
     */
    UserCapacity getUserSchedule(String userId, Date date) {
        return findSchedule(getSchedules(userId), date);
    }

    private List<UserCapacity> getSchedules(String userId) {
        // A null or empty id gives no schedules, so findSchedule then returns null.
        if (userId == null || userId.length() == 0) {
            return Collections.emptyList();
        }
        return PlatformDAOFactory.getUserCapacityDao().findBy("userId", userId);
    }

    private UserCapacity findSchedule(List<UserCapacity> schedules, Date date) {
        // Dates are compared as DateFormatUtil strings, which sort in date order.
        String day = DateFormatUtil.dateToString(date);
        for (UserCapacity schedule : schedules) {
            boolean started = !schedule.isStartDateSet()
                    || DateFormatUtil.dateToString(schedule.getStartDate()).compareTo(day) <= 0;
            boolean notEnded = !schedule.isEndDateSet()
                    || DateFormatUtil.dateToString(schedule.getEndDate()).compareTo(day) >= 0;
            if (started && notEnded) {
                return schedule;
            }
        }
        return null;
    }

    private BigDecimal getDefaultDailyHours() {
        String hours = ServiceFactory.getInstance().getSystemSettingsService()
                .getSystemDefaultSettings(SystemSettingsKey.G_HOURS_WEEK);
        if (hours == null || hours.trim().length() == 0) {
            return DEFAULT_DAILY_HOURS;
        }
        // A non-numeric setting makes new BigDecimal throw NumberFormatException, which ends the
        // whole calculation.
        BigDecimal value = new BigDecimal(hours.trim());
        // Compared by signum, so "0.0" falls back to the default just as "0" does; a negative
        // value is kept.
        return value.signum() == 0 ? DEFAULT_DAILY_HOURS : value;
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
