/*
 * Looks up the sprint task record for the configured sprint, then adds the configured task as a
 * subtask of that record's component within the configured release; the three setters must be
 * called before execute.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

/**
 * Moves a task under a sprint's component in the given release.
 */
public class ReassignTaskToSprintCommand extends BaseCommand
{
	private String releaseId = null;
  private String sprintId = null;
  private String taskId = null;

	public void setReleaseId(String releaseId)
	{
		this.releaseId = releaseId;
	}
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
  
  public void execute()
  {
    SprintTask sprintTask = 
      GeminiDAOFactory.getSprintTaskDAO().findBySprintId(sprintId);

    // When no record is found for the sprint id, execute returns without any change or error.
    if (sprintTask == null) // error
      return;

    // The target component comes from the looked-up record, not from any setter.
    GeminiDAOFactory.getProjectComponentDAO()
      .addSubtask(releaseId, taskId, sprintTask.getComponentId());
    
  }

}
