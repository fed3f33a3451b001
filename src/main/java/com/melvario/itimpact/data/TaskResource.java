/*
 * A value object for one resource assigned to a task: its ids, currencies, and planned, spent and
 * remaining amounts, all kept as text that starts empty. TaskResourceSet turns these objects to
 * and from XML through SetXml, which finds the properties by reflection. Each public, non-static
 * getX that takes no argument, returns a String and has a matching setX(String) becomes an
 * attribute X. So the getter and setter names here are also the XML's attribute names.
 */
package com.melvario.itimpact.data;

/**
 * SetXml.read builds each object with the no-argument constructor, here the implicit one. If the
 * class had only constructors that take arguments, reading would fail, and that error is logged
 * rather than thrown to the caller.
 */
public class TaskResource extends DataObject
{
	/**
	 * Fields start as "" rather than null. SetXml writes an empty value as X="" but leaves a null
	 * one out, so an unset property still shows in the XML.
	 */
	private String budgetClassId = "";
	private String comments = "";
	private String componentId = "";
	private String costCenterId = "";
	/**
	 * Example: getCurrencyPC and setCurrencyPC make the attribute CurrencyPC="..." on write, and
	 * on read that attribute's value is handed to setCurrencyPC.
	 */
	private String currencyPC = "";
	private String currencyRC = "";
	private String currencySC = "";
	private String name = "";
	private String parentResourceId = "";
	private String percentage = "";
	private String plannedManualDistribution = "";
	private String plannedModel = "";
	private String plannedValue = "";
	private String projectId = "";
	private String remainingModel = "";
	private String remainingValue = "";
	private String resourceId = "";
	private String skillClassId = "";
	private String spentModel = "";
	private String spentValue = "";
	private String spentValueAuto = "";
	private String statusId = "";
	private String typeId = "";
	private String userId = "";

	public String getBudgetClassId()
	{
		return budgetClassId;
	}

	/**
	 * Renaming a getter or setter renames its XML attribute. XML written before the change keeps
	 * the old name, and on read an attribute with no matching setter is skipped without error.
	 */
	public void setBudgetClassId(String budgetClassId)
	{
		this.budgetClassId = budgetClassId;
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getCostCenterId()
	{
		return costCenterId;
	}

	public void setCostCenterId(String costCenterId)
	{
		this.costCenterId = costCenterId;
	}

	public String getCurrencyPC()
	{
		return currencyPC;
	}

	public void setCurrencyPC(String currencyPC)
	{
		this.currencyPC = currencyPC;
	}

	public String getCurrencyRC()
	{
		return currencyRC;
	}

	public void setCurrencyRC(String currencyRC)
	{
		this.currencyRC = currencyRC;
	}

	public String getCurrencySC()
	{
		return currencySC;
	}

	public void setCurrencySC(String currencySC)
	{
		this.currencySC = currencySC;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getParentResourceId()
	{
		return parentResourceId;
	}

	public void setParentResourceId(String parentResourceId)
	{
		this.parentResourceId = parentResourceId;
	}

	public String getPercentage()
	{
		return percentage;
	}

	public void setPercentage(String percentage)
	{
		this.percentage = percentage;
	}

	public String getPlannedManualDistribution()
	{
		return plannedManualDistribution;
	}

	public void setPlannedManualDistribution(String plannedManualDistribution)
	{
		this.plannedManualDistribution = plannedManualDistribution;
	}

	public String getPlannedModel()
	{
		return plannedModel;
	}

	public void setPlannedModel(String plannedModel)
	{
		this.plannedModel = plannedModel;
	}

	public String getPlannedValue()
	{
		return plannedValue;
	}

	public void setPlannedValue(String plannedValue)
	{
		this.plannedValue = plannedValue;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getRemainingModel()
	{
		return remainingModel;
	}

	public void setRemainingModel(String remainingModel)
	{
		this.remainingModel = remainingModel;
	}

	public String getRemainingValue()
	{
		return remainingValue;
	}

	public void setRemainingValue(String remainingValue)
	{
		this.remainingValue = remainingValue;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public String getSkillClassId()
	{
		return skillClassId;
	}

	public void setSkillClassId(String skillClassId)
	{
		this.skillClassId = skillClassId;
	}

	public String getSpentModel()
	{
		return spentModel;
	}

	public void setSpentModel(String spentModel)
	{
		this.spentModel = spentModel;
	}

	public String getSpentValue()
	{
		return spentValue;
	}

	public void setSpentValue(String spentValue)
	{
		this.spentValue = spentValue;
	}

	public String getSpentValueAuto()
	{
		return spentValueAuto;
	}

	public void setSpentValueAuto(String spentValueAuto)
	{
		this.spentValueAuto = spentValueAuto;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * Returns a new task resource with the text properties of this one.
	 */
	public TaskResource copyStringAttrs()
	{
		// The copy goes straight through DataObject.copyStrings, with no XML round trip through
		// TaskResourceSet.
		return DataObject.copyStrings(this);
	}
}
