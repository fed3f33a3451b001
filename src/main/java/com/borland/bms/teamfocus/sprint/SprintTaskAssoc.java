/*
 * Associates a task, identified by a Task.PrimaryKey holding its project and task ids, with a
 * sprint id. Equality needs both an equal key and an equal sprint id, compared null-safely, while
 * hashCode uses only the key. As a result, the same task linked to two sprints yields unequal
 * objects with the same hash.
 */
package com.borland.bms.teamfocus.sprint;

import com.borland.bms.teamfocus.task.Task;

import java.io.Serializable;

public class SprintTaskAssoc implements Serializable {

    static final long serialVersionUID = 2L;

    private Task.PrimaryKey primaryKey;

    private String sprintId;

    public SprintTaskAssoc() {

        primaryKey = new Task.PrimaryKey();
        sprintId = null;

    }

    public SprintTaskAssoc(String projectId, String taskId, String sprintId) {

        primaryKey = new Task.PrimaryKey();
        primaryKey.setProjectId(projectId);
        primaryKey.setTaskId(taskId);
        this.sprintId = sprintId;

    }

    /**
     * @return Returns the primaryKey.
     */
    public Task.PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * @param key
     *            The primaryKey to set.
     */
    void setPrimaryKey(Task.PrimaryKey key) {
        // Package-private, so only sprint-package code can swap the key; a null key would make
        // getProjectId, setProjectId, equals and hashCode throw.
        primaryKey = key;
    }

    /**
     * @return Returns the projectId.
     */
    public String getProjectId() {
        return primaryKey.getProjectId();
    }

    /**
     * @param projectId
     *            The projectId to set.
     */
    public void setProjectId(String projectId) {
        // Writes into the key object itself, which changes hashCode; an instance held in a hash
        // set should be removed before its project id changes.
        primaryKey.setProjectId(projectId);
    }

    /**
     * @return Returns the sprintId.
     */
    public String getSprintId() {
        return sprintId;
    }

    /**
     * @param sprintId
     *            The sprintId to set.
     */
    public void setSprintId(String sprintId) {
        this.sprintId = sprintId;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else if (obj instanceof SprintTaskAssoc) {
            if (this == obj) {
                return true;
            }
            SprintTaskAssoc sta = (SprintTaskAssoc) obj;
            return primaryKey.equals(sta.getPrimaryKey())
                    && equals(getSprintId(), sta.getSprintId());
        } else {
            return false;
        }

    }

    private boolean equals(String s1, String s2) {
        // Two nulls are equal; otherwise both must be non-null and String.equals must agree.
        return (s1 == null ? s2 == null : (s2 == null ? false : s1.equals(s2)));
    }

    @Override
    public int hashCode() {
        return primaryKey.hashCode();
    }

}
