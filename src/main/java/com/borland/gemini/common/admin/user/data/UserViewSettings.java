/*
 * Mutable record of one setting value for a user, view and setting key, keyed by a nested
 * PrimaryKey whose parts the outer getters and setters reach through. equals and hashCode look
 * only at the key, so two records for the same user, view and key are equal even when their values
 * differ, and a hash set of them keeps at most one record per key.
 */
package com.borland.gemini.common.admin.user.data;

import java.io.Serializable;

/**
 * One named setting value of a user for a given view (T_UserViewSettings).
 */
public class UserViewSettings
{
    /**
     * The constructor replaces this null with a new key whose UserId is null until set.
     */
    protected PrimaryKey primaryKey = null;

    protected String Value = null;

    /**
     * The primary key of the record: user, view and setting key.
     */
    public static class PrimaryKey implements Serializable
    {
        protected String UserId = null;
        protected String ViewId = "";
        protected String Key = "";

        public PrimaryKey()
        {
        }

        public PrimaryKey(String UserId, String ViewId, String Key)
        {
            this.UserId = UserId;
            this.ViewId = ViewId;
            this.Key = Key;
        }

        public String getUserId() {
            return UserId;
        }
        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getViewId() {
            return ViewId;
        }
        public void setViewId(String ViewId) {
            this.ViewId = ViewId;
        }

        public String getKey() {
            return Key;
        }
        public void setKey(String Key) {
            this.Key = Key;
        }

        /**
         * Equality uses all three key parts, with two nulls counted as equal.
         */
        public boolean equals(Object obj)
        {
            if (! (obj instanceof PrimaryKey))
                return false;
            PrimaryKey other = (PrimaryKey)obj;
            // Two null parts match because both become "null"; a null part and a part holding the
            // text "null" match too.
            return String.valueOf(UserId).equals(String.valueOf(other.UserId))
                && String.valueOf(ViewId).equals(String.valueOf(other.ViewId))
                && String.valueOf(Key).equals(String.valueOf(other.Key));
        }

        public int hashCode()
        {
            // For example, user u1, view v2 and key k3 hash the text "u1|v2|k3"; equal keys give
            // equal text and so equal hashes.
            return (UserId + "|" + ViewId + "|" + Key).hashCode();
        }

        public String toString()
        {
            return "UserViewSettings (UserId=" + UserId + "(ViewId=" + ViewId + "(Key=" + Key + ")";
        }
    }

    public UserViewSettings()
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

    public String getViewId() {
        return primaryKey.getViewId();
    }
    public void setViewId(String ViewId) {
        primaryKey.setViewId(ViewId);
    }

    public String getKey() {
        return primaryKey.getKey();
    }
    public void setKey(String Key) {
        primaryKey.setKey(Key);
    }

    public String getValue() {
        return Value;
    }
    /**
     * Value is not part of equality, so changing it leaves the record's hash, and its place in a
     * hash set, unchanged.
     */
    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * Records match on their key alone.
     */
    public boolean equals(Object obj)
    {
        if (! (obj instanceof UserViewSettings))
            return false;
        return primaryKey.equals(((UserViewSettings)obj).getPrimaryKey());
    }

    public int hashCode()
    {
        return primaryKey.hashCode();
    }

    public String toString()
    {
        // Prints the key's own text followed by the value, ending in (Value=null) when no value
        // has been set.
        return primaryKey + "(Value=" + Value + ")";
    }
}
