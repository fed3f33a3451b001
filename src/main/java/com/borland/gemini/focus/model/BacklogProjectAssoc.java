package com.borland.gemini.focus.model;

import com.borland.gemini.focus.util.AssocKey;

import java.io.Serializable;

/**
 * Links a backlog to a project. Identity is the concatenated key of backlog and project id.
 */
public class BacklogProjectAssoc implements Serializable
{
	/**
	 * Fixed so that serialized forms stay readable while the fields keep their names and types.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Extracts the project id from an association, for code that keys associations by project.
	 */
	public static final AssocKey<BacklogProjectAssoc> ProjectKey =
		new AssocKey<BacklogProjectAssoc>()
		{
			// Throws a NullPointerException for a null association.
			public String getValue(BacklogProjectAssoc bpa) {
				return bpa.getProjectId();
			}
		};

	String backlogId;
	String projectId;

	/**
	 * Leaves both ids null. getKey then yields "nullnull" until the setters run.
	 */
	public BacklogProjectAssoc()
	{
	}

	public BacklogProjectAssoc(String backlogId, String projectId)
	{
		this.backlogId = backlogId;
		this.projectId = projectId;
	}

	/**
	 * No separator: "B1"+"P23" and "B12"+"P3" give the same key.
	 */
	public String getKey()
	{
		return backlogId + projectId;
	}

	public String getBacklogId()
	{
		return backlogId;
	}

	public void setBacklogId(String backlogId)
	{
		this.backlogId = backlogId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public boolean equals(Object obj)
	{
		if ( null == obj )
			return false;

		if (!(obj instanceof BacklogProjectAssoc))
			return false;

		if ( this == obj )
			return true;

		BacklogProjectAssoc bpa = (BacklogProjectAssoc)obj;
		// equals and hashCode both rest on getKey. Changing either id of an instance already held
		// in a hash set or map leaves it under its old hash.
		return (getKey().equals(bpa.getKey()));
	}

	public int hashCode()
	{
		return getKey().hashCode();
	}

	public String toString() {
		return "BacklogProjectAssoc (backlogId=" + backlogId + "projectId=" + projectId + ")";
	}
}
