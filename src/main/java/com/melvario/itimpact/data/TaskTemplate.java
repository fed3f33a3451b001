/*
 * A value object for one task template: its id, name and description, all text that starts empty,
 * with setters that accept any value, null included.
 */
package com.melvario.itimpact.data;

public class TaskTemplate extends DataObject
{
	private String description = "";
	private String name = "";
	private String templateId = "";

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

	public String getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(String templateId)
	{
		this.templateId = templateId;
	}
}
