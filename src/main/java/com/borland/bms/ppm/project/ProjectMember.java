package com.borland.bms.ppm.project;

/**
 * A team member of a project.
 */
public class ProjectMember extends ProjectUserRelation {

	/**
	 * Leaves both ids null until set; a member only equals another ProjectMember.
	 */
	public ProjectMember() {
	}

	public ProjectMember(String projectId, String userId) {
		super(projectId, userId);
	}
}
