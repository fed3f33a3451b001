package com.melvario.itimpact.data;

/**
 * The TaskStatus objects, held by their id.
 */
public class TaskStatusSet extends MelvarioObjectSet<TaskStatus>
{
	/**
	 * The key comes from the caller; nothing here checks it against the status.
	 */
	public void addTaskStatus(String id, TaskStatus object)
	{
		add(id, object);
	}
}
