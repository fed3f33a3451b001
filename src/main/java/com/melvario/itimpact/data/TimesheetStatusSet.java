package com.melvario.itimpact.data;

/**
 * The TimesheetStatus objects, held by their id.
 */
public class TimesheetStatusSet extends MelvarioObjectSet<TimesheetStatus>
{
	/**
	 * The key is given by the caller and is not checked against userId or weekId.
	 */
	public void addTimesheetStatus(String id, TimesheetStatus object)
	{
		add(id, object);
	}
}
