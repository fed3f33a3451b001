package com.melvario.itimpact.data;

/**
 * The TaskTemplate objects, held by their id.
 */
public class TaskTemplateSet extends MelvarioObjectSet<TaskTemplate>
{
	/**
	 * Stores the template under the caller's id; the id is not read from the object.
	 */
	public void addTaskTemplate(String id, TaskTemplate object)
	{
		add(id, object);
	}
}
