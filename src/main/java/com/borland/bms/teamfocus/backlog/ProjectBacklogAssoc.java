/*
 * Pairs a project id with a backlog id; both ids take part in equality and hashing, and either may
 * be null.
 */
package com.borland.bms.teamfocus.backlog;

import java.io.Serializable;

/**
 * Serializable link between a project and one of its backlogs, identified by the pair of ids.
 */
public class ProjectBacklogAssoc implements Serializable {
    static final long serialVersionUID = 1L;

	private String projectId;
	private String backlogId;

	public ProjectBacklogAssoc() {
	}

	public ProjectBacklogAssoc(String projectId, String backlogId) {
		this.projectId = projectId;
		this.backlogId = backlogId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ProjectBacklogAssoc)) return false;
		ProjectBacklogAssoc other = (ProjectBacklogAssoc) obj;
		return equals(projectId, other.projectId) && equals(backlogId, other.backlogId);
	}

	/**
	 * Two nulls count as equal, so an association with no backlog id matches another with the same
	 * project and no backlog id.
	 */
	private static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public int hashCode() {
		// A null id counts as 0, e.g. a null project id leaves only the backlog id's hash.
		return (projectId == null ? 0 : projectId.hashCode()) * 31 + (backlogId == null ? 0 : backlogId.hashCode());
	}
}
