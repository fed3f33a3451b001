/*
 * Data-access contract for Obstacle entities: the generic DAO operations plus lookups by sprint,
 * assigned user, status and id.
 */
package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.data.Obstacle;

import java.util.List;

/**
 * ObstacleDao interface for domain model.
 *
 */
public interface ObstacleDao extends GenericDAO<Obstacle> {
	public List<Obstacle> findBySprint(String sprintId);

	public List<Obstacle> findByAssignedTo(String userId);

	public List<Obstacle> findByStatus(String statusId);

	public Obstacle findObstacle(String obstacleId);
}
