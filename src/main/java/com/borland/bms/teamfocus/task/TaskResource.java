package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.EnumSet;

public abstract class TaskResource implements Comparable<TaskResource> {
    
    private PrimaryKey primaryKey = new PrimaryKey();

    public enum PLANNED_MODEL_TYPE  {
        MANUAL("HPU"),
        MANUAL_DISTRIBUTION("TPU"),
        PERCENT_USER_CAPACITY("PPU"),
        CALCULATE_FROM_SPENT_REMAINING("CPU");

        protected final String plannedModelTypeID;

        PLANNED_MODEL_TYPE(String value) {
            plannedModelTypeID = value;
        }

        public String getPlannedModelTypeId() {
            return plannedModelTypeID;
        }

        public static PLANNED_MODEL_TYPE fromWorkloadDistributionModelString(String plannedModel) {
            // A null or blank input yields null rather than an exception. A non-blank input that
            // matches no code throws IllegalArgumentException.
            if (StringUtil.isBlank(plannedModel)) {
                return null;
            }
            // Surrounding whitespace is ignored, so " TPU " resolves to MANUAL_DISTRIBUTION.
            plannedModel = plannedModel.trim();
            // EnumSet.range covers MANUAL through CALCULATE_FROM_SPENT_REMAINING in declaration
            // order. A constant declared after the last bound would never be matched unless the
            // range end changes.
            for (PLANNED_MODEL_TYPE plannedModelType : EnumSet.range(MANUAL,
                    CALCULATE_FROM_SPENT_REMAINING)) {
                // Matching is case-sensitive here, unlike the spent and remaining lookups. A
                // lower-case code such as "hpu" is therefore rejected.
                if (plannedModelType.getPlannedModelTypeId().equals(plannedModel)) {
                    return plannedModelType;
                }
            }
            throw new IllegalArgumentException(
                    "Invalid value for creating a PLANNED_MODEL_TYPE enumeration: " +
                            plannedModel);
        }
    }

    public enum SPENT_MODEL_TYPE {
        MANUAL_EXCLUDE("Manual"),
        TIMESHEET("Timesheet"),
        CALCULATE_FROM_PLANNED_REMAINING("Computed");

        protected final String spentModelTypeID;

        SPENT_MODEL_TYPE(String value) {
            spentModelTypeID = value;
        }

        public String getSpentModelTypeId() {
            return spentModelTypeID;
        }

        public static SPENT_MODEL_TYPE fromWorkloadDistributionModelString(String spentModel) {
            if (StringUtil.isBlank(spentModel)) {
                return null;
            }
            spentModel = spentModel.trim();
            // The range must still end at the last declared constant for every value to be
            // searchable.
            for (SPENT_MODEL_TYPE spentModelType : EnumSet.range(MANUAL_EXCLUDE, CALCULATE_FROM_PLANNED_REMAINING)) {
                // Matching ignores case, so "timesheet" and "TIMESHEET" both resolve to TIMESHEET.
                if (spentModelType.getSpentModelTypeId().compareToIgnoreCase(spentModel) == 0) {
                    return spentModelType;
                }
            }
            throw new IllegalArgumentException(
                    "Invalid value for creating a SPENT_MODEL_TYPE enumeration: " +
                            spentModel);
        }
    }

    public enum REMAINING_MODEL_TYPE {
        MANUAL("Manual"),
        /**
         * This code is the same text as MANUAL_EXCLUDE's counterpart in SPENT_MODEL_TYPE's naming
         * scheme. Lookups are per enum, so each string resolves within its own type only.
         */
        COMPUTED_FROM_PLANNED_AND_SPENT("Computed");

        protected final String remainingModelTypeID;

        REMAINING_MODEL_TYPE(String value) {
            remainingModelTypeID = value;
        }

        public String getRemainingModelTypeId() {
            return remainingModelTypeID;
        }

        public static REMAINING_MODEL_TYPE fromWorkloadDistributionModelString(String remainingModel) {
            // A null or blank input yields null, and an unrecognised non-blank input throws.
            if (StringUtil.isBlank(remainingModel)) {
                return null;
            }
            remainingModel = remainingModel.trim();
            for (REMAINING_MODEL_TYPE remainingModelType : EnumSet.range(MANUAL, COMPUTED_FROM_PLANNED_AND_SPENT)) {
                // Matching ignores case, so "computed" resolves to
                // COMPUTED_FROM_PLANNED_AND_SPENT.
                if (remainingModelType.getRemainingModelTypeId().compareToIgnoreCase(remainingModel) == 0) {
                    return remainingModelType;
                }
            }
            throw new IllegalArgumentException(
                    "Invalid value for creating a REMAINING_MODEL_TYPE enumeration: " +
                            remainingModel);
        }
    }

    private String name;
    private String comments;
    private String costCenterId;

    private Task task;

