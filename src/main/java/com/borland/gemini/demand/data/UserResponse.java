package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Pairs a response id with a user id. Both fields start as null, and their getters return them
 * unchanged, so nulls survive copying and cloning. A non-null response id alone decides equality
 * and the hash. The user id is compared, null-safely, only when the response id is null.
 */
public class UserResponse  {

    /**
     * Null by default, so a new UserResponse is compared by its user id until a response id is
     * set.
     */
    protected String ResponseId = null;
    protected String UserId = null;

    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new UserResponse().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public UserResponse() {
        // Nothing to do
    }


    @ColumnWidth(12)
    public String getResponseId() {
        // Returned as is, null included. equals and hashCode branch on whether this is null.
        return ResponseId;
    }

    public void setResponseId(String ResponseId) {
        this.ResponseId = ResponseId;
    }

    @ColumnWidth(12)
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof UserResponse)) return false;
        if (this == obj) return true;

        UserResponse m = (UserResponse) obj;
            boolean hasId = false;
            // Responses with id "2" are equal even for different users. With this id null, the
            // user ids decide, and a null matches only a null.
            if (this.getResponseId() != null) {
                hasId = true;
                if (!this.getResponseId().equals(m.getResponseId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getUserId(), m.getUserId()))
                return false;
        return true;
    }
    /**
    Get the hash code
    */
    @Override
	public int hashCode() {
        int result;
        boolean hasId = false;
            // With response id "2" the hash is 37 * 17 + 50 = 679. With it null, only a non-null
            // user id is added; both null leaves the hash at 17.
            result = 17;
            if (this.getResponseId() != null) {
                hasId = true;
                result = 37 * result + this.getResponseId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getResponseId() != null)
                result = 37 * result + this.getResponseId().hashCode();
            if (this.getUserId() != null)
                result = 37 * result + this.getUserId().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(UserResponse m) {
        // Overwrites both target fields, copying nulls through unchanged.
        m.setResponseId(this.getResponseId());
        m.setUserId(this.getUserId());
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
        // Two nulls count as equal and a null never equals a non-null. Otherwise the first
        // argument's equals decides.
        if (o1 == null) {
            if (o2 != null) 
                return false;
            return true;
        } 
        if (o2 == null) 
            return false;
        return o1.equals(o2);
    }
    /**
    Clone this object and return the clone
    */
    @Override
	public Object clone() {
        // Fresh instance holding the same immutable strings, so the clone and the original share
        // no mutable state.
        UserResponse m = new UserResponse();
        m.setResponseId(this.getResponseId());
        m.setUserId(this.getUserId());
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        return "UserResponse " +
            "(ResponseId=" + getResponseId() + 
            "(UserId=" + getUserId() + 
            ")";
    }

}
