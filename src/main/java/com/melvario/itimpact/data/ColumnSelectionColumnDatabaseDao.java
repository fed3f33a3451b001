package com.melvario.itimpact.data;

/**
 * T_ColumnSelectionColumn: the columns of a user's column selection.
 */
public class ColumnSelectionColumnDatabaseDao extends TableDatabaseDao
{
	public ColumnSelectionColumnDatabaseDao()
	{
		// Unlike the daily tables, no further column name follows the array.
		super("ColumnSelectionColumn", new String[] {"ViewId", "UserId", "ColumnId", "SelectionId"});
	}
}
