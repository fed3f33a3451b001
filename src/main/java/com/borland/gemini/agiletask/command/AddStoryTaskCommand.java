/*
 * Creates a component for a story beneath its sprint's component and records the link. execute
 * first requires a SprintTask for sprintId; without one it returns, saves nothing, and componentId
 * stays null. It then loads the requirement by storyId and adds a component named with the
 * requirement's encoded name as a subtask of the sprint's component. Finally it persists a
 * StoryTask keyed by release and the new component id, carrying the story id.
 */
package com.borland.gemini.agiletask.command;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.focus.model.Requirement;
import com.melvario.itimpact.data.ProjectComponent;

public class AddStoryTaskCommand extends BaseCommand
{
  private String releaseId = null;
  private String sprintId = null;
  private String storyId = null;
  private String componentId = null;
  
  public void setReleaseId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public void setStoryId(String storyId) {
    this.storyId = storyId;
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
    
     Requirement requirement = GeminiDAOFactory.getRequirementDAO().findById(storyId);

     ProjectComponent pc = new ProjectComponent();
     pc.setProjectId(releaseId);
     pc.setComponentId("newcomponent");
     pc.setComponentName(HTMLCodec.getInstance().encode(requirement.getName()));
     // The id returned by addSubtask becomes both part of the StoryTask key and the value of
     // getComponentId.
     componentId = GeminiDAOFactory.getProjectComponentDAO().addSubtask(pc, sprintTask.getComponentId());
    
     StoryTask storyTask = new StoryTask();
     storyTask.setPrimaryKey(new StoryTask.PrimaryKey(
         releaseId, componentId));
     storyTask.setStoryId(storyId);
     
     GeminiDAOFactory.getStoryTaskDAO().makePersistent(storyTask);
  }

}
