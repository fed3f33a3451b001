/*
 * Links a story ID to a task named by a Task.PrimaryKey made of a project ID and a task ID. Two
 * links are equal only when both the key and the story ID match, with nulls treated as equal. The
 * hash uses the key alone, so equal links always hash alike.
 */
package com.borland.bms.teamfocus.story;

import com.borland.bms.teamfocus.task.Task;

import java.io.Serializable;

public class StoryTaskAssoc implements Serializable {
    static final long serialVersionUID = 2L;

    private Task.PrimaryKey primaryKey;
    private String storyId;

    public StoryTaskAssoc() {
        // Starts with an empty key object so that setProjectId and getProjectId can run right
        // after default construction.
        primaryKey = new Task.PrimaryKey();
        storyId = null;
    }

    public StoryTaskAssoc(String projectId, String taskId, String storyId) {
        // Declare and instanciate this class.
        primaryKey = new Task.PrimaryKey();
        primaryKey.setProjectId(projectId);
        primaryKey.setTaskId(taskId);
        this.storyId = storyId;
    }

    public Task.PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    void setPrimaryKey(Task.PrimaryKey key) {
        this.primaryKey = key;
    }

    public String getProjectId() {
        return primaryKey.getProjectId();
    }

    /**
     * Writes into the held key object, which changes the hash. Change the project only before the
     * link is added to a hash-based set or map.
     */
    public void setProjectId(String projectId) {
        this.primaryKey.setProjectId(projectId);
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof StoryTaskAssoc)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        StoryTaskAssoc sta = (StoryTaskAssoc) obj;
        return this.primaryKey.equals(sta.getPrimaryKey()) && equals(this.getStoryId(), sta.getStoryId());
    }

    /**
     * Null-aware string match: two nulls are equal, and null against "S1" is not.
     */
    private boolean equals(String s1, String s2) {
        if (s1 == null) {
            return (s2 == null);
        }
        if (s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Links that differ only in story ID share a hash code but are still unequal.
        return this.primaryKey.hashCode();
    }
}
