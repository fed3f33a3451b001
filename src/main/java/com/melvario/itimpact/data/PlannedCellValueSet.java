package com.melvario.itimpact.data;

/**
 * The PlannedCellValue objects, held by their id.
 */
public class PlannedCellValueSet extends MelvarioObjectSet<PlannedCellValue>
{
	public void addPlannedCellValue(String id, PlannedCellValue object)
	{
		add(id, object);
	}

	/**
	 * Drops the value held under id; an id not held changes nothing.
	 */
	public void removePlannedCellValue(String id)
	{
		remove(id);
	}
}
