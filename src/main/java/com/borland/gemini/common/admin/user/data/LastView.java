/*
 * Stores, for each user and view, the id of the last sub-view chosen, using a nested serializable
 * key of user id and view id as the record's identity. The constructor installs an empty key, and
 * the outer user and view getters and setters read and write that key, so it must not be replaced
 * with null before they are used. equals and hashCode look only at the key when it is present.
 * getMetaInfo builds the class metadata once and caches it.
 */
package com.borland.gemini.common.admin.user.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * Stores the last sub-view a user selected for a given view.
 */
public class LastView
{
    /**
     * Cached after the first getMetaInfo call; every later call returns this same object.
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
     * Empty by default; getLastSubViewId turns a stored null into "", so callers never see null.
     */
    protected String LastSubViewId = "";

    /**
     * The primary key of the record: user and view.
     */
    public static class PrimaryKey implements Serializable
    {
        /**
         * A fresh key holds a null UserId and an empty ViewId; null parts are allowed and compare
         * equal only to null.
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

        /**
         * Keys match when both parts match under the null-safe helper; the same instance
         * short-circuits to true.
         */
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
         * With both parts null the result stays 17, since null parts are skipped; a non-null
         * UserId u alone gives 37 * 17 + u.hashCode(), that is 629 + u.hashCode().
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
                        "LastView ")
                         .append("(UserId=").append(getUserId())
                         .append("(ViewId=").append(getViewId())
                         .append(")").toString();
        }
    }

    /**
     * The throwaway instance only supplies the class to MetaInfo; the result is stored and reused
     * on later calls.
     */
    public static MetaInfo getMetaInfo()
    {
        if (metaInfo == null)
            metaInfo = new MetaInfo(new LastView().getClass());
        return metaInfo;
    }

    public LastView()
    {
        // Without this key, getUserId, getViewId and their setters would throw
        // NullPointerException on a new record.
        primaryKey = new PrimaryKey();
    }

    public String getUserId() {
        // Reads the field straight from the key rather than through its getter; the result is the
        // same.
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

    /**
     * The annotation gives this column a width of 50; a stored null comes back as "".
     */
    public @ColumnWidth(50) String getLastSubViewId() {
        if (LastSubViewId == null)
            return "";
        return LastSubViewId;
    }
    public void setLastSubViewId(String LastSubViewId) {
        this.LastSubViewId = LastSubViewId;
    }

    /**
     * Records whose keys are set compare by key alone, so two LastView records for the same user
     * and view are equal even with different sub-view ids; the sub-view id only counts when this
     * record's key is null.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (! (obj instanceof LastView))
            return false;
        if (this == obj)
            return true;

        LastView m = (LastView)obj;

        boolean hasId = false;

        if (getPrimaryKey() != null)
        {
            hasId = true;
            if (! getPrimaryKey().equals(m.getPrimaryKey())) return false;
        }

        if (hasId)
            return true;

        if (! equals(getLastSubViewId(), m.getLastSubViewId())) return false;

        return true;
    }

    public int hashCode()
    {
        boolean hasId = false;
        int result = 17;

        // Returns 37 * 17 plus the key hash whenever the key is set; for a key of two nulls that
        // is 629 + 17 = 646.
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
        if (getLastSubViewId() != null)
            result = 37 * result + getLastSubViewId().hashCode();

        return result;
    }

    /**
     * Leaves the target's key alone and overwrites only its sub-view id.
     */
    public void copyTo (LastView m)
    {
        m.setLastSubViewId(getLastSubViewId());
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
     * Builds a record with a new empty key and the same sub-view id; user and view are not carried
     * over.
     */
    public Object clone()
    {
        LastView m = new LastView();

        m.setLastSubViewId(getLastSubViewId());

        return m;
    }

    public String toString()
    {
        // For user u, view v and sub-view s the text reads LastView (primaryKey=LastView
        // (UserId=u(ViewId=v)(LastSubViewId=s).
        return new StringBuilder(
                    "LastView ")
                     .append("(primaryKey=").append(getPrimaryKey())
                     .append("(LastSubViewId=").append(getLastSubViewId())
                     .append(")").toString();
    }
}
