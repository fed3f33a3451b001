/*
 * Pairs a sprint with a Float rank. Two ranks are equal when their sprints are equal and their
 * ranks are equal or both null. The hash comes from the sprint only.
 */
package com.borland.bms.teamfocus.story.impl;

import com.borland.bms.teamfocus.sprint.Sprint;

public class SprintRank {
    Float rank;

    Sprint sprint;

    public SprintRank() {
    }

    public SprintRank(Sprint s, Float rank) {
        this.rank = rank;
        this.sprint = s;
    }

    public Float getRank() {
        return rank;
    }

    /**
     * Protected, so only subclasses and classes in this package can change the rank.
     */
    protected void setRank(Float rank) {
        this.rank = rank;
    }

    public Sprint getSprint() {
        return sprint;
    }

    public void setSprint(Sprint sprint) {
        this.sprint = sprint;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SprintRank)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        SprintRank sr = (SprintRank) obj;
        // This instance's sprint must be set before equals runs, because the call goes through it.
        if (sprint.equals(sr.getSprint()) == false) {
            return false;
        }
        // Ranks 1.0 and 1.0 match, null and null match, but null and 2.0 do not.
        return ((this.rank == null) && (sr.getRank() == null)) || ((this.rank != null) && (rank.equals(sr.getRank())));
    }

    @Override
    public int hashCode() {
        // The rank is left out, since it is changed in place while the entry is in a set.
        return (sprint == null) ? 0 : sprint.hashCode();
    }

}
