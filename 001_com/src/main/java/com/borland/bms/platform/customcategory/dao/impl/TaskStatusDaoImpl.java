package com.borland.bms.platform.customcategory.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.customcategory.TaskStatus;
import com.borland.bms.platform.customcategory.dao.TaskStatusDao;

/**
 * The generic DAO operations on the task statuses.
 */
public class TaskStatusDaoImpl extends GenericDAOImpl<TaskStatus> implements TaskStatusDao {

    public TaskStatusDaoImpl() {
        super(TaskStatus.class);
    }
}
