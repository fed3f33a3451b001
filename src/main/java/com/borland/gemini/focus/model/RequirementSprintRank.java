package com.borland.gemini.focus.model;

/**
 * Links a requirement to its sprint with a rank value.
 */
public class RequirementSprintRank {

	Float rank;
	Requirement requirement;

	/**
	 * There is only a no-argument constructor, so requirement and rank are set through the
	 * setters.
	 */
	public RequirementSprintRank()
	{
	}

	public Float getRank() {
		return rank;
	}

	public void setRank(Float rank) {
		this.rank = rank;
	}

	public Requirement getRequirement() {
		return requirement;
	}

	public void setRequirement(Requirement requirement) {
		this.requirement = requirement;
	}

	/**
	 * Two RequirementSprintRanks are equal if their requirements are equal and their ranks are
	 * equivalent.
	 */
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof RequirementSprintRank)) return false;

		if ( this == obj ) return true;

		RequirementSprintRank rr = (RequirementSprintRank)obj;
		// requirement must be non-null on this side. The ranks compare with Float.equals, where
		// null matches only null.
		if (requirement.equals(rr.getRequirement()))
			return ((rank == null && rr.getRank() == null) ||
					(rank != null && rank.equals(rr.getRank())));
		else
			return false;
	}

	public int hashCode()
	{
		// The rank is left out of the hash so that hashCode stays consistent with equals when
		// ranks differ.
		return (requirement == null) ? 0 : requirement.hashCode();
	}

	public String toString() {
		return "RequirementSprintRank (requirement=" + requirement + "rank=" + rank + ")";
	}
}
