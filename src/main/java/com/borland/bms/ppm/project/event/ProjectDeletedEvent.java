/*
 * Event naming a deleted project and the ids of projects that depend on it; the list is stored as
 * passed, so it may be null.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;

import java.util.List;

public class ProjectDeletedEvent extends BMSEvent
{

	private String projectId;
	private List<String> dependentProjectIds;

	public ProjectDeletedEvent(String projectId, List<String> dependentProjectIds)
	{
		super();

		this.projectId = projectId;
		this.dependentProjectIds = dependentProjectIds;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public List<String> getDependentProjectIds()
	{
		return dependentProjectIds;
	}

}
