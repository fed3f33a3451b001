package com.borland.gemini.focus.model;

/**
 * Links a requirement to its owning backlog with a rank value.
 */
public class RequirementRank {

	Float rank;
	Requirement requirement;

	public RequirementRank()
	{
	}

	public RequirementRank(Requirement requirement, Float rank)
	{
		this.requirement = requirement;
		this.rank = rank;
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
	 * Two RequirementRanks are equal if their requirements are equal and their ranks are
	 * equivalent.
	 */
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof RequirementRank)) return false;

		if ( this == obj ) return true;

		RequirementRank rr = (RequirementRank)obj;
		// requirement must be non-null on this side. Float.equals counts null as equal only to
		// null, and 0.0f as different from -0.0f.
		if (requirement.equals(rr.getRequirement()))
			return ((rank == null && rr.getRank() == null) ||
					(rank != null && rank.equals(rr.getRank())));
		else
			return false;
	}

	public int hashCode()
	{
		// The rank is left out of the hash. Entries that differ only in rank share a bucket but
		// stay unequal, which keeps hashCode consistent with equals.
		return (requirement == null) ? 0 : requirement.hashCode();
	}

	public String toString() {
		return "RequirementRank (requirement=" + requirement + "rank=" + rank + ")";
	}
}
