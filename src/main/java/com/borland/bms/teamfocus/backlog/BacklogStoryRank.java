/*
 * Pairs a story with a nullable rank inside a backlog; two pairs are equal only when their stories
 * are equal and their ranks are equal or both null.
 */
package com.borland.bms.teamfocus.backlog;

import com.borland.bms.teamfocus.story.Story;

public class BacklogStoryRank {
	Float rank;
	Story story;
	
	public BacklogStoryRank() {
		
	}
	
	public BacklogStoryRank(Story rankedStory, Float rank) {
		this.rank = rank;
		this.story = rankedStory;
	}
	
	/**
	 * @return Returns the rank.
	 */
	public Float getRank() {
		return rank;
	}
	/**
	 * @param rank The rank to set.
	 */
	public void setRank(Float rank) {
		this.rank = rank;
	}
	/**
	 * @return Returns the story.
	 */
	public Story getStory() {
		return story;
	}
	/**
	 * @param story The story to set.
	 */
	public void setStory(Story story) {
		this.story = story;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof BacklogStoryRank)) {
			return false;
		} else if (this == obj) {
			return true;
		}
		BacklogStoryRank rr = (BacklogStoryRank) obj;
		// Needs this pair's story to be non-null; pairs for the same story with ranks 2.0 and null
		// are not equal.
		if(this.story.equals(rr.getStory())) {
			return (this.rank == null && rr.getRank() == null) 
				|| (this.rank != null && this.rank.equals(rr.getRank()));
		} else {
			return false;
		}
	}
}
