package com.borland.bms.teamfocus.agiletask;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.List;
import java.util.Map;

/**
 * Agile tasks belong to a story when one is given, and to the sprint otherwise.
 */
public interface AgileTaskService {
    /**
     * Creates an agile task associated with a story or sprint in a release. The order of evaluation
     * is story, then sprint.
     *
     * @param projectId project or release the task belongs to
     * @param releaseId  Release Id that references the agile task
     * @param sprintId Sprint Id that references the agile task
     * @param storyId Story Id that references the agile task
     * @param task task item
     */
    String createAgileTask(String projectId, String releaseId, String sprintId, String storyId, Task task);

    /**
     * Creates multiple agile tasks associated with a story or sprint in a release. The order of evaluation
     * is story, then sprint.
     *
     * @param projectId project or release the tasks belong to
     * @param releaseId  Release Id that references the agile task
     * @param sprintId Sprint Id that references the agile task
     * @param storyId Story Id that references the agile task
     * @param tasks task items
     */
    void createAgileTasks(String projectId, String releaseId, String sprintId, String storyId, List<Task> tasks);

    /**
     * updates an agile task where the backlog item has been changed to a different child level (e.g. sprint to story)
     */
    String updateAgileTask(String projectId, String releaseId, String sprintId, String storyId, Task task) throws IllegalOperationException;

    /**
     * Returns the task associations matching both the task id and the release id.
     */
    List<TaskAssoc> findTaskAssoc(String taskId, String releaseId);

    /**
     * Maps a project id joined to a component id onto its sprint id.
     */
    Map<String, String> getSprintTasks(String releaseId);

    /**
     * Maps a project id joined to a component id onto its story id.
     */
    Map<String, String> getStoryTasks(String releaseId);

}
