/*
 * Ties TaskResource rows to their table, identified by project id, component id and resource id,
 * so a resource id is read within its task.
 */
package com.melvario.itimpact.data;

/**
 * T_TaskResource: the resources (people or costs) of the tasks.
 */
public abstract class BaseTaskResourceDatabaseDao extends BaseTableDatabaseDao<TaskResource, TaskResourceSet>
	implements TaskResourceDao
{
	protected BaseTaskResourceDatabaseDao()
	{
		// The planned, spent and remaining values each come paired with a model column.
		super(TaskResource.class, TaskResourceSet.class, "TaskResource",
			new String[] {"ProjectId", "ComponentId", "ResourceId"},
			"TypeId", "UserId", "StatusId", "Name", "Comments", "PlannedValue", "PlannedModel",
			"PlannedManualDistribution", "SpentValue", "SpentValueAuto", "SpentModel", "RemainingValue",
			"RemainingModel", "Percentage", "SkillClassId", "BudgetClassId", "CostCenterId", "CurrencyPC",
			"CurrencySC", "CurrencyRC", "ParentResourceId");
	}
}
