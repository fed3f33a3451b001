package com.melvario.itimpact.data;

/**
 * T_LegaFormCustomCategory: the custom categories a form applies to.
 */
public class LegaFormCustomCategoryDatabaseDao extends TableDatabaseDao
{
	public LegaFormCustomCategoryDatabaseDao()
	{
		// The table and column names go in without their T_ and C_ prefixes.
		super("LegaFormCustomCategory", new String[] {"LegaFormId", "CustomCategoryId"});
	}
}
