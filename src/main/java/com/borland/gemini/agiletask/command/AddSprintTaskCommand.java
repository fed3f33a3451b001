/*
 * Creates a project component that mirrors an existing sprint and records the link between the
 * two. execute loads the sprint by sprintId and builds a ProjectComponent under releaseId with the
 * sprint's HTML-encoded name and its start and end dates as strings. It saves that component
 * through updateTask as the current context user, then persists a SprintTask keyed by release, the
 * returned component id and sprint. setReleaseId and setSprintId must be called before execute,
 * and getComponentId only has a value after it.
 */
package com.borland.gemini.agiletask.command;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.focus.model.Sprint;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Date;

public class AddSprintTaskCommand extends BaseCommand
{
  private String releaseId = null;
  private String sprintId = null;
  private String componentId = null;
  
  public void setReleaseId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setSprintId(String sprintId) {
    this.sprintId = sprintId;
  }
  public String getComponentId() {
    return componentId;
  }
  
  
  public void execute()
  {
    Sprint sprint = GeminiDAOFactory.getSprintDAO().findById(sprintId);

    ProjectComponent pc = new ProjectComponent();
    pc.setProjectId(releaseId);
    pc.setComponentId("newcomponent");
    // If findById found no sprint and returned null, this line throws a NullPointerException
    // before anything is saved.
    pc.setComponentName(HTMLCodec.getInstance().encode(sprint.getName()));
    String formattedStartDate;
    java.util.Date start = sprint.getStartDate();
    Date now = new Date();
    // A missing date becomes an empty string rather than null, so the component always receives a
    // string for both dates.
    if (start != null)
      formattedStartDate = CommonFunctions.getDateStringFromDate(start);
    else
      formattedStartDate = "";
    pc.setStartDate(formattedStartDate);                

    java.util.Date endDate = sprint.getEndDate();
    String formattedEndDate;
    if (endDate != null)
      formattedEndDate = CommonFunctions.getDateStringFromDate(endDate);
    else
      formattedEndDate = "";
    pc.setTargetDate(formattedEndDate);
    
    // If updateTask throws, the failure is passed on to the caller,
    // so no SprintTask is persisted below.
    try {
      componentId = GeminiDAOFactory.getProjectComponentDAO().updateTask(pc, TempoContext.getUserId());
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    SprintTask sprintTask = new SprintTask();
    // The key uses the id that updateTask returned, not the literal id set on pc earlier.
    sprintTask.setPrimaryKey(new SprintTask.PrimaryKey(
      releaseId, componentId, sprintId));
    
    GeminiDAOFactory.getSprintTaskDAO().makePersistent(sprintTask);
  }

}
