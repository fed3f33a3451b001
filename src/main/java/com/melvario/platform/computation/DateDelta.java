package com.melvario.platform.computation;

import java.util.Calendar;
import java.util.Date;

/**
 * DateDelta is a container of java.util.Date. It contains methods for converting
 * java.util.Date milliseconds into days, years and etc.
 */
public class DateDelta
{
    /** Spare Calendar object */
    protected Calendar calendar = Calendar.getInstance();
    /** Calendar object that stores the earlier date in calculation. Calendar object used to do some date class modifications. */
    protected Calendar earlyCal = Calendar.getInstance();
    /** Calendar object that stores the later date in calculation. Calendar object used to do some date class modifications. */
    protected Calendar lateCal = Calendar.getInstance();
    /** Stores earlier date date object */
    protected Date earlyD = null;
    /** Stores later date date object */
    protected Date lateD = null;
    
    // how many milliseconds there are in a second
    static long millisPerSecond = 1000;
    // how many milliseconds there are in a minute
    static long millisPerMinute = millisPerSecond * 60;
    // how many milliseconds there are in an hour    
    static long millisPerHour = millisPerMinute * 60;
    // how many milliseconds there are in a day
    static long millisPerDay = millisPerHour * 24;
    // how many milliseconds there are in a week
    static long millisPerWeek = millisPerDay * 7;

    /**
     * Default Constructor.
     */
    public DateDelta()
    {
        // Calendar fields
        earlyCal.clear();
        // Clearing resets every calendar field, so no leftover time value affects a later setTime.
        lateCal.clear();
    }

    /**
     * A static version for getting the difference between two days
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is past d2
     * @param d2
     *            A date which is future d1
     * @return number of days diff between given dates
     */
    public static long getStaticDayDelta(String d1, String d2)
    {
        // If either string fails to parse, the error is only printed and the deltas stay at zero
        // or partial values.
        long days = 0;
        // d2 is offset by half a day so that daylight saving shifts
        // do not cause a rounding-down error.
        long millis1 = 0;
        long millis2 = 0;

        try
        {
            millis1 = java.sql.Date.valueOf(d1).getTime();
            // Adding half a day lets a day shortened by daylight saving still count whole; for
            // example, 23 hours plus 12 hours gives 1 day after division.
            millis2 = java.sql.Date.valueOf(d2).getTime() + (millisPerDay/2);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }

        // Integer division truncates, so the remainder below one day is dropped.
        days = (millis2 - millis1) / millisPerDay;
        return days;
    }

    /**
     * Get the milliseconds between two dates.
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the milliseconds between the two dates.
     */
    public long getMilliDelta(Date d1, Date d2)
    {
        earlyCal.setTime(d1);
        lateCal.setTime(d2);
        
        // The result is negative when d1 is later than d2.
        return lateCal.getTime().getTime() - earlyCal.getTime().getTime();
    }
    
    /**
     * Get the second delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of seconds between the two dates.
     */
    public long getSecondDelta(Date d1, Date d2)
    {
        long millis = getMilliDelta(d1, d2);
        
        // Division truncates toward zero, so 1999 milliseconds gives 1 second.
        return (millis/millisPerSecond);
    }

    /**
     * Get the minute delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of minutes between the two dates.
     */
    public long getMinuteDelta(Date d1, Date d2)
    {
        long millis = getMilliDelta(d1, d2);
        
        return (millis/millisPerMinute);
    }

    /**
     * Get the hour delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of hours between two dates.
     */
    public long getHourDelta(Date d1, Date d2)
    {
        long millis = getMilliDelta(d1, d2);
        
        return (millis/millisPerHour);
    }
    
    /**
     * Get the week delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of weeks between two dates.
     */
    public long getWeekDelta(Date d1, Date d2)
    {
        long millis = getMilliDelta(d1, d2);
        
        return (millis/millisPerWeek);
    }

