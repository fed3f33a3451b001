/*
 * Mutable holder of a saved filter's id, its owning user and view ids, and its display name, with
 * no checks and no equals override, so two instances are equal only when they are the same object.
 */
package com.borland.bms.platform.filter;

/**
 * A named filter a user saved for one view.
 */
public class Filter {

    private String filterId;
    private String userId;
    private String viewId;
    private String name;

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
