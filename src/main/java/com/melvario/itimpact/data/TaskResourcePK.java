/*
 * The five keys of a task resource row, held in final fields set once by the constructor. The
 * constructor takes them in the order the getters follow and checks none of them, so a null is
 * kept as given.
 */
package com.melvario.itimpact.data;

/**
 * The keys of a task resource row: project, component, resource, user and cost center.
 */
public class TaskResourcePK extends DataObject
{
	/**
	 * With getters but no setters, none of these counts as a text property under SetXml's rule.
	 */
	private final String projectId;
	private final String componentId;
	private final String resourceId;
	private final String userId;
	private final String costCenterId;

	public TaskResourcePK(String projectId, String componentId, String resourceId, String userId, String costCenterId)
	{
		this.projectId = projectId;
		this.componentId = componentId;
		this.resourceId = resourceId;
		this.userId = userId;
		this.costCenterId = costCenterId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public String getComponentId()
	{
		return componentId;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getCostCenterId()
	{
		return costCenterId;
	}
}
