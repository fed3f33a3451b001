package com.melvario.itimpact.data;

/**
 * T_LegaResponseTypeSummaryType: the summary types of a response type.
 */
public class LegaResponseTypeSummaryTypeDatabaseDao extends TableDatabaseDao
{
	public LegaResponseTypeSummaryTypeDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaResponseTypeSummaryType", new String[] {"LegaResponseTypeId", "LegaSummaryTypeId"});
	}
}
