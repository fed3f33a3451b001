package com.melvario.itimpact.data;

/**
 * T_LegaFormStatusValue: the statuses a form applies to.
 */
public class LegaFormStatusValueDatabaseDao extends TableDatabaseDao
{
	public LegaFormStatusValueDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaFormStatusValue", new String[] {"LegaFormId", "StatusId"});
	}
}
