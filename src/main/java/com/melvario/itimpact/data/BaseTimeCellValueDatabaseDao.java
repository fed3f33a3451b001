package com.melvario.itimpact.data;

/**
 * T_TimeCellValue: the hours a task resource reported in each cell (day) of a task.
 */
public abstract class BaseTimeCellValueDatabaseDao extends BaseTableDatabaseDao<TimeCellValue, TimeCellValueSet>
	implements TimeCellValueDao
{
	protected BaseTimeCellValueDatabaseDao()
	{
		// There are five id columns, so delete runs no deleteDependencies.
		super(TimeCellValue.class, TimeCellValueSet.class, "TimeCellValue",
			new String[] {"ProjectId", "ComponentId", "ResourceId", "CellId", "OwnerId"},
			"Value");
	}

	/**
	 * The Sets hold a task's cell values by resource id + cell id + owner id.
	 */
	protected String getKey(TimeCellValue object)
	{
		// Joined with no separator, the same as the remaining cell values.
		return object.getResourceId() + object.getCellId() + object.getOwnerId();
	}
}
