/*
 * Holds manually entered hours for a resource: a start date, a week count, a day count and one
 * hour value per day kept as text, with no setters.
 */
package com.borland.bms.teamfocus.workdist;

import java.util.Date;

/**
 * Class to store hours for a resource manually entered 
 * 
 *
 */
public final class ManualTimedHours {

	private Date startDate = null;
	private int totalDays = 0;
	private int totalWeeks = 0;
	private String[] timedHours = null;
	
	/**
	 * The array is stored by reference, and totalDays is not checked against its length;
	 * ManualTimedHoursConverter passes matching values.
	 */
	public ManualTimedHours(Date startDate, int totalDays, int totalWeeks, String[] timedHours) {
		this.startDate = startDate;
		this.totalDays = totalDays;
		this.totalWeeks = totalWeeks;
		this.timedHours = timedHours;
	}

	public Date getStartDate() {
		return startDate;
	}

	public int getTotalDays() {
		return totalDays;
	}
	
	public int getTotalWeeks() {
		return totalWeeks;
	}

	/**
	 * Indexes from 0; an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public String getTimedHours(int index) {
		return this.timedHours[index];
	}
	
}
