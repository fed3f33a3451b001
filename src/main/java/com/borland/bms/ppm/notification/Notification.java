package com.borland.bms.ppm.notification;

import java.util.Date;

/**
 * A change notice for one user about one project: what changed (type), who changed it, the
 * values before and after, and when.
 */
public class Notification {

    private String userId;
    private String projectId;
    private String projectName;
    private String type;
    private String updatedBy;
    private String prevValue;
    private String newValue;
    /**
     * The setter stores the given Date itself and the getter returns that same object, so changing
     * that Date later changes this notification's timestamp.
     */
    private Date timestamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getPrevValue() {
        return prevValue;
    }

    public void setPrevValue(String prevValue) {
        this.prevValue = prevValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One line naming the project and the kind of change, e.g. "Project A: Status".
     */
    public String getSubject() {
        // This is plain concatenation, so a missing name or type shows as the text "null", e.g.
        // "null: Status" or "Project A: null".
        return projectName + ": " + type;
    }
}
