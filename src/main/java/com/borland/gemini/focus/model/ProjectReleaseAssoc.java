/*
 * Links a project id to a release id and keeps their concatenation as the key that equals and
 * hashCode rely on. The two-argument constructor and both setters refresh the key when the ids
 * change through them.
 */
package com.borland.gemini.focus.model;

import java.io.Serializable;

public class ProjectReleaseAssoc implements Serializable 
{
	static final long serialVersionUID = 1L;
	
	String projectId;
	String releaseId;
	String key = "";
	
	public ProjectReleaseAssoc()
	{
	}
	
	public ProjectReleaseAssoc(String projectId, String releaseId) 
	{
		this.projectId = projectId;
		this.releaseId = releaseId;
		genKey();
	}
	
	public String getKey() 
	{
		return key;
	}
	
	private void genKey()
	{
		// For projectId "P1" and releaseId "R2" the key is "P1R2"; a null id appears as the text
		// null.
		key = projectId + releaseId;
	}
	
	public String getProjectId() 
	{
		return projectId;
	}
	
	public void setProjectId(String projectId) 
	{
		this.projectId = projectId;
		genKey();
	}
	
	public boolean equals(Object obj)
	{
		if ( null == obj ) 
			return false;
	
		if (!(obj instanceof ProjectReleaseAssoc)) 
			return false;
	
		if ( this == obj ) 
			return true;
		
		ProjectReleaseAssoc bpa = (ProjectReleaseAssoc)obj;			
		return (key.equals(bpa.getKey()));
	}
	
	public int hashCode()
	{
		return key.hashCode();
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
		genKey();
	}
	
}
