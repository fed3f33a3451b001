/*
 * Carries one task as a task list shows it: its component and project ids, its own, project and
 * parent task names, a status id, a percentage, and start and target dates. All values are text
 * that starts as "", and the setters store them without checks.
 */
package com.melvario.itimpact.data;

public class MyTask extends DataObject
{
	private String componentId = "";
	private String name = "";
	private String parentTaskName = "";
	private String percentage = "";
	private String projectId = "";
	private String projectName = "";
	private String startDate = "";
	private String statusId = "";
	private String targetDate = "";

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getParentTaskName()
	{
		return parentTaskName;
	}

	public void setParentTaskName(String parentTaskName)
	{
		this.parentTaskName = parentTaskName;
	}

	/**
	 * Percentage is text, so a MelvarioObjectSet sort on "Percentage" compares characters and puts
	 * "100" before "75". Sorting on "_NUM_Percentage" parses the value and puts 75 first, with ""
	 * or a non-number counting as 0.
	 */
	public String getPercentage()
	{
		return percentage;
	}

	public void setPercentage(String percentage)
	{
		this.percentage = percentage;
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

	public String getTargetDate()
	{
		return targetDate;
	}

	public void setTargetDate(String targetDate)
	{
		this.targetDate = targetDate;
	}
}
