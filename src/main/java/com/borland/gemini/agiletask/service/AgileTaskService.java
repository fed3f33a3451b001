/*
 * Declares agile task operations on a release: adding, removing and reassigning tasks between
 * sprints and stories, including a release in a project's work breakdown, and classifying a
 * component. In the shown implementation each method fills one command, runs it through
 * executeCommand and reads any result back from that command.
 */
package com.borland.gemini.agiletask.service;

import com.borland.gemini.focus.model.Sprint;
import com.melvario.itimpact.data.ProjectComponent;

/**
 * AgileTaskService defines the agile task service interface
 */
public interface AgileTaskService {
    String addSprintTask( String releaseId, String sprintId);
    String addStoryTask( String releaseId, String sprintId, String storyId );
    void removeStoryTask( String releaseId, String sprintId, String storyId );
    String addTaskToSprint( String releaseId, String sprintId, ProjectComponent task, String userId );
    String addTaskToStory( String releaseId, String sprintId, String storyId, ProjectComponent task, String userId );
    void reassignTaskToSprint( String releaseId, String sprintId, String taskId );
    void reassignTaskToStory( String releaseId, String sprintId, String storyId, String taskId );
    void reassignStoryTaskToSprint( String sprintId, String storyId);
    void includeReleaseInProjectWBS( String userId, String projectId, String releaseId);
    /**
     * The shown implementation passes releaseId to the command as its project id.
     */
    boolean isAgileTask( String releaseId, String taskId );
    boolean isAgileStory( String releaseId, String taskId );
    boolean isAgileSprint( String releaseId, String taskId );
    void updateSprintTask( Sprint s ) ;
}
