/*
 * Stores a user's named resource filter as eleven text fields, each starting as "". Most of the
 * fields are selection lists: budget classes, cost centers, resource statuses, skill classes, task
 * types and teams. Each list is kept here as one unparsed string.
 */
package com.melvario.itimpact.data;

public class ResourceFilter extends DataObject
{
	/**
	 * Each list field is a single string. An empty value is the default, and this class neither
	 * splits the lists nor checks their entries.
	 */
	private String budgetClassList = "";
	private String costCenterList = "";
	private String filterId = "";
	/**
	 * hideZeros is kept as text rather than a boolean, so any string is accepted and read by code
	 * outside this class.
	 */
	private String hideZeros = "";
	private String name = "";
	private String resourceStatusList = "";
	private String skillClassList = "";
	/**
	 * The task filter id is stored on its own, separate from the filter's own filterId.
	 */
	private String taskFilterId = "";
	private String taskTypeList = "";
	private String teamList = "";
	/**
	 * The user id is held alongside filterId, and this class makes no check on the pair.
	 */
	private String userId = "";

	public String getBudgetClassList()
	{
		return budgetClassList;
	}

	public void setBudgetClassList(String budgetClassList)
	{
		this.budgetClassList = budgetClassList;
	}

	public String getCostCenterList()
	{
		return costCenterList;
	}

	public void setCostCenterList(String costCenterList)
	{
		this.costCenterList = costCenterList;
	}

	public String getFilterId()
	{
		return filterId;
	}

	public void setFilterId(String filterId)
	{
		this.filterId = filterId;
	}

	public String getHideZeros()
	{
		return hideZeros;
	}

	public void setHideZeros(String hideZeros)
	{
		this.hideZeros = hideZeros;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getResourceStatusList()
	{
		return resourceStatusList;
	}

	public void setResourceStatusList(String resourceStatusList)
	{
		this.resourceStatusList = resourceStatusList;
	}

	public String getSkillClassList()
	{
		return skillClassList;
	}

	public void setSkillClassList(String skillClassList)
	{
		this.skillClassList = skillClassList;
	}

	public String getTaskFilterId()
	{
		return taskFilterId;
	}

	public void setTaskFilterId(String taskFilterId)
	{
		this.taskFilterId = taskFilterId;
	}

	public String getTaskTypeList()
	{
		return taskTypeList;
	}

	public void setTaskTypeList(String taskTypeList)
	{
		this.taskTypeList = taskTypeList;
	}

	public String getTeamList()
	{
		return teamList;
	}

	public void setTeamList(String teamList)
	{
		this.teamList = teamList;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
