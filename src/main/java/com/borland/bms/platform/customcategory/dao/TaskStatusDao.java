package com.borland.bms.platform.customcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.TaskStatus;

import java.util.List;

/**
 * DAO for the rows of the shared category table whose fullId starts with "TaskStatus|".
 */
public interface TaskStatusDao extends GenericDAO<TaskStatus> {

    /**
     * @return all task statuses
     */
    List<TaskStatus> getAllTaskStatuses();

    /**
     * @return the taskStatus of this id or fullId, or null
     */
    TaskStatus getTaskStatusById(String taskStatusId);

    /**
     * Gives a new taskStatus the next id before storing it.
     */
    TaskStatus saveTaskStatus(TaskStatus taskStatus);
}
