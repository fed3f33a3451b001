/*
 * Stores dependency links between tasks, each keyed by a source task and a target task, where both
 * are a project id plus a task id. All persistence goes through the generic DAO's findBy,
 * makePersistent, delete and deleteBy. Lookups search by the target side. updateDependencies
 * reconciles one source's stored targets against a wanted collection, adding and deleting rows
 * until only the wanted links are stored.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TaskDependencyDao;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskDependencyDaoImpl extends GenericDAOImpl<TaskDependency>
		implements TaskDependencyDao {

	protected TaskDependencyDaoImpl() {
		super(TaskDependency.class);
	}

	@SuppressWarnings("unchecked")
	public Collection<TaskDependency> findDependencies(String projectId) {
		// Returns every dependency whose target task belongs to the given project.
		return findBy (new String[] {"primaryKey.targetProjectId"}, new String[] {projectId});
	}

	@SuppressWarnings("unchecked")
	public Collection<Task.PrimaryKey> findDependencies(String projectId, String taskId) {
		// Returns the source task keys of all links that point at the given target task.
		List<TaskDependency> dependencies = findBy (new String[] {"primaryKey.targetProjectId", "primaryKey.targetTaskId"},new String[] {projectId, taskId});
		List<Task.PrimaryKey> result = new ArrayList<Task.PrimaryKey>();
		for (TaskDependency td : dependencies) {
			result.add (td.getSourceTaskPK());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public void updateDependencies(Task.PrimaryKey sourceTaskId, Collection<Task.PrimaryKey> targetTaskIds) {
		List<TaskDependency> dependencies = findBy (new String[] {"primaryKey.sourceProjectId", "primaryKey.sourceTaskId"},new String[] {sourceTaskId.getProjectId(), sourceTaskId.getTaskId()});
		// Targets are compared as project id and task id joined with no separator; for example,
		// project P1 and task T7 become "P1T7".
		Set<String> idSet = new HashSet<String> ();
		for (TaskDependency td : dependencies) {
			idSet.add (td.getPrimaryKey().getTargetProjectId() + td.getPrimaryKey().getTargetTaskId());
		}
		for (Task.PrimaryKey taskPK : targetTaskIds) {
			// A wanted target that is already stored is taken out of idSet and left as it is. A
			// missing one gets a new dependency row.
			if (idSet.contains (taskPK.getProjectId () + taskPK.getTaskId())) {
				idSet.remove (taskPK.getProjectId () + taskPK.getTaskId());
			} else {
				TaskDependency td = new TaskDependency ();
				td.setPrimaryKey(new TaskDependency.PrimaryKey (sourceTaskId.getProjectId(), sourceTaskId.getTaskId(), taskPK.getProjectId(), taskPK.getTaskId()));
				makePersistent (td);
			}
		}
		// any taskIds remaining in idSet indicates a deleted link
		for (TaskDependency td : dependencies) {
			if (idSet.contains (td.getPrimaryKey().getTargetProjectId() + td.getPrimaryKey().getTargetTaskId())) {
				delete (td);
			}
		}

	}

	public void removeDependencies(Task.PrimaryKey taskId) {
		// Removes every link where the task is either the source or the target.
		deleteBy (new String[] {"primaryKey.sourceProjectId", "primaryKey.sourceTaskId"},new String[] {taskId.getProjectId(), taskId.getTaskId()});
		deleteBy (new String[] {"primaryKey.targetProjectId", "primaryKey.targetTaskId"},new String[] {taskId.getProjectId(), taskId.getTaskId()});
	}

}
