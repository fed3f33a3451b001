/*
 * Holds a project ID and a story ID as one serializable association. Equality and hashing both
 * come from the joined string that getKey builds, so the two always agree.
 */
package com.borland.bms.teamfocus.story;

import java.io.Serializable;

public class ProjectStoryAssoc implements Serializable {
    static final long serialVersionUID = 2L;

    private String projectId;
    private String storyId;

    public ProjectStoryAssoc() {
    }

    public ProjectStoryAssoc(String projectId, String storyId) {
        this.projectId = projectId;
        this.storyId = storyId;
    }

    /**
     * Joins the two IDs with no separator: project "P1" and story "S7" give "P1S7". A null field
     * adds the text "null".
     */
    public String getKey() {
        return projectId + storyId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProjectStoryAssoc)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ProjectStoryAssoc bpa = (ProjectStoryAssoc) obj;
        // Compares only the joined keys, so the result depends on the concatenated text, not on
        // each field separately.
        return this.getKey().equals(bpa.getKey());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal associations land in the same hash
        // bucket.
        return this.getKey()
                .hashCode();
    }
}
