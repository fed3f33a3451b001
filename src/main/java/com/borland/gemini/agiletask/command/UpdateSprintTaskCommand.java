/*
 * Copies a sprint's name, description and dates onto the component linked to that sprint. execute
 * finds the SprintTask by the sprint's id and loads its ProjectComponent. It sets the start and
 * target dates as formatted strings and clears them to null when the sprint lacks a date but the
 * component has one. When the sprint has at least one date, it loads each child listed in the
 * component's comma-separated child list and gives it the sprint's non-empty dates. setSprint must
 * be called before execute.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.focus.model.Sprint;
import com.borland.gemini.project.data.ProjectComponent;
import com.melvario.util.CommonFunctions;

import java.util.Date;

public class UpdateSprintTaskCommand extends BaseCommand
{
  private Sprint sprint = null;
  private String sprintId = null;
  private String componentId = null;
  
  public void setSprint(Sprint sprint) {
    this.sprint = sprint;
  }
  public void execute()
  {
    // The sprint must be non-null, because the lookup key comes from sprint.getId().
    SprintTask sprintTask = 
      GeminiDAOFactory.getSprintTaskDAO().findBySprintId(sprint.getId());
    
    if (sprintTask == null) // error
      return;
    ProjectComponent pc = GeminiDAOFactory.getProjectComponentDAO().findById(
        new ProjectComponent.PrimaryKey(sprintTask.getProjectId(), sprintTask.getComponentId()));
  
    pc.setComponentName(sprint.getName());
    pc.setDescription(sprint.getDescription());
    Date start = sprint.getStartDate();
    String formattedStartDate = "";
    boolean modified = false;
    // A component date changes only when it differs: if both format to the same string, it is left
    // alone. If the sprint has no start date and the component holds a non-empty start, that start
    // is set to null; null or "" on the component means no change.
    if (start != null) {
      formattedStartDate = CommonFunctions.getDateStringFromDate(start);
      if (!formattedStartDate.equals(pc.getStartDate())) {
        pc.setStartDate(formattedStartDate); 
        modified = true;
      }
    } else {
       String pcStartDate = pc.getStartDate();
       if (pcStartDate != null && !"".equals(pcStartDate)) {
           pc.setStartDate(null); 
           modified = true; 
       }
    }

    java.util.Date endDate = sprint.getEndDate();
    String formattedEndDate = "";
    if (endDate != null) {
      formattedEndDate = CommonFunctions.getDateStringFromDate(endDate);
      if (!formattedEndDate.equals(pc.getTargetDate())) {
        pc.setTargetDate(formattedEndDate); 
        modified = true;
      }
    } else {
        String pcEndDate = pc.getTargetDate();
        if (pcEndDate != null && !"".equals(pcEndDate)) {
            pc.setTargetDate(null); 
            modified = true; 
        }
    }

    // Copy the sprint's start/end dates onto all of its child tasks
    
    String projId = sprintTask.getProjectId();
    
    // Empty strings stand for missing dates, so a sprint with only an end date updates only its
    // children's target dates.
    if (!formattedStartDate.equals("") || !formattedEndDate.equals(""))
    {
        String childList = pc.getChildList();
        if (childList != null && !"".equals(childList)) 
        {
            // For example, a child list of "a,b" gives two lookups, with keys (projId, "a") and
            // (projId, "b").
            String[] children = childList.split(",");
            System.out.println("Updating children:" + projId + "-" + childList);
            for (int i=0;i<children.length;i++) 
            {
                ProjectComponent childpc = GeminiDAOFactory.getProjectComponentDAO().findById(
                        new ProjectComponent.PrimaryKey(projId, children[i]));
                // Children only ever receive dates here and are never cleared, unlike the sprint's
                // own component above.
                if (!formattedStartDate.equals("")) childpc.setStartDate(formattedStartDate); 
                if (!formattedEndDate.equals("")) childpc.setTargetDate(formattedEndDate); 

            }
        }
            
    }
    
  }

}
