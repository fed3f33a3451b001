package com.borland.gemini.focus.model;

import java.io.Serializable;

/**
 * Places a task of a release in a sprint. A task has one association per release, so two
 * associations are equal when they name the same task of the same release.
 */
public class TaskAssoc implements Serializable
{
	static final long serialVersionUID = 1L;

	String releaseId;
	String taskId;
	String sprintId;

	public TaskAssoc()
	{
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSprintId() {
		return sprintId;
	}

	public void setSprintId(String sprintId) {
		this.sprintId = sprintId;
	}

	public boolean equals(Object obj)
	{
		if ( null == obj )
			return false;

		if (!(obj instanceof TaskAssoc))
			return false;

		if ( this == obj )
			return true;

		TaskAssoc ta = (TaskAssoc)obj;
		return String.valueOf(releaseId).equals(String.valueOf(ta.getReleaseId()))
			&& String.valueOf(taskId).equals(String.valueOf(ta.getTaskId()));
	}

	public int hashCode()
	{
		return (String.valueOf(releaseId) + String.valueOf(taskId)).hashCode();
	}

	public String toString() {
		return "TaskAssoc (releaseId=" + releaseId + "taskId=" + taskId + "sprintId=" + sprintId + ")";
	}
}
