package com.borland.bms.ppm.project;

/**
 * A user a project is submitted to.
 */
public class ProjectSubmittedTo extends ProjectUserRelation {

	public ProjectSubmittedTo() {
	}

	public ProjectSubmittedTo(String projectId, String userId) {
		super(projectId, userId);
	}
}
