/*
 * Holds one column-selection entry, identified only by a four-part key of view, user, column and
 * selection ids. Every per-field getter and setter on the outer class forwards to the nested
 * PrimaryKey, so the key object is the only state. Equality and hashing are defined by that key
 * alone, which lets two entries with the same ids count as the same entry.
 */
package com.borland.bms.ppm.common;

import java.io.Serializable;

public class ColumnSelectionColumn {

    /**
     * Starts as an empty key and cannot be set back to null through setPrimaryKey, so the
     * forwarding methods and equals/hashCode can always dereference it.
     */
    private PrimaryKey primaryKey = new PrimaryKey();

    /**
     * Composite identifier; Serializable so the key can be stored or passed on apart from its
     * owner.
     */
    public static class PrimaryKey implements Serializable {
        private static final long serialVersionUID = 33333333334L;

        private String viewId;
        private String userId;
        private String columnId;
        private String selectionId;

        /**
         * Any of the four ids may be null; equals and hashCode treat a null id as equal only to
         * another null id.
         */
        public PrimaryKey(String viewId, String userId, String columnId, String selectionId) {
            this.viewId = viewId;
            this.userId = userId;
            this.columnId = columnId;
            this.selectionId = selectionId;
        }

        /**
         * Leaves all four ids null, to be filled in through the setters.
         */
        public PrimaryKey() {
        }

        public final String getViewId() {
            return viewId;
        }

        public final String getUserId() {
            return userId;
        }

        public final String getColumnId() {
            return columnId;
        }

        public final String getSelectionId() {
            return selectionId;
        }

        public final void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        public final void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public final void setSelectionId(String selectionId) {
            this.selectionId = selectionId;
        }

        @Override
        public int hashCode() {
            // Folds the four ids in a fixed order, with a null id contributing 0; with every id
            // null the result is 17 * 37^4 = 31860737.
            final int prime = 37;
            int result = 17;
            result = prime * result + ((columnId == null) ? 0 : columnId.hashCode());
            result = prime * result + ((selectionId == null) ? 0 : selectionId.hashCode());
            result = prime * result + ((userId == null) ? 0 : userId.hashCode());
            result = prime * result + ((viewId == null) ? 0 : viewId.hashCode());
            return result;
        }

        /**
         * Requires the exact same runtime class, so a subclass instance never equals a PrimaryKey,
         * and compares the ids in the same order hashCode folds them.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PrimaryKey other = (PrimaryKey) obj;
            if (columnId == null) {
                if (other.columnId != null)
                    return false;
            } else if (!columnId.equals(other.columnId))
                return false;
            if (selectionId == null) {
                if (other.selectionId != null)
                    return false;
            } else if (!selectionId.equals(other.selectionId))
                return false;
            if (userId == null) {
                if (other.userId != null)
                    return false;
            } else if (!userId.equals(other.userId))
                return false;
            if (viewId == null) {
                if (other.viewId != null)
                    return false;
            } else if (!viewId.equals(other.viewId))
                return false;
            return true;
        }
    }

    /**
     * These accessors read and write the shared key object, so any change here also changes this
     * entry's equality and hash.
     */
    public final String getViewId() {
        return this.primaryKey.getViewId();
    }

    public final String getUserId() {
        return this.primaryKey.getUserId();
    }

    public final String getColumnId() {
        return this.primaryKey.getColumnId();
    }


    public final String getSelectionId() {
        return this.primaryKey.getSelectionId();
    }

    public final void setViewId(String viewId) {
        this.primaryKey.setViewId(viewId);
    }

    public final void setUserId(String userId) {
        this.primaryKey.setUserId(userId);
    }

    public final void setColumnId(String columnId) {
        this.primaryKey.setColumnId(columnId);
    }

    public final void setSelectionId(String selectionId) {
        this.primaryKey.setSelectionId(selectionId);
    }

    /**
     * Uses only the key, so changing any id while the entry sits in a hash-based collection leaves
     * it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return primaryKey.hashCode();
    }

    /**
     * Returns the live key instance, not a copy made here; changes made through it affect this
     * entry.
     */
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Rejects null with IllegalArgumentException, keeping the non-null key rule that the other
     * methods rely on.
     */
    public void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Illegal value null for primaryKey.");
        }
        this.primaryKey = primaryKey;
    }

    /**
     * Two entries are equal when they have the same runtime class and equal keys; no other state
     * exists to compare.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PrimaryKey other = ((ColumnSelectionColumn) obj).getPrimaryKey();
        return this.primaryKey.equals(other);
    }

}
