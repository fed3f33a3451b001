package com.borland.bms.platform.user;

/**
 * A named filter of a view. A global filter belongs to no user; the others belong to the user
 * who defined them.
 */
public class ViewFilter {

    private String viewFilterId;
    /**
     * Null or empty for a global filter.
     */
    private String userId;
    private String name;

    public String getViewFilterId() {
        return viewFilterId;
    }

    public void setViewFilterId(String viewFilterId) {
        this.viewFilterId = viewFilterId;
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
}
