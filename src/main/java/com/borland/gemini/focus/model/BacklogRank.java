/*
 * Records a requirement's rank within one backlog; Backlog creates these when adding requirements
 * and hands them to the requirement.
 */
package com.borland.gemini.focus.model;

public class BacklogRank   {

	Float rank;
	Backlog backlog;
	
	public BacklogRank()
	{
	}
	
	public BacklogRank (Backlog backlog, Float rank)
	{
		this.rank = rank;
		this.backlog = backlog;
	}

	public Float getRank() {
		return rank;
	}

	protected void setRank(Float rank) {
		this.rank = rank;
	}

	public Backlog getBacklog() {
		return backlog;
	}
	
	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}
	
	/**
	 * Two BacklogRanks are equal if their owners (Backlogs) are equal and their ranks 
	 * are equivalent
	 */
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof BacklogRank)) return false;

		if ( this == obj ) return true;
		
		BacklogRank br = (BacklogRank)obj;
		// Needs a non-null backlog on this side; ranks match when both are null or both hold equal
		// values.
		if (backlog.equals(br.getBacklog()))
			return ((rank == null && br.getRank() == null) ||
					(rank != null && rank.equals(br.getRank())));
		else
			return false;
	}
}
