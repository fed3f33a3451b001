/*
 * Event carrying the id of a project whose dependencies changed; the id is stored as passed,
 * without checks.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;

public class ProjectDependencyChangedEvent extends BMSEvent {
	private String projectId = null;
	public ProjectDependencyChangedEvent(final String projectId)
    {
	    super();
	    this.projectId = projectId;
    }
	public String getProjectId() {
		return projectId;
	}
}
