/*
 * Holds one calendar day as a date plus its parts, each stored separately with a plain get and set
 * pair; nothing keeps the parts in step with the date, so whoever fills the row must set them all
 * from the same day.
 */
package com.borland.bms.teamfocus.report.model;

import java.util.Date;

/**
 * A day of the time dimension (T_TimeDim). The month is 0-based, as Calendar keeps it.
 */
public class TimeDim {

	private Integer timeId;
	private Date date;
	/**
	 * The int parts read 0 until set; because the month is 0-based, 0 also means January, so an
	 * unset month cannot be told from January.
	 */
	private int dayOfWeek;
	private int dayOfMonth;
	private int dayOfYear;
	private int week;
	private int month;
	private int quarter;
	private int year;

	public Integer getTimeId() {
		return timeId;
	}

	public void setTimeId(Integer timeId) {
		this.timeId = timeId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getDayOfYear() {
		return dayOfYear;
	}

	public void setDayOfYear(int dayOfYear) {
		this.dayOfYear = dayOfYear;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getQuarter() {
		return quarter;
	}

	public void setQuarter(int quarter) {
		this.quarter = quarter;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
