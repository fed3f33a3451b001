/*
 * Links a release id to a sprint id, with equality and hashing based on their concatenation.
 */
package com.borland.gemini.focus.model;

import java.io.Serializable;

public class ReleaseSprintAssoc implements Serializable {

	static final long serialVersionUID = 1L;
	
	String releaseId;
	String sprintId;
	
	public ReleaseSprintAssoc() {
	}

	public ReleaseSprintAssoc(String releaseId, String sprintId) {
		this.releaseId = releaseId;
		this.sprintId = sprintId;
	}

	/**
	 * Computed on each call instead of stored, so the setters need no refresh; "R1" and "S3" give
	 * "R1S3".
	 */
	public String getKey() 
	{
		return releaseId+sprintId;
	}
	
	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getSprintId() {
		return sprintId;
	}

	public void setSprintId(String sprintId) {
		this.sprintId = sprintId;
	}

	public boolean equals(Object obj)
	{
		if ( null == obj ) 
			return false;
	
		if (!(obj instanceof ReleaseSprintAssoc)) 
			return false;
	
		if ( this == obj ) 
			return true;
		
		ReleaseSprintAssoc bpa = (ReleaseSprintAssoc)obj;			
		return (getKey().equals(bpa.getKey()));
	}
	
	public int hashCode()
	{
		return getKey().hashCode();
	}

}
