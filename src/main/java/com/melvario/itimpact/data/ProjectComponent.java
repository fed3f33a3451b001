/*
 * Holds one task of a project as a bean of text properties plus one TaskResourceSet. Each text
 * field starts as the empty string, so a getter returns "" until its setter is called. Values are
 * kept as text with no parsing or checking, even where a field name suggests a number, date or
 * list. The resource set is the only field with no starting value and is left out of
 * copyStringAttrs, which hands the text fields to DataObject.copyStrings. A caller that needs both
 * parts in a copy must set the resource set on the result itself.
 */
package com.melvario.itimpact.data;

/**
 * A task (component) of a project, with its text properties and its task resources.
 */
public class ProjectComponent extends DataObject
{
	/**
	 * The advanced id and rule are two separate strings, and nothing here ties one to the other.
	 */
	private String advancedIds = "";
	private String advancedRule = "";
	private String budgetClassId = "";
	private String budgetCostCenterId = "";
	/**
	 * The child list is one plain string; this class never splits it or checks what it refers to.
	 */
	private String childList = "";
	/**
	 * The component id and name are independent fields, so setting one leaves the other as it was.
	 */
	private String componentId = "";
	private String componentName = "";
	/**
	 * The cost and man-hours resource lists are raw text, kept apart from the TaskResourceSet, and
	 * nothing here keeps them in step with it.
	 */
	private String costResourceList = "";
	private String description = "";
	private String durationModel = "";
	private String dynamicResources = "";
	private String expiredDate = "";
	private String externalId = "";
	private String flag = "";
	private String lastUpdated = "";
	/**
	 * The man-hour cost center is stored apart from the budget cost center, and either may be set
	 * without the other.
	 */
	private String manHourCostCenterId = "";
	private String manHoursResourceList = "";
	private String notes = "";
	private String otherResources = "";
	/**
	 * The owner, priority, project, status and type fields each come as an id and a name pair. The
	 * pairs are stored separately, so an id and a name can disagree unless the caller sets both.
	 */
	private String ownerId = "";
	private String ownerName = "";
	private String parentId = "";
	/**
	 * Percentage, costs and man hours are stored as text, so any numeric value, an empty string or
	 * text that is not a number is accepted unchanged.
	 */
	private String percentage = "";
	private String percentageModel = "";
	private String plannedCost = "";
	private String plannedManHours = "";
	private String priorityId = "";
	private String priorityName = "";
	private String projectId = "";
	private String projectName = "";
	private String properties = "";
	private String skillClassId = "";
	private String spentCost = "";
	private String spentManHours = "";
	private String spentManHoursModel = "";
	/**
	 * Dates and their dependency and adjustment values are plain strings. No format is enforced
	 * and no date arithmetic happens in this class.
	 */
	private String startDate = "";
	private String startDateDependency = "";
	private String startDateDependencyAdjustment = "";
	private String statusId = "";
	private String statusName = "";
	private String summaryMode = "";
	private String syncData = "";
	private String targetDate = "";
	private String targetDateDependency = "";
	private String targetDateDependencyAdjustment = "";
	private String taskNumber = "";
	/**
	 * This is the only field with no initializer, so it is null on a new component and after
	 * copyStringAttrs until setTaskResourceSet supplies a set.
	 */
	private TaskResourceSet taskResourceSet;
	private String templateId = "";
	private String typeId = "";
	private String typeName = "";
	private String workloadDistModel = "";

	public String getAdvancedIds()
	{
		return advancedIds;
	}

	/**
	 * Setters store whatever they are given, null included, so a getter can return null after a
	 * setter even though each text field starts as "".
	 */
	public void setAdvancedIds(String advancedIds)
	{
		this.advancedIds = advancedIds;
	}

	public String getAdvancedRule()
	{
		return advancedRule;
	}

	public void setAdvancedRule(String advancedRule)
	{
		this.advancedRule = advancedRule;
	}

	public String getBudgetClassId()
	{
		return budgetClassId;
	}

	public void setBudgetClassId(String budgetClassId)
	{
		this.budgetClassId = budgetClassId;
	}

	public String getBudgetCostCenterId()
	{
		return budgetCostCenterId;
	}

	public void setBudgetCostCenterId(String budgetCostCenterId)
	{
		this.budgetCostCenterId = budgetCostCenterId;
	}

	public String getChildList()
	{
		return childList;
	}

	public void setChildList(String childList)
	{
		this.childList = childList;
	}

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getComponentName()
	{
		return componentName;
	}

	public void setComponentName(String componentName)
	{
		this.componentName = componentName;
	}

	public String getCostResourceList()
	{
		return costResourceList;
	}

