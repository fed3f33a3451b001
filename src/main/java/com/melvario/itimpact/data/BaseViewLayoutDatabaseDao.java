package com.melvario.itimpact.data;

/**
 * T_ViewLayout: the layout of each user's views.
 */
public abstract class BaseViewLayoutDatabaseDao extends BaseTableDatabaseDao<ViewLayout, ViewLayoutSet>
	implements ViewLayoutDao
{
	protected BaseViewLayoutDatabaseDao()
	{
		// The ids go in the order UserId, then ViewId; find keys by ViewId.
		super(ViewLayout.class, ViewLayoutSet.class, "ViewLayout", new String[] {"UserId", "ViewId"},
			"Layout");
	}
}
