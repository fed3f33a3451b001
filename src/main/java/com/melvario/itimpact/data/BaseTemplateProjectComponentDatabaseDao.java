/*
 * Stores template tasks as ProjectComponent objects in their own table, identified by TemplateId
 * plus ComponentId instead of ProjectId plus ComponentId.
 */
package com.melvario.itimpact.data;

/**
 * T_TemplateProjectComponent: the tasks of the project templates, with the columns of T_ProjectComponent.
 */
public abstract class BaseTemplateProjectComponentDatabaseDao extends BaseTableDatabaseDao<ProjectComponent, TemplateProjectComponentSet>
	implements TemplateProjectComponentDao
{
	protected BaseTemplateProjectComponentDatabaseDao()
	{
		// A direct cast between the two Class types does not compile, so the class goes through
		// the wildcard Class<?> first; the cast is unchecked. Note that ProjectId is an ordinary
		// column here, listed first among the 42 further columns.
		super((Class<ProjectComponent>)(Class<?>)TemplateProjectComponent.class, TemplateProjectComponentSet.class, "TemplateProjectComponent",
			new String[] {"TemplateId", "ComponentId"},
			"ProjectId", "TaskNumber", "StartDate", "StartDateDependency", "StartDateDependencyAdjustment",
			"TargetDate", "TargetDateDependency", "TargetDateDependencyAdjustment", "AdvancedRule",
			"StatusId", "OwnerId", "PriorityId", "TypeId", "PlannedManHours", "SpentManHoursModel",
			"SpentManHours", "SkillClassId", "ManHourCostCenterId", "Percentage", "PercentageModel",
			"PlannedCost", "SpentCost", "BudgetClassId", "BudgetCostCenterId", "ExpiredDate", "LastUpdated",
			"Flag", "DynamicResources", "DurationModel", "WorkloadDistModel", "ExternalId", "SummaryMode",
			"ParentId", "Properties", "ComponentName", "Description", "Notes", "AdvancedIds",
			"ManHoursResourceList", "CostResourceList", "SyncData", "ChildList");
	}
}
