/*
 * Pairs a project with a category value as three text fields. Each field starts empty, so a getter
 * returns "" until its setter is called.
 */
package com.melvario.itimpact.data;

public class ProjectCategoryRelation extends DataObject
{
	private String fullId = "";
	private String projectId = "";
	private String valueId = "";

	public String getFullId()
	{
		return fullId;
	}

	public void setFullId(String fullId)
	{
		this.fullId = fullId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getValueId()
	{
		return valueId;
	}

	public void setValueId(String valueId)
	{
		this.valueId = valueId;
	}
}
