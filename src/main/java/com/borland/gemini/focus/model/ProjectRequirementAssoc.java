/*
 * Links a project id to a requirement id, with a concatenated key used by equals and hashCode and
 * recomputed by the two-argument constructor and both setters. The static genKey builds the same
 * key from raw ids, so a caller can form a matching key without an instance.
 */
package com.borland.gemini.focus.model;

import com.borland.gemini.focus.util.AssocKey;

import java.io.Serializable;

public class ProjectRequirementAssoc implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * AssocKey implementation whose getValue picks out the requirement id of an association.
	 */
	public static final AssocKey<ProjectRequirementAssoc> ReqKey =
		new AssocKey<ProjectRequirementAssoc>()
		{
			public String getValue(ProjectRequirementAssoc pra) {
				return pra.getRequirementId();
			}
		};
	
	String projectId;
	String requirementId;
	/**
	 * Empty until ids are set, so two default-constructed associations compare equal.
	 */
	String key = "";
	
	public ProjectRequirementAssoc()
	{
	}
	
	public ProjectRequirementAssoc(String projectId, String reqId) 
	{
		this.projectId = projectId;
		this.requirementId = reqId;
		genKey();
	}
	
	public String getKey() 
	{
		return key;
	}
	
	private void genKey()
	{
		key = genKey(projectId,requirementId);
	}
	
	public static String genKey(String projectId, String requirementId)
	{
		return projectId + requirementId;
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
	
	public String getRequirementId() 
	{
		return requirementId;
	}

	public void setRequirementId(String reqId) 
	{
		this.requirementId = reqId;
		genKey();
	}
	
	public boolean equals(Object obj)
	{
		if ( null == obj ) 
			return false;
	
		if (!(obj instanceof ProjectRequirementAssoc)) 
			return false;
	
		if ( this == obj ) 
			return true;
		
		ProjectRequirementAssoc pra = (ProjectRequirementAssoc)obj;			
		return (key.equals(pra.getKey()));
	}
	
	public int hashCode()
	{
		return key.hashCode();
	}
	
}
