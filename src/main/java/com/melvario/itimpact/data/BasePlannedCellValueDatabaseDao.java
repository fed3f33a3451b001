package com.melvario.itimpact.data;

import java.util.Iterator;

/**
 * T_PlannedCellValue: the hours planned for a task resource in each cell (day) of a task.
 */
public abstract class BasePlannedCellValueDatabaseDao extends BaseTableDatabaseDao<PlannedCellValue, PlannedCellValueSet>
	implements PlannedCellValueDao
{
	protected BasePlannedCellValueDatabaseDao()
	{
		super(PlannedCellValue.class, PlannedCellValueSet.class, "PlannedCellValue",
			new String[] {"ProjectId", "ComponentId", "ResourceId", "CellId", "OwnerId"},
			"Value");
	}

	/**
	 * The Sets hold a task's cell values by resource id + cell id + owner id.
	 */
	protected String getKey(PlannedCellValue object)
	{
		// E.g. resource "R1", cell "C2", owner "O3" give "R1C2O3"; ProjectId and ComponentId stay
		// out of it.
		return object.getResourceId() + object.getCellId() + object.getOwnerId();
	}

	/** Inserts every value of the set. */
	public void insert(PlannedCellValueSet set)
	{
		// One row insert per value, counts dropped; an empty set writes nothing.
		for (Iterator<PlannedCellValue> i = set.getAllIter(); i.hasNext();)
		{
			insert(i.next());
		}
	}

	/** Deletes every value of the set. */
	public void delete(PlannedCellValueSet set)
	{
		for (Iterator<PlannedCellValue> i = set.getAllIter(); i.hasNext();)
		{
			delete(i.next());
		}
	}
}
