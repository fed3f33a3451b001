/*
 * Two entries are equal only when their stories are equal and their ranks are equal or both null,
 * and they sort in ascending rank order.
 */
package com.borland.bms.teamfocus.sprint;

import com.borland.bms.teamfocus.story.Story;

/**
 * Pairs a story with its rank within a sprint.
 */
public class SprintStoryRank implements Comparable<SprintStoryRank> {

    Float rank;

    Story story;

    public SprintStoryRank() {
    }

    public SprintStoryRank(Story r, Float rank) {
        this.rank = rank;
        this.story = r;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof SprintStoryRank)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        SprintStoryRank rr = (SprintStoryRank) obj;

        // Calls equals on this entry's story, so an entry with no story throws
        // NullPointerException here.
        if (this.story.equals(rr.getStory())) {
            return (this.rank == null && rr.getRank() == null)
                    || (this.rank != null && this.rank.equals(rr.getRank()));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The rank is left out, since Sprint.setStoryRank changes it in place within the set.
        return story == null ? 0 : story.hashCode();
    }

    public int compareTo(SprintStoryRank o) {
        // Unboxes both ranks, so a null rank throws NullPointerException. Ranks 1.0 and 2.5 give
        // -1, and NaN compares as 0 against anything.
        return this.rank < o.rank ? -1 : this.rank > o.rank ? 1 : 0;
    }

}
