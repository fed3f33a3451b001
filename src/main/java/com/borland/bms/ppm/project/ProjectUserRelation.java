package com.borland.bms.ppm.project;

import java.io.Serializable;

/**
 * One user holding one role on one project. Each subclass names a role and is kept in its own
 * table, keyed by project id and user id together; a relation of one role never equals one of
 * another role.
 */
public abstract class ProjectUserRelation implements Serializable {

	private String projectId;
	private String userId;

	protected ProjectUserRelation() {
	}

	protected ProjectUserRelation(String projectId, String userId) {
		this.projectId = projectId;
		this.userId = userId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Compares exact classes, not instanceof, so a ProjectOwner and a ProjectMember with the
		// same two ids are never equal.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		ProjectUserRelation other = (ProjectUserRelation) obj;
		return equals(projectId, other.projectId) && equals(userId, other.userId);
	}

	@Override
	public int hashCode() {
		// Hashes projectId, then userId, from 17 with factor 37, and counts a null id as 0. This
		// matches equals treating two nulls as equal.
		int hashCode = 17;
		hashCode = 37 * hashCode + (projectId == null ? 0 : projectId.hashCode());
		return 37 * hashCode + (userId == null ? 0 : userId.hashCode());
	}

	private static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " (ProjectId=" + projectId + ", UserId=" + userId + ")";
	}
}
