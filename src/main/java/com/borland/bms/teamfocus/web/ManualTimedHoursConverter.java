/*
 * Converts ManualTimedHours to and from a '|'-separated string: start date, total weeks, days per
 * week, then one hours value per day. format writes that layout, and parse reads it back, taking
 * the day count from how many values follow the three header fields.
 */
package com.borland.bms.teamfocus.web;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.workdist.ManualTimedHours;

import java.util.Date;

/**
 * Utility class to encode and decode ManualTimedHours as String
 * 
 * 
 */
public final class ManualTimedHoursConverter {

	/**
	 * Example: for "date|2|7|8|8|0" the result has totalWeeks 2 and three days with hours 8, 8 and
	 * 0. If the split yields fewer than three fields, the header reads throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ManualTimedHours parse(String manualTimedHoursString) {

		String[] data = StringUtil.csvStringToArray(manualTimedHoursString, '|');
		Date startDate = DateFormatUtil.parseDate(data[0]);
		int totalWeeks = Integer.parseInt(data[1]);
		@SuppressWarnings("unused")
		int totalDaysPerWeek = Integer.parseInt(data[2]);
		int totalDays = data.length - 3;
		String[] timedHours = new String[totalDays];
		for (int i = 0; i < totalDays; i++) {
			timedHours[i] = data[i + 3];
		}

		return new ManualTimedHours(startDate, totalDays, totalWeeks, timedHours);
	}

    public static String format(ManualTimedHours manualTimedHours) {
        StringBuffer pcvList = new StringBuffer();

        // Start Date
        pcvList.append(DateFormatUtil.dateToString(manualTimedHours.getStartDate()));

        // Total Weeks
        pcvList.append("|");
        pcvList.append(manualTimedHours.getTotalWeeks());

        // Total days in week
        pcvList.append("|");
        // Days per week is always written as 7, whatever the object holds; parse reads this field
        // and discards it.
        pcvList.append(7);

        // Reads exactly getTotalDays values, so the object's hour array must have at least that
        // many entries.
        for (int day = 0; day < manualTimedHours.getTotalDays(); day++) {
            pcvList.append("|");
            pcvList.append(manualTimedHours.getTimedHours(day));
        }

        return pcvList.toString();
    }
}
