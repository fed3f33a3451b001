package com.melvario.itimpact.data;

/**
 * T_LegaFormTypeValue: the types a form applies to.
 */
public class LegaFormTypeValueDatabaseDao extends TableDatabaseDao
{
	public LegaFormTypeValueDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaFormTypeValue", new String[] {"LegaFormId", "TypeId"});
	}
}
