/*
 * Ties ViewLabel rows to their table by ViewId, with DisplayedName and Tooltip as further columns.
 */
package com.melvario.itimpact.data;

/**
 * T_ViewLabel: the names of the views.
 */
public abstract class BaseViewLabelDatabaseDao extends BaseTableDatabaseDao<ViewLabel, ViewLabelSet>
	implements ViewLabelDao
{
	protected BaseViewLabelDatabaseDao()
	{
		super(ViewLabel.class, ViewLabelSet.class, "ViewLabel", new String[] {"ViewId"},
			"DisplayedName", "Tooltip");
	}
}
