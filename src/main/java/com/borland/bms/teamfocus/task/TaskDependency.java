/*
 * Identifies a dependency between two tasks by a four-part key: the source task's project and task
 * ids and the target task's project and task ids. The nested key compares all four ids null-safely
 * and hashes only the non-null ones, and a key whose ids are all null falls back to identity.
 * TaskDependency holds one such key, refuses a null replacement, takes its equality and hash from
 * that key, and splits it into Task.PrimaryKey values for the source and target tasks.
 */
package com.borland.bms.teamfocus.task;

import java.io.Serializable;

public class TaskDependency {
    /**
     * Starts as an all-null key, so a new dependency equals only itself until a key carrying ids
     * is set.
     */
    private PrimaryKey primaryKey = new PrimaryKey();

    public static final class PrimaryKey implements Serializable {
        private static final long serialVersionUID = 111111111L;

        protected String sourceProjectId = null;

        protected String sourceTaskId = null;

        protected String targetProjectId = null;

        protected String targetTaskId = null;

        public PrimaryKey() {
        }

        /**
         * Arguments run source project, source task, target project, target task; swapping the
         * source and target pairs gives a different key, which does not compare equal.
         */
        public PrimaryKey(String sourceProjectId, String sourceTaskId, String targetProjectId, String targetTaskId) {
            this.sourceProjectId = sourceProjectId;
            this.sourceTaskId = sourceTaskId;
            this.targetProjectId = targetProjectId;
            this.targetTaskId = targetTaskId;
        }

        public String getSourceProjectId() {
            return sourceProjectId;
        }

        public void setSourceProjectId(String sourceProjectId) {
            this.sourceProjectId = sourceProjectId;
        }

        public String getSourceTaskId() {
            return sourceTaskId;
        }

        public void setSourceTaskId(String sourceTaskId) {
            this.sourceTaskId = sourceTaskId;
        }

        public String getTargetProjectId() {
            return targetProjectId;
        }

        public void setTargetProjectId(String targetProjectId) {
            this.targetProjectId = targetProjectId;
        }

        public String getTargetTaskId() {
            return targetTaskId;
        }

        public void setTargetTaskId(String targetTaskId) {
            this.targetTaskId = targetTaskId;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            if (getClass().getEnclosingClass() != obj.getClass().getEnclosingClass()) {
                return false;
            }

            PrimaryKey other = (PrimaryKey) obj;
            // All four ids must match, with two nulls counting as a match; for example, source
            // ("P1","T1") and target ("P1","T2") equals another key holding the same four values.
            if (!equals(this.getSourceProjectId(), other.getSourceProjectId())) {
                return false;
            }
            if (!equals(this.getSourceTaskId(), other.getSourceTaskId())) {
                return false;
            }
            if (!equals(this.getTargetProjectId(), other.getTargetProjectId())) {
                return false;
            }
            if (!equals(this.getTargetTaskId(), other.getTargetTaskId())) {
                return false;
            }

            // This is to prevent not overriding the regular equals() when
            // the key has not been set.
            if (((other.sourceProjectId == null) && (other.sourceTaskId == null) && (sourceProjectId == null)
                    && (sourceTaskId == null) && (other.targetProjectId == null) && (other.targetTaskId == null)
                    && (targetProjectId == null) && (targetTaskId == null))) {
                // Reached only when all eight ids are null; identity then decides, so two
                // separately built empty keys are unequal.
                return super.equals(obj);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Null ids are skipped rather than mixed in; a key with only sourceProjectId "A" gives
            // 37*17+65 = 694, and an all-null key stays 17, which still agrees with the identity
            // fallback in equals.
            int result = 17;
            if (getSourceProjectId() != null) {
                result = (37 * result + getSourceProjectId().hashCode());
            }
            if (getSourceTaskId() != null) {
                result = (37 * result + getSourceTaskId().hashCode());
            }
            if (getTargetProjectId() != null) {
                result = (37 * result + getTargetProjectId().hashCode());
            }
            if (getTargetTaskId() != null) {
                result = (37 * result + getTargetTaskId().hashCode());
            }
            return result;
        }

        /**
         * Both null gives true, exactly one null gives false, otherwise the first value's equals
         * decides.
         */
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
                return true;
            }
            if (o2 == null) {
                return false;
            }
            return o1.equals(o2);
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("Task ").append("(SourceProjectId=").append(getSourceProjectId());
            b.append("(SourceTaskId=").append(getSourceTaskId()).append(")");
            b.append("(TargetProjectId=").append(getTargetProjectId());
            b.append("(TargetTaskId=").append(getTargetTaskId()).append(")");

            return b.toString();
        }
    }

    /**
     * Throws IllegalArgumentException on null, so together with the non-null initial key,
     * getPrimaryKey never returns null.
     */
    public final void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("TaskDependency Primary key cannot be null");
        }
        this.primaryKey = primaryKey;
    }

    public final PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Builds a new Task.PrimaryKey from the source pair on each call, so setting ids on the
     * returned key does not change this dependency.
     */
    public Task.PrimaryKey getSourceTaskPK() {
        return new Task.PrimaryKey(this.primaryKey.sourceProjectId, this.primaryKey.sourceTaskId);
    }

    public Task.PrimaryKey getTargetTaskPK() {
        return new Task.PrimaryKey(this.primaryKey.targetProjectId, this.primaryKey.targetTaskId);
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
        if (!(obj instanceof TaskDependency)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        TaskDependency other = (TaskDependency) obj;
        // Equality comes entirely from the keys, so dependencies whose keys are still all null are
        // equal only to themselves.
        if (getPrimaryKey() != null && !getPrimaryKey().equals(other.getPrimaryKey())) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // For an all-null key this yields 37*17+17 = 646, the same for every such dependency.
        int result = 17;
        if (getPrimaryKey() != null) {
            result = (37 * result + getPrimaryKey().hashCode());
        } else {
            super.hashCode();
        }
        return result;
    }

    protected boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
            return true;
        }
        if (o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

}
