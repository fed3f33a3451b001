package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskDependency;

import java.util.Collection;

public interface TaskDependencyDao extends GenericDAO<TaskDependency>{

    /**
     * Looks up the dependencies whose target is in the project, while the overload also takes the
     * target task.
     */
    Collection<TaskDependency> findDependencies(String projectId);

    Collection<Task.PrimaryKey> findDependencies(String projectId, String taskId);

    /**
     * Stores the dependencies of the task with this key from the given collection of keys.
     */
    void updateDependencies(Task.PrimaryKey primaryKey, Collection<Task.PrimaryKey> dependentTasks);

    void removeDependencies(Task.PrimaryKey primaryKey);

}
