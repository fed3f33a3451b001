/*
 * Builds lists of time-bucket cells (days, weeks, months, quarters or years), each with an id and
 * a first and last date, starting at a given first date. Each builder checks its inputs, asks
 * getNumberOfIntervals how many cells to make, and then walks a counter forward one unit per cell.
 * getDurations turns a date into running counts such as year * 12 + month, so a difference of two
 * counts is a number of units, and each count can be split back into a year and a unit for the
 * cell id and dates. No state is shared; every helper makes its own default-zone Calendar.
 */
package com.borland.bms.ppm.question.impl;

import com.borland.bms.ppm.question.TimeBasedResponseCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeBasedResponseHelper {
	
	// Daily interval
	static List<TimeBasedResponseCell> getDailyTBRCellList(Date firstDate,
			Date lastDate, int cells, String resourceMode) {
		List<TimeBasedResponseCell> tbrCellList = new ArrayList<TimeBasedResponseCell>();
		
		boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);
		// A null first date, a missing last date with no positive cell count, or the
		// "SpecifiedCellsLast" mode all give an empty list.
		if (firstDate == null || (null == lastDate && cells < 1) || fromLast) {
			return tbrCellList;
		}
		
		// determine how many durations?
		int intervals = getNumberOfIntervals(firstDate, lastDate, "Daily", cells, resourceMode);
		// A negative count, from a missing last date or a negative cell count, gives an empty
		// list.
		if (intervals < 0) {
			return tbrCellList;
		}
		
		// the beginning pos
		int startIndex = (fromLast && cells < intervals) ? (intervals - cells) : 0;
		
		int[] stepIntervals = getDurations(firstDate);
		int stepDay  = stepIntervals[4];
		
		// Each daily cell keeps the time of day of firstDate, because addDate only moves the day.
		Date runningDate = fromLast ? addDate(lastDate, - (cells - 1)) : firstDate;
		for (int i = 0; i < intervals; i++) {
			if (i >= startIndex) {
				TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
				
				// The year and day of year are read from the running date, so day 366 of a leap
				// year stays in its own year.
				Calendar dayCal = Calendar.getInstance();
				dayCal.setTime(runningDate);
				int realYear = dayCal.get(Calendar.YEAR);
				int realDay = dayCal.get(Calendar.DAY_OF_YEAR);
				
				// The day of year is zero-padded to three digits, so day 5 of 2024 gives
				// "2024DALY005" and day 123 gives "2024DALY123".
				if (realDay < 10) {
					tbrCell.setCellId(realYear + ("DALY00" + realDay));
				} else if (realDay < 100) {
					tbrCell.setCellId(realYear + ("DALY0" + realDay));
				} else {
					tbrCell.setCellId(realYear + ("DALY" + realDay));
				}
				
				tbrCell.setFirstDate(runningDate);
				tbrCell.setLastDate(runningDate);
				
				tbrCellList.add(tbrCell);
			}
			
			stepDay += 1;
			runningDate = (addDate(runningDate, 1));
		}
		
		return tbrCellList;
	}
	
	// Weekly interval
	static List<TimeBasedResponseCell> getWeeklyTBRCellList(Date firstDate,
			Date lastDate, int cells, String resourceMode) {
		List<TimeBasedResponseCell> tbrCellList = new ArrayList<TimeBasedResponseCell>();
		
		boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);
		if (firstDate == null || (null == lastDate && cells < 1) || fromLast) {
			return tbrCellList;
		}
		
		// determine how many durations?
		int intervals = getNumberOfIntervals(firstDate, lastDate, "Weekly", cells, resourceMode);
		if (intervals < 0) {
			return tbrCellList;
		}
		
		// the beginning pos
		int startIndex = (fromLast && cells < intervals) ? (intervals - cells) : 0;
		
		int[] stepIntervals = getDurations(firstDate);
		int stepWeek  = stepIntervals[3];
		
		Date runningDate = fromLast ? addDate(lastDate, - (7 * (cells - 1))) : firstDate;
		for (int i = 0; i < intervals; i++) {
			if (i >= startIndex) {
				TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
				
				// Weeks are counted as year * 52 + week of year. They are split back with (n - 1)
				// / 52, with remainder 0 shown as week 52.
				int realYear = (stepWeek - 1) / 52;
				int realWeek = stepWeek % 52;
				realWeek = realWeek == 0 ? 52 : realWeek;
				
				if (realWeek < 10) {
					tbrCell.setCellId(realYear + ("WEEK000" + realWeek));
				} else {
					tbrCell.setCellId(realYear + ("WEEK00" + realWeek));
				}
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(runningDate);
				// DAY_OF_WEEK is 1 for Sunday, so stepping back by it minus one lands on the
				// Sunday of the running week, and each cell runs from Sunday to Saturday.
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				Date firstDateOfWeek = addDate(runningDate, -dayOfWeek);
				Date lastDateOfWeek  = addDate(firstDateOfWeek, 6);
				
				tbrCell.setFirstDate(firstDateOfWeek);
				tbrCell.setLastDate(lastDateOfWeek);
				
				tbrCellList.add(tbrCell);
			}
			
			stepWeek += 1;
			// The running date moves a whole week while stepWeek moves by one, so the dates and
			// the id advance together.
			runningDate = (addDate(runningDate, 7));
		}
		
		return tbrCellList;
	}
	
	// Monthly interval
	static List<TimeBasedResponseCell> getMonthlyTBRCellList(Date firstDate,
			Date lastDate, int cells, String resourceMode) {
		List<TimeBasedResponseCell> tbrCellList = new ArrayList<TimeBasedResponseCell>();
		
		boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);
		if (firstDate == null || (null == lastDate && cells < 1) || fromLast) {
			return tbrCellList;
		}
		
		// determine how many durations?
		int intervals = getNumberOfIntervals(firstDate, lastDate, "Monthly", cells, resourceMode);
		if (intervals < 0) {
			return tbrCellList;
		}
		
		// the beginning pos
		int startIndex = (fromLast && cells < intervals) ? (intervals - cells) : 0;

		int[] durations = !fromLast ? getDurations(firstDate) : getDurations(lastDate);
		int stepMonth = !fromLast ? durations[1] : (durations[1] - (cells - 1));
		
		for (int i = 0; i < intervals; i++) {
			if (i >= startIndex) {
				TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
				
				// For example, March 2024 is 2024 * 12 + 3 = 24291, giving year 24290 / 12 = 2024
				// and month 3. December 2024 is 24300, whose remainder 0 becomes month 12.
				int realYear = (stepMonth - 1) / 12;
				int realMonth = stepMonth % 12;
				realMonth = realMonth == 0 ? 12 : realMonth;
				
				if (realMonth < 10) {
					tbrCell.setCellId(realYear + ("MONT000" + realMonth));
				} else {
					tbrCell.setCellId(realYear + ("MONT00" + realMonth));
				}
				
				// Month cells run from the first to the last calendar day at midnight, whatever
				// the time of firstDate.
				Date firstDayOfMonth = getDate(realYear, realMonth, 1);
				int daysInMonth = getDaysInMonth(realYear, realMonth);
				Date lastDayOfMonth = getDate(realYear, realMonth, daysInMonth);
				
				tbrCell.setFirstDate(firstDayOfMonth);
				tbrCell.setLastDate(lastDayOfMonth);
				
				tbrCellList.add(tbrCell);
			}
			
			stepMonth += 1;
		}
		
		return tbrCellList;
	}
	
	// Quarterly interval
	static List<TimeBasedResponseCell> getQuarterlyTBRCellList(Date firstDate,
			Date lastDate, int cells, String resourceMode) {
		List<TimeBasedResponseCell> tbrCellList = new ArrayList<TimeBasedResponseCell>();
		
		boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);
		if (firstDate == null || (null == lastDate && cells < 1) || fromLast) {
			return tbrCellList;
		}
		
		// determine how many durations?
		int intervals = getNumberOfIntervals(firstDate, lastDate, "Quarterly", cells, resourceMode);
		if (intervals < 0) {
			return tbrCellList;
		}
		
		// the beginning pos
		int startIndex = (fromLast && cells < intervals) ? (intervals - cells) : 0;
		
		int[] durations = !fromLast ? getDurations(firstDate) : getDurations(lastDate);
		int stepQuarter = !fromLast ? durations[2] : (durations[2] - (cells - 1));
		
		for (int i = 0; i < intervals; i++) {
			if (i >= startIndex) {
				TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
				
				// For example, Q4 2024 is 2024 * 4 + 4 = 8100, giving year 8099 / 4 = 2024 and
				// remainder 0, which becomes quarter 4; the id is then "2024QUAR0004".
				int realYear = (stepQuarter - 1) / 4;
				int realQuarter = stepQuarter % 4;
				realQuarter = realQuarter == 0 ? 4 : realQuarter;
				
				tbrCell.setCellId(realYear + ("QUAR000" + realQuarter));
				
				int startMonth = 0;
				int endMonth = 2;
				
				if (realQuarter == 1) {
					startMonth = 1;
					endMonth = 3;
				} else if (realQuarter == 2) {
					startMonth = 4;
					endMonth = 6;
				} else if (realQuarter == 3) {
					startMonth = 7;
					endMonth = 9;
				} else if (realQuarter == 4) {
					startMonth = 10;
					endMonth = 12;
				}
				
				Date fristDayOfQuarter = getDate(realYear, startMonth, 1);
				// Only the end month's length is needed, since the quarter ends on the last day of
				// its third month.
				int daysInMonth = getDaysInMonth(realYear, endMonth);
				Date lastDayOfQuarter = getDate(realYear, endMonth, daysInMonth);
				
				tbrCell.setFirstDate(fristDayOfQuarter);
				tbrCell.setLastDate(lastDayOfQuarter);
				
				tbrCellList.add(tbrCell);
			}
			
			stepQuarter += 1;
		}
		
		return tbrCellList;
	}
	
	// Yearly interval
	static List<TimeBasedResponseCell> getYearlyTBRCellList(Date firstDate,
			Date lastDate, int cells, String resourceMode) {
		List<TimeBasedResponseCell> tbrCellList = new ArrayList<TimeBasedResponseCell>();
		
		boolean fromLast = "SpecifiedCellsLast".equals(resourceMode);
		if (firstDate == null || (null == lastDate && cells < 1) || fromLast) {
			return tbrCellList;
		}
		
		// determine how many durations?
		int intervals = getNumberOfIntervals(firstDate, lastDate, "Yearly", cells, resourceMode);
		if (intervals < 0) {
			return tbrCellList;
		}
		
		// the beginning pos
		int startIndex = (fromLast && cells < intervals) ? (intervals - cells) : 0;
		
		int[] durations = !fromLast ? getDurations(firstDate) : getDurations(lastDate);
		int stepYear = durations[0];
		
		for (int i = 0; i < intervals; i++) {
			if (i >= startIndex) {
				TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
				int realYear = !fromLast ? stepYear : (stepYear - (cells - 1));
				
				Date firstDayOfYear = getDate(realYear, 1, 1);
				Date lastDayOfYear = getDate(realYear, 12, 31);
				
				// The year cell is the only kind that also sets a display name, the bare year such
				// as "2024".
				tbrCell.setCellId(realYear + "YEAR0000");
				tbrCell.setCellName(realYear + "");
				
				tbrCell.setFirstDate(firstDayOfYear);
				tbrCell.setLastDate(lastDayOfYear);
				
				tbrCellList.add(tbrCell);
			}
			stepYear += 1;
		}
		
		return tbrCellList;
	}
	
	/**
	 * Calendar.add carries into the month and year, so 1 day after 31 December is 1 January, and a
	 * negative amount moves back; the time of day is kept.
	 */
	public static Date addDate(Date originalDate, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(originalDate);
		cal.add(Calendar.DAY_OF_MONTH, amount);
		
		return cal.getTime();
	}
	
	/**
	 * Slots 0 to 4 hold the year, then month, quarter, week and day counts, each 1-based within
	 * its year.
	 */
	private static int[] getDurations(Date date) {
		// running counts of years, months, quarters, weeks and days
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int[] durations = new int[5];
		
		//year
		int stepYear = cal.get(Calendar.YEAR);
		durations[0] = stepYear;
		
		//month
		durations[1]   = stepYear * 12 + cal.get(Calendar.MONTH) + 1;
		
		//quarter
		durations[2] = stepYear * 4 + (cal.get(Calendar.MONTH) / 3) + 1;
		
		//week
		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		// WEEK_OF_YEAR can put late-December days in week 1 of the next year, so the year is
		// bumped to keep the week count rising.
		int weekYear = (weekOfYear == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) ? stepYear + 1 : stepYear;
		durations[3] = weekYear * 52 + weekOfYear;
		
		//day
		durations[4] = stepYear * 365 + cal.get(Calendar.DAY_OF_YEAR);
		
		return durations;
	}
	
	private static int getNumberOfIntervals(Date firstDate, Date lastDate,
			String intervalType, int cells, String resourceMode) {
		// calculate the interval count
		int intervals = cells;
		
		// The count comes from the dates only when no cell count is given or the mode is
		// "SpecifiedDate"; otherwise the cell count is used as it stands.
		if (cells == 0 || "SpecifiedDate".equals(resourceMode)) {
			if (null == lastDate) {
				// -1 tells the callers to return an empty list, because a count can't be worked
				// out without an end date.
				return -1;
			}
			
			int[] stepIntervals = getDurations(firstDate);
			int stepYear = stepIntervals[0];
			int stepMonth = stepIntervals[1];
			int stepQuarter = stepIntervals[2];
			int stepWeek = stepIntervals[3];
			int stepDay = stepIntervals[4];
			
			int[] lastDurations = getDurations(lastDate);
			int lastYear = lastDurations[0];
			int lastMonth = lastDurations[1];
			int lastQuarter = lastDurations[2];
			int lastWeek = lastDurations[3];
			int lastDay = lastDurations[4];
			
			// difference
			if (intervalType.equals("Daily")) {
				// Both ends are counted, so the same first and last day gives 1.
				intervals = (lastDay - stepDay) + 1;
				
				// One day more for each leap year from the start year that runs into a later year
				for (int y = stepYear; y < lastYear; y++) {
					// A year is leap when it divides by 4 but not 100, or by 400.
					if (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) {
						intervals++;
					}
				}
			} else if (intervalType.equals("Weekly")) {
				// The week, month, quarter and year counts all keep rising across year ends, so
				// one subtraction plus 1 gives an inclusive count.
				intervals = (lastWeek - stepWeek) + 1;
			} else if (intervalType.equals("Monthly")) {
				intervals = (lastMonth - stepMonth) + 1;
			} else if (intervalType.equals("Quarterly")) {
				intervals = (lastQuarter - stepQuarter) + 1;
			} else if (intervalType.equals("Yearly")) {
				intervals = (lastYear - stepYear) + 1;
			}
		}
		
		// If max number of cells > 0 and determined intervals > max number of cells
		// the the number of cells will be set to max.
		if ((intervals > cells) && (cells > 0) && !"SpecifiedDate".equals(resourceMode)) {
			intervals = cells;
		}
		
		return intervals;
	}
	
	private static Date getDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the hour, minutes, seconds and milliseconds, so the result is midnight in
		// the default zone.
		cal.clear();
		// Calendar months are 0-based, while callers pass months 1 to 12.
		cal.set(year,  month - 1,  date);
		return cal.getTime();
	}
	
	private static int getDaysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Setting the day to 1 keeps a current day such as the 31st from rolling the month forward
		// before its length is read.
		cal.set(year, month - 1, 1);
		
		// getActualMaximum takes leap years into account, so February 2024 gives 29.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
