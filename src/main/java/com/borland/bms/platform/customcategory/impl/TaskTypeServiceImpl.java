/*
 * Each call fetches the TaskType DAO from PlatformDAOFactory anew, and the only shared state is
 * the static name comparator that orders the full list. Unlike the status service, deleting by id
 * passes the id straight to a DAO method without loading the type first.
 */
package com.borland.bms.platform.customcategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.TaskType;
import com.borland.bms.platform.customcategory.TaskTypeService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the arguments and hands each call to the TaskType DAO of PlatformDAOFactory.
 */
public class TaskTypeServiceImpl implements TaskTypeService {

    private static final Comparator<TaskType> BY_NAME = new Comparator<TaskType>() {
        @Override
        public int compare(TaskType c1, TaskType c2) {
            // Null names sort first, then String natural order, so "B" precedes "a" because
            // uppercase letters have lower char values.
            return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(c1.getName(), c2.getName());
        }
    };

    @Override
    public List<TaskType> getAllTaskTypes() {
        List<TaskType> list = PlatformDAOFactory.getTaskTypeDao().getAllTaskTypes();
        // Sorted in place, and the returned list is the very one the DAO produced.
        Collections.sort(list, BY_NAME);
        return list;
    }

    @Override
    public TaskType getTaskType(String id) {
        StringUtil.checkEmptyString(id, "Empty taskType id");
        return PlatformDAOFactory.getTaskTypeDao().getTaskTypeById(id);
    }

    @Override
    public TaskType saveTaskType(TaskType taskType) {
        StringUtil.checkNull(taskType, "Null TaskType object");
        return PlatformDAOFactory.getTaskTypeDao().saveTaskType(taskType);
    }

    @Override
    public void deleteTaskType(String id) {
        StringUtil.checkEmptyString(id, "Empty taskType id");
        // One DAO call by id, with no lookup beforehand.
        PlatformDAOFactory.getTaskTypeDao().deleteByTaskTypeId(id);
    }

    @Override
    public void deleteTaskType(TaskType taskType) {
        StringUtil.checkNull(taskType, "Null TaskType object");
        PlatformDAOFactory.getTaskTypeDao().deleteTaskType(taskType);
    }
}
