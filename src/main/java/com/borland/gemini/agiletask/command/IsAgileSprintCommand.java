/*
 * Reports whether a component in a release is a sprint's component by searching for any SprintTask
 * whose ProjectId and ComponentId match. setProjectId supplies the ProjectId value. The flag
 * starts false and execute only ever sets it to true, so reusing an instance after a true result
 * keeps it true.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class IsAgileSprintCommand extends BaseCommand
{
  private String releaseId = null;
  private String componentId = null;  // sprint component Id 
  private boolean isAgileSprint = false;
  
  public boolean isAgileSprint() {
    return isAgileSprint;
  }
  
  public void setProjectId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setComponentId(String componentId) {
    this.componentId = componentId;
  }
  
  public void execute()
  {
    List<SprintTask> stList = GeminiDAOFactory.getSprintTaskDAO().findBy(
        new String[] {"ProjectId", "ComponentId"},
        new String[] {releaseId, componentId});
    
    if (stList.size() > 0)
      isAgileSprint = true;
  }

}
