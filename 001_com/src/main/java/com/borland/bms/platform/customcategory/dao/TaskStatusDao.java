package com.borland.bms.platform.customcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.TaskStatus;

/**
 * Persistence for task statuses through the generic DAO operations.
 */
public interface TaskStatusDao extends GenericDAO<TaskStatus> {

}
