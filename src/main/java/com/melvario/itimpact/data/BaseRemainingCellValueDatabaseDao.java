package com.melvario.itimpact.data;

/**
 * T_RemainingCellValue: the hours remaining for a task resource in each cell (day) of a task.
 */
public abstract class BaseRemainingCellValueDatabaseDao extends BaseTableDatabaseDao<RemainingCellValue, RemainingCellValueSet>
	implements RemainingCellValueDao
{
	protected BaseRemainingCellValueDatabaseDao()
	{
		// There are five id columns, so delete calls no deleteDependencies.
		super(RemainingCellValue.class, RemainingCellValueSet.class, "RemainingCellValue",
			new String[] {"ProjectId", "ComponentId", "ResourceId", "CellId", "OwnerId"},
			"Value");
	}

	/**
	 * The Sets hold a task's cell values by resource id + cell id + owner id.
	 */
	protected String getKey(RemainingCellValue object)
	{
		// Joined with no separator, e.g. "R1" + "C2" + "U3" gives "R1C2U3".
		return object.getResourceId() + object.getCellId() + object.getOwnerId();
	}
}
