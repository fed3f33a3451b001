package com.borland.gemini.agiletask.service.impl;

import com.borland.gemini.agiletask.command.AddSprintTaskCommand;
import com.borland.gemini.agiletask.command.AddStoryTaskCommand;
import com.borland.gemini.agiletask.command.AddTaskToSprintCommand;
import com.borland.gemini.agiletask.command.AddTaskToStoryCommand;
import com.borland.gemini.agiletask.command.IncludeReleaseInProjectWBSCommand;
import com.borland.gemini.agiletask.command.IsAgileSprintCommand;
import com.borland.gemini.agiletask.command.IsAgileStoryCommand;
import com.borland.gemini.agiletask.command.IsAgileTaskCommand;
import com.borland.gemini.agiletask.command.ReassignStoryTaskToSprintCommand;
import com.borland.gemini.agiletask.command.ReassignTaskToSprintCommand;
import com.borland.gemini.agiletask.command.ReassignTaskToStoryCommand;
import com.borland.gemini.agiletask.command.RemoveStoryTaskCommand;
import com.borland.gemini.agiletask.command.UpdateSprintTaskCommand;
import com.borland.gemini.agiletask.service.AgileTaskService;
import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.focus.model.Sprint;
import com.melvario.itimpact.data.ProjectComponent;

/**
 * AgileTaskServiceImpl defines the agile task service implementation
 */
public class AgileTaskServiceImpl extends BaseService implements AgileTaskService {
	/**
	 * Task related methods
	 * @param releaseId - release Id
     * @param sprintId - sprint Id
	 * @return String - Component id
	 */
    @Override
    public String addSprintTask( String releaseId, String sprintId) {
        // Each method fills one command and runs it through executeCommand, then reads any result
        // back from that same command instance. Results are therefore only valid after
        // executeCommand returns.
        AddSprintTaskCommand c = new AddSprintTaskCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        executeCommand( c );

        // This is the id of the component the command created, read back from the command after it
        // ran.
        return c.getComponentId();
    }

	/**
	 * Task related methods
	 * @param releaseId - release Id
     * @param sprintId - Sprint Id
	 * @param storyId - Story Id
 	 * @return String - Component id
	 */
    @Override
    public String addStoryTask( String releaseId, String sprintId, String storyId ) {
        // The story task is placed using all three ids: release, sprint and story.
        AddStoryTaskCommand c = new AddStoryTaskCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        c.setStoryId(storyId);
        executeCommand( c );

        return c.getComponentId();
    }

	/**
	 * Task related methods
	 * @param releaseId - release Id
     * @param sprintId - sprint Id
	 * @param storyId - Story Id
	 */
    @Override
    public void removeStoryTask( String releaseId, String sprintId, String storyId ) {
        // Identifies the story task to remove using the same three ids that addStoryTask uses to
        // create it.
        RemoveStoryTaskCommand c = new RemoveStoryTaskCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        c.setStoryId(storyId);
        executeCommand( c );
    }

    /**
	 * Task methods
	 * @param releaseId - release Id
     * @param sprintId - Sprint Id
	 * @param task - ProjectComponent
     * @param userId - string
	 * @return string
	 */
	@Override
	public String addTaskToSprint( String releaseId, String sprintId, ProjectComponent task, String userId ) {
        // This command is given only the sprint, the task and the user; the releaseId argument is
        // not passed on.
        AddTaskToSprintCommand c = new AddTaskToSprintCommand();
        c.setSprintId( sprintId );
        c.setTask( task );
        c.setUserId( userId );
        executeCommand( c );

        return c.getComponentId();
	}

    /**
     *
     * @param releaseId - release Id
     * @param sprintId - Sprint Id
     * @param storyId - Story Id
     * @param task - ProjectComponent
     * @param userId - user Id
     * @return string
     */
    @Override
    public String addTaskToStory( String releaseId, String sprintId, String storyId, ProjectComponent task, String userId ) {
        // Unlike addTaskToSprint, this command also receives the release id.
        AddTaskToStoryCommand c = new AddTaskToStoryCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        c.setStoryId(storyId);
        c.setUserId( userId );
        c.setTask( task );
        executeCommand( c );

        return c.getComponentId();
    }

