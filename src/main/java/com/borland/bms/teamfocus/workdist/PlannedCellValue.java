/*
 * Holds the planned hours for one resource on one task of a project for one date cell. Each value
 * is identified by a nested PrimaryKey of project, task, resource and cell ids. The convenience
 * constructor copies the three ids from a CellValueKey and turns the date into the cell id, so
 * there is one value per date string. The hour amount is kept as formatted text and parsed back
 * into a BigDecimal on every read. Equality and hash code depend only on the primary key, never on
 * the amount.
 */
package com.borland.bms.teamfocus.workdist;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * PlannedCellValue holds planned hours for a resource in the project matrix on specific date
 * </p>
 */

public class PlannedCellValue {

    /**
     * <p>
     * Primary key object, modeled as class
     * </p>
     * 
     */
    public static class PrimaryKey implements Serializable {

        private static final long serialVersionUID = -8667668017768317693L;

        /* fields */
        private String projectId = null;
        private String taskId = null;
        private String resourceId = null;
        /**
         * Holds the date string from DateFormatUtil.dateToString when the value is built through
         * the CellValueKey constructor.
         */
        private String cellId = null;
        /**
         * Set to "DONTCARE" by both constructors and has no accessor here; equals and hashCode
         * leave it out.
         */
        private String ownerId = null;

        /**
         * Default constructor
         */
        public PrimaryKey() {
            ownerId = "DONTCARE";
        }
        
        public PrimaryKey(String projectId, String taskId, String resourceId, String cellId) {
            this.projectId = projectId;
            this.taskId = taskId;
            this.resourceId = resourceId;
            this.cellId = cellId;
            this.ownerId = "DONTCARE";
        }

        /**
         * Gets the projectId attribute.
         */
        public String getProjectId() {
            return projectId;
        }

        /**
         * Sets the projectId attribute.
         */
        public void setProjectId(String ProjectId) {
            this.projectId = ProjectId;
        }

        /**
         * Gets the taskId attribute.
         */
        public String getTaskId() {
            return taskId;
        }

        /**
         * Sets the taskId attribute.
         */
        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * Gets the resourceId attribute.
         */
        public String getResourceId() {
            return resourceId;
        }

        /**
         * Sets the resourceId attribute.
         */
        public void setResourceId(String ResourceId) {
            this.resourceId = ResourceId;
        }

        /**
         * Gets the cellId attribute.
         */
        public String getCellId() {
            return cellId;
        }

        /**
         * Sets the cellId attribute.
         */
        public void setCellId(String CellId) {
            this.cellId = CellId;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }

            PrimaryKey other = (PrimaryKey) obj;

            // All four ids are compared with the null-safe helper; ownerId takes no part in
            // equality.
            if (!this.equals(this.getProjectId(), other.getProjectId())) {
                return false;
            }
            if (!this.equals(this.getTaskId(), other.getTaskId())) {
                return false;
            }
            if (!this.equals(this.getResourceId(), other.getResourceId())) {
                return false;
            }
            if (!this.equals(this.getCellId(), other.getCellId())) {
                return false;
            }

            return true;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // Same scheme as CellValueKey with cellId added, and null fields are skipped. Example:
            // a key with only taskId "a" set gives 37 * 17 + 97 = 726.
            int result = 17;
            if (this.getProjectId() != null) {
                result = 37 * result + this.getProjectId().hashCode();
            }
            if (this.getTaskId() != null) {
                result = 37 * result + this.getTaskId().hashCode();
            }
            if (this.getResourceId() != null) {
                result = 37 * result + this.getResourceId().hashCode();
            }
            if (this.getCellId() != null) {
                result = 37 * result + this.getCellId().hashCode();
            }

            return result;
        }

