/*
 * Holds a workflow action's id, name and description as strings that read as "" until set;
 * WorkflowActionDao.getAllWorkflowActions returns a set of them.
 */
package com.melvario.itimpact.data;

public class WorkflowAction extends DataObject
{
	private String actionId = "";
	private String description = "";
	private String name = "";

	public String getActionId()
	{
		return actionId;
	}

	public void setActionId(String actionId)
	{
		this.actionId = actionId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