    /**
	 * Task methods
	 * @param releaseId - release Id
     * @param sprintId - Sprint Id
	 * @param taskId - string
	 */
	@Override
	public void reassignTaskToSprint( String releaseId, String sprintId, String taskId ) {
        // The task named by taskId is moved under the given sprint; no new component is created,
        // so nothing is returned.
        ReassignTaskToSprintCommand c = new ReassignTaskToSprintCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        c.setTaskId( taskId);

        executeCommand( c );
	}

    /**
     *
     * @param releaseId - release Id
     * @param sprintId - Sprint Id
     * @param storyId - Story Id
     * @param taskId - task Id
     */
    @Override
    public void reassignTaskToStory( String releaseId, String sprintId, String storyId, String taskId ) {
        // Moves an existing task under the given story within the given sprint.
        ReassignTaskToStoryCommand c = new ReassignTaskToStoryCommand();
        c.setReleaseId( releaseId );
        c.setSprintId( sprintId );
        c.setStoryId( storyId );
        c.setTaskId( taskId);

        executeCommand( c );
    }

    /**
	 * Task methods
	 * @param sprintId - sprint Id
     * @param storyId - story Id
	 */
	@Override
	public void reassignStoryTaskToSprint( String sprintId, String storyId) {
        // Only the sprint and story ids are passed; no release id is involved.
        ReassignStoryTaskToSprintCommand c = new ReassignStoryTaskToSprintCommand();
        c.setSprintId( sprintId );
        c.setStoryId( storyId );
        executeCommand( c );
	}

    /**
     *
     * @param userId - user Id
     * @param projectId - Project Id
     * @param releaseId - release Id
     */
    @Override
    public void includeReleaseInProjectWBS( String userId, String projectId, String releaseId ) {
        IncludeReleaseInProjectWBSCommand c = new IncludeReleaseInProjectWBSCommand();
        c.setProjectId( projectId );
        c.setReleaseId( releaseId );
        c.setUserId( userId );
        executeCommand( c );
    }

    /**
     *
     * @param releaseId - release Id
     * @param componentId - component Id
     * @return boolean
     */
    @Override
    public boolean isAgileTask(String releaseId, String componentId) {
        // The releaseId argument becomes the command's project id.
        IsAgileTaskCommand c = new IsAgileTaskCommand();
        c.setProjectId( releaseId );
        c.setComponentId( componentId );
        executeCommand( c );

        return c.isAgileTask();
    }

    /**
     * Does this represent an agile story
     * @param releaseId - release Id
     * @param componentId - componentId
     * @return boolean
     */
    @Override
    public boolean isAgileStory(String releaseId, String componentId) {
        // Same pattern as isAgileTask, but reads isAgileStory from the command.
        IsAgileStoryCommand c = new IsAgileStoryCommand();
        c.setProjectId( releaseId );
        c.setComponentId( componentId );
        executeCommand( c );

        return c.isAgileStory();
    }

    /**
     *
     * @param releaseId - release Id
     * @param componentId - component Id
     * @return - boolean
     */
    @Override
    public boolean isAgileSprint(String releaseId, String componentId) {
        // Same pattern as isAgileTask, but reads isAgileSprint from the command.
        IsAgileSprintCommand c = new IsAgileSprintCommand();
        c.setProjectId( releaseId );
        c.setComponentId( componentId );
        executeCommand( c );

        return c.isAgileSprint();
    }

    /**
     *
     * @param s - sprint instance
     */
    @Override
    public void updateSprintTask( Sprint s ) {
        // The whole Sprint object is handed to the command, not just its id.
        UpdateSprintTaskCommand c = new UpdateSprintTaskCommand();
        c.setSprint( s );
        executeCommand( c );
    }
}
