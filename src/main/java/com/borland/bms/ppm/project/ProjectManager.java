package com.borland.bms.ppm.project;

/**
 * A manager of a project.
 */
public class ProjectManager extends ProjectUserRelation {

	/**
	 * Leaves both ids null until set; equals and hashCode then count two null ids as equal.
	 */
	public ProjectManager() {
	}

	public ProjectManager(String projectId, String userId) {
		super(projectId, userId);
	}
}
