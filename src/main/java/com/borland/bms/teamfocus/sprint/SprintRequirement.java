/*
 * Ranks a requirement within a sprint, holding the sprint and requirement ids in a nested
 * serializable PrimaryKey. The outer id accessors read and write that key's private fields
 * directly, so they act on whatever key is current, including one swapped in by setPrimaryKey.
 * PrimaryKey supplies null-safe value equality, a matching hash and an ordering by sprint id, then
 * requirement id.
 */
package com.borland.bms.teamfocus.sprint;

import java.io.Serializable;

public class SprintRequirement {

    /**
     * Starts as an empty key, so the id accessors work before setPrimaryKey is called.
     */
    private PrimaryKey primaryKey = new PrimaryKey();
    private Float rank;

    public String getSprintId() {
        return primaryKey.sprintId;
    }
    public void setSprintId(String sprintId) {
        primaryKey.sprintId = sprintId;
    }

    public String getRequirementId() {
        return primaryKey.requirementId;
    }
    public void setRequirementId(String requirementId) {
        primaryKey.requirementId = requirementId;
    }

    public Float getRank() {
        return this.rank;
    }
    public void setRank(Float rank) {
        this.rank = rank;
    }

    public PrimaryKey getPrimaryKey() {
        return this.primaryKey;
    }
    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public static final class PrimaryKey implements Serializable {
        private static final long serialVersionUID = 503171191L;
        /**
         * Both ids may be null; a key with both null is equal only to itself, as equals and
         * hashCode fall back to Object identity.
         */
        private String sprintId = null;
        private String requirementId = null;


        public PrimaryKey() {
            super();
        }

        public PrimaryKey(String sprintId, String requirementId) {
            super();
            this.sprintId = sprintId;
            this.requirementId = requirementId;
        }

        public String getSprintId() {
            return this.sprintId;
        }

        public void setSprintId(String sprintId) {
            this.sprintId = sprintId;
        }

        public String getRequirementId() {
            return this.requirementId;
        }

        public void setRequirementId(String requirementId) {
            this.requirementId = requirementId;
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
            if (getClass().getEnclosingClass() != obj.getClass()
                    .getEnclosingClass()) {
                return false;
            }

            /* Cast the parameter to this class type so we can compare fields */
            PrimaryKey other = (PrimaryKey) obj;

            /* Individual fields */
            if (!equals(getSprintId(), other.getSprintId())) {
                return false;
            }
            if (!equals(getRequirementId(), other.getRequirementId())) {
                return false;
            }

            // With every id null on both sides, the field comparisons above pass trivially, so
            // identity decides; two fresh keys are therefore unequal.
            if (other.sprintId == null && other.requirementId == null
                    && this.sprintId == null && this.requirementId == null) {
                return super.equals(obj);
            }

            return true;
        }


        @Override
        public int hashCode() {

            /* Initial value */
            int result = 17;

            /* Combine the field hashes with a prime multiplier */
            if (getSprintId() != null) {
                // Each non-null id folds in as 37 * result + hash; for sprint "s" alone, 37 * 17 +
                // 115 gives 744, and a null id is skipped rather than counted as zero.
                result = 37 * result + getSprintId().hashCode();
            }
            if (getRequirementId() != null) {
                result = 37 * result + getRequirementId().hashCode();
            }

            if (sprintId == null && requirementId == null) {
                // Matches equals for an all-null key by using the identity hash, discarding the
                // computed result.
                return super.hashCode();
            }

            return result;
        }

        protected boolean equals(Object o1, Object o2) {
            // Null-safe comparison: two nulls are equal, exactly one null is unequal, and
            // otherwise the values' own equals decides.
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
            // Produces text such as "Task (SprintId=s(RequirementId=r)" for sprint "s" and
            // requirement "r".
            return new StringBuilder("Task ").append("(SprintId=")
                    .append(this.getSprintId()).append(
                            "(RequirementId=").append(
                                    this.getRequirementId()).append(
                                            ")").toString();
        }

        public int compareTo(PrimaryKey o) {
            // Orders by sprint id, then requirement id, with nulls before any string. PrimaryKey
            // does not implement Comparable, so this is called directly.
            if (this == o) {
                return 0;
            }

            int p1 = compareTo(this.getSprintId(), o.getSprintId());
            if (p1 == 0) {
                p1 = compareTo(this.getRequirementId(), o.getRequirementId());
            }


            return p1;
        }

        protected int compareTo(String o1, String o2) {
            // Returns -1 when only o1 is null, 1 when only o2 is null, 0 when both are, and
            // String.compareTo otherwise.
            if (o1 == null) {
                if (o2 != null) {
                    return -1;
                }
                return 0;
            }

            if (o2 == null) {
                return 1;
            }
            return o1.compareTo(o2);
        }
    }
}
