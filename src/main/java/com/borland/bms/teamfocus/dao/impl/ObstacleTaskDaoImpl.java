/*
 * Manages the links between obstacles and tasks. HQL bulk deletes remove links by obstacle or by
 * project and task, and finders read links by full composite key or by obstacle alone.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.ObstacleTaskDao;
import com.borland.bms.teamfocus.obstacle.ObstacleTask;

import java.util.List;

public class ObstacleTaskDaoImpl extends GenericDAOImpl<ObstacleTask> implements ObstacleTaskDao {

	public ObstacleTaskDaoImpl() {
		super(ObstacleTask.class);
	}
	
	/**
	 * Runs a bulk HQL delete on the current session and returns the number of rows removed, which
	 * is zero when nothing matched. A bulk delete like this does not load the entities first.
	 */
	public int deleteByObstacleId(String obstacleId) {
		String hqlDelete = "delete ObstacleTask where C_ObstacleId = :ObstacleId";
		int count = getSession(false).createQuery(hqlDelete)
							.setString("ObstacleId", obstacleId)
							.executeUpdate();
		return count;
	}

	/**
	 * Only links whose task id and project id both match are removed.
	 */
	public int deleteByTaskId(String projectId, String taskId) {
		String hqlDelete = "delete ObstacleTask where C_ComponentId = :TaskId and C_ProjectId = :ProjectId";
		int count = getSession(false).createQuery(hqlDelete)
							.setString("TaskId", taskId)
							.setString("ProjectId", projectId)
							.executeUpdate();
		return count;
	}

	/**
	 * The componentId argument is matched against the taskId part of the key. The first match is
	 * returned, or null when no link exists.
	 */
	public ObstacleTask findObstacleTask(String obstacleId, String projectId, String componentId) {
		List<ObstacleTask> objects = findBy(new String[] {"PrimaryKey.obstacleId", "PrimaryKey.projectId", "PrimaryKey.taskId"}, new String[] {obstacleId, projectId, componentId});
		if (objects.size() > 0) {
			return objects.get(0);
		}
		return null;
	}

	public List<ObstacleTask> findObstacleTasks(String obstacleId) {
		return findBy(new String[] {"PrimaryKey.obstacleId"}, new String[] {obstacleId});
	}
}
