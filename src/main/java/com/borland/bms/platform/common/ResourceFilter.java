package com.borland.bms.platform.common;

/**
 * A named filter a user defines over task resources; the task statuses it selects refer to it.
 */
public class ResourceFilter {

    /**
     * Equality depends only on this id, and userId and name play no part.
     */
    private String resourceFilterId;
    private String userId;
    private String name;

    public String getResourceFilterId() {
        return resourceFilterId;
    }

    public void setResourceFilterId(String resourceFilterId) {
        this.resourceFilterId = resourceFilterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Filters with the same non-null id are equal; without an id, only the same instance is.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ResourceFilter && resourceFilterId != null
                && resourceFilterId.equals(((ResourceFilter) obj).resourceFilterId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the id's hash when set, otherwise the identity hash.
        return resourceFilterId == null ? super.hashCode() : resourceFilterId.hashCode();
    }
}
