package com.borland.bms.ppm.project;

import com.borland.bms.common.util.DateFormatUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * ProjectMetric: a computed metric value of a project, keyed by project ID and computation ID.
 * 
 */
public final class ProjectMetric {

    /** Non-key columns for this object. */
    private BigDecimal numericValue;

    /**
     * Holds a rollup value apart from the project's own numeric value.
     */
    private BigDecimal rollupNumericValue;

    /**
     * Time
     * <p>
     * The timestamp as formatted by DateFormatUtil.
     */
    private String time;

    /** Primary Key for the record. */
    private final PrimaryKey primaryKey;

    /**
     * Retrieves the PrimaryKey object.
     * 
     * @return The PrimaryKey object.
     */
    PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Empty constructor
     */
    ProjectMetric() {
        // Fields left unset here leave time null, so getDateTime returns null.
        primaryKey = new PrimaryKey(null, null);
    }

    /**
     * Overloaded constructor
     * 
     * @param projId
     *            The project ID.
     * 
     * @param computationId
     *            The computation ID.
     */
    public ProjectMetric(final String projId, final String computationId) {
        // The public constructor stamps the current server time.
        primaryKey = new PrimaryKey((projId), computationId);
        // set the current timestamp, server time
        setDateTime(new Date());
    }

    /**
     * Adds a convenience method that returns the value of the projectId field from the primary key.
     * 
     * @return The project ID.
     */
    public String getProjectId() {
        return getPrimaryKey().getProjectId();
    }

    /**
     * Sets the ProjectId.
     * 
     * @param ProjectId
     *            The project ID.
     */
    public void setProjectId(final String ProjectId) {
        getPrimaryKey().setProjectId(ProjectId);
    }

    /**
     * Adds a convenience method that returns the value of the computationId field from the primary key.
     * 
     * @return The computation ID.
     */
    public String getComputationId() {
        return getPrimaryKey().getComputationId();
    }

    /**
     * Sets the computation ID.
     * 
     * @param computationId
     *            The computation ID.
     */
    public void setComputationId(final String computationId) {
        getPrimaryKey().setComputationId(computationId);
    }

    /**
     * @return the numericValue
     */
    public BigDecimal getNumericValue() {
        return numericValue;
    }

    /**
     * @param value
     *            the numericValue to set
     */
    public void setNumericValue(final BigDecimal value) {
        this.numericValue = value;
    }

    /**
     * @return the rollupNumericValue
     */
    public BigDecimal getRollupNumericValue() {
        return rollupNumericValue;
    }

    /**
     * @param value
     *            the rollupNumericValue to set
     */
    public void setRollupNumericValue(final BigDecimal value) {
        this.rollupNumericValue = value;
    }

    /**
     * @return the time
     */
    public Date getDateTime() {
        // An empty or null time string gives a null date rather than a parse error.
        if (time != null && time.length() != 0) {
            return DateFormatUtil.parseDateTime(time);
        }

        return null;
    }

    /**
     * @param time
     *            The time to set.
     */
    public void setDateTime(final Date time) {
        if (time != null) {
            this.time = DateFormatUtil.getDateTimeString(time);
        } else {
            this.time = null;
        }
    }

    /**
     * Equality is decided only by the key; the numeric values and time are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProjectMetric)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // cast to native object is now safe
        final ProjectMetric m = (ProjectMetric) obj;
        // if the left instance's primary key is not null
        if (this.getPrimaryKey() != null) {
            // and the primary keys don't match
            if (!this.getPrimaryKey().equals(m.getPrimaryKey())) {
                return false; // no match
            }
        }
        // The key is final and always set, so the null branches in equals and hashCode never run.
        return true;
    }

    /**
     * hashCode
     * <p>
     * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
     * <p>
     * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
     * cast to an integer. If it is another object, recurse.
     */
    @Override
    public int hashCode() {
        final int initialPrime = 17;
        final int multiplierPrime = 37;
        int result = initialPrime;
        if (this.getPrimaryKey() != null) {
            result = multiplierPrime * result + this.getPrimaryKey().hashCode();
        } else
            return super.hashCode();

        return result;
    }

