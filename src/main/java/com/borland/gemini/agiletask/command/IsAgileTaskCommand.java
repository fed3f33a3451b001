/*
 * Reports whether a component belongs to an agile task by searching for any TaskAssoc whose
 * ReleaseId and TaskId match. The value passed to setComponentId is matched as TaskId. execute
 * only sets the flag to true, so an earlier true result survives reuse.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.List;

public class IsAgileTaskCommand extends BaseCommand
{
  private String releaseId = null;
  private String componentId = null;  // task component Id 
  private boolean isAgileTask = false;
  
  public boolean isAgileTask() {
    return isAgileTask;
  }
  
  public void setProjectId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setComponentId(String componentId) {
    this.componentId = componentId;
  }
  public void execute()
  {
    List<TaskAssoc> taList = GeminiDAOFactory.getTaskAssocDAO().findBy(
        new String[] {"ReleaseId", "TaskId"},
        new String[] {releaseId, componentId});
    
    if (taList.size() > 0)
      isAgileTask = true;
  }

}
