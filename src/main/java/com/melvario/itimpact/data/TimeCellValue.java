/*
 * Holds the value of one time cell for a project, a component, an owner and a resource, with each
 * id and the value kept as strings that start as "".
 */
package com.melvario.itimpact.data;

public class TimeCellValue extends DataObject
{
	private String cellId = "";
	private String componentId = "";
	private String ownerId = "";
	/**
	 * TimeCellValueDao looks these up and removes them by the pair of projectId and componentId,
	 * which its comment calls a task, so both must be set.
	 */
	private String projectId = "";
	private String resourceId = "";
	private String value = "";

	public String getCellId()
	{
		return cellId;
	}

	public void setCellId(String cellId)
	{
		this.cellId = cellId;
	}

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getOwnerId()
	{
		return ownerId;
	}

	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
