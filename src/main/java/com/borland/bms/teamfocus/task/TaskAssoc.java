package com.borland.bms.teamfocus.task;

import java.io.Serializable;

/**
 * Places a task of a release in a sprint and, optionally, under a story of that sprint
 * (T_TaskAssoc). A task has one association per release, so two associations are equal when
 * they name the same task of the same release; the project, sprint and story can change.
 */
public class TaskAssoc implements Serializable {

    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    static final long serialVersionUID = 1L;

    private String taskId;
    private String projectId;
    private String releaseId;
    private String sprintId;
    private String storyId;

    /**
     * Leaves every id null; two such instances are equal, because two null ids match in equals.
     */
    public TaskAssoc() {
    }

    public TaskAssoc(String taskId, String projectId, String releaseId, String sprintId, String storyId) {
        this.taskId = taskId;
        this.projectId = projectId;
        this.releaseId = releaseId;
        this.sprintId = sprintId;
        this.storyId = storyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getSprintId() {
        return sprintId;
    }

    public void setSprintId(String sprintId) {
        this.sprintId = sprintId;
    }

    /**
     * Null when the task sits directly in the sprint.
     */
    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskAssoc)) {
            return false;
        }
        TaskAssoc other = (TaskAssoc) obj;
        // hashCode uses the same two fields, so a change to one method must be made in the other
        // too.
        return equals(taskId, other.taskId) && equals(releaseId, other.releaseId);
    }

    private static boolean equals(String s1, String s2) {
        // Two nulls are equal, and a null never equals a non-null id.
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    @Override
    public int hashCode() {
        // A null id adds 0, so an association with neither id set hashes to 0; overflow simply
        // wraps as int arithmetic.
        return (taskId == null ? 0 : taskId.hashCode()) * 31 + (releaseId == null ? 0 : releaseId.hashCode());
    }
}
