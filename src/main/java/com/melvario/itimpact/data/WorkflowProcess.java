/*
 * Bean of a named workflow process; AdminCube caches all of them and, when saving, gives a blank
 * processId the DAO's next id.
 */
package com.melvario.itimpact.data;

public class WorkflowProcess extends DataObject
{
	private String description = "";
	private String name = "";
	/**
	 * Blank marks a new process to AdminCube.setWorkflowProcess.
	 */
	private String processId = "";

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

	public String getProcessId()
	{
		return processId;
	}

	public void setProcessId(String processId)
	{
		this.processId = processId;
	}
}
