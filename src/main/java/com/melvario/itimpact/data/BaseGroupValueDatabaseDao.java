/*
 * Maps groups onto their table, keyed by GroupId, with GroupValue and Description as the other
 * columns.
 */
package com.melvario.itimpact.data;

/**
 * T_GroupValue: the groups.
 */
public abstract class BaseGroupValueDatabaseDao extends BaseTableDatabaseDao<GroupValue, GroupValueSet>
	implements GroupValueDao
{
	protected BaseGroupValueDatabaseDao()
	{
		super(GroupValue.class, GroupValueSet.class, "GroupValue", new String[] {"GroupId"}, "GroupValue",
			"Description");
	}
}
