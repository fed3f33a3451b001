package com.melvario.itimpact.data;

/**
 * T_LegaFormDepartmentValue: the departments a form applies to.
 */
public class LegaFormDepartmentValueDatabaseDao extends TableDatabaseDao
{
	public LegaFormDepartmentValueDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaFormDepartmentValue", new String[] {"LegaFormId", "DepartmentId"});
	}
}
