/*
 * Each call fetches the TaskStatus DAO from PlatformDAOFactory anew, and the only state shared
 * across calls is the static name comparator. The list of all statuses comes back ordered by name.
 * Deleting by id first loads the status and then deletes that loaded object, so it makes two DAO
 * calls.
 */
package com.borland.bms.platform.customcategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.TaskStatus;
import com.borland.bms.platform.customcategory.TaskStatusService;
import com.borland.bms.platform.customcategory.dao.TaskStatusDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the arguments and hands each call to the TaskStatus DAO of PlatformDAOFactory.
 */
public class TaskStatusServiceImpl implements TaskStatusService {

    /**
     * Null names sort ahead of all others, and the rest follow String natural order, which is
     * case-sensitive, so "Zeta" comes before "alpha".
     */
    private static final Comparator<TaskStatus> BY_NAME =
            Comparator.comparing(TaskStatus::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    @Override
    public List<TaskStatus> getAllTaskStatuses() {
        List<TaskStatus> list = PlatformDAOFactory.getTaskStatusDao().getAllTaskStatuses();
        // Sorts the DAO's list in place and returns that same list object.
        Collections.sort(list, BY_NAME);
        return list;
    }

    @Override
    public TaskStatus getTaskStatus(String statusId) {
        StringUtil.checkEmptyString(statusId, "Empty statusId");
        return PlatformDAOFactory.getTaskStatusDao().getTaskStatusById(statusId);
    }

    @Override
    public void deleteTaskStatus(String statusId) {
        StringUtil.checkEmptyString(statusId, "Empty statusId");
        TaskStatusDao dao = PlatformDAOFactory.getTaskStatusDao();
        // The id is resolved to an object first, so statuses are removed only through
        // delete(TaskStatus).
        dao.delete(dao.getTaskStatusById(statusId));
    }

    @Override
    public void deleteTaskStatus(TaskStatus taskStatus) {
        StringUtil.checkNull(taskStatus, "Null TaskStatus object");
        PlatformDAOFactory.getTaskStatusDao().delete(taskStatus);
    }

    @Override
    public TaskStatus saveTaskStatus(TaskStatus taskStatus) {
        StringUtil.checkNull(taskStatus, "Null TaskStatus object");
        return PlatformDAOFactory.getTaskStatusDao().saveTaskStatus(taskStatus);
    }
}
