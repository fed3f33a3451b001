package com.borland.bms.platform.common;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

/**
 * A resource calendar can be used for calculating the availability of a resource in a project date range.
 */
public class ResourceCalendar {

    /**
     * Shared, mutable preset calendars; changing them through setters affects every user.
     */
    public static final ResourceCalendar FIVE_DAY = new ResourceCalendar();

    public static final ResourceCalendar SEVEN_DAY = new ResourceCalendar();

    /**
     * The unique ID of the resource calendar.
     */
    protected String calendarId;

    /**
     * The comma separated list of Calendar day-of-week values that are non workable days.
     */
    protected String weekendDaysStr;

    /**
     * The captional name for the calendar.
     */
    protected String name;

    /**
     * The amount of time available.
     */
    protected String availableHours;

    /**
     * The set of resource Blackout dates.
     */
    protected Collection<ResourceCalendarBlackoutDate> blackoutDates = new HashSet<ResourceCalendarBlackoutDate>();

    static {
        FIVE_DAY.setWeekendDays(Arrays.asList(DAY_OF_WEEK.SUNDAY, DAY_OF_WEEK.SATURDAY));
        FIVE_DAY.setCalendarId("999999999999");

        // Null is stored as an empty string, which getWeekendDays reads as no weekend days, so
        // every day is a workday.
        SEVEN_DAY.setWeekendDays(null); // should be no weekend days
        SEVEN_DAY.setCalendarId("999999999998");
    }

    /**
     * Gets the ID of this resource calendar.
     * @return The unique ID.
     */
    public String getCalendarId() {
        return calendarId;
    }

    /**
     * Sets the ID of this resource calendar.
     * @param calendarId The unique ID.
     */
    public void setCalendarId(final String calendarId) {
        // Keeps the calendar id held in the existing blackout date keys in step with this id.
        this.calendarId = calendarId;
        for (ResourceCalendarBlackoutDate bd : blackoutDates) {
            bd.getPrimaryKey().setCalendarId(calendarId);
        }
    }

    /**
     * Gets an unmodifiable list of days of the week days that are non-workable days.
     * @return An unmodifieable list.
     */
    public List<DAY_OF_WEEK> getWeekendDays() {
        // Null and empty both mean no weekend days. For example, "1,7" gives SUNDAY and SATURDAY.
        if (weekendDaysStr == null || weekendDaysStr.length() == 0) {
            return Collections.unmodifiableList(new ArrayList<DAY_OF_WEEK>());
        }

        final String[] wds = weekendDaysStr.split(",");

        final List<DAY_OF_WEEK> days = new ArrayList<DAY_OF_WEEK>();

        for (String wd : wds) {
            // A malformed entry throws NumberFormatException, and a number outside 1..7 throws
            // IllegalArgumentException.
            int intDay = Integer.parseInt(wd);
            days.add(DAY_OF_WEEK.fromCalendarValue(intDay));
        }
        return Collections.unmodifiableList(days);
    }

    /**
     * Determines of a day is a workable day based on the calendar weekendDaysStr and blackoutDates
     * @param date The target date.
     * @return true is the day corresponding to the date is a workable day.
     */
    public boolean isWorkDay(final Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Date cannot be null");
        }

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Weekend days are checked first so the blackout dates are only parsed on workdays.
        boolean isWorkDay = isWorkDay(cal.get(Calendar.DAY_OF_WEEK));

        if (!isWorkDay) {
            return false;
        }

