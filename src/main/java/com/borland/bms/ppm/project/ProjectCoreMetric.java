package com.borland.bms.ppm.project;

import com.borland.bms.common.util.DateFormatUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class ProjectCoreMetric
 */
public final class ProjectCoreMetric {

    /**
     * Used only to record a value that can be read neither as a number nor as a date.
     */
    private static Logger logger = LoggerFactory.getLogger(ProjectCoreMetric.class.getName());

    /**
     * value
     * <p>
     * Value column to store the text/numeric/date values.
     */
    private String value = null;

    /**
     * numericValue
     * <p>
     * A stored field, set from the numeric form of the value.
     */
    private BigDecimal numericValue = null;

    /**
     * time
     * <p>
     * The timestamp as formatted by DateFormatUtil.
     */
    private String time = null;

    /** Primary Key for the record: */
    private PrimaryKey primaryKey = null;

    /**
     * empty constructor
     */
    public ProjectCoreMetric() {
        primaryKey = new PrimaryKey();
    }

    /**
     * setPrimaryKey
     * 
     * @param primaryKey
     *            A PrimaryKey object.
     */
    public void setPrimaryKey(final PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * getPrimaryKey
     * 
     * @return A PrimaryKey object.
     */
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Adds a convenience method that returns the value of the ProjectId field from the primary key.
     * 
     * @return The project ID.
     */
    public String getProjectId() {
        return getPrimaryKey().getProjectId();
    }

    /**
     * Sets the Project ID.
     * 
     * @param ProjectId
     *            The project ID.
     */
    public void setProjectId(final String ProjectId) {
        getPrimaryKey().setProjectId(ProjectId);
    }

    /**
     * Adds a convenience method that returns the value of the questionId field from the primary key.
     * 
     * @return The question ID.
     */
    public String getQuestionId() {
        return getPrimaryKey().getQuestionId();
    }

    /**
     * Sets the question ID.
     * 
     * @param questionId
     *            The question ID.
     */
    public void setQuestionId(final String questionId) {
        getPrimaryKey().setQuestionId(questionId);
    }

    /**
     * getValue
     * 
     * @return The value of value.
     */
    public String getValue() {
        // Empty and null both read back as null.
        if (value == null || value.length() == 0)
            return null;
        return value;
    }

    /**
     * setValue
     * 
     * @param strValue
     *            The value of value.
     */
    public void setValue(final String strValue) {
        // String
        this.value = strValue;
        // The value is first tried as a number, then as a date; if both fail, the
        // IllegalArgumentException is logged and rethrown.
        if (strValue == null || strValue.length() == 0) {
            numericValue = null;
        } else {
            // Numeric
            try {
                final BigDecimal numValue = new BigDecimal(strValue);
                // numericValue is only set for numeric text; date text leaves an earlier
                // numericValue in place.
                setNumericValue(numValue);
            } catch (final NumberFormatException nfe) {
                try {
                    // Date
                    final Date dateValue = DateFormatUtil.parseDate(strValue);
                    // The raw text is replaced by the date re-formatted through DateFormatUtil, so
                    // the stored form may differ from the input.
                    setDateValue(dateValue);
                } catch (final IllegalArgumentException e) {
                    logger.error("Unable to convert the given String (" + strValue + ") in to a 'Date' OR 'Numeric' value for project "
                            + getProjectId());
                    throw e;
                }
            }
        }
    }

    /**
     * getDateValue
     * 
     * @return The value of date value.
     */
    public Date getDateValue() {
        return convertToDate(this.value);
    }

    /**
     * setDateValue
     * 
     * @param date
     *            The value of date value.
     */
    public void setDateValue(final Date date) {
        if (date == null) {
            this.value = null;
        } else {
            this.value = DateFormatUtil.dateToString(date);
        }
    }

    /**
     * getNumericValue
     * 
     * @return The value of value.
     */
    public BigDecimal getNumericValue() {
        return numericValue;
    }

    /**
     * setNumericValue
     * 
     * @param numericValue
     *            The value of value.
     */
    public void setNumericValue(final BigDecimal numericValue) {
        this.numericValue = numericValue;
    }

    /**
     * @return The value of time.
     */
    public Date getDateTime() {
        // Passes time straight to parseDateTime, which sees null until setDateTime has run.
        return DateFormatUtil.parseDateTime(time);
    }

    /**
     * @param time
     *            The value of time; must not be null.
     */
    public void setDateTime(final Date time) {
        // A null timestamp is rejected rather than stored.
        if (time == null) {
            throw new IllegalArgumentException("Invalid timestamp");
        } else {
            this.time = DateFormatUtil.getDateTimeString(time);
        }
    }

    /**
     * hashCode
     * <p>
     * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
     * <p>
     * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
     * cast to an integer. If it is another object, recurse.
     * 
     * @return The hash code.
     */
    @Override
    public final int hashCode() {
        final int seedPrime = 17;
        final int magicPrime = 31;
        final HashCodeBuilder builder = new HashCodeBuilder(seedPrime, magicPrime);
        // Hash and equality use only the primary key; value and time are ignored.
        builder.append(getPrimaryKey()); // check the PK only
        return builder.toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        // Exact class comparison; the class is final, so there are no subclasses.
        if (obj.getClass() != getClass()) {
            return false;
        }
        // cast to native object is now safe
        final ProjectCoreMetric rhs = (ProjectCoreMetric) obj;
        return new EqualsBuilder().append(getPrimaryKey(), rhs.getPrimaryKey()).isEquals();
    }

    /**
     * toString
     * <p>
     * Assembly all the object's data into a single string.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder("ProjectCoreMetric ");
        result.append("(primaryKey=").append(this.getPrimaryKey());
        result.append("(Value=").append(this.getValue());
        result.append("(NumericValue=").append(this.getNumericValue());
        result.append("(Time=").append(this.time);
        result.append(")");
        return result.toString();
    }

    /**
     * "Not Set" and empty text mean no date; any other text must parse as a date.
     */
    private final Date convertToDate(final String dateStr) {
        // empty or "Not Set" values have no date
        if (dateStr == null || dateStr.length() == 0 || "Not Set".equals(dateStr))
            return null;
        return DateFormatUtil.parseDate(dateStr);
    }

    /**
     * PrimaryKey
     * <p>
     * Inner class to create the primary key object.
     */
    public static class PrimaryKey implements Serializable {

        /** Key columns for this object. */
        private String projectId = null;

        private String questionId = null;

        /**
         * Empty constructor
         */
        public PrimaryKey() {
        }

        /**
         * OverLoaded constructor
         * 
         * @param ProjectId
         *            The project id.
         * 
         * @param questionId
         *            The question id.
         */
        public PrimaryKey(final String ProjectId, final String questionId) {
            this.projectId = ProjectId;
            this.questionId = questionId;
        }

        /**
         * getProjectId
         * 
         * @return The value of project id.
         */
        public String getProjectId() {
            return projectId;
        }

        /**
         * setProjectId
         * 
         * @param ProjectId
         *            The value of project id.
         */
        public void setProjectId(final String ProjectId) {
            this.projectId = ProjectId;
        }

        /**
         * getQuestionId
         * 
         * @return The value of question id.
         */
        public String getQuestionId() {
            return questionId;
        }

        /**
         * setQuestionId
         * 
         * @param questionId
         *            The value of question id.
         */
        public void setQuestionId(final String questionId) {
            this.questionId = questionId;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            // A non-null object of another type makes this cast throw ClassCastException.
            final PrimaryKey other = (PrimaryKey) obj;
            if (!equals(getProjectId(), other.getProjectId())) {
                return false;
            }

            if (!equals(getQuestionId(), other.getQuestionId())) {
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
            int result = 17;
            if (getProjectId() != null) {
                result = 37 * result + getProjectId().hashCode();
            }
            if (getQuestionId() != null) {
                result = 37 * result + getQuestionId().hashCode();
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
         * 
         */
        @Override
        public String toString() {
            final StringBuilder result = new StringBuilder("ProjectCoreMetric ");
            result.append("(ProjectId=").append(this.getProjectId());
            result.append("(questionId=").append(this.getQuestionId());
            result.append(")");
            return result.toString();
        }
    }
}
