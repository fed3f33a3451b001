/*
 * Keeps a named backlog with its set of RequirementRank entries, each pairing a requirement with a
 * rank, plus a BacklogFilter and a type flag. Adding and removing keep both sides in step: the
 * requirement gains or loses a BacklogRank pointing back to this backlog while the local set
 * changes. Deleting, unlike dissociating, also records the requirement in the filter's
 * xRequirements set. Equality and hashing use the id when set, otherwise the name.
 */
package com.borland.gemini.focus.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Backlog
{
	/**
	 * Values for backlogType; setBacklogType accepts any int, and isMaster tests only for MASTER.
	 */
	public static final int STANDARD = 0;
	public static final int MASTER = 1;
	
	private String id;
	private String name;
	private String description;
	private String owner;
	private String category;
	private boolean published=false;
	private Date lastSyncDate = null;
	private String defaultFilterId;
	
	/**
	 * Starts as an empty filter so the delete methods can record requirements straight away;
	 * setFilter replaces it outright.
	 */
	private BacklogFilter filter = new BacklogFilter();
	
	private Set<RequirementRank> requirementRanks = new HashSet<RequirementRank>();
	
	private int backlogType = STANDARD;
	
	public Backlog() {}
	
	public Backlog(String name)
	{
		this.name = name;
	}
	
	public Backlog(String name, String description, String owner, String category) {
		this.name = name; this.description = description; this.owner = owner;
		this.category = category; published=false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Merges the given ranks into the existing set rather than replacing it, and adds no
	 * BacklogRank to the requirements.
	 */
	public void setRequirementRanks (Collection<RequirementRank> requirementRanks)
	{
		this.requirementRanks.addAll(requirementRanks);
	}
	
	/**
	 * Read-only view of the live set, so later changes to this backlog show through it.
	 */
	public Set<RequirementRank> getAllRequirementRanks()
	{
		return Collections.unmodifiableSet(requirementRanks);
	}

	/**
	 * Copies only the ranks whose requirement is not committed into a fresh set; with three ranks,
	 * one of them committed, two come back, and later changes are not reflected.
	 */
	public Set<RequirementRank> getRequirementRanks()
	{
		Set<RequirementRank> uncommitted = new HashSet<RequirementRank>();
		for (RequirementRank rr: requirementRanks)
		{
			if (!rr.getRequirement().isCommitted())
				uncommitted.add(rr);
		}
		return Collections.unmodifiableSet(uncommitted);
	}
	
	/**
	 * Matches by requirement: if an entry for the same requirement exists, only its rank value is
	 * overwritten and the passed object is dropped; otherwise the passed object is added.
	 */
	public void setRequirementRank (RequirementRank rank)
	{
		for (RequirementRank reqRank : requirementRanks)
		{
			if (reqRank.getRequirement().equals(rank.getRequirement()))
			{
				reqRank.setRank(rank.getRank());
				return;
			}
		}
		requirementRanks.add(rank);
		return;
	}
	
	public void addRequirement(RequirementRank requirementRank)
	{
		// The back-reference is recorded even when this backlog already ranks the requirement;
		// setRequirementRank then only updates the existing rank.
		requirementRank.getRequirement().addBacklogRank(new BacklogRank(this, requirementRank.getRank()));
		setRequirementRank (requirementRank);
	}
	
	/**
	 * Unlike addRequirement, adds each entry without looking for an existing rank of the same
	 * requirement.
	 */
	protected void addRequirements (Set<RequirementRank> requirementRanks)
	{
		for (Iterator<RequirementRank> it = requirementRanks.iterator(); it.hasNext();)
		{
			RequirementRank r = it.next();
			r.getRequirement().addBacklogRank(new BacklogRank(this, r.getRank()));
			this.requirementRanks.add(r);
		}
	}
	
	public void deleteRequirement (Requirement requirement)
	{
		for (RequirementRank reqRank : requirementRanks)
		{
			Requirement req = reqRank.getRequirement();
			if (req.equals(requirement))
			{
				requirementRanks.remove(reqRank);
				requirement.removeBacklogRank(this);
				// the deleted requirement is excluded through the filter
				filter.addXRequirement(requirement);
				// Leaving the loop at once after removal keeps the for-each iterator from
				// advancing over the changed set.
				break;
			}
		}
	}

	/**
	 * Same as deleteRequirement but leaves the filter untouched.
	 */
	public void dissociateRequirement(Requirement requirement) {
		for (RequirementRank reqRank : requirementRanks)
		{
			Requirement req = reqRank.getRequirement();
			if (req.equals(requirement))
			{
				requirementRanks.remove(reqRank);
				requirement.removeBacklogRank(this);
				break;
			}
		}
	}
	
	/**
	 * Every requirement loses its back-reference, but only those whose getURI() is null go into
	 * the filter; clearing after the loop keeps iteration undisturbed.
	 */
	public void deleteAllRequirements ()
	{
		for (RequirementRank reqRank : requirementRanks)
		{
			// requirements without a URI are excluded through the filter
			if (reqRank.getRequirement().getURI() == null)
				filter.addXRequirement(reqRank.getRequirement());
			reqRank.getRequirement().removeBacklogRank(this);
		}
		requirementRanks.clear();
	}
	
	public boolean owns(RequirementRank reqRank)
	{
		return requirementRanks.contains(reqRank);
	}
	
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof Backlog))
			return false;

		if ( this == obj )
			return true;
		
		Backlog blog = (Backlog)obj;
		// With an id only ids are compared, so same-named backlogs with different ids differ;
		// without one the name must be non-null.
		if (getId() != null)
			return getId().equals(blog.getId());
		else
			return getName().equals(blog.getName());		
	}
	
	public String toString() {
		return "Backlog (id="+id+"name="+name+"description="+description+"owner="+owner+")";
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean getPublished() {
		return published;
	}

	public void setPublished(boolean activated) {
		this.published = activated;
	}

	public BacklogFilter getFilter() {
		return filter;
	}

	public void setFilter(BacklogFilter filter) {
		this.filter = filter;
	}

	public Date getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public String getDefaultFilterId() {
		return defaultFilterId;
	}

	public void setDefaultFilterId(String defaultFilterId) {
		this.defaultFilterId = defaultFilterId;
	}
	
    /**
     * Mirrors equals, so backlogs that compare equal hash alike.
     */
    public int hashCode() {
    	if ( null != id )
    		return id.hashCode();
    	else return name.hashCode();
    }

	public int getBacklogType()
	{
		return backlogType;
	}

	public void setBacklogType(int backlogType)
	{
		this.backlogType = backlogType;
	}

	public boolean isMaster()
	{
		return backlogType == MASTER;
	}

	public void setMaster()
	{
		this.backlogType = MASTER;
	}
	
}