        // A blackout date is not a work day; compare on the start of the day

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.AM_PM);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return !getBlackoutDates().contains(cal.getTime());
    }

    /**
     * Determines if a day of the week is a workable day based on the weekend days.
     * @param calendarDay The day of the week as defined by Calendar.
     * @return true is the day corresponding to the day is a workable day.
     */
    public boolean isWorkDay(int calendarDay) {
        // The weekend list is parsed again from the string on every call.
        DAY_OF_WEEK dow = DAY_OF_WEEK.fromCalendarValue(calendarDay);
        return !getWeekendDays().contains(dow);
    }

    /**
     * Sets the list of days of the week days that are non-workable days.
     * @param weekendDays A list of days. Null if none.
     */
    public void setWeekendDays(final List<DAY_OF_WEEK> weekendDays) {
        if (weekendDays == null) {
            weekendDaysStr = "";
            return;
        }

        // Stored as comma-separated Calendar values; an empty list gives "", the same as null.
        // Duplicates are not removed.
        StringBuilder sb = new StringBuilder();

        for (DAY_OF_WEEK weekendDay : weekendDays) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(weekendDay.getCalendarValue());
        }

        weekendDaysStr = sb.toString();
    }

    public String getName() {
        // An empty name is reported as null.
        return "".equals(name) ? null : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the blackout dates of this resource calendar.
     * @return A new collection of the parsed dates.
     */
    public Collection<Date> getBlackoutDates() {
        // Entries with null or empty strings are skipped; the list is newly built each time, so
        // changing it does not affect the calendar.
        Collection<Date> blackouts = new ArrayList<Date>();
        for (ResourceCalendarBlackoutDate date : blackoutDates) {
            final String dateStr = date.getBlackoutDate();
            if (dateStr != null && dateStr.length() > 0) {

                blackouts.add(DateFormatUtil.parseDate(dateStr));
            }
        }
        return blackouts;
    }

    /**
     * Counts blackout dates within start..end, both ends included. Null start or end, or an empty
     * date string, fails here, unlike getBlackoutDates, which skips empty strings.
     */
    public long getBlackoutDateCount(final Date start, final Date end) {
        long blackoutCount = 0;
        for (ResourceCalendarBlackoutDate date : blackoutDates) {
            if (start.compareTo(DateFormatUtil.parseDate(date.getBlackoutDate())) <= 0 &&
            end.compareTo(DateFormatUtil.parseDate(date.getBlackoutDate())) >= 0) {
                ++blackoutCount;
            }
        }
        return blackoutCount;
    }

    /**
     * Add a blackout date to this resource calendar.
     * @param date      A resource calendar blackout date.
     */
    public void addBlackoutDate(final Date date) {
        checkDate(date);
        // The collection is a HashSet, so adding the same day twice keeps a single entry if the
        // blackout date compares equal.
        blackoutDates.add(new ResourceCalendarBlackoutDate(this, DateFormatUtil.dateToString(date)));
    }

    /**
     * Removes a blackout date from this resource calendar.
     * @param date      A resource calendar blackout date.
     */
    public void removeBlackoutDate(final Date date) {
        checkDate(date);
        // Removal depends on the new entry being equal to the stored one.
        blackoutDates.remove(new ResourceCalendarBlackoutDate(this, DateFormatUtil.dateToString(date)));
    }

    public void clearBlackoutDates() {
        blackoutDates.clear();
    }

    public BigDecimal getAvailableHours() {
        if (availableHours == null || availableHours.length() == 0) {
            return null;
        }
        // Parsing goes through double, so the BigDecimal carries binary rounding. For example,
        // "7.5" is exact, but "0.1" is not.
        return new BigDecimal(Double.parseDouble(availableHours));
    }

    public void setAvailableHours(final BigDecimal hrs) {
        if (hrs == null) {
            throw new java.lang.IllegalArgumentException("Available hours cannot be null");
        }
        // Stored as a formatted string; any precision beyond a double is lost.
        availableHours = NumberFormatUtil.decimalNumber(hrs.doubleValue(), false);
    }

    private void checkDate(final Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Invalid date");
        }
    }
    public enum DAY_OF_WEEK {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        private final int calendarValue;

        DAY_OF_WEEK(int value) {
            this.calendarValue = value;
        }

        public int getCalendarValue() {
            return calendarValue;
        }

        /**
         * Gets a day enumeration for the corresspoding Calendar day value.
         * @param calValue A Calendar day-of-week value.
         * @return The cooresponding enum value.
         * @throws IllegalArgumentException if there is no corresponding enum value.
         */
        public static DAY_OF_WEEK fromCalendarValue(int calValue) {
            // Linear scan over the seven days; anything outside Calendar.SUNDAY..SATURDAY throws.
            for (DAY_OF_WEEK d : EnumSet.range(SUNDAY, SATURDAY)) {
                if (d.getCalendarValue() == calValue) {
                    return d;
                }
            }
            throw new IllegalArgumentException("Invalid value for creating an DAY_OF_WEEK enumeration");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        // A non-ResourceCalendar argument throws ClassCastException. Calendars with equal ids are
        // equal; otherwise this falls back to identity. hashCode follows the same rule.
        final ResourceCalendar other = (ResourceCalendar) o;
        if (calendarId != null && calendarId.equals(other.calendarId)) return true;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return calendarId != null ? calendarId.hashCode() : super.hashCode();
    }
}
