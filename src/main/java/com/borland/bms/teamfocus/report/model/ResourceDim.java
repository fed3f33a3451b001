/*
 * A mutable bean linking a string resource id, component id and project id with integer resId,
 * taskId and projId keys. Equality and hashing depend on resourceId alone.
 */
package com.borland.bms.teamfocus.report.model;

public class ResourceDim {
    
    /**
     * Integer keys that equals and hashCode do not read.
     */
    private Integer resId;
    private Integer taskId;
    private Integer projId;
    private String resourceId;
    private String componentId;
    private String projectId;
    
    public boolean equals(Object obj) {
	if ( obj == null ) {
	    return false;
	}

	if ( !( obj instanceof ResourceDim ) ) {
	    return false;
	}

	if ( this == obj ) {
	    return true;
	}

	ResourceDim other = (ResourceDim) obj;

	// The result is decided by resourceId alone. A non-null value is compared with equals and
	// returned at once, and a null value matches only another null. Example: two dims with
	// resourceId R1 but different projectId values are equal.
	if ( this.getResourceId() != null ) {
	    return this.getResourceId().equals(other.getResourceId()); 
	}else if ( this.getResourceId() == null ){
	    if ( other.getResourceId()!= null) {
		return false;
	    }
	}else if ( !this.getResourceId().equals(other.getResourceId()) ) {
	    return false;
	}else if ( !this.getComponentId().equals(other.getComponentId())) {
	    return false;
	}else if ( !this.getProjectId().equals(other.getProjectId())) {
	    return false;
	}

	return true;
    }

    public int hashCode() {
	// Hashes resourceId only, so equal dims share a hash; a null resourceId gives 0.
	return ( this.getResourceId() == null ) ? 0 : this.getResourceId().hashCode();
    }
    public Integer getResId() {
	return resId;
    }

    public void setResId(Integer resId) {
	this.resId = resId;
    }

    public String getResourceId() {
	return resourceId;
    }

    public void setResourceId(String resourceId) {
	this.resourceId = resourceId;
    }

    public String getComponentId() {
	return componentId;
    }

    public void setComponentId(String componentId) {
	this.componentId = componentId;
    }

    public String getProjectId() {
	return projectId;
    }

    public void setProjectId(String projectId) {
	this.projectId = projectId;
    }
    public Integer getTaskId() {
        return taskId;
    }
    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }
    public Integer getProjId() {
        return projId;
    }
    public void setProjId(Integer projId) {
        this.projId = projId;
    }
}
