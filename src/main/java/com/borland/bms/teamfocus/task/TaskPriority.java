package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;

/**
 * Holds information about the priority of Tasks
 */

public class TaskPriority
{

    //
    // MEMBERS
    //

    // attributes

    protected String priorityId = "";

    protected String priorityName = "";

    //
    // CTOR
    //

    public TaskPriority()
    {
        // nothing
    }

    //
    // METHODS
    //

    /**
     * Returns true if this is an empty TaskPriority object, false otherwise
     */

    public boolean isEmpty()
    {
        // The getters turn "" into null, so an empty field shows up here as null rather than as
        // the stored empty string.
        if (getPriorityId() != null)
            return false;

        if (getPriorityName() != null)
            return false;

        return true;
    }

    /**
     * Get the priority id
     *
     * @return the technical id of the priority
     */

    public String getPriorityId()
    {
        // Fields start as "" but are returned as null, so callers never see the empty string.
        return StringUtil.emptyToNull(priorityId);
    }

    /**
     * Set the priority id
     *
     * @param priorityId
     *            the technical id of the priority
     */

    public void setPriorityId(
            String priorityId)
    {
        this.priorityId = priorityId;
    }

    /**
     * Get the priority name
     *
     * @return the display name of the priority
     */

    public String getPriorityName()
    {
        return StringUtil.emptyToNull(priorityName);
    }

    /**
     * Set the priority name
     *
     * @param priorityName
     *            the display name of the priority
     */

    public void setPriorityName(
            String priorityName)
    {
        this.priorityName = priorityName;
    }

    @Override
    public boolean equals(
            Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof TaskPriority))
            return false;
        if (this == obj)
            return true;

        TaskPriority m = (TaskPriority) obj;

        // equal if the priority ids match
        if ((getPriorityId() != null) && (getPriorityId().equals(m.getPriorityId())))
            return true;

        // otherwise fall back to identity
        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        if (getPriorityId() != null)
            return getPriorityId().hashCode();
        else
            return super.hashCode();
    }
}
