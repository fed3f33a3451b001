/*
 * Holds a task's primary key alongside a name; the project and task id getters read through to
 * whichever key is currently set, starting from a new empty key.
 */
package com.borland.bms.teamfocus.task;

public class TaskName
{

    //
    // MEMBERS
    //

    private Task.PrimaryKey primaryKey = new Task.PrimaryKey();

    /**
     * Backs getName and setName.
     */
    private String componentName;

    //
    // CTOR
    //

    public TaskName()
    {
        //nothing
    }

    //
    // METHODS
    //

    public Task.PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }

    public void setPrimaryKey(
            Task.PrimaryKey primaryKey)
    {
        // Null is accepted here, after which getProjectId and getTaskId throw
        // NullPointerException.
        this.primaryKey = primaryKey;
    }

    public String getProjectId()
    {
        return primaryKey.getProjectId();
    }

    public String getTaskId()
    {
        return primaryKey.getTaskId();
    }

    public String getName()
    {
        return componentName;
    }

    public void setName(
            String name)
    {
        this.componentName = name;
    }
}
