/*
 * Adds lookups and deletions of obstacle-task records, by obstacle id or by a project and task id
 * pair, to the generic DAO.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.obstacle.ObstacleTask;

import java.util.List;

public interface ObstacleTaskDao extends GenericDAO<ObstacleTask>{

    int deleteByTaskId(String projectId, String taskId);

    int deleteByObstacleId(String obstacleId);

    ObstacleTask findObstacleTask(String obstacleId, String projectId, String taskId);

    List<ObstacleTask> findObstacleTasks(String obstacleId);
}
