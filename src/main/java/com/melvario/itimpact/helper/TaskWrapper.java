package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.ProjectComponent;

/**
 * A task of a task list row, as the paging of the task views reads it.
 */
public class TaskWrapper
{
	private final ProjectComponent task;

	public TaskWrapper(ProjectComponent task)
	{
		// The task is kept as given; null is not refused.
		this.task = task;
	}

	public ProjectComponent getTask()
	{
		return task;
	}
}
