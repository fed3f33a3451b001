/*
 * Concrete ObstacleTask DAO: deletes run as HQL bulk statements in the current Hibernate session,
 * and lookups use the generic property-match finder.
 */
package com.borland.gemini.focus.dao.impl;

import com.borland.gemini.focus.dao.BaseObstacleTaskDaoImpl;
import com.borland.gemini.focus.data.ObstacleTask;

import java.util.List;

public class ObstacleTaskDaoImpl extends BaseObstacleTaskDaoImpl {

	@Override
	public int deleteByObstacleId(String obstacleId) {
        // Hibernate bulk deletes go straight to the database and return the number of rows
        // removed; ObstacleTask objects already loaded in the session are not updated by them.
        String hqlDelete = "delete ObstacleTask where C_ObstacleId = :ObstacleId";

        int deletedEntities = getSession().createQuery(hqlDelete)
            .setString("ObstacleId", obstacleId)
            .executeUpdate();

        return deletedEntities;
	}

	@Override
	public int deleteByTaskId(String projectId, String taskId) {
        // Both ids must match, so a task id shared by two projects is deleted only for the given
        // project.
        String hqlDelete = "delete ObstacleTask where C_ComponentId = :TaskId and C_ProjectId = :ProjectId";

        int deletedEntities = getSession().createQuery(hqlDelete)
            .setString("TaskId", taskId)
            .setString("ProjectId", projectId)
            .executeUpdate();

        return deletedEntities;
	}

	@Override
	public ObstacleTask findObstacleTask(String obstacleId, String projectId, String componentId) {
		// All three properties must match. When several rows match, the first in list order is
		// returned, and null when none match.
		List<ObstacleTask> tasks = findBy(new String[] { "ObstacleId", "ProjectId", "ComponentId" },
				new String[] { obstacleId, projectId, componentId });
		if (tasks.size() > 0) {
			return tasks.get(0);
		}
		return null;
	}

	@Override
	public List<ObstacleTask> findObstacleTasks(String obstacleId) {
		return findBy(new String[] { "ObstacleId" }, new String[] { obstacleId });
	}
}
