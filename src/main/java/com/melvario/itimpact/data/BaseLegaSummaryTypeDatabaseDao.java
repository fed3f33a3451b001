/*
 * Maps summary types onto their table as id and name pairs, keyed by LegaSummaryTypeId.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaSummaryType: the summary types.
 */
public abstract class BaseLegaSummaryTypeDatabaseDao extends BaseTableDatabaseDao<LegaSummaryType, LegaSummaryTypeSet>
	implements LegaSummaryTypeDao
{
	protected BaseLegaSummaryTypeDatabaseDao()
	{
		super(LegaSummaryType.class, LegaSummaryTypeSet.class, "LegaSummaryType", new String[] {"LegaSummaryTypeId"},
			"Name");
	}
}
