/*
 * Attaches a caller-supplied task beneath the component of the sprint given by sprintId, then
 * saves the task as userId. If no SprintTask exists for the sprint, execute returns and
 * componentId stays null.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.melvario.itimpact.data.ProjectComponent;

public class AddTaskToSprintCommand extends BaseCommand
{
  private String sprintId = null;
  private String componentId = null;
  private ProjectComponent task;
  private String userId = null;
  
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public void setTask(ProjectComponent task) {
      this.task = task;
  }
  public void setUserId(String userId) {
      this.userId = userId;
  }
  public String getComponentId() {
    return componentId;
  }
  public void execute()
  {
    SprintTask sprintTask = 
      GeminiDAOFactory.getSprintTaskDAO()
        .findBySprintId(sprintId);
    
    if (sprintTask == null) // error
      return;
    
    componentId = GeminiDAOFactory.getProjectComponentDAO().addSubtask(task, sprintTask.getComponentId());
    
    try {
      // This result replaces the id from addSubtask; if updateTask throws, the exception is only
      // printed and componentId keeps the addSubtask id.
      componentId = GeminiDAOFactory.getProjectComponentDAO().updateTask(task, userId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }

}
