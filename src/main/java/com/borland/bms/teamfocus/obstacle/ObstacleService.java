package com.borland.bms.teamfocus.obstacle;

import java.util.List;

/**
 * Reads and writes obstacles and their links to tasks.
 */
public interface ObstacleService
{
    List<Obstacle> getObstacles(String sprintId);
    
    /**
     * The active flag selects the open obstacles of the sprint, or else the resolved ones.
     */
    List<Obstacle> getObstacles(String sprintId, boolean active);

    Obstacle getObstacle(String obstacleId);

    /**
     * Saves the obstacle and links it to the listed items within the given project.
     */
    void saveObstacle(Obstacle obstacle, String projectId, List<String> affectedItemIds);

    void saveObstacle(Obstacle obstacle);

	void removeObstacle(String obstacleId);
    
    /**
     * Get the obstacles of the sprint, open or resolved by the active flag, that are linked to the
     * task.
     */
    List<Obstacle> getObstaclesByTask(String sprintId, String taskId, boolean active);
    
	ObstacleTask getObstacleTask(String obstacleId, String projectId, String componentId);

	List<ObstacleTask> getObstacleTasks(String obstacleId);

}