	public void setCostResourceList(String costResourceList)
	{
		this.costResourceList = costResourceList;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDurationModel()
	{
		return durationModel;
	}

	public void setDurationModel(String durationModel)
	{
		this.durationModel = durationModel;
	}

	public String getDynamicResources()
	{
		return dynamicResources;
	}

	public void setDynamicResources(String dynamicResources)
	{
		this.dynamicResources = dynamicResources;
	}

	public String getExpiredDate()
	{
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate)
	{
		this.expiredDate = expiredDate;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public String getLastUpdated()
	{
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public String getManHourCostCenterId()
	{
		return manHourCostCenterId;
	}

	public void setManHourCostCenterId(String manHourCostCenterId)
	{
		this.manHourCostCenterId = manHourCostCenterId;
	}

	public String getManHoursResourceList()
	{
		return manHoursResourceList;
	}

	public void setManHoursResourceList(String manHoursResourceList)
	{
		this.manHoursResourceList = manHoursResourceList;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public String getOtherResources()
	{
		return otherResources;
	}

	public void setOtherResources(String otherResources)
	{
		this.otherResources = otherResources;
	}

	public String getOwnerId()
	{
		return ownerId;
	}

	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public String getPercentage()
	{
		return percentage;
	}

	public void setPercentage(String percentage)
	{
		this.percentage = percentage;
	}

	public String getPercentageModel()
	{
		return percentageModel;
	}

	public void setPercentageModel(String percentageModel)
	{
		this.percentageModel = percentageModel;
	}

	public String getPlannedCost()
	{
		return plannedCost;
	}

	public void setPlannedCost(String plannedCost)
	{
		this.plannedCost = plannedCost;
	}

	public String getPlannedManHours()
	{
		return plannedManHours;
	}

	public void setPlannedManHours(String plannedManHours)
	{
		this.plannedManHours = plannedManHours;
	}

	public String getPriorityId()
	{
		return priorityId;
	}

	public void setPriorityId(String priorityId)
	{
		this.priorityId = priorityId;
	}

	public String getPriorityName()
	{
		return priorityName;
	}

	public void setPriorityName(String priorityName)
	{
		this.priorityName = priorityName;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getProperties()
	{
		return properties;
	}

	public void setProperties(String properties)
	{
		this.properties = properties;
	}

	public String getSkillClassId()
	{
		return skillClassId;
	}

	public void setSkillClassId(String skillClassId)
	{
		this.skillClassId = skillClassId;
	}

	public String getSpentCost()
	{
		return spentCost;
	}

	public void setSpentCost(String spentCost)
	{
		this.spentCost = spentCost;
	}

	public String getSpentManHours()
	{
		return spentManHours;
	}

	public void setSpentManHours(String spentManHours)
	{
		this.spentManHours = spentManHours;
	}

	public String getSpentManHoursModel()
	{
		return spentManHoursModel;
	}

	public void setSpentManHoursModel(String spentManHoursModel)
	{
		this.spentManHoursModel = spentManHoursModel;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getStartDateDependency()
	{
		return startDateDependency;
	}

	public void setStartDateDependency(String startDateDependency)
	{
		this.startDateDependency = startDateDependency;
	}

	public String getStartDateDependencyAdjustment()
	{
		return startDateDependencyAdjustment;
	}

	public void setStartDateDependencyAdjustment(String startDateDependencyAdjustment)
	{
		this.startDateDependencyAdjustment = startDateDependencyAdjustment;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	public String getSummaryMode()
	{
		return summaryMode;
	}

	public void setSummaryMode(String summaryMode)
	{
		this.summaryMode = summaryMode;
	}

	public String getSyncData()
	{
		return syncData;
	}

	public void setSyncData(String syncData)
	{
		this.syncData = syncData;
	}

	public String getTargetDate()
	{
		return targetDate;
	}

	public void setTargetDate(String targetDate)
	{
		this.targetDate = targetDate;
	}

	public String getTargetDateDependency()
	{
		return targetDateDependency;
	}

	public void setTargetDateDependency(String targetDateDependency)
	{
		this.targetDateDependency = targetDateDependency;
	}

	public String getTargetDateDependencyAdjustment()
	{
		return targetDateDependencyAdjustment;
	}

	public void setTargetDateDependencyAdjustment(String targetDateDependencyAdjustment)
	{
		this.targetDateDependencyAdjustment = targetDateDependencyAdjustment;
	}

	public String getTaskNumber()
	{
		return taskNumber;
	}

	public void setTaskNumber(String taskNumber)
	{
		this.taskNumber = taskNumber;
	}

	/**
	 * Returns the stored set itself, not a copy, so changes made to it through this reference show
	 * up in this component.
	 */
	public TaskResourceSet getTaskResourceSet()
	{
		return taskResourceSet;
	}

	/**
	 * Keeps a reference to the caller's set, so later changes to that set are seen here too.
	 */
	public void setTaskResourceSet(TaskResourceSet taskResourceSet)
	{
		this.taskResourceSet = taskResourceSet;
	}

	public String getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(String templateId)
	{
		this.templateId = templateId;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getWorkloadDistModel()
	{
		return workloadDistModel;
	}

	public void setWorkloadDistModel(String workloadDistModel)
	{
		this.workloadDistModel = workloadDistModel;
	}

	/**
	 * Returns a new component with the text properties of this one; the task resources are not copied.
	 */
	public ProjectComponent copyStringAttrs()
	{
		// All the copying is done by DataObject.copyStrings, and this method adds no step of its
		// own.
		return DataObject.copyStrings(this);
	}
}
