/*
 * Configures the shared resource-category DAO for task types with the "TaskType" parent id and the
 * typeId property, and forwards listing, lookup and delete-by-id to the inherited operations.
 * deleteTaskType removes the dependent rows keyed by the type's fullId before it deletes the row
 * itself. saveTaskType assigns an id and fullId only when typeId is null, then sets parentId and
 * persists.
 */
package com.borland.bms.platform.customcategory.dao.impl;

import com.borland.bms.platform.customcategory.TaskType;
import com.borland.bms.platform.customcategory.dao.TaskTypeDao;
import com.borland.bms.platform.resourcecategory.dao.impl.ResourceCategoryDaoImpl;

import java.util.List;

/**
 * The taskType rows of the shared category table: fullId "TaskType|" + id, parentId "TaskType".
 */
public class TaskTypeDaoImpl extends ResourceCategoryDaoImpl<TaskType> implements TaskTypeDao {

    private static final String PARENT_ID = "TaskType";

    public TaskTypeDaoImpl() {
        super(TaskType.class, PARENT_ID, "typeId");
    }

    @Override
    public List<TaskType> getAllTaskTypes() {
        return getAllResourceCategories();
    }

    @Override
    public TaskType getTaskTypeById(String id) {
        return getResourceCategoryById(id);
    }

    @Override
    public int deleteByTaskTypeId(String id) {
        return deleteResourceCategoryById(id);
    }

    @Override
    public void deleteTaskType(TaskType taskType) {
        // This runs first, so no column still refers to the fullId once the row is gone.
        deleteDependencies(taskType.getFullId());
        super.delete(taskType);
    }

    @Override
    public TaskType saveTaskType(TaskType taskType) {
        if (taskType.getTypeId() == null) {
            taskType.setTypeId(getNextID());
            // An existing type keeps its fullId; only a new one gets a fullId built from the
            // parent id and the new id.
            taskType.setFullId(PARENT_ID + "|" + taskType.getTypeId());
        }
        taskType.setParentId(PARENT_ID);
        makePersistent(taskType);
        return taskType;
    }
}