    public static final Comparator<TaskResource> taskResourceIdComparator = new Comparator<TaskResource>() {
        @Override
        public int compare(TaskResource o1, TaskResource o2) {

            // Null TaskResources sort before non-null ones, and two nulls are equal. Null resource
            // IDs below follow the same rule.
            if (o1 == null) {
                if (o2 != null) return -1;
                return 0;
            } else if (o2 == null) return 1;

            // Resource IDs must parse as decimal integers here, so a non-numeric ID makes this
            // comparator throw NumberFormatException. Comparing numerically sorts "9" before "10",
            // which string order would reverse.
            Integer resId1 = (o1.getResourceId() == null) ? null
                    : Integer.parseInt(o1.getResourceId());
            Integer resId2 = (o2.getResourceId() == null) ? null
                    : Integer.parseInt(o2.getResourceId());

            if (resId1 == null) {
                if (resId2 != null) return -1;
                else return 0;
            } else if (resId2 == null) return 1;

            return resId1.compareTo(resId2);
        }
    };

    /**
     * The package-private constructor means only classes in this package can subclass
     * TaskResource.
     */
    TaskResource() {
        // added to mark as package internal
    }

    public final Task getTask() {
        return task;
    }

    public final void setTask(Task task) {
        this.task = task;
    }


    public final String getResourceId() {
        return primaryKey.getResourceId();
    }

    public final void setResourceId(String resourceId) {
        primaryKey.setResourceId(resourceId);
    }

    public final String getName() {
        // Name, comments and cost center are stored as given. An empty string is returned through
        // StringUtil.emptyToNull, so callers can test for null alone.
        return StringUtil.emptyToNull(name);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getComments() {
        return StringUtil.emptyToNull(comments);
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final String getCostCenterId() {
        return StringUtil.emptyToNull(costCenterId);
    }

    public final void setCostCenterId(String costCenterId) {
        this.costCenterId = costCenterId;
    }

    public final void setProjectId(String projectId) {
        this.primaryKey.setProjectId(projectId);
    }

    public final String getProjectId() {
        return primaryKey.getProjectId();
    }


    /**
     * Unlike the other ID setters, this one is not final and may be overridden.
     */
    public void setTaskId(String taskId) {
        this.primaryKey.setTaskId(taskId);
    }

    public final String getTaskId() {
        return primaryKey.getTaskId();
    }

    public final PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * A null key is rejected because equals, hashCode and compareTo all dereference primaryKey
     * without a check.
     */
    public final void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Invalid (null) primary key.");
        }
        // The given key object is kept rather than copied. When a task is already attached, its
        // task ID overwrites the one in that key, so the caller's instance changes too.
        this.primaryKey = primaryKey;
        if (task != null) {
            this.primaryKey.setTaskId(task.getTaskId());
        }
    }

    /**
     * <p>The two TaskResources are equal if their primary keys are equal.
     *
     * @param obj the other object to compare against this
     * @return true - if the two objects are equal
     */
    @Override
    public final boolean equals(Object obj) {
        // No object to compare - not equals
        if (obj == null) {
            return false;
        }

        // same memory ref: equals
        if (this == obj) {
            return true;
        }

        // Both of them HAVE to be a TaskResource instance.
        if (!(obj instanceof TaskResource)) {
            return false;
        }

        PrimaryKey otherKey = ((TaskResource) obj).getPrimaryKey();

        // Equality is delegated entirely to the key. Subclasses cannot override this, since equals
        // and hashCode are final.
        return primaryKey.equals(otherKey);
    }

    /**
     * <p>The <code>hashcode</code> for two equal TaskResources must be equal (the reverse does not stand).
     *
     * @return - the hash code for this object
     */
    @Override
    public final int hashCode() {
        return primaryKey.hashCode();

    }

    /**
     * The compareTo method compares the primary keys of two TaskResources.
     * It is intended to be used as: tres1.compareTo(tres2) which returns a negative value if tres1 is "less than"
     * tres2, 0 if tres1 is "equal to" tres2 or a positive value if tres1 is "greater than" tres2.
     *
     * @param o - the TaskResource to compare this against
     * @return a positive value if the other TaskResource has smaller primary key, a negative value if the other
     *         TaskResource has bigger primary key, or 0 if the other TaskResource has the same primary key.
     */
    @Override
    public final int compareTo(TaskResource o) {
        if (o == null) {
            // A non-null resource sorts after null.
            return 1;
        }

        if (o == this) {
            return 0;
        }

        // This delegates to the key order, so two distinct resources whose keys have equal IDs may
        // still compare non-zero through the hash tie-break.
        return this.primaryKey.compareTo(o.getPrimaryKey());
    }


    /**
     * The Primary key contains the <code>projectId</code>, <code>taskId</code> and the <code>resourceId</code>
     * and it's the unique identifier of a <code>TaskResource</code> instance.
     * <p>All these three fields have to be defined for a <code>TaskResource</code> to be valid.
     */
    public static final class PrimaryKey implements Serializable, Comparable<PrimaryKey> {

        private String projectId = null;
        private String taskId = null;
        private String resourceId = null;

        public PrimaryKey() {
        }

        public PrimaryKey(String projectId, String taskId, String resourceId) {
            this.projectId = projectId;
            this.taskId = taskId;
            this.resourceId = resourceId;
        }

        /**
         * @return the projectId
         */
        public final String getProjectId() {
            return projectId;
        }

