/*
 * Reports whether a component in a release is a story's component by searching for any StoryTask
 * whose ProjectId and ComponentId match. setProjectId supplies the ProjectId value. execute only
 * ever sets the flag to true, so a reused instance keeps an earlier true result.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class IsAgileStoryCommand extends BaseCommand
{
  private String releaseId = null;
  private String componentId = null;  // story component Id 
  private boolean isAgileStory = false;
  
  public boolean isAgileStory() {
    return isAgileStory;
  }
  
  public void setProjectId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setComponentId(String componentId) {
    this.componentId = componentId;
  }
  
  public void execute()
  {
    List<StoryTask> stList = GeminiDAOFactory.getStoryTaskDAO().findBy(
        new String[] {"ProjectId", "ComponentId"},
        new String[] {releaseId, componentId});
    
    if (stList.size() > 0)
      isAgileStory = true;
  }

}
