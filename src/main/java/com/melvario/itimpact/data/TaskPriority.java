/*
 * A value object for one task priority: an id and a name, stored through TaskPriorityDao and held
 * by id in TaskPrioritySet.
 */
package com.melvario.itimpact.data;

public class TaskPriority extends DataObject
{
	private String priorityId = "";
	private String priorityName = "";

	public String getPriorityId()
	{
		return priorityId;
	}

	public void setPriorityId(String priorityId)
	{
		this.priorityId = priorityId;
	}

	public String getPriorityName()
	{
		return priorityName;
	}

	public void setPriorityName(String priorityName)
	{
		this.priorityName = priorityName;
	}
}