        /**
         * @param projectId the projectId to set
         */
        public final void setProjectId(String projectId) {
            if ("".equals(projectId)) {
                throw new IllegalArgumentException("Empty String is not a valid ID.");
            }
            this.projectId = projectId;
        }

        /**
         * @return the taskId
         */
        public final String getTaskId() {
            return taskId;
        }

        /**
         * @param taskId the taskId to set
         */
        public final void setTaskId(String taskId) {
            if ("".equals(taskId)) {
                throw new IllegalArgumentException("Empty String is not a valid ID.");
            }
            this.taskId = taskId;
        }

        /**
         * @return the resourceId
         */
        public final String getResourceId() {
            return resourceId;
        }

        /**
         * @param resourceId the resourceId to set
         */
        public final void setResourceId(String resourceId) {
            if ("".equals(resourceId)) {
                throw new IllegalArgumentException("Empty String is not a valid ID.");
            }
            this.resourceId = resourceId;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PrimaryKey)) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            // A key with any ID missing equals only itself, since the identity check above already
            // returned true for that case. This matches hashCode, which falls back to the identity
            // hash for such keys.
            if (getProjectId() == null || getTaskId() == null
                    || getResourceId() == null) {
                return false;
            }

            PrimaryKey other = (PrimaryKey) obj;
            if (this.projectId == null && this.taskId == null && this.resourceId == null
                    && other.projectId == null && other.taskId == null && other.resourceId == null) {
                return super.equals(obj);
            }
            if (equals(getProjectId(), other.getProjectId())
                    && equals(getTaskId(), other.getTaskId())
                    && equals(getResourceId(), other.getResourceId())) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // The hash combines 17 with each ID in turn as result = 37 * result + id.hashCode().
            // Changing the order of IDs or either constant changes every stored hash.
            int result = 17;

            // An incomplete key hashes by identity. Two distinct incomplete keys with the same IDs
            // therefore hash apart, which keeps hashCode consistent with equals.
            if (getProjectId() == null || getTaskId() == null
                    || getResourceId() == null) {
                return super.hashCode();
            }

            if (getProjectId() != null) {
                result = 37 * result + getProjectId().hashCode();
            }

            if (getTaskId() != null) {
                result = 37 * result + getTaskId().hashCode();
            }

            if (getResourceId() != null) {
                result = 37 * result + getResourceId().hashCode();
            }

            return result;
        }

        /**
         * This is a null-aware equality helper: two nulls are equal, and a null is never equal to
         * a non-null value.
         */
        private final boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
                return true;
            } else if (o2 == null) {
                return false;
            } else {
                return o1.equals(o2);
            }
        }

        /**
         * Compares this primary key to the other
         *
         * @param key The other primary key to compare
         * @return 0 if both primary keys are the same, a negative value if this one is 'smaller' than the other
         *         and a positive value if this is 'bigger' than other
         */
        @Override
        public final int compareTo(PrimaryKey key) {

            // First compare projectId
            int p = compareTo(getProjectId(), key.getProjectId());

            // If the projectIds are the same, compare TaskIds
            if (p == 0) {
                p = compareTo(getTaskId(), key.getTaskId());

                // If the projectId and taskIds are the same - compare ResourceIds
                if (p == 0) {
                    p = compareTo(getResourceId(), key.getResourceId());

                    // All IDs are the same: fall back to the hash codes, which differ
                    // for distinct keys with missing IDs
                    if (p == 0) {
                        int h1 = hashCode();
                        int h2 = key.hashCode();
                        // A higher hash code sorts first here, which is the reverse of the usual
                        // ascending order.
                        p = h1 == h2 ? 0 : h1 > h2 ? -1 : 1;
                    }
                }
            }

            return p;
        }

        /**
         * Two nulls fall through to the final return 0. A null sorts before a non-null value, and
         * two non-null values use String.compareTo, which is case-sensitive.
         */
        private int compareTo(String o1, String o2) {
            if (o1 == null) {
                if (o2 != null) return -1;
            } else if (o2 == null) return 1;
            else return o1.compareTo(o2);

            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("TaskResource ")
                    .append("(ProjectId=").append(getProjectId()).append(")")
                    .append("(TaskId=").append(getTaskId()).append(")")
                    .append("(ResourceId=").append(getResourceId()).append(")").toString();
        }
    }

    protected String plannedValue;
    protected String spentValue;
    protected String remainingValue;

    protected final String getPlannedValue() {
        // Stored values are returned with empty strings mapped to null. Setters keep whatever they
        // receive, including empty strings.
        return StringUtil.emptyToNull(plannedValue);
    }

    protected final void setPlannedValue(String plannedValue) {
        this.plannedValue = plannedValue;
    }

    protected final String getSpentValue() {
        return StringUtil.emptyToNull(spentValue);
    }

    protected final void setSpentValue(String spentValue) {
        this.spentValue = spentValue;
    }

    protected final String getRemainingValue() {
        return StringUtil.emptyToNull(remainingValue);
    }

    protected final void setRemainingValue(String remainingValue) {
        this.remainingValue = remainingValue;
    }
}
