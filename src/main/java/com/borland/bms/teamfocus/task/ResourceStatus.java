package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;

/**
 * A status id and name pair; identity rests on the id alone when one is set.
 */
public class ResourceStatus {

    protected String statusId = "";
    protected String statusName = "";

    /**
     * Checks whether the status id and status name are empty
     * 
     * @return - false if any field is not empty
     */
    public boolean isEmpty() {
        // The getters turn empty strings into null, so these checks return false only for a
        // non-empty value, and a fully empty status reports true.
        if (getStatusId() != null)
            return false;
        if (getStatusName() != null)
            return false;
        return true;
    }

    public String getStatusId() {
        return StringUtil.emptyToNull(statusId);
    }

    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return StringUtil.emptyToNull(statusName);
    }

    /**
     * @param statusName the statusName to set
     */
    public void setPriorityName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Investigate equality
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ResourceStatus)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ResourceStatus other = (ResourceStatus) obj;
        // Two statuses with the same non-empty id are equal whatever their names; otherwise only
        // the same instance is equal.
        if (getStatusId() != null && getStatusId().equals(other.getStatusId())) {
            return true;
        }
        return super.equals(obj);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the id when set, so equal-by-id statuses share a hash code.
        if (getStatusId() != null) {
            return getStatusId().hashCode();
        } else {
            return super.hashCode();
        }
    }

}
