/*
 * Concrete Obstacle DAO that answers each finder with the generic base methods. findObstacle looks
 * up by primary key, and the others match one named property against one value.
 */
package com.borland.gemini.focus.dao.impl;

import com.borland.gemini.focus.dao.BaseObstacleDaoImpl;
import com.borland.gemini.focus.data.Obstacle;

import java.util.List;

public class ObstacleDaoImpl extends BaseObstacleDaoImpl {

	@Override
	public Obstacle findObstacle(String obstacleId) {
		return findById(obstacleId);
	}

	@Override
	public List<Obstacle> findByAssignedTo(String userId) {
		return findBy(new String[] {"UserId"}, new String[] { userId });
	}

	@Override
	public List<Obstacle> findBySprint(String sprintId) {
		return findBy(new String[] {"SprintId"}, new String[] { sprintId });
	}

	@Override
	public List<Obstacle> findByStatus(String statusId) {
		return findBy(new String[] {"StatusId"}, new String[] { statusId });
	}
}
