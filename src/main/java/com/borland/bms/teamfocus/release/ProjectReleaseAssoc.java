package com.borland.bms.teamfocus.release;

import java.io.Serializable;

/**
 * Serializable link between a project and a release, identified only by the pair of ids.
 */
public class ProjectReleaseAssoc implements Serializable {
    static final long serialVersionUID = 2L;

	String releaseId;
	String projectId;

	public ProjectReleaseAssoc(){};

    public ProjectReleaseAssoc(String projectId, String releaseId) {
        this.projectId = projectId;
        this.releaseId = releaseId;
    }

	/**
	 * Plain concatenation with no separator, so ("ab","c") and ("a","bc") give the same key;
	 * nulls become the text "null".
	 */
	public String getKey()
	{
		return projectId + releaseId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	/**
	 * Equality and hashCode both rest on the pair of ids, which keeps them consistent with each other.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof ProjectReleaseAssoc)) return false;
		if (this == obj) return true;
		ProjectReleaseAssoc bpa = (ProjectReleaseAssoc) obj;
		return eq(this.projectId, bpa.projectId) && eq(this.releaseId, bpa.releaseId);
	}

	public int hashCode() {
		int h = (projectId == null) ? 0 : projectId.hashCode();
		return 31 * h + ((releaseId == null) ? 0 : releaseId.hashCode());
	}

	private static boolean eq(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}


}
