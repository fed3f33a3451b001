/*
 * Attaches a caller-supplied task beneath the component of the story given by storyId, then saves
 * it with updateTask as userId. The story's component is found through its StoryTask, so the story
 * must already have been linked by the story-creation command.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.melvario.itimpact.data.ProjectComponent;

public class AddTaskToStoryCommand extends BaseCommand
{
  private String releaseId = null;
  private String sprintId = null;
  private String storyId = null;
  private String componentId = null;
  private ProjectComponent task;
  private String userId = null;
  private String xLinkId = null;
  
  public void setReleaseId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public void setStoryId(String storyId) {
    this.storyId = storyId;
  }
  public void setTask(ProjectComponent task) {
      this.task = task;
  }
  public void setUserId(String userId) {
      this.userId = userId;
  }
  public void setXLinkId(String xLinkId) {
      this.xLinkId = xLinkId;
  }
  
  public String getComponentId() {
    return componentId;
  }
  
  
  public void execute()
  {
    StoryTask storyTask = 
      GeminiDAOFactory.getStoryTaskDAO()
        .findByStoryId(storyId);
    
    // With no StoryTask for the story, nothing is added and getComponentId returns null.
    if (storyTask == null) 
      return;
    
    componentId = GeminiDAOFactory.getProjectComponentDAO().addSubtask(task, storyTask.getComponentId());
    
    try {
      // The updateTask id overwrites the addSubtask id; if updateTask throws, the exception is
      // printed and not rethrown, so componentId keeps the addSubtask id.
      componentId = GeminiDAOFactory.getProjectComponentDAO().updateTask(task, userId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
