package com.melvario.itimpact.data;

/**
 * The rows of a timesheet week, held by their resource id, with the first and last date of the week.
 */
public class TimesheetViewSet extends MelvarioObjectSet<TimesheetView>
{
	/**
	 * The week's bounds, "" until set; nothing here checks that firstDate is not after lastDate.
	 */
	private String firstDate = "";

	private String lastDate = "";

	public void addTimesheetView(String id, TimesheetView object)
	{
		add(id, object);
	}

	/**
	 * Removes the row held under this resource id, if there is one.
	 */
	public void removeTimesheetView(String id)
	{
		remove(id);
	}

	public String getFirstDate()
	{
		return firstDate;
	}

	public void setFirstDate(String firstDate)
	{
		this.firstDate = firstDate;
	}

	public String getLastDate()
	{
		return lastDate;
	}

	public void setLastDate(String lastDate)
	{
		this.lastDate = lastDate;
	}
}
