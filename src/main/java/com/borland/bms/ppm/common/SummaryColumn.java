/*
 * Plain holder for a summary view column: a composite key object of view id and question id, plus
 * a position string. PrimaryKey defines null-tolerant value equality over both ids, so two keys
 * built from the same ids match as keys in hash-based collections.
 */
package com.borland.bms.ppm.common;

import java.io.Serializable;

/**
 * A column of a summary view, identified by the view id and the id of the question or category
 * the column shows (legaQuestionId); position orders the columns of a view.
 */
public class SummaryColumn {

    /**
     * Composite key of view id and question id.
     */
    public static class PrimaryKey implements Serializable {
        private String viewId;
        private String legaQuestionId;

        /**
         * Leaves both ids null; they are filled later through the setters.
         */
        public PrimaryKey() {
        }

        public PrimaryKey(String viewId, String legaQuestionId) {
            this.viewId = viewId;
            this.legaQuestionId = legaQuestionId;
        }

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public String getLegaQuestionId() {
            return legaQuestionId;
        }

        public void setLegaQuestionId(String legaQuestionId) {
            this.legaQuestionId = legaQuestionId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PrimaryKey)) {
                return false;
            }
            PrimaryKey pk = (PrimaryKey) obj;
            // Each id is compared so that null equals only null. For example, keys (v1, null) and
            // (v1, null) are equal, while (v1, null) and (v1, q1) are not.
            return (viewId == null ? pk.viewId == null : viewId.equals(pk.viewId))
                    && (legaQuestionId == null ? pk.legaQuestionId == null : legaQuestionId.equals(pk.legaQuestionId));
        }

        @Override
        public int hashCode() {
            int hashCode = 17;
            // Each null id contributes 0. With both ids null the hash is 37 * (37 * 17) = 23273,
            // and equal keys always give equal hashes.
            hashCode = 37 * hashCode + (viewId == null ? 0 : viewId.hashCode());
            return 37 * hashCode + (legaQuestionId == null ? 0 : legaQuestionId.hashCode());
        }
    }

    /**
     * Starts as an empty key rather than null, and setPrimaryKey refuses null, so getPrimaryKey
     * never returns null.
     */
    private PrimaryKey primaryKey = new PrimaryKey();
    private String position;

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Invalid (null) primary key.");
        }
        this.primaryKey = primaryKey;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
