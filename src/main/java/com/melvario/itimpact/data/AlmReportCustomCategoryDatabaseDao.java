package com.melvario.itimpact.data;

/**
 * T_AlmReportCustomCategory: the custom categories of an ALM report.
 */
public class AlmReportCustomCategoryDatabaseDao extends TableDatabaseDao
{
	public AlmReportCustomCategoryDatabaseDao()
	{
		// The table name is passed without the T_ prefix that the class comment shows.
		super("AlmReportCustomCategory", new String[] {"AlmReportId", "CustomCategoryId"});
	}
}
