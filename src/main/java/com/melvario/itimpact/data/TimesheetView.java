/*
 * Holds one row of a timesheet week: the project, component, owner and resource it belongs to, its
 * skill class and status as id and name pairs, a start and a target date, planned, remaining,
 * spent and week man-hour figures, two model strings and a Vector of cells. TimesheetViewSet
 * collects these rows by resource id along with the week's first and last date. Every field but
 * cellVector starts as "", so those getters return empty text until set.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

public class TimesheetView extends DataObject
{
	/**
	 * Unlike the string fields, cellVector has no initial value, so getCellVector returns null
	 * until setCellVector runs; check for null before iterating. It is a raw Vector, so its
	 * element type is not checked at compile time.
	 */
	private Vector cellVector;
	private String componentId = "";
	private String componentName = "";
	private String ownerId = "";
	private String ownerName = "";
	/**
	 * The man-hour figures are text, so any arithmetic needs parsing first, and an unset one is
	 * "", which Double.parseDouble rejects with a NumberFormatException.
	 */
	private String plannedManHours = "";
	private String plannedModel = "";
	private String projectId = "";
	private String projectName = "";
	private String remainingManHours = "";
	private String remainingModel = "";
	/**
	 * TimesheetViewSet holds rows by resource id, so two rows with the same resourceId would share
	 * one key in that set.
	 */
	private String resourceId = "";
	private String skillClassId = "";
	private String skillClassName = "";
	private String spentManHours = "";
	/**
	 * startDate and targetDate are plain text with no format check in their setters.
	 */
	private String startDate = "";
	private String statusId = "";
	private String statusName = "";
	private String targetDate = "";
	private String weekManHours = "";

	public Vector getCellVector()
	{
		return cellVector;
	}

	/**
	 * The Vector is stored by reference, not copied, so later changes the caller makes to it show
	 * through getCellVector.
	 */
	public void setCellVector(Vector cellVector)
	{
		this.cellVector = cellVector;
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

	public String getPlannedManHours()
	{
		return plannedManHours;
	}

	public void setPlannedManHours(String plannedManHours)
	{
		this.plannedManHours = plannedManHours;
	}

	public String getPlannedModel()
	{
		return plannedModel;
	}

	public void setPlannedModel(String plannedModel)
	{
		this.plannedModel = plannedModel;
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

	public String getRemainingManHours()
	{
		return remainingManHours;
	}

	public void setRemainingManHours(String remainingManHours)
	{
		this.remainingManHours = remainingManHours;
	}

	public String getRemainingModel()
	{
		return remainingModel;
	}

	public void setRemainingModel(String remainingModel)
	{
		this.remainingModel = remainingModel;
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

	public String getSkillClassName()
	{
		return skillClassName;
	}

	public void setSkillClassName(String skillClassName)
	{
		this.skillClassName = skillClassName;
	}

	public String getSpentManHours()
	{
		return spentManHours;
	}

	public void setSpentManHours(String spentManHours)
	{
		this.spentManHours = spentManHours;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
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

	public String getTargetDate()
	{
		return targetDate;
	}

	public void setTargetDate(String targetDate)
	{
		this.targetDate = targetDate;
	}

	public String getWeekManHours()
	{
		return weekManHours;
	}

	public void setWeekManHours(String weekManHours)
	{
		this.weekManHours = weekManHours;
	}
}
