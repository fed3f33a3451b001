package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskProjectDependency;

import java.util.Collection;

public interface TaskProjectDependencyDao extends GenericDAO<TaskProjectDependency>{

	/**
	 * Looks up by task id alone and returns the keys of the tasks it depends on.
	 */
	Collection<Task.PrimaryKey> findDependencies(String taskId);
	
    /**
     * Dependent tasks are given as plain strings here, not as keys.
     */
    void updateDependencies(Task.PrimaryKey primaryKey, Collection<String> dependentTasks);

    void removeDependencies(String taskId);

    /**
     * Removes by full key, while the overload removes by task id alone.
     */
    void removeDependencies(Task.PrimaryKey primaryKey);
}
