package com.melvario.itimpact.data;

/**
 * The ColumnSelection objects, held by their id.
 */
public class ColumnSelectionSet extends MelvarioObjectSet<ColumnSelection>
{
	/**
	 * The id is the key the set holds the selection under; it is not taken from the selection.
	 */
	public void addColumnSelection(String id, ColumnSelection object)
	{
		add(id, object);
	}
}
