/*
 * Generic data access for TaskPriority records, adding one query that lists all priorities.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.TaskPriority;

import java.util.List;

public interface TaskPriorityDao extends GenericDAO<TaskPriority>{

    List<TaskPriority> getAllTaskPriorities();
}
