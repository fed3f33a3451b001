package com.melvario.itimpact.data;

/**
 * A working calendar: its weekend days (day numbers of Calendar.DAY_OF_WEEK, comma separated) and
 * blackout dates.
 */
public class ResourceCalendar extends DataObject
{
	private String availableHours = "";
	private String blackoutDates = "";
	private String calendarId = "";
	private String name = "";
	private String weekendDays = "";

	/** The calendar of five working days, Sunday (1) and Saturday (7) off. */
	public static final ResourceCalendar FIVE_DAY = new ResourceCalendar("999999999999", "1,7");

	/** The calendar of seven working days. */
	public static final ResourceCalendar SEVEN_DAY = new ResourceCalendar("999999999998", "");

	public ResourceCalendar()
	{
	}

	private ResourceCalendar(String calendarId, String weekendDays)
	{
		this.calendarId = calendarId;
		this.weekendDays = weekendDays;
	}

	public String getAvailableHours()
	{
		return availableHours;
	}

	public void setAvailableHours(String availableHours)
	{
		this.availableHours = availableHours;
	}

	public String getBlackoutDates()
	{
		return blackoutDates;
	}

	public void setBlackoutDates(String blackoutDates)
	{
		this.blackoutDates = blackoutDates;
	}

	public String getCalendarId()
	{
		return calendarId;
	}

	public void setCalendarId(String calendarId)
	{
		this.calendarId = calendarId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getWeekendDays()
	{
		return weekendDays;
	}

	public void setWeekendDays(String weekendDays)
	{
		this.weekendDays = weekendDays;
	}

	/**
	 * Returns a new calendar with the text properties of this one.
	 */
	public ResourceCalendar copyStringAttrs()
	{
		return DataObject.copyStrings(this);
	}

	/**
	 * Names the calendar by its content: calendars with the same id, weekend days and blackout
	 * dates give the same text.
	 */
	public String toString()
	{
		return "ResourceCalendar[" + calendarId + "|" + weekendDays + "|" + blackoutDates + "]";
	}
}
