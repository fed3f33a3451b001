/*
 * A mutable bean pairing an integer resourceStatusId with a string statusId; equality and hashing
 * use statusId only.
 */
package com.borland.bms.teamfocus.report.model;

public class ResourceStatusDim {

    /**
     * Not consulted by equals or hashCode.
     */
    private Integer resourceStatusId;
    private String statusId;
    
    public boolean equals(Object obj) {
	if ( obj == null ) {
	    return false;
	}

	if ( !( obj instanceof ResourceStatusDim ) ) {
	    return false;
	}

	if ( this == obj ) {
	    return true;
	}

	ResourceStatusDim other = (ResourceStatusDim) obj;

	// A non-null statusId is compared and the result returned directly, while a null one equals
	// only another null. Two dims with status S and different resourceStatusId values are equal.
	if ( this.getStatusId() != null ) {
	    return this.getStatusId().equals(other.getStatusId()); 
	}else if ( this.getStatusId() == null ){
	    if ( other.getStatusId()!= null) {
		return false;
	    }
	}else if ( !this.getStatusId().equals(other.getStatusId()) ) {
	    return false;
	}

	return true;
    }
    /**
     * Hash by statusId only, consistent with equals.
     */
    public int hashCode() {
	return ( this.getStatusId() == null ) ? 0 : this.getStatusId().hashCode();
    }
    public Integer getResourceStatusId() {
        return resourceStatusId;
    }
    public void setResourceStatusId(Integer resourceStatusId) {
        this.resourceStatusId = resourceStatusId;
    }
    public String getStatusId() {
        return statusId;
    }
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
