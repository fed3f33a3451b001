/*
 * Data-access contract for ObstacleTask records, which tie an obstacle to a project component:
 * bulk deletes that return affected row counts, lookups, and id generation.
 */
package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.data.ObstacleTask;

import java.util.List;

public interface ObstacleTaskDao extends GenericDAO<ObstacleTask> {
	public int deleteByObstacleId(String obstacleId);

	public int deleteByTaskId(String projectId, String taskId);

	public ObstacleTask findObstacleTask(String obstacleId, String projectId, String componentId);

	public List<ObstacleTask> findObstacleTasks(String obstacleId);

	public String getNextId();
}
