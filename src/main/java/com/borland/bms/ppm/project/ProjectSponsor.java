package com.borland.bms.ppm.project;

/**
 * A sponsor of a project.
 */
public class ProjectSponsor extends ProjectUserRelation {

	public ProjectSponsor() {
	}

	public ProjectSponsor(String projectId, String userId) {
		super(projectId, userId);
	}
}
