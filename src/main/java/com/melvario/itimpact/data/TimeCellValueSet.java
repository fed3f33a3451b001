package com.melvario.itimpact.data;

/**
 * The TimeCellValue objects, held by their id.
 */
public class TimeCellValueSet extends MelvarioObjectSet<TimeCellValue>
{
	/**
	 * Stores the value under the caller's id, not under cellId.
	 */
	public void addTimeCellValue(String id, TimeCellValue object)
	{
		add(id, object);
	}
}
