package com.melvario.itimpact.data;

/**
 * The ResourceCalendar objects, held by their id.
 */
public class ResourceCalendarSet extends MelvarioObjectSet<ResourceCalendar>
{
	/**
	 * The key is the id given here, not the calendarId field.
	 */
	public void addResourceCalendar(String id, ResourceCalendar object)
	{
		add(id, object);
	}
}