    /**
     * Get the day delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of days between two dates.
     */
    public long getDayDelta(Date d1, Date d2)
    {
        long millis = getMilliDelta(d1, d2);
        
        // Daylight saving time may fall between the two dates.
        // Add one hour so that there is neither a rounding-up error
        // nor a rounding-down error due to daylight saving time.
        return ((millis + millisPerHour)/millisPerDay);
    }

    /**
     * Get the year delta between two dates
     * Note: future (d2) - past (d1) = delta is a positive value.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return returns the count of years between two dates.
     */
    public int getYearDelta(Date d1, Date d2)
    {
        int yearDelta = 0;

        // This uses the d1 and d2 arguments directly.
        earlyCal.setTime(d1);
        lateCal.setTime(d2);
        
        // get delta of nearest year, subtract until year on same day
        yearDelta = (lateCal.get(Calendar.YEAR) - earlyCal.get(Calendar.YEAR));
        // Adding the raw year difference may overshoot when the late date falls earlier in its
        // year, which the check below corrects.
        earlyCal.add(Calendar.YEAR, yearDelta);
        
        // if too far, then delta should be less one year
        if (earlyCal.getTime().getTime() > lateCal.getTime().getTime())
            return ( yearDelta - 1 );
        else
            return yearDelta;
    }

    /**
     * Based on the two dates, this method produces a countdown
     * of the following format: 12y, 50w, 24d, 12h, 59m, 59s.
     * @param d1
     *            A date which is already past d2.
     * @param d2
     *            A date into the future of d1.
     * @return array of int's of length 6. To use the following: 0 = years, 1 = weeks, 2 = days, 3 = hours, 4 = minutes and 5 = seconds
     */
    public int[] getCountdown(Date d1, Date d2)
    {
        // need two calendars, one used to advance from
        // early date to late date the other to do
        // validation that over 1 or nth year has not passed
        int[] answer = new int[6];
        // A separate calendar is needed because getYearDelta and getMilliDelta overwrite the
        // shared early and late calendars.
        Calendar myCal = Calendar.getInstance();

        setDates(d1, d2);
        earlyCal.setTime(earlyD);
        lateCal.setTime(lateD);
        myCal.setTime(earlyD);
        
        // set date to nth year
        answer[0] = getYearDelta(earlyD, lateD);
        // Each unit is added back before the next is measured, so each field counts only the
        // remainder left by the larger units.
        myCal.add(Calendar.YEAR, answer[0]);        
        // This result is discarded; it only updates the shared calendars.
        getMilliDelta(myCal.getTime(), lateD);
        
        // nth week
        answer[1] = (int)getWeekDelta(myCal.getTime(), lateD);
        myCal.add(Calendar.WEEK_OF_YEAR, answer[1]);        

        // days
        answer[2] = (int)getDayDelta(myCal.getTime(), lateD);
        myCal.add(Calendar.DAY_OF_YEAR, answer[2]);        
        // getDayDelta's daylight saving hour rounds 23 hours and more up to a day that has not passed
        if (myCal.getTime().after(lateD)) {
            answer[2]--;
            myCal.add(Calendar.DAY_OF_YEAR, -1);
        }

        // hours
        answer[3] = (int)getHourDelta(myCal.getTime(), lateD);
        myCal.add(Calendar.HOUR_OF_DAY, answer[3]);        

        // minutes
        answer[4] = (int)getMinuteDelta(myCal.getTime(), lateD);
        myCal.add(Calendar.MINUTE, answer[4]);        

        // seconds
        answer[5] = (int)getSecondDelta(myCal.getTime(), lateD);
        myCal.add(Calendar.SECOND, answer[5]);        
        
        return answer;
    }

    /**
     * Sets internal Date objects for later chronological order. Saves to
     * local object reference.
     * @param d1
     *            Chronological time, earlier date
     * @param d2
     *            Chronological time, later date
     */
    protected void setDates(Date d1, Date d2)
    {
        // Equal dates take the else branch, so d1 becomes the early date.
        if (d1.after(d2))
        {
            earlyD = d2;
            lateD = d1;
        } // end if
        else
        {
            earlyD = d1;
            lateD = d2;
        }
    }
} // end class DateDelta
