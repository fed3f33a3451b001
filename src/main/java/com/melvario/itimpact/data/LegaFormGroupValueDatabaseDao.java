package com.melvario.itimpact.data;

/**
 * T_LegaFormGroupValue: the groups a form applies to.
 */
public class LegaFormGroupValueDatabaseDao extends TableDatabaseDao
{
	public LegaFormGroupValueDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaFormGroupValue", new String[] {"LegaFormId", "GroupId"});
	}
}
