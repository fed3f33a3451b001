package com.borland.gemini.agiletask.service;

import com.borland.gemini.focus.model.Sprint;
import com.melvario.itimpact.data.ProjectComponent;

/**
 * AgileTaskService defines the agile task service interface
 */
public interface AgileTaskService {
    /**
     * The first argument is named userId here, but the implementation names it releaseId and
     * passes it to the command as the release id.
     */
    String addSprintTask( String userId, String sprintId);
    String addStoryTask( String userId, String sprintId, String storyId );
    void removeStoryTask( String userId, String sprintId, String storyId );
    /**
     * The returned string is the component id that the command produced.
     */
    String addTaskToSprint( String userId, String sprintId, ProjectComponent task, String parentWBSId );
    String addTaskToStory( String userId, String sprintId, String storyId, ProjectComponent task, String parentWBSId );
    void reassignTaskToSprint( String userId, String sprintId, String taskId );
    void reassignTaskToStory( String userId, String sprintId, String storyId, String taskId );
    void reassignStoryTaskToSprint( String userId, String sprintId);
    void includeReleaseInProjectWBS( String userId, String releaseId, String projectId);
    /**
     * These three checks pass the first argument on to the command as a project id.
     */
    boolean isAgileTask( String userId, String taskId );
    boolean isAgileStory( String userId, String taskId );
    boolean isAgileSprint( String userId, String taskId );
    /**
     * Persists changes from the given Sprint onto its matching task.
     */
    void updateSprintTask( Sprint s ) ;
}
