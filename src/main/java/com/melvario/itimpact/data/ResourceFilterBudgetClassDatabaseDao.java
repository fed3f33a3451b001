package com.melvario.itimpact.data;

/**
 * T_ResourceFilterBudgetClass: the budget classes a user's resource filter selects.
 */
public class ResourceFilterBudgetClassDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterBudgetClassDatabaseDao()
	{
		// The table name without its T_ prefix; one budget class per row for a user's filter.
		super("ResourceFilterBudgetClass", new String[] {"UserId", "FilterId", "BudgetClassId"});
	}
}
