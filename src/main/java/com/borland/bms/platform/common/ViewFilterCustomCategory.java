/*
 * Represents a link between a view filter and one custom category value, and the pair of ids is
 * its identity. equals compares both fields null-safely and hashCode combines them with the 17/37
 * scheme, so instances with the same pair act as one key in hash-based collections.
 */
package com.borland.bms.platform.common;

import java.io.Serializable;

/**
 * One custom category value selected by a view filter, keyed by the filter id and the fullId of
 * the value together.
 */
public class ViewFilterCustomCategory implements Serializable {

    private String viewFilterId;
    private String fullId;

    public String getViewFilterId() {
        return viewFilterId;
    }

    public void setViewFilterId(String viewFilterId) {
        this.viewFilterId = viewFilterId;
    }

    public String getFullId() {
        return fullId;
    }

    public void setFullId(String fullId) {
        this.fullId = fullId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewFilterCustomCategory)) {
            return false;
        }
        ViewFilterCustomCategory other = (ViewFilterCustomCategory) obj;
        // A field that is null on both sides counts as a match, so two freshly created instances
        // are equal.
        return (viewFilterId == null ? other.viewFilterId == null : viewFilterId.equals(other.viewFilterId))
                && (fullId == null ? other.fullId == null : fullId.equals(other.fullId));
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 37 * hashCode + (viewFilterId == null ? 0 : viewFilterId.hashCode());
        return 37 * hashCode + (fullId == null ? 0 : fullId.hashCode());
    }
}
