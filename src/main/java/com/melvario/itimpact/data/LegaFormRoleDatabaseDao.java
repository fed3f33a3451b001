package com.melvario.itimpact.data;

/**
 * T_LegaFormRole: the roles a form applies to.
 */
public class LegaFormRoleDatabaseDao extends TableDatabaseDao
{
	public LegaFormRoleDatabaseDao()
	{
		// The table and column names are passed without the T_ and C_ prefixes.
		super("LegaFormRole", new String[] {"LegaFormId", "RoleId"});
	}
}
