/*
 * Configures the shared resource-category DAO for task statuses with the "TaskStatus" parent id
 * and the statusId property, and forwards listing and lookup to the inherited operations.
 * saveTaskStatus builds the id and fullId only for a status whose statusId is null, then resets
 * parentId and persists.
 */
package com.borland.bms.platform.customcategory.dao.impl;

import com.borland.bms.platform.customcategory.TaskStatus;
import com.borland.bms.platform.customcategory.dao.TaskStatusDao;
import com.borland.bms.platform.resourcecategory.dao.impl.ResourceCategoryDaoImpl;

import java.util.List;

/**
 * The taskStatus rows of the shared category table: fullId "TaskStatus|" + id, parentId "TaskStatus".
 */
public class TaskStatusDaoImpl extends ResourceCategoryDaoImpl<TaskStatus> implements TaskStatusDao {

    private static final String PARENT_ID = "TaskStatus";

    public TaskStatusDaoImpl() {
        super(TaskStatus.class, PARENT_ID, "statusId");
    }

    @Override
    public List<TaskStatus> getAllTaskStatuses() {
        return getAllResourceCategories();
    }

    @Override
    public TaskStatus getTaskStatusById(String id) {
        return getResourceCategoryById(id);
    }

    @Override
    public TaskStatus saveTaskStatus(TaskStatus taskStatus) {
        if (taskStatus.getStatusId() == null) {
            taskStatus.setStatusId(getNextID());
            taskStatus.setFullId(PARENT_ID + "|" + taskStatus.getStatusId());
        }
        // parentId is set on every save, so an updated row cannot move to another parent.
        taskStatus.setParentId(PARENT_ID);
        makePersistent(taskStatus);
        return taskStatus;
    }
}
