/*
 * Maps BusinessObjective objects to their table.
 */
package com.melvario.itimpact.data;

/**
 * T_BusinessObjective: the business objectives.
 */
public abstract class BaseBusinessObjectiveDatabaseDao extends BaseTableDatabaseDao<BusinessObjective, BusinessObjectiveSet>
	implements BusinessObjectiveDao
{
	protected BaseBusinessObjectiveDatabaseDao()
	{
		// ObjectiveId keys the row; Name, Description, Value and UserId follow the key array as
		// value columns.
		super(BusinessObjective.class, BusinessObjectiveSet.class, "BusinessObjective", new String[] {"ObjectiveId"},
			"Name", "Description", "Value", "UserId");
	}
}
