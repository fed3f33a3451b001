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
	 * Plain concatenation with no separator, so ("ab","c") and ("a","bc") give the same key and
	 * compare equal; nulls become the text "null".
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
	 * Equality and hashCode both rest on getKey, which keeps them consistent with each other.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof ProjectReleaseAssoc)) return false;
		if (this == obj) return true;
		ProjectReleaseAssoc bpa = (ProjectReleaseAssoc) obj;
		return this.getKey().equals(bpa.getKey());
	}

	public int hashCode() {
		return getKey().hashCode();
	}


}
