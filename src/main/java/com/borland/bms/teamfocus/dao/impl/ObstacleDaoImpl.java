/*
 * Looks up Obstacle records by id, or by the value of one or two columns (assignee, sprint,
 * status), through the generic DAO's finder. Each property name is paired with the value at the
 * same index in the second array.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.ObstacleDao;
import com.borland.bms.teamfocus.obstacle.Obstacle;

import java.util.List;

public class ObstacleDaoImpl extends GenericDAOImpl<Obstacle> implements ObstacleDao {

	public ObstacleDaoImpl() {
		super(Obstacle.class);
	}

	public Obstacle findObstacle(String obstacleId) {
		return findById(obstacleId);
	}

	public List<Obstacle> findByAssignedTo(String userId) {
		return findBy(new String[] {"AssignedToId"}, new String[] {userId});
	}

	public List<Obstacle> findBySprint(String sprintId) {
		return findBy(new String[] {"SprintId"}, new String[] {sprintId});
	}
	
	/**
	 * True picks the first status id and false picks the second. The filter then requires both the
	 * sprint and that status to match.
	 */
	public List<Obstacle> findBySprint(String sprintId, boolean active) {
		// status ids: open vs. resolved
		String statusId = (active) ? "000000000001" : "000000000002";
		return findBy(new String[] {"SprintId", "StatusId"}, new String[] {sprintId, statusId});
	}

	@Override
	public List<Obstacle> findByStatus( String statusId)
	{
		return findBy(new String[] {"StatusId"}, new String[] {statusId});
	}

	
}
