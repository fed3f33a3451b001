/*
 * Holds one record that links a user and a view to a view filter id, keyed by a nested
 * serializable key made of user id and view id. The constructor creates an empty key, and the
 * outer user and view accessors read and write through it, so the key must stay non-null for them
 * to work. Equality and hashing depend only on the key whenever it is set. The static metadata is
 * built on the first request and then reused.
 */
package com.borland.gemini.common.admin.user.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * This class keeps track of the ACTIVE meaning current filter for a given
 * user.  When user's choose to apply a filter to this view, it will use this
 * saved filter from now on.  User's only get one filter by View.
 */
public class ActiveViewFilter
{
    /**
     * Built by getMetaInfo on its first call and shared by every later caller; stays null until
     * then.
     */
    private static MetaInfo metaInfo = null;
    
    protected PrimaryKey primaryKey = null;
    /**
     * @param primaryKey The primaryKey to set.
     */
    public void setPrimaryKey(PrimaryKey primaryKey)
    {
        this.primaryKey = primaryKey;
    }
    /**
     * @return Returns the primaryKey.
     */
    public PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }

    /**
     * Defaults to the empty string; a null stored here is read back as "" by getViewFilterId.
     */
    protected String ViewFilterId = "";

    /**
     * The primary key of the record: user and view.
     */
    public static class PrimaryKey implements Serializable
    {
        /**
         * UserId starts as null while ViewId starts as the empty string, so a fresh key has one
         * null part; equals and hashCode treat null as a value of its own.
         */
        protected String UserId = null;
        protected String ViewId = "";

        public PrimaryKey()
        {
        }

        public PrimaryKey(String UserId, String ViewId)
        {
            this.UserId = UserId;
            this.ViewId = ViewId;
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

        public boolean equals(Object obj)
        {
            if (obj == null)
                return false;
            if (this == obj)
                return true;

            PrimaryKey other = (PrimaryKey)obj;

            if (! equals(getUserId(), other.getUserId())) return false;
            if (! equals(getViewId(), other.getViewId())) return false;

            return true;
        }

        /**
         * Folds each non-null part in with the 17/37 scheme and skips null parts, so a key with
         * both parts null hashes to 17; this agrees with equals, where two nulls match.
         */
        public int hashCode()
        {
            int result = 17;

            if (getUserId() != null)
                result = 37 * result + getUserId().hashCode();
            if (getViewId() != null)
                result = 37 * result + getViewId().hashCode();

            return result;
        }

        /**
         * Null-safe comparison: two nulls are equal, a single null is not, and otherwise the
         * values' own equals decides.
         */
        protected boolean equals(Object o1, Object o2)
        {
            if (o1 == null)
            {
                if (o2 != null)
                    return false;
                else
                    return true;
            }
            else
            {
                if (o2 == null)
                    return false;
                else
                    return o1.equals(o2);
            }
        }

        public String toString()
        {
            return new StringBuilder(
                        "ActiveViewFilter ")
                         .append("(UserId=").append(getUserId())
                         .append("(ViewId=").append(getViewId())
                         .append(")").toString();
        }
    }

    /**
     * Creates the MetaInfo for this class on the first call and returns that same instance
     * afterwards.
     */
    public static MetaInfo getMetaInfo()
    {
        if (metaInfo == null)
            metaInfo = new MetaInfo(new ActiveViewFilter().getClass());
        return metaInfo;
    }

    public ActiveViewFilter()
    {
        // Starting with a key lets the delegating user and view accessors work at once, without a
        // separate setPrimaryKey call.
        primaryKey = new PrimaryKey();
    }

    public String getUserId() {
        // Reads the key's field directly; this throws NullPointerException if setPrimaryKey(null)
        // was called.
        return getPrimaryKey().UserId;
    }
    public void setUserId(String UserId) {
        getPrimaryKey().setUserId(UserId);
    }

    public String getViewId() {
        return getPrimaryKey().ViewId;
    }
    public void setViewId(String ViewId) {
        getPrimaryKey().setViewId(ViewId);
    }

    public @ColumnWidth(100) String getViewFilterId() {
        if (ViewFilterId == null)
            return "";
        return ViewFilterId;
    }
    public void setViewFilterId(String ViewFilterId) {
        this.ViewFilterId = ViewFilterId;
    }

    /**
     * Two records with set keys are equal when their keys match, whatever their ViewFilterId; the
     * ViewFilterId is compared only when this record's key is null, which needs an earlier
     * setPrimaryKey(null).
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (! (obj instanceof ActiveViewFilter))
            return false;
        if (this == obj)
            return true;

        ActiveViewFilter m = (ActiveViewFilter)obj;

        boolean hasId = false;

        if (getPrimaryKey() != null)
        {
            hasId = true;
            // If the other record's key is null, PrimaryKey.equals returns false here.
            if (! getPrimaryKey().equals(m.getPrimaryKey())) return false;
        }

        if (hasId)
            return true;

        if (! equals(getViewFilterId(), m.getViewFilterId())) return false;

        return true;
    }

    /**
     * Mirrors equals: with a key present the result is 37 * 17 plus the key hash, so a key with
     * both parts null gives 629 + 17 = 646, and ViewFilterId is left out so that equal records get
     * equal hashes.
     */
    public int hashCode()
    {
        boolean hasId = false;
        int result = 17;

        if (getPrimaryKey() != null)
        {
            hasId = true;
            result = 37 * result + getPrimaryKey().hashCode();
        }

        if (hasId)
            return result;

        if (getUserId() != null)
            result = 37 * result + getUserId().hashCode();
        if (getViewId() != null)
            result = 37 * result + getViewId().hashCode();
        if (getViewFilterId() != null)
            result = 37 * result + getViewFilterId().hashCode();

        return result;
    }

    /**
     * Copies only the filter id; the target keeps its own user and view.
     */
    public void copyTo (ActiveViewFilter m)
    {
        m.setViewFilterId(getViewFilterId());
    }

    protected boolean equals(Object o1, Object o2)
    {
        if (o1 == null)
        {
            if (o2 != null)
                return false;
            else
                return true;
        }
        else
        {
            if (o2 == null)
                return false;
            else
                return o1.equals(o2);
        }
    }

    /**
     * The copy gets a fresh key from the constructor and only the filter id, so it equals the
     * original only when the original's key still holds the constructor's default parts.
     */
    public Object clone()
    {
        ActiveViewFilter m = new ActiveViewFilter();

        m.setViewFilterId(getViewFilterId());

        return m;
    }

    public String toString()
    {
        // For user u, view v and filter f this yields ActiveViewFilter
        // (primaryKey=ActiveViewFilter (UserId=u(ViewId=v)(ViewFilterId=f).
        return new StringBuilder(
                    "ActiveViewFilter ")
                     .append("(primaryKey=").append(getPrimaryKey())
                     .append("(ViewFilterId=").append(getViewFilterId())
                     .append(")").toString();
    }
}
