package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterDepartment: the departments a user's view filter selects.
 */
public class LegaViewFilterDepartmentDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterDepartmentDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one DepartmentId.
		super("LegaViewFilterDepartment", new String[] {"UserId", "LegaViewFilterId", "DepartmentId"});
	}
}
