package com.melvario.itimpact.data;

/**
 * T_ColumnSelection: a user's column selections of a view; the Sets hold them by selection id.
 */
public abstract class BaseColumnSelectionDatabaseDao extends BaseTableDatabaseDao<ColumnSelection, ColumnSelectionSet>
	implements ColumnSelectionDao
{
	protected BaseColumnSelectionDatabaseDao()
	{
		super(ColumnSelection.class, ColumnSelectionSet.class, "ColumnSelection", new String[] {"SelectionId", "UserId", "ViewId"},
			"Name", "Global", "ColumnIdList");
	}

	/**
	 * The table key is SelectionId, UserId and ViewId, but the Set is keyed by SelectionId alone.
	 * Two rows with the same selection id would map to the same key.
	 */
	protected String getKey(ColumnSelection object)
	{
		return object.getSelectionId();
	}
}
