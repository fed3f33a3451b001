/*
 * A project as one view lists it: its project id, name and type, all text starting as "". A getter
 * returns null only after a setter has stored null.
 */
package com.melvario.itimpact.data;

public class MyProjectView extends DataObject
{
	private String name = "";
	private String projectId = "";
	private String type = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
