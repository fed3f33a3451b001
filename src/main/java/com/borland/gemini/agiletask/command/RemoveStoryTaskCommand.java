/*
 * Removes a story's task: it deletes the StoryTask link for storyId and then removes the story's
 * component from release releaseId as the current context user. A story with no StoryTask leaves
 * everything unchanged.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.melvario.util.TempoContext;

public class RemoveStoryTaskCommand extends BaseCommand
{
  private String releaseId = null;
  private String sprintId = null;
  private String storyId = null;
  
  public void setReleaseId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public void setStoryId(String storyId) {
    this.storyId = storyId;
  }
  
  
  public void execute()
  {
    StoryTask storyTask = 
      GeminiDAOFactory.getStoryTaskDAO()
        .findByStoryId(storyId);
    
    if (storyTask == null) // error
      return;
  
    // now we need to delete the storytask
    
    GeminiDAOFactory.getStoryTaskDAO().delete(storyTask);
    // The component id is read from the StoryTask object already loaded in memory, so the order of
    // the delete above and this call does not lose it.
    GeminiDAOFactory.getProjectComponentDAO().removeTask(
        TempoContext.getUserId(), releaseId, storyTask.getComponentId());
    
  }
}
