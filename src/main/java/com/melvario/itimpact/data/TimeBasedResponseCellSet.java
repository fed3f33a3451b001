package com.melvario.itimpact.data;

/**
 * The TimeBasedResponseCell objects, held by their id.
 */
public class TimeBasedResponseCellSet extends MelvarioObjectSet<TimeBasedResponseCell>
{
	/**
	 * The caller picks the key; it is not taken from cellId.
	 */
	public void addTimeBasedResponseCell(String id, TimeBasedResponseCell object)
	{
		add(id, object);
	}
}
