package com.borland.gemini.focus.model;

/**
 * Links a requirement to the sprint it is committed to, with a rank value.
 */
public class SprintRank {

	Float rank;
	Sprint sprint;

	public SprintRank()
	{
	}

	public Float getRank() {
		return rank;
	}

	public void setRank(Float rank) {
		this.rank = rank;
	}

	public Sprint getSprint() {
		return sprint;
	}

	public void setSprint(Sprint sprint) {
		this.sprint = sprint;
	}

	/**
	 * Two SprintRanks are equal if their sprints are equal and their ranks are equivalent.
	 */
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof SprintRank)) return false;

		if ( this == obj ) return true;

		SprintRank sr = (SprintRank)obj;
		if (sprint.equals(sr.getSprint()))
			return ((rank == null && sr.getRank() == null) ||
					(rank != null && rank.equals(sr.getRank())));
		else
			return false;
	}

	public int hashCode()
	{
		return (sprint == null) ? 0 : sprint.hashCode();
	}
}
