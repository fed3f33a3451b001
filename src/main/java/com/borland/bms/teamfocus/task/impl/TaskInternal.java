package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.teamfocus.task.Task;

/**
 * Internal interface of Task that additionally allows reading and setting the task number.
 * 
 */
public interface TaskInternal extends Task {

    /**
     * Returns the task number.
     * 
     * @return the task number
     */
    public String getTaskNumber();

    /**
     * Sets the task number.
     * 
     * @param taskNumber
     *            the task number
     */
    void setTaskNumber(String taskNumber);

    /**
     * Sets the parent id for this task
     * 
     * @param parentId
     *            the parent id
     */
    @Override
    void setParentId(String parentId);

    /**
     * Retrieves the parent id for this task
     * 
     * @return the parent id or null if none.
     */
    @Override
    String getParentId();

}
