package com.borland.bms.teamfocus.story.impl;

import com.borland.bms.teamfocus.backlog.Backlog;

public class BacklogRank {
    Float rank;

    Backlog backlog;

    public BacklogRank() {
    }

    public BacklogRank(Backlog r, Float rank) {
        this.rank = rank;
        this.backlog = r;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    public Backlog getBacklog() {
        return backlog;
    }

    public void setBacklog(Backlog backlog) {
        this.backlog = backlog;
    }

    /**
     * hashCode is derived from the backlog, which equals also compares, so equal instances hash
     * alike in hash-based collections. The rank is left out, since it is changed in place while
     * the entry is in a set.
     */
    @Override
    public int hashCode() {
        return (backlog == null) ? 0 : backlog.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BacklogRank)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        BacklogRank br = (BacklogRank) obj;
        // Dereferences this object's backlog, so a BacklogRank built with the no-arg constructor
        // throws when compared before a backlog is set.
        if (backlog.equals(br.getBacklog()) == false) {
            return false;
        }
        // Equal only when the backlogs match and both ranks are null or both hold the same value.
        return ((this.rank == null) && (br.getRank() == null)) || ((this.rank != null) && (rank.equals(br.getRank())));
    }

}
