/*
 * Identifies one resource on one task of one project by three string ids, and is the HashMap key
 * that IntervalHours and IntervalHoursConverter use. Equality and hash code are built from all
 * three ids and treat null as a value of its own. As a result, two keys built from the same ids
 * are interchangeable as map keys. The ids can be changed through setters after construction.
 */
package com.borland.bms.teamfocus.workdist;

import java.io.Serializable;

/**
 * <p>
 * Key of a resource on a task in a project
 * </p>
 * 
 */

public final class CellValueKey implements Serializable {

        private static final long serialVersionUID = -8667668017768317693L;

        /* fields */
        private String projectId = null;
        private String taskId = null;
        private String resourceId = null;

        /**
         * Default constructor
         */
        public CellValueKey() {
        }
        
        /**
         * Any id may be null; equals and hashCode both handle null fields.
         */
        public CellValueKey(String projectId, String taskId, String resourceId) {
                this.projectId = projectId;
                this.taskId = taskId;
                this.resourceId = resourceId;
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
                // Changing any id of a key that is already stored in a HashMap changes its hash
                // code, and the map can then no longer find that entry.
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
                if (!(obj instanceof CellValueKey)) {
                        return false;
                }

                CellValueKey other = (CellValueKey) obj;

                // Each field goes through the null-safe helper below, so two keys with a null
                // taskId and equal other ids are equal.
                if (!this.equals(this.getProjectId(), other.getProjectId())) {
                        return false;
                }
                if (!this.equals(this.getTaskId(), other.getTaskId())) {
                        return false;
                }
                if (!this.equals(this.getResourceId(), other.getResourceId())) {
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
                // Null fields are skipped rather than mixed in. Example: projectId null, taskId
                // "a" and resourceId null give 37 * 17 + 97 = 726, and a key with all three null
                // hashes to 17. Keys with the same non-null id in different positions can
                // therefore share a hash, and equals still tells them apart.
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
                // Overload used by equals: two nulls are equal, a null and a non-null are not, and
                // otherwise the first value's own equals decides.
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
                                this.getProjectId()).append("(TaskId=").append(this.getTaskId()).append(
                                "(ResourceId=").append(this.getResourceId()).append(")").toString();
        }

}
