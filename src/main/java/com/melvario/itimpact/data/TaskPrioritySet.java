package com.melvario.itimpact.data;

/**
 * The TaskPriority objects, held by their id.
 */
public class TaskPrioritySet extends MelvarioObjectSet<TaskPriority>
{
	/**
	 * The key comes from the caller; nothing here reads the object's priorityId.
	 */
	public void addTaskPriority(String id, TaskPriority object)
	{
		add(id, object);
	}
}
