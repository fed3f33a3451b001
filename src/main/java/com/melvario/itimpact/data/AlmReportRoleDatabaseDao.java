package com.melvario.itimpact.data;

/**
 * T_AlmReportRole: the roles that see an ALM report.
 */
public class AlmReportRoleDatabaseDao extends TableDatabaseDao
{
	public AlmReportRoleDatabaseDao()
	{
		// The table name is passed without the T_ prefix that the class comment shows.
		super("AlmReportRole", new String[] {"AlmReportId", "RoleId"});
	}
}
