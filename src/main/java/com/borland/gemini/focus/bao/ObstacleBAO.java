package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.data.Obstacle;
import com.borland.gemini.focus.data.ObstacleTask;

import java.util.List;

/**
 * Obstacles live in a project and can affect several tasks. The link between an obstacle and a
 * task is also an object in its own right, ObstacleTask.
 */
public interface ObstacleBAO {

    /**
     * Get the list of encountered obstacles for the specified project.
     *
     * @param projectID the project identifier
     * @return the list of obstacles in the project. List may be empty;
     */
    public List<Obstacle> getObstacles(String projectID);

    /**
     * Get the list of encountered obstacles for the specified project filtered by status.
     *
     * @param projectID the project identifier
     * @param active true if only Active obstacles to be returned. If false, only inactive ones are returned.
     * @return the list of obstacles in the project. List may be empty;
     */
    public List<Obstacle> getObstacles(String projectID, boolean active);

    /**
     * Get the specified obstacle.
     *
     * @param ObstacleID the id of the obstacle
     */
    public Obstacle getObstacle(String ObstacleID);

    /**
     * Saves the obstacle under the specified project and with the associated
     * tasks. The project identifier and tasks need not be specified when the
     * obstacle is already fully defined to include project/task associations.
     * Otherwise, the project+task specification overwrites the existing
     * association in place.
     *
     * @param projectID the project with which the obstacle is associated
     * @param o the obstacle to save
     * @param tasks a comma-delimited list of task IDs that the obstacle
     * affects. May be null if the obstacle already has the association to some
     * tasks.
     */
    public void saveObstacle(Obstacle o, String projectID, String tasks);

    /**
     * Saves the Obstacle.
     *
     * @param s the Obstacle to save
     */
    public void saveObstacle(Obstacle s);

    /**
     * Removes the specified Obstacle
     *
     * @param ObstacleId the Obstacle id
     */
    public void removeObstacle(String ObstacleId);

    /**
     * Get the list of obstacles for the specified task.
     *
     * @param projectId the task's project
     * @param taskId the task
     * @param active true if only Active obstacles to be returned. If false, only inactive ones are returned.
     * @return the list of obstacles for the task
     */
    public List<Obstacle> getObstaclesByTask(String projectId, String taskId, boolean active);

    /**
     * Generate a string representation (of Associations) for the list of
     * obstacles.
     *
     * @param obstacles the list of Obstacles
     * @return a string repesentation usable for setting task processInfo field
     */
    public String formatObstacleIds(List<Obstacle> obstacles);

    /**
     * Provide a tooltip string for the specified obstacles.
     *
     * @param obstacles the obstacles
     * @return an HTML formatted string with the obstacle details
     */
    public String formatObstacleToolTip(List<Obstacle> obstacles);

    /**
     * Get the obstacle-task occurrence data.
     *
     * @param ObstacleId the obstacle identifier
     * @param projectId the project identifier
     * @param taskId the task identifier
     * @return the ObstacleTask data object
     */
    public ObstacleTask getObstacleTask(String ObstacleId, String projectId, String taskId);

    /**
     * Returns the list of task identifiers that this obstacle affects, including the
     * obstacle owner's (assigned) tasks.
     *
     * @param ObstacleId the ID of the obstacle
     * @return the list of task identifiers (may be empty because of data consistency, not normal usage)
     */
    public List<String> getObstacleTaskIds(String ObstacleId);

    /**
     * Returns the list of tasks that this obstacle affects, including the
     * obstacle owner's (assigned) tasks.
     *
     * @param ObstacleId the ID of the obstacle
     * @return the list of tasks (may be empty because of data consistency, not normal usage)
     */
    public List<ObstacleTask> getObstacleTasks(String ObstacleId);

}
