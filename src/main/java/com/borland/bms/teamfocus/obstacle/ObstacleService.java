package com.borland.bms.teamfocus.obstacle;

import java.util.List;

/**
 * Reads and writes obstacles and their links to tasks.
 */
public interface ObstacleService
{
    List<Obstacle> getObstacles(String sprintId);
    
    /**
     * The historic flag selects which obstacles of the sprint are included.
     */
    List<Obstacle> getObstacles(String sprintId, boolean historic);

    Obstacle getObstacle(String obstacleId);

    /**
     * Saves the obstacle and links it to the listed items within the given project.
     */
    void saveObstacle(Obstacle obstacle, String projectId, List<String> affectedItemIds);

    void saveObstacle(Obstacle obstacle);

	void removeObstacle(String obstacleId);
    
    /**
     * Get all obstacles for a task, or a component in a project.
     */
    List<Obstacle> getObstaclesByTask(String objectType, String objectId, boolean activeOnly);
    
	ObstacleTask getObstacleTask(String obstacleId, String projectId, String componentId);

	List<ObstacleTask> getObstacleTasks(String obstacleId);

}
