package com.borland.bms.platform.customcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.TaskType;

import java.util.List;

/**
 * DAO for the rows of the shared category table whose fullId starts with "TaskType|".
 */
public interface TaskTypeDao extends GenericDAO<TaskType> {

    /**
     * @return all task types
     */
    List<TaskType> getAllTaskTypes();

    /**
     * @return the taskType of this id or fullId, or null
     */
    TaskType getTaskTypeById(String taskTypeId);

    /**
     * Deletes the taskType and the columns that refer to it.
     */
    int deleteByTaskTypeId(String taskTypeId);

    /**
     * Removes the dependencies of the taskType, found by its fullId, before deleting the row
     * itself.
     */
    void deleteTaskType(TaskType taskType);

    /**
     * Gives a new taskType the next id before storing it.
     */
    TaskType saveTaskType(TaskType taskType);
}
