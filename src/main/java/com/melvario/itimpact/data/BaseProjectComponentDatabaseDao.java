/*
 * Ties ProjectComponent rows to their table, identified by ProjectId plus ComponentId, so a
 * component id is read within its project.
 */
package com.melvario.itimpact.data;

/**
 * T_ProjectComponent: the tasks of the projects.
 */
public abstract class BaseProjectComponentDatabaseDao extends BaseTableDatabaseDao<ProjectComponent, ProjectComponentSet>
	implements ProjectComponentDao
{
	protected BaseProjectComponentDatabaseDao()
	{
		// 42 further columns follow the ids. BaseTemplateProjectComponentDatabaseDao names the
		// same ones in the same order, except that TemplateId is an id column there and ProjectId
		// a plain column, so the two lists run side by side.
		super(ProjectComponent.class, ProjectComponentSet.class, "ProjectComponent",
			new String[] {"ProjectId", "ComponentId"},
			"TaskNumber", "TemplateId", "StartDate", "StartDateDependency", "StartDateDependencyAdjustment",
			"TargetDate", "TargetDateDependency", "TargetDateDependencyAdjustment", "AdvancedRule",
			"StatusId", "OwnerId", "PriorityId", "TypeId", "PlannedManHours", "SpentManHoursModel",
			"SpentManHours", "SkillClassId", "ManHourCostCenterId", "Percentage", "PercentageModel",
			"PlannedCost", "SpentCost", "BudgetClassId", "BudgetCostCenterId", "ExpiredDate", "LastUpdated",
			"Flag", "DynamicResources", "DurationModel", "WorkloadDistModel", "ExternalId", "SummaryMode",
			"ParentId", "Properties", "ComponentName", "Description", "Notes", "AdvancedIds",
			"ManHoursResourceList", "CostResourceList", "SyncData", "ChildList");
	}
}
