/*
 * Event carrying the id of a newly created project and an optional type id, which stays null
 * unless setTypeId is called after construction.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;

public class ProjectCreatedEvent extends BMSEvent {
	private String projectId = null;
	private String typeId = null;

	public ProjectCreatedEvent(final String projectId)
    {
	    super();
	    this.projectId = projectId;
    }

	public String getProjectId() {
		return projectId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String type) {
		this.typeId = type;
	}

}
