package com.borland.bms.ppm.project;

/**
 * A user who receives the notifications of a project.
 */
public class ProjectNotificationRecipient extends ProjectUserRelation {

	/**
	 * Leaves both ids null until set; it never equals a relation of another role.
	 */
	public ProjectNotificationRecipient() {
	}

	public ProjectNotificationRecipient(String projectId, String userId) {
		super(projectId, userId);
	}
}