    /**
     * equals
     * <p>
     * Logic for null-safe checking of non-system data type fields.
     * 
     * @param o1
     *            An object.
     * @param o2
     *            An object.
     * 
     * @return TRUE if the two objects are equal; otherwise, FALSE.
     */
    protected boolean equals(final Object o1, final Object o2) {
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
        } else {
            if (o2 == null) {
                return false;
            } else if (!o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * toString
     * <p>
     * Assembly all the object's data into a single string.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder("ProjectMetric ");
        result.append("(primaryKey=").append(this.getPrimaryKey());
        // The Value field is always empty because this class holds no text value.
        result.append("(Value=").append("");
        result.append("(NumericValue=").append(this.getNumericValue());
        result.append("(RollupNumericValue=").append(this.getRollupNumericValue());
        result.append("(Time=").append(this.getDateTime());
        result.append(")");

        return result.toString();
    }

    /**
     * PrimaryKey
     * <p>
     * Inner class to create the primary key object.
     */
    public static class PrimaryKey implements Serializable {

        /** Key columns for this object. */
        private String projectId = null;
        private String computationId = null;

        /**
         * Empty constructor
         */
        public PrimaryKey() {
        }

        /**
         * Overloaded constructor
         * 
         * @param ProjectId
         *            The project id.
         * 
         * @param computationId
         *            The computation id.
         */
        public PrimaryKey(final String ProjectId, final String computationId) {
            this.projectId = ProjectId;
            this.computationId = computationId;
        }

        /**
         * getProjectId
         * 
         * @return The projectId.
         */
        public String getProjectId() {
            return projectId;
        }

        /**
         * setProjectId
         * 
         * @param ProjectId
         *            The value of the projectId.
         */
        public void setProjectId(final String ProjectId) {
            this.projectId = ProjectId;
        }

        /**
         * getComputationId
         * 
         * @return The computation id.
         */
        public String getComputationId() {
            return computationId;
        }

        /**
         * setComputationId
         * 
         * @param computationId
         *            The value of the computation id.
         */
        public void setComputationId(final String computationId) {
            this.computationId = computationId;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            // Any non-null object of another type makes this cast throw ClassCastException.
            final PrimaryKey other = (PrimaryKey) obj;
            // compare "projectId"
            if (!equals(getProjectId(), other.getProjectId())) {
                return false;
            }
            if (!equals(getComputationId(), other.getComputationId())) {
                return false;
            }

            return true;
        }

        /**
         * hashCode
         * <p>
         * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
         * <p>
         * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
         * cast to an integer. If it is another object, recurse.
         */
        @Override
        public int hashCode() {
            final int multiplierPrime = 37;
            final int initialPrime = 17;
            int result = initialPrime;
            if (getProjectId() != null) {
                // For example, with both IDs null the hash stays 17.
                result = multiplierPrime * result + getProjectId().hashCode();
            }
            if (getComputationId() != null) {
                result = multiplierPrime * result + getComputationId().hashCode();
            }

            return result;
        }

        /**
         * equals
         * <p>
         * Logic for null-safe checking of non-system data type fields.
         * 
         * @param o1
         *            An object.
         * @param o2
         *            An object.
         * 
         * @return TRUE if the two objects are equal; otherwise, FALSE.
         */
        protected boolean equals(final Object o1, final Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
            } else {
                if (o2 == null) {
                    return false;
                } else if (!o1.equals(o2)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * toString
         * <p>
         * Assembly all the object's data into a single string.
         */
        @Override
        public String toString() {
            final StringBuilder result = new StringBuilder("ProjectMetric ");
            result.append("(ProjectId=").append(this.getProjectId());
            result.append("(computationId=").append(this.getComputationId());
            result.append(")");
            return result.toString();
        }
    }
}
