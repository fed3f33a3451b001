package com.melvario.platform.database;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GanttCell;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GanttViewSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Converts project component data into gantt view sets for display.
 */
public class AppCube {

    // ================================  TASK - GANTT  =================================

    // Methods to convert DataCube to GanttViewSet
    public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, String userId, Cache dCache)
    {
        // The cast selects the overload that takes a ColumnSelection. A null selection means no
        // column list is built, and the gantt cells are always computed.
        return convertProjectComponentSetToGanttSet(pcs, (ColumnSelection)null, userId, dCache);
    }
    public GanttViewSet convertProjectComponentSetToGanttSet(GanttViewSet gvs, String userId, Cache dCache)
    {
       return convertProjectComponentSetToGanttSet(gvs, null, userId, dCache);
    }
    // Heavy duty task transformation method
    public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, ColumnSelection colSel, String userId, Cache dCache)
    {    	
    	
		// The "ExecutionProfileExpiredTasksView" view adds a leading project column to the
		// hardcoded column lists.
		String viewId = (String)dCache.get("VIEWID");
		boolean isTasksView = false;
		if (viewId !=null && viewId.equals("ExecutionProfileExpiredTasksView") )
			isTasksView = true;
		
    	// Calculate chart column widths
    	List<String> colIdList = new ArrayList<String>();
    	boolean useColSel = false;
    	if (colSel != null)
    	{
    		useColSel = true;
	    	// Selection "000000000000", or a selection with no columns, falls back to the default
	    	// column list.
	    	if (colSel.getSelectionId().equals("000000000000") || colSel.getColumnIdList().length() == 0)
	    	{
	    		// Use hardcoded default column list
			   colIdList = new Vector<String>();
			   // Without braces, this if guards only the next add. The remaining columns are added
			   // for every view.
			   if(isTasksView)
			   colIdList.add("COREDATA_ProjectTaskProject");
			   colIdList.add("COREDATA_ProjectTaskNumber");
		       colIdList.add("COREDATA_ProjectTask");			       
			   colIdList.add("COREDATA_ProjectTaskPlannedManHours");			       
			   colIdList.add("COREDATA_ProjectTaskPlannedCost");	   
		       colIdList.add("COREDATA_ProjectTaskStart");
		       colIdList.add("COREDATA_ProjectTaskCompletion");
		       colIdList.add("COREDATA_ProjectTaskGantt");     		       
	    	}
	    	else if (colSel.getSelectionId().equals("000000001000"))
	    	{
	    		// Use hardcoded column list
	    		colIdList = new Vector<String>();
	    		if(isTasksView)
	    		colIdList.add("COREDATA_ProjectTaskProject");
	    		colIdList.add("COREDATA_ProjectTaskNumber");
	    		colIdList.add("COREDATA_ProjectTask");
	    		colIdList.add("COREDATA_ProjectTaskStatus");
	    		colIdList.add("COREDATA_ProjectTaskOwner");
	    		colIdList.add("COREDATA_ProjectTaskPriority");
	    		colIdList.add("COREDATA_ProjectTaskType"); 		
	    		colIdList.add("COREDATA_ProjectTaskStart");
	    		colIdList.add("COREDATA_ProjectTaskCompletion");       
	    	}
	    	else if (colSel.getSelectionId().equals("000000001001"))
	    	{
	    		// Use hardcoded column list
	    		if(isTasksView)
	    		colIdList.add("COREDATA_ProjectTaskProject");
	    		colIdList.add("COREDATA_ProjectTaskNumber");
	    		colIdList.add("COREDATA_ProjectProperties");
	    		colIdList.add("COREDATA_ProjectTask");
	    		colIdList.add("COREDATA_ProjectTaskDescription");
	    		colIdList.add("COREDATA_ProjectTaskStatus");
	    		colIdList.add("COREDATA_ProjectTaskOwner");
	    		colIdList.add("COREDATA_ProjectTaskResources");
	    		colIdList.add("COREDATA_ProjectTaskPriority");
	    		colIdList.add("COREDATA_ProjectTaskType"); 
	    		colIdList.add("COREDATA_ProjectTaskPlannedManHours");
	    		colIdList.add("COREDATA_ProjectTaskSpentManHours");
	    		colIdList.add("COREDATA_ProjectTaskRemainingManHours");
	    		colIdList.add("COREDATA_ProjectTaskPercentage");
	    		colIdList.add("COREDATA_ProjectTaskPlannedCost");
	    		colIdList.add("COREDATA_ProjectTaskSpentCost");
	    		colIdList.add("COREDATA_ProjectTaskDiscussion");
	    		colIdList.add("COREDATA_ProjectTaskStart");
	    		colIdList.add("COREDATA_ProjectTaskCompletion");
	    		colIdList.add("COREDATA_ProjectTaskGantt");     		
	    	}
	    	else
	    	{
	    		// Use selection column list
	    		colIdList = CommonConvertHelper.vectorFromList(colSel.getColumnIdList());
	    	}    	
    	}
    	
    	// Views are keyed by gantt view id. The cell pass below iterates this set, not pcs.
    	GanttViewSet gvs = new GanttViewSet();
    	
    	// Set default gantt chart resolution
    	int resolution = 50;
    	
    	// Track earliest & latest task dates
    	String earliestDate = "";
    	String latestDate = "";

       // Map of discussion info
       Map masterHasLegaDiscussionMap = new HashMap();

        // Map of agile-related info
        Set<String> agileProjectSet = new HashSet<String>();
        Map<String, Map> agileProjectSprintMap = new HashMap<String, Map>();
        Map<String, Map> agileProjectStoryMap = new HashMap<String, Map>();

    	// Process each component
    	Iterator<ProjectComponent> iter = pcs.getAllIter();
    	while (iter.hasNext())
    	{
    		ProjectComponent pc = iter.next();

    		// Not across projects
    		GanttView gv = getGanttView(pc, (TaskResourceSet)pc.getTaskResourceSet(), colIdList, userId, false, dCache);
    		
    		// Track earliest & latest task dates
    		if (gv.getStartDate().length() > 0 && (earliestDate.length() == 0 || earliestDate.compareTo(gv.getStartDate()) > 0))
    			earliestDate = gv.getStartDate();
    		if (gv.getTargetDate().length() > 0 && (latestDate.length() == 0 || latestDate.compareTo(gv.getTargetDate()) < 0))
    			latestDate = gv.getTargetDate();

            String projectId = pc.getProjectId();
            // Template projects, whose ids start with "TYPE_", skip the agile checks and the
            // discussion lookup.
            boolean isTemplate = projectId.startsWith("TYPE_");
            if (!isTemplate) {
                // Determine is this is an agile project
                String actualProjectId = projectId.startsWith("99") ? pc.getExternalId() : projectId;
                // agileProjectSet holds only agile projects. A non-agile project is therefore
                // looked up again for each of its components.
                if (!agileProjectSet.contains(actualProjectId)) {
                    Project proj = ServiceFactory.getInstance().getProjectService().getProject(actualProjectId);
                    if (Project.Process.isAgile(proj.getProcessId())) {
                        agileProjectSet.add(actualProjectId);
                        Map<String, String> sprintMap = ServiceFactory.getInstance().getAgileTaskService().getSprintTasks(actualProjectId);
                        Map<String, String> storyMap = ServiceFactory.getInstance().getAgileTaskService().getStoryTasks(actualProjectId);
                        agileProjectSprintMap.put(actualProjectId, sprintMap);
                        agileProjectStoryMap.put(actualProjectId, storyMap);
                    }
                }

                // Check if we need to override the task
                if (agileProjectSet.contains(actualProjectId)) {
                    // The first two characters of the component id are replaced with "00" to build
                    // the sprint and story map keys. Keys are tried under both the project id and
                    // the external id.
                    String strippComponentId = "00" + pc.getComponentId().substring(2);
                    String pcId1 = pc.getProjectId() + strippComponentId;
                    String pcId2 = pc.getExternalId() + strippComponentId;
                    // Check if sprint task
                    Map sprintMap = agileProjectSprintMap.get(actualProjectId);
                    Map storyMap = agileProjectStoryMap.get(actualProjectId);
                    boolean isSprintTask = sprintMap.get(pcId1) != null || sprintMap.get(pcId2) != null;
                    boolean isStoryTask = storyMap.get(pcId1) != null || storyMap.get(pcId2) != null;
                    gv.setisSprintTask(isSprintTask);
                    gv.setisStoryTask(isStoryTask);

                    // Check for override
                    if (isSprintTask || isStoryTask) {
                        if (isStoryTask) {
                            gv.setDescription("");
                        }
                        gv.setOwnerId("");
                        gv.setStatusId("");
                        gv.setStatusName("");
                        gv.setOwnerId("");
                        gv.setOwnerName("");
                        if (isStoryTask)
                            gv.setResourceUserIds("");
                        gv.setPriorityId("");
                        gv.setPriorityName("");
                        gv.setTypeName("");
                        gv.setLatestDiscussion("");
                    }
                }
            }

            if (colIdList.contains("COREDATA_ProjectTaskDiscussion") &&
                      !pc.getProjectId().startsWith("TYPE_")) {

                // The discussion presence map is fetched once per project id and reused for that
                // project's other components within this call.
                Map hasLegaDiscussionMap = (Map)masterHasLegaDiscussionMap.get(pc.getProjectId());
                if (hasLegaDiscussionMap == null) {
                    hasLegaDiscussionMap = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getHasLegaDiscussionMap(pc.getProjectId());
                    masterHasLegaDiscussionMap.put(pc.getProjectId(), hasLegaDiscussionMap);
                }
                // The discussion entry is fetched only for components that appear in the presence
                // map. Other components get an empty discussion.
                if (hasLegaDiscussionMap.get(pc.getComponentId()) == null) {
                    gv.setLatestDiscussion("");
                }
                else {
                    gv.setLatestDiscussion(CommonFunctions.getTaskDiscussionEntry(pc.getProjectId(), pc.getComponentId()));
                }
            }

            // Create Gantt cell vector
    		Vector cellVector = new Vector(resolution);
    		gv.setCellVector(cellVector);
    		
    		// Add gantt view to set
    		gvs.addGanttView(gv.getId(), gv);
    	}
    	
    	// Track earliest & latest task dates
    	gvs.setFirstDate(earliestDate);
    	gvs.setLastDate(latestDate);
    	// Calculate gantt chart settings (earliestDate & latestDate & resolution)
    	// Default to 30 days if no latest date
    	if (earliestDate.length() > 0 && latestDate.length() == 0)
    		latestDate = ComputationMath.dateAdd(earliestDate, "30");
    	// Without a column selection, the gantt cells are always filled. With one, they are filled
    	// only when the gantt column is selected. Both paths need at least one dated task.
    	if ((!useColSel || colIdList.indexOf("COREDATA_ProjectTaskGantt") != -1) && earliestDate.length() > 0 && latestDate.length() > 0)
    	{
    		int duration = CommonFunctions.numberOfDaysInt(earliestDate, latestDate);
    		// Each of the resolution cells covers this many days. Start, end and today positions
    		// all divide by it, truncating toward zero.
    		float cellSize = (float) duration / (float) resolution;
    		
    		// Establish today cell location
    		String today = CommonFormatHelper.getDate();
    		int todayCellDays = CommonFunctions.numberOfDaysInt(earliestDate, today);
    		// Worked example: with 100 days between the earliest and latest dates and resolution
    		// 50, cellSize is 2.0. If today is 37 days after earliestDate, it falls in cell 18. If
    		// today is before earliestDate or beyond the chart, todayCell lies outside 0..49 and
    		// no cell gets "T".
    		int todayCell = (int) (todayCellDays / cellSize);
    		
    		// Now fill in gantt chart cells for each component
    		Iterator viewIter = gvs.getAllIter();
    		while (viewIter.hasNext())
    		{
    			GanttView gv = (GanttView) viewIter.next();
    			
    			// Get percentage of task completion
    			double taskPercentageComplete = StringHelper.parseDouble(gv.getPercentage());
    			
    			// Get pointer to cell vector
    			Vector cellVector = (Vector) gv.getCellVector();
    			
    			// determine the start cell and end cell
    			int startCell = 0;
    			int lastCell = 0;
    			boolean startCellSet = false;
    			boolean lastCellSet = false;
    			boolean hasDates = false;
    			if (gv.getStartDate().length() > 0)
    			{
    				int startCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getStartDate());
    				startCell = (int) (startCellDays / cellSize);
    				startCellSet = true;
    			}
    			if (gv.getTargetDate().length() > 0)
    			{
    				int lastCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getTargetDate());
    				lastCell = (int) (lastCellDays / cellSize);
    				lastCellSet = true;
    			}
    			// If only one date is set, start and end collapse to the same cell, so the task
    			// draws as a single "SE" cell.
    			if (startCellSet && !lastCellSet) 
    				lastCell = startCell;
    			else if (!startCellSet && lastCellSet) 
    				startCell = lastCell;
    			
    			// at least one of our dates is set
    			hasDates = startCellSet || lastCellSet;

    			// next, populate the vector with 2% cells
    			GanttCell lastGanttCell = null;
    			// init values; the tooltip carries over between cells
    			String cell = "";
    			String cellType = "";
    			String toolTip = "";
    			for (int c = 0; c < resolution; c++)
    			{
    				// generate the proper cell icon
    				cell = "";
    				cellType = "";
    				
    				// if we are today, we get a T
    				if (c == todayCell) 
    				    cell = "T";

    				// If we have date boundries
    				if (hasDates)
    				{
    				    // if we are a milestone
    				    if (gv.getTargetDateDependency().equals("000000000000000000000000_START") && gv.getTargetDateDependencyAdjustment().trim().equals("0")) 
    	                {
    				        cellType = "MS";
    				        String milestoneLabel = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "componentslist.milestonedate");
    				        String milestoneDate = CommonFunctions.formatDate(userId, gv.getStartDate());
    				        toolTip = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "componentslist.ganttmilestonetooltip", milestoneLabel, milestoneDate);
    	                }
    				    // When the target date equals the latest date, lastCell works out to
    				    // resolution and falls outside the loop. For example, with 100 days,
    				    // cellSize is 2.0 and 100 / 2.0 = 50, but c only reaches 49. The second
    				    // clause draws the end marker on the final cell in that case.
    				    if (c == startCell && startCellSet && (c == lastCell || (c == (lastCell - 1) && c == (resolution - 1)))) 
    				    {
    				        cell = "SE";
    				        if (!cellType.equals("MS")) 
    				        {
    				            // Single cell -- concatenate starting and ending tooltip
    				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "StartDate", gv.getStartDate(), gv.getStartDateDependency());
        				        toolTip += ", ";
        				        toolTip += getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency());
    				        }
    				    }
    				    else if (c == startCell && startCellSet) 
    				    {
    				        cell ="S";
    				        if (!cellType.equals("MS")) 
    				        {
    				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "StartDate", gv.getStartDate(), gv.getStartDateDependency());
    				        }
    				    }
    				    else if (c == lastCell || (c == (lastCell - 1) && c == (resolution - 1))) 
    				    {
    				        cell = "E";
    				        if (!cellType.equals("MS")) 
    				        {
   				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency());
    				        }
    				    }
    				    // general middle cell
    				    else if (c > startCell && c < lastCell) 
    				    {
    				        // Don't overwrite "Today" cell
    				        if (c != todayCell)
    				        {
    				            boolean completedCell = false;
    	                        // determine if we are in the completed % range
        				            if (lastCell > startCell) 
        				            {
        				            	// at least a one cell range
        				                double range = (lastCell - startCell);
        				                // This is the cell's position as a percent of the task
        				                // span. For example, with startCell 10, lastCell 20 and c
        				                // = 15, the value is 50. The cell is marked completed when
        				                // the task percentage is at least 50.
        				                double thisLocation = (100 * (c - startCell)) / range;
        				                if (thisLocation <= taskPercentageComplete) 
        				                {
        				                    completedCell = true;
        				                }
        				            }
        				        
        				        // Pick the cell code from the task's effective status
        				        String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(gv.getStatusId());
        		                if (effectiveStatusId.equals("000000000001"))
        		                {
        		                    if (completedCell) cell = "NC";
        		                    else cell = "N";
        		                }
        		                else if (effectiveStatusId.equals("000000000002"))
        		                {
        		                    if (completedCell) cell = "IC";
        		                    else cell = "I";
        		                }
        		                else if (effectiveStatusId.equals("000000000003"))
        		                {
        		                    if (completedCell) cell = "CC";
        		                    else cell = "C";
        		                }    		                
        		                else if (effectiveStatusId.equals("000000000004"))
        		                {
        		                    if (completedCell) cell = "YC";
        		                    else cell = "Y";
        		                } 
        		                else 
        		                {
        		                    if (completedCell) cell = "CC";
        		                    else cell = "C";
        		                }
    				        }
    				    }
    				}
    				
    				// if there is a previous cell, and it is the same as the current cell, concatenate to increase perc.
    				if (cellVector.size() > 0)
    				{
    					lastGanttCell = (GanttCell) cellVector.lastElement();
    				}
    				// Adjacent cells with the same value merge into one wider cell. Only the value
    				// is compared, so the merged cell keeps the type and tooltip of the first cell
    				// in the run.
    				if (lastGanttCell != null && lastGanttCell.getValue().equals(cell))
    				{
    					int percentage = 0;
    					try {
    						percentage = Integer.parseInt(lastGanttCell.getPercentage());  
    					} catch (Exception ex2) {
    						// ignore
    					}
    					// Every loop cell is worth 2 percent because resolution is 50 and 50 × 2 =
    					// 100. If resolution changes, this step and the "2" below must change to
    					// 100 / resolution.
    					percentage += 2;
    					lastGanttCell.setPercentage("" + percentage);
    				}
    				else
    				{
    					// make a new gantt cell for the default 2%
    	                GanttCell newGanttCell = new GanttCell();
    	                newGanttCell.setValue(cell);
    	                newGanttCell.setPercentage("2");
    	                newGanttCell.setType(cellType);
    	                newGanttCell.setTooltip(toolTip);
    	                
    	                // Add the new cell to the vector
    	                cellVector.add(newGanttCell);
    				}
    			} // for (int c = 0; etc.
    		} // while ... gvs.getAllIter ...
    	} // if earliestDate > zero
    	return gvs;	    	
    }


    /**
     * This overload supplies a new TempoCache, so nothing cached in a caller's cache is visible to
     * this call.
     */
    public GanttView getGanttView(ProjectComponent pc, TaskResourceSet trs, Vector colIdList, String userId, boolean acrossProjects) {
        return getGanttView(pc, trs, colIdList, userId, acrossProjects, new TempoCache());
    }
}
