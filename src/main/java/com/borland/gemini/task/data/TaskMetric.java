/*
 * A row of the task metric table, keyed by project and component, that carries the remaining man
 * hours as text. Its identity comes only from the nested key, whose value-based equals and
 * hashCode let two instances for the same row match.
 */
package com.borland.gemini.task.data;

import java.io.Serializable;

/**
 * The effort and cost figures of a task (T_TaskMetric); only the remaining man hours are read
 * here.
 */
public class TaskMetric
{
    /**
     * Starts as an empty key, so getPrimaryKey returns a usable object before any setter runs.
     */
    protected PrimaryKey primaryKey = new PrimaryKey();

    protected String RemainingManHours = "";

    /**
     * The primary key of the record: project and component.
     */
    public static class PrimaryKey implements Serializable
    {
        protected String ProjectId = "";
        protected String ComponentId = "";

        public PrimaryKey()
        {
        }

        public PrimaryKey(String ProjectId, String ComponentId)
        {
            this.ProjectId = ProjectId;
            this.ComponentId = ComponentId;
        }

        public String getProjectId() {
            return ProjectId;
        }
        public void setProjectId(String ProjectId) {
            this.ProjectId = ProjectId;
        }

        public String getComponentId() {
            return ComponentId;
        }
        public void setComponentId(String ComponentId) {
            this.ComponentId = ComponentId;
        }

        public boolean equals(Object obj)
        {
            if (! (obj instanceof PrimaryKey))
                return false;
            PrimaryKey other = (PrimaryKey)obj;
            // String.valueOf turns a null id into "null", so two keys with null ids compare equal
            // instead of throwing.
            return String.valueOf(ProjectId).equals(String.valueOf(other.ProjectId))
                && String.valueOf(ComponentId).equals(String.valueOf(other.ComponentId));
        }

        public int hashCode()
        {
            // Joins both ids with a bar, so ids "P1" and "C7" hash as "P1|C7"; concatenation also
            // writes null as "null", so keys that are equal under equals get equal hashes.
            return (ProjectId + "|" + ComponentId).hashCode();
        }
    }

    public PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }
    public void setPrimaryKey(PrimaryKey primaryKey)
    {
        this.primaryKey = primaryKey;
    }

    /**
     * The remaining man hours as stored text; a number or "".
     */
    public String getRemainingManHours() {
        return RemainingManHours;
    }
    public void setRemainingManHours(String RemainingManHours) {
        this.RemainingManHours = RemainingManHours;
    }

    public boolean equals(Object obj)
    {
        // RemainingManHours plays no part here, so two metrics for the same project and component
        // are equal whatever their hours.
        return (obj instanceof TaskMetric) && primaryKey.equals(((TaskMetric)obj).getPrimaryKey());
    }

    public int hashCode()
    {
        return primaryKey.hashCode();
    }
}
