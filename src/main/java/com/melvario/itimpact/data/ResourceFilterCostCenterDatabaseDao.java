package com.melvario.itimpact.data;

/**
 * T_ResourceFilterCostCenter: the cost centers a user's resource filter selects.
 */
public class ResourceFilterCostCenterDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterCostCenterDatabaseDao()
	{
		// The table name without its T_ prefix; one cost center per row for a user's filter.
		super("ResourceFilterCostCenter", new String[] {"UserId", "FilterId", "CostCenterId"});
	}
}
