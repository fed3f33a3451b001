package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskProjectDependency;

import java.util.Collection;

public interface TaskProjectDependencyDao extends GenericDAO<TaskProjectDependency>{

	/**
	 * Returns the keys of the source tasks of the dependencies that point at the project.
	 */
	Collection<Task.PrimaryKey> findDependencies(String projectId);
	
    /**
     * Dependent tasks are given as plain strings here, not as keys.
     */
    void updateDependencies(Task.PrimaryKey primaryKey, Collection<String> dependentTasks);

    void removeDependencies(String projectId);

    /**
     * Removes the dependencies of the task with this key, while the overload removes those that
     * point at a project.
     */
    void removeDependencies(Task.PrimaryKey primaryKey);
}