        /**
         * @param o1
         *            an object instance
         * @param o2
         *            an object instance
         * @return boolean
         */
        protected boolean equals(Object o1, Object o2) {
            // Two nulls match, a null against a non-null does not, and otherwise the first value's
            // equals decides.
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
            }
            else {
                if (o2 == null) {
                    return false;
                }
                else if (!o1.equals(o2)) {
                    return false;
                }
            }
            return true;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return new StringBuilder("PlannedCellValue ").append("(ProjectId=").append(
                    this.getProjectId()).append("(ComponentId=").append(this.getTaskId()).append(
                    "(ResourceId=").append(this.getResourceId()).append("(CellId=").append(
                    this.getCellId()).append(")").toString();
        }

    }

    /* fields */
    private String value = null;
    /**
     * Created up front so the getters and setters work on an instance made with the default
     * constructor; setPrimaryKey rejects null, which keeps this field non-null.
     */
    private PrimaryKey primaryKey = new PrimaryKey();
  
    /**
     * Default constructor
     */
    public PlannedCellValue() {
    }
    
    /**
     * Example: ids p1, t1, r1 and a date produce the key (p1, t1, r1, date string), with the
     * amount stored through setValue. A null key or a null value throws NullPointerException.
     */
    public PlannedCellValue(CellValueKey key, Date date, BigDecimal value) {
        this.setProjectId(key.getProjectId());
        this.setTaskId(key.getTaskId());
        this.setResourceId(key.getResourceId());
        
        this.setCellId(DateFormatUtil.dateToString(date));
        this.setValue(value);
    }

    /**
     * Gets the projectId attribute.
     */
    public String getProjectId() {
        // The outer class reads the nested key's private fields directly, so this reflects
        // whatever key is current, including one installed by setPrimaryKey.
        return this.primaryKey.projectId;
    }

    /**
     * Sets the projectId attribute.
     */
    public void setProjectId(String ProjectId) {
        this.primaryKey.setProjectId(ProjectId);
    }

    /**
     * Gets the taskId attribute.
     */
    public String getTaskId() {
        return this.primaryKey.taskId;
    }

    /**
     * Sets the taskId attribute.
     */
    public void setTaskId(String componentId) {
        this.primaryKey.setTaskId(componentId);
    }

    /**
     * Gets the resourceId attribute.
     */
    public String getResourceId() {
        return this.primaryKey.resourceId;
    }

    /**
     * Sets the resourceId attribute.
     */
    public void setResourceId(String ResourceId) {
        this.primaryKey.setResourceId(ResourceId);
    }

    /**
     * Gets the cellId attribute.
     */
    public String getCellId() {
        return this.primaryKey.cellId;
    }

    /**
     * Sets the cellId attribute.
     */
    public void setCellId(String CellId) {
        this.primaryKey.setCellId(CellId);
    }

    /**
     * The amount passes through double before it is formatted, so digits beyond double precision
     * are lost; a null value throws NullPointerException.
     */
    public void setValue(BigDecimal value) {
        this.value = NumberFormatUtil.decimalNumber(value.doubleValue(), false);
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Invalid (null) primary key.");
        }
        // The key is stored by reference, so later setter calls through either holder change the
        // same key.
        this.primaryKey = primaryKey;
    }

    /**
     * Parses the stored text on each call, so setValue must have run first; with no value set, new
     * BigDecimal throws on null.
     */
    public BigDecimal getValue() {
        return new BigDecimal(value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof PlannedCellValue)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        PlannedCellValue m = (PlannedCellValue) obj;

        // Only the keys are compared, so two cells with the same ids but different hours are
        // equal.
        if ((this.primaryKey != null) && this.primaryKey.equals(m.primaryKey)) {
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 17;
        // With a key present the hash is 37 * 17 + key hash, that is 629 + primaryKey.hashCode(),
        // which agrees with equals because equals also looks only at the key.
        if (this.primaryKey != null) {
            return 37 * result + this.primaryKey.hashCode();
        }
        else {
            if (this.getProjectId() != null) {
                result = 37 * result + this.getProjectId().hashCode();
            }
            if (this.getTaskId() != null) {
                result = 37 * result + this.getTaskId().hashCode();
            }
            if (this.getResourceId() != null) {
                result = 37 * result + this.getResourceId().hashCode();
            }
            if (this.getCellId() != null) {
                result = 37 * result + this.getCellId().hashCode();
            }

            return result;
        }
    }

    /**
     * @param o1
     *            an object instance
     * @param o2
     *            an object instance
     * @return boolean
     */
    protected boolean equals(Object o1, Object o2) {
        // Null-safe comparison: two nulls match, a null against a non-null does not, and otherwise
        // the first value's equals decides.
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
        }
        else {
            if (o2 == null) {
                return false;
            }
            else if (!o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Calls getValue, so it throws for an instance whose value was never set.
        return new StringBuilder("PlannedCellValue ").append("(primaryKey=").append(
                this.primaryKey).append("(value=").append(this.getValue()).append(")").toString();
    }

}
