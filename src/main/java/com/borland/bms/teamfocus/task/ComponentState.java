/*
 * Stores whether one task is expanded for one user in one project, keyed by a nested three-part
 * PrimaryKey that the outer id getters and setters read and write through. Equality and hashing
 * use only the three key ids, so two states that differ only in the expanded value compare equal
 * and hash alike. clone and copyStringAttrs both build a new object with the same ids and expanded
 * value.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;

/**
 * Represents the collapsed or expanded state of a task for a person in a specific project.
 * One record is present per task per person per project.
 */
public class ComponentState {
    private static final long serialVersionUID = 123456789L;

    protected PrimaryKey primaryKey;
    /**
     * Defaults to "". isExpanded is true only when StringUtil.equals matches this value with
     * "Yes".
     */
    protected String   expanded       = "";

    public ComponentState() {
        // Leaves all three ids null, so a freshly built state is not empty by isEmpty until each
        // id is set to "".
        this.primaryKey = new PrimaryKey(); 
    }

    public ComponentState(final String userId,
                          final String projectId,
                          final String taskId) {
        this.primaryKey = new PrimaryKey(userId, projectId, taskId); 
    }

    /**
     * Composite key of user, project and task ids, each of which may be null.
     */
    public static class PrimaryKey implements Serializable {
        private static final long serialVersionUID = 111111111L;
        protected String userId = null;
        protected String projectId = null;
        protected String taskId = null;

        public PrimaryKey() {
            super();
        }

       public PrimaryKey(final String userId,
                          final String projectId,
                          final String taskId) {
            super();
            this.userId = userId;
            this.projectId = projectId;
            this.taskId = taskId;
       }

        public String getUserId() {
            return this.userId;
        }

        public void setUserId( final String value ) {
            this.userId = value;
        }

        public String getProjectId() {
            return this.projectId;
        }

        public void setProjectId( final String value ) {
            this.projectId = value;
        }

        public String getTaskId() {
            return this.taskId;
        }

        public void setTaskId( final String value ) {
            this.taskId = value;
        }

        @Override
		public boolean equals(Object obj) {
            if (obj==null) {
            	return false;
            }
            if (this == obj) {
                return true;
            }
            // Requires the exact same class, so a subclass instance is never equal to a plain
            // PrimaryKey.
            if (getClass() != obj.getClass()) {
            	return false;
            }
            final PrimaryKey other = (PrimaryKey) obj;
            // Each id is compared with the null-safe helper below, so two null ids count as equal.
            if( this.equals(this.getUserId(), other.getUserId())== false )return false;
            if( this.equals(this.getProjectId(), other.getProjectId())== false )return false;
            if( this.equals(this.getTaskId(), other.getTaskId())== false )return false;
            return true;
        }

        @Override
		public int hashCode() {
            // Uses 17 as the seed and multiplies by 37 per field, skipping null fields. Skipping
            // means (null,"a",null) and ("a",null,null) both hash to 37*17 + "a".hashCode(), which
            // is allowed because equals still tells them apart.
            int result = 17;
            if (this.getUserId() != null) {
                result = 37 * result + this.getUserId().hashCode();
            }
            if (this.getProjectId() != null) {
                result = 37 * result + this.getProjectId().hashCode();
            }
            if (this.getTaskId() != null) {
                result = 37 * result + this.getTaskId().hashCode();
            }
            return result;
        }

        /**
         * Two nulls are equal, and exactly one null is unequal. Otherwise o1.equals(o2) decides.
         */
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
            } else {
                if (o2 == null) {
                    return false;
                }

                return o1.equals(o2);
            }

            return true;
        }

    }

    /**
     * Return true if all of the String attributes are empty
     */
    public boolean isEmpty() {
        // Demands "" exactly, so a null id or a null expanded value makes this return false.
        if (!"".equals(this.getUserId())) {
            return false;
        }
        if (!"".equals(this.getProjectId())) {
            return false;
        }
        if (!"".equals(this.getTaskId())) {
            return false;
        }
        if (!"".equals(this.getExpanded())) {
            return false;
        }
        return true;
    }


    public String getUserId() {
        return this.primaryKey.getUserId();
    }

    public void setUserId( final String value ) {
        this.primaryKey.setUserId(value);
    }

    public String getProjectId() {
        return this.primaryKey.getProjectId();
    }

    public void setProjectId( final String value ) {
        this.primaryKey.setProjectId(value);
    }

    public String getTaskId() {
        return this.primaryKey.getTaskId();
    }

    public void setTaskId( final String value ) {
        this.primaryKey.setTaskId(value);
    }

    public String getExpanded() {
        return this.expanded;
    }

    public boolean isExpanded() {
        return StringUtil.equals(this.expanded, "Yes");
    }

    public void setExpanded( final String value ) {
        this.expanded = value;
    }


    /**
     * Builds a new instance through the constructor rather than super.clone. The class does not
     * implement Cloneable, but no CloneNotSupportedException can arise.
     */
    @Override
	public Object clone() {
        // Copies the user, project and task ids and the expanded flag.
        final ComponentState m = new ComponentState(this.getUserId(), this.getProjectId(), this.getTaskId());
        m.setExpanded(this.getExpanded());
        return m;
    }

    /**
     * Return a copy of this object with all String attributes
     */
    public ComponentState copyStringAttrs() {
        // Gives the same result as clone but is typed as ComponentState, so callers need no cast.
        final ComponentState copyVar = new ComponentState();
        copyVar.setUserId(getUserId());
        copyVar.setProjectId(getProjectId());
        copyVar.setTaskId(getTaskId());
        copyVar.setExpanded(getExpanded());
        return copyVar;
    }


    @Override
	public boolean equals(Object o)
    {
        if(o==null) return false;
        // Casts without a type check, so comparing with another class throws ClassCastException.
        // The expanded flag is not compared; hashCode likewise uses only the key.
        final ComponentState m = (ComponentState) o;
        if( StringUtil.equals( this.getUserId(), m.getUserId()) == false ) return false;
        if( StringUtil.equals( this.getProjectId(), m.getProjectId()) == false ) return false;
        if( StringUtil.equals( this.getTaskId(), m.getTaskId()) == false ) return false;
        return true;
    }

    @Override
	public int hashCode() {
        // Delegates to the key, which fits equals comparing only the three ids.
        return this.primaryKey.hashCode();
    }
}
