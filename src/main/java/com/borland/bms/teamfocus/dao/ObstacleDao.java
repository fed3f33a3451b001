package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.obstacle.Obstacle;

import java.util.List;

public interface ObstacleDao extends GenericDAO<Obstacle> {
	

    /**
     * Same lookup as the two-argument form, with no choice about closed obstacles.
     */
    List<Obstacle> findBySprint(String sprintId);

    List<Obstacle> findByAssignedTo(String userId);

    List<Obstacle> findByStatus(String status);

    Obstacle findObstacle(String obstacleId);

    /**
     * active selects the open obstacles of the sprint, otherwise the resolved ones.
     */
    List<Obstacle> findBySprint(String sprintId, boolean active);

}
