package com.borland.bms.teamfocus.task;

import java.io.Serializable;

/**
 * Dependency between a source task and a target project.
 */

public class TaskProjectDependency
{

    //
    // CLASSES
    //

    public static final class PrimaryKey implements Serializable
    {

        //
        // MEMBERS
        //

        private static final long serialVersionUID = 111111111L;

        protected String sourceProjectId = null;

        protected String sourceTaskId = null;

        protected String targetProjectId = null;

        //
        // CTOR
        //

        public PrimaryKey()
        {
            // nothing
        }

        public PrimaryKey(
                String sourceProjectId,
                String sourceTaskId,
                String targetProjectId)
        {
            this.sourceProjectId = sourceProjectId;
            this.sourceTaskId = sourceTaskId;
            this.targetProjectId = targetProjectId;
        }

        //
        // METHODS
        //

        /**
         * Gets the id of the Project of the source Task
         *
         * @return the sourceProjectId
         */

        public String getSourceProjectId()
        {
            return sourceProjectId;
        }

        /**
         * Sets the id of the Project of the source Task
         */

        public void setSourceProjectId(
                String sourceProjectId)
        {
            this.sourceProjectId = sourceProjectId;
        }

        /**
         * Gets the id of the source Task
         *
         * @return the sourceTaskId
         */

        public String getSourceTaskId()
        {
            return sourceTaskId;
        }

        /**
         * Sets the id of the source Task
         */

        public void setSourceTaskId(
                String sourceTaskId)
        {
            this.sourceTaskId = sourceTaskId;
        }

        /**
         * Gets the id of the target project
         *
         * @return the id of the target project
         */

        public String getTargetProjectId()
        {
            return targetProjectId;
        }

        /**
         * Sets the id of the target project
         */

        public void setTargetProjectId(
                String targetProjectId)
        {
            this.targetProjectId = targetProjectId;
        }

        @Override
        public boolean equals(
                Object obj)
        {
            if (obj == null)
                return false;
            if (this == obj)
                return true;
            // The exact class must match, so a subclass key is never equal to this one.
            if (getClass() != obj.getClass())
                return false;
            if (getClass().getEnclosingClass() != obj.getClass().getEnclosingClass())
                return false;

            PrimaryKey other = (PrimaryKey) obj;

            if (!equals(getSourceProjectId(), other.getSourceProjectId()))
                return false;

            if (!equals(getSourceTaskId(), other.getSourceTaskId()))
                return false;

            if (!equals(getTargetProjectId(), other.getTargetProjectId()))
                return false;

            // Reached only when all three fields are equal. If every field is null the result
            // falls back to identity, so two blank keys are not equal even though they hash alike.
            if ((other.sourceProjectId == null) && (other.sourceTaskId == null) && (sourceProjectId == null) && (sourceTaskId == null)
                && (other.targetProjectId == null))
                return super.equals(obj);
            else
                return true;
        }

        @Override
        public int hashCode()
        {
            int result = 17;

            if (getSourceProjectId() != null)
                result = 37 * result + getSourceProjectId().hashCode();
            if (getSourceTaskId() != null)
                result = 37 * result + getSourceTaskId().hashCode();
            if (getTargetProjectId() != null)
                result = 37 * result + getTargetProjectId().hashCode();

            return result;
        }

        /**
         * Compares 2 objects for equality
         *
         * @param o1
         *            first one
         * @param o2
         *            second one
         * @return true if o1 equals o2
         */

        protected boolean equals(
                Object o1,
                Object o2)
        {
            if (o1 == null)
            {
                if (o2 != null)
                    return false;
                return true;
            }
            else if (o2 == null)
                return false;
            else
                return o1.equals(o2);
        }

        @Override
        public String toString()
        {
            return new StringBuilder("Task ").append("(SourceProjectId=")
                                             .append(getSourceProjectId())
                                             .append("(SourceTaskId=")
                                             .append(getSourceTaskId())
                                             .append(")")
                                             .append("(TargetProjectId=")
                                             .append(getTargetProjectId())
                                             .toString();
        }
    }

    //
    // MEMBERS
    //

    private PrimaryKey primaryKey = new PrimaryKey();

    public TaskProjectDependency()
    {
        super();
    }

    //
    // METHODS
    //

    /**
     * Set the primary key of the TaskProjectDependency
     *
     * @param primaryKey
     *            the primary key
     */

    public final void setPrimaryKey(
            PrimaryKey primaryKey)
    {
        if (primaryKey == null)
            throw new IllegalArgumentException("TaskProjectDependency Primary key cannot be null");
        this.primaryKey = primaryKey;
    }

    /**
     * Get the primary key of the TaskProjectDependency
     *
     * @return the primary key
     */

    public final PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }

    public Task.PrimaryKey getSourceTaskPK()
    {
        // Builds a new task key from the source project and task ids on each call.
        return new Task.PrimaryKey(primaryKey.sourceProjectId, primaryKey.sourceTaskId);
    }

    @Override
    public boolean equals(
            Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof TaskProjectDependency))
            return false;
        if (this == obj)
            return true;

        TaskProjectDependency m = (TaskProjectDependency) obj;

        // compare by primary key only
        if ((getPrimaryKey() != null) && !getPrimaryKey().equals(m.getPrimaryKey()))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        if (getPrimaryKey() != null)
        {
            result = 37 * result + getPrimaryKey().hashCode();
        }
        else
        {
            // The identity hash here is discarded; setPrimaryKey rejects null, so the key is
            // normally present.
            super.hashCode();
        }

        return result;
    }

    /**
     * Compares 2 objects for equality
     *
     * @param o1
     *            first one
     * @param o2
     *            second one
     * @return true if o1 equals o2
     */

    protected boolean equals(
            Object o1,
            Object o2)
    {
        if (o1 == null)
        {
            if (o2 != null)
                return false;
            return true;
        }
        else if (o2 == null)
            return false;
        else
            return o1.equals(o2);
    }
}
