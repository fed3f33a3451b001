package com.borland.bms.ppm.project;

/**
 * An owner of a project.
 */
public class ProjectOwner extends ProjectUserRelation {

	/**
	 * Leaves both ids null until set; the subclass is the only thing that marks the owner role.
	 */
	public ProjectOwner() {
	}

	public ProjectOwner(String projectId, String userId) {
		super(projectId, userId);
	}
}
