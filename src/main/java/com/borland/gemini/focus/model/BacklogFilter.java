/*
 * Holds an id and a set of requirements that Backlog's delete methods add to; the set is handed
 * out and replaced by reference, not copied.
 */
package com.borland.gemini.focus.model;

import java.util.HashSet;
import java.util.Set;

public class BacklogFilter {
	
	String id;
	Set<Requirement> xRequirements = new HashSet<Requirement>();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Set<Requirement> getXRequirements() {
		return xRequirements;
	}
	public void setXRequirements(Set<Requirement> requirements) {
		this.xRequirements = requirements;
	}
	public void addXRequirement(Requirement requirement) {
		this.xRequirements.add(requirement);
	}
	public void removeXRequirement(Requirement requirement) {
		this.xRequirements.remove(requirement);
	}
	
	/**
	 * Builds a new set of ids, so requirements sharing an id give one entry.
	 */
	public Set<String> getXRequirementIds() {
		Set<String> reqIds = new HashSet<String>();
		for(Requirement req : xRequirements)
			reqIds.add(req.getId());
		return reqIds;
	}
	
	public boolean equals(Object obj) {
		if ( null == obj ) return false;
		if (!(obj instanceof BacklogFilter)) return false;
		if ( this == obj ) return true;
		
		BacklogFilter blog = (BacklogFilter)obj;
		// Without an id a filter equals only itself, caught by the identity check above.
		if ( null != getId() )
			return getId().equals(blog.getId());
		else
			return false;
	}

}
