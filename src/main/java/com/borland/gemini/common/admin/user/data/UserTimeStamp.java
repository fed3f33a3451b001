/*
 * Mutable record of a time stamp string for one user, view and project, keyed by a nested
 * PrimaryKey. The outer getters and setters for the key parts delegate to the current key object,
 * so setPrimaryKey changes which object they read and write. equals and hashCode use only the key,
 * so two records for the same user, view and project are equal whatever their time stamps.
 */
package com.borland.gemini.common.admin.user.data;

import java.io.Serializable;

/**
 * Stores when a user last looked at a project in a given view (T_UserTimeStamp).
 */
public class UserTimeStamp
{
    /**
     * The constructor sets a fresh key here; after setPrimaryKey(null), the key-part getters and
     * setters, equals and hashCode all throw NullPointerException.
     */
    protected PrimaryKey primaryKey = null;

    protected String TimeStamp = "";

    /**
     * The primary key of the record: user, view and project.
     */
    public static class PrimaryKey implements Serializable
    {
        protected String UserId = null;
        protected String ViewName = "";
        protected String ProjectId = "";

        public PrimaryKey()
        {
        }

        public PrimaryKey(String UserId, String ViewName, String ProjectId)
        {
            this.UserId = UserId;
            this.ViewName = ViewName;
            this.ProjectId = ProjectId;
        }

        public String getUserId() {
            return UserId;
        }
        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getViewName() {
            return ViewName;
        }
        public void setViewName(String ViewName) {
            this.ViewName = ViewName;
        }

        public String getProjectId() {
            return ProjectId;
        }
        public void setProjectId(String ProjectId) {
            this.ProjectId = ProjectId;
        }

        /**
         * Equality uses all three key parts, with two nulls counted as equal.
         */
        public boolean equals(Object obj)
        {
            // instanceof rejects null and other types, so equals(null) is false.
            if (! (obj instanceof PrimaryKey))
                return false;
            PrimaryKey other = (PrimaryKey)obj;
            // String.valueOf turns null into the text "null", so two null parts match; the same
            // mapping makes a part holding the text "null" match a null part.
            return String.valueOf(UserId).equals(String.valueOf(other.UserId))
                && String.valueOf(ViewName).equals(String.valueOf(other.ViewName))
                && String.valueOf(ProjectId).equals(String.valueOf(other.ProjectId));
        }

        public int hashCode()
        {
            // Joins the parts with '|' and hashes the text; nulls become "null" here as they do in
            // equals, so equal keys always give the same hash.
            return (UserId + "|" + ViewName + "|" + ProjectId).hashCode();
        }

        public String toString()
        {
            return "UserTimeStamp (UserId=" + UserId + "(ViewName=" + ViewName + "(ProjectId=" + ProjectId + ")";
        }
    }

    public UserTimeStamp()
    {
        primaryKey = new PrimaryKey();
    }

    public PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }
    public void setPrimaryKey(PrimaryKey primaryKey)
    {
        this.primaryKey = primaryKey;
    }

    public String getUserId() {
        return primaryKey.getUserId();
    }
    public void setUserId(String UserId) {
        primaryKey.setUserId(UserId);
    }

    public String getViewName() {
        return primaryKey.getViewName();
    }
    public void setViewName(String ViewName) {
        primaryKey.setViewName(ViewName);
    }

    public String getProjectId() {
        return primaryKey.getProjectId();
    }
    public void setProjectId(String ProjectId) {
        primaryKey.setProjectId(ProjectId);
    }

    /**
     * The time stamp as the text that CommonFunctions.getDateTime gives.
     */
    public String getTimeStamp() {
        return TimeStamp;
    }
    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /**
     * Records match on their key alone.
     */
    public boolean equals(Object obj)
    {
        if (! (obj instanceof UserTimeStamp))
            return false;
        // Only the keys are compared, so the time stamp never affects equality or the hash. A
        // record in a hash set can still be found after its time stamp changes, but changing a key
        // part after insertion changes its hash.
        return primaryKey.equals(((UserTimeStamp)obj).getPrimaryKey());
    }

    public int hashCode()
    {
        return primaryKey.hashCode();
    }

    public String toString()
    {
        return primaryKey + "(TimeStamp=" + TimeStamp + ")";
    }
}
