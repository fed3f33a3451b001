package com.melvario.itimpact.data;

/**
 * The RemainingCellValue objects, held by their id.
 */
public class RemainingCellValueSet extends MelvarioObjectSet<RemainingCellValue>
{
	/**
	 * The id passed here is the key; the object is not consulted.
	 */
	public void addRemainingCellValue(String id, RemainingCellValue object)
	{
		add(id, object);
	}
}
