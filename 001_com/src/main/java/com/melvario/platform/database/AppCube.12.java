package com.melvario.platform.database;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskUIFormatUtil;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.GanttCell;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GanttViewSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.StringHelper;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Builds Gantt chart rows from project components and fills each row with fixed-width chart cells.
 */
public class AppCube
{
    private AdminCube adminCube = null;
	
	/**
	 * Turns one project component into a GanttView row, using the template name or project name as
	 * a fallback and filling hour and cost figures only for the selected columns.
	 */
	public GanttView getGanttView( ProjectComponent pc, TaskResourceSet trs, List<String> colIdList,
		    String userId, boolean acrossProjects, Cache dCache )
	{
		Project proj = null;
		TaskTemplate type = null;
		String name = "Not Set";
		// A project id with the "TYPE_" prefix refers to a task template, not a project.
		// substring(5) strips exactly that five-character prefix.
		if( pc.getProjectId().startsWith( "TYPE_" ))
		{
			type = adminCube.getTaskTemplate( pc.getProjectId().substring( 5 ));
			if( type != null )
				name = type.getName();
		}
		else
		{
			proj = getProject( pc.getProjectId() );
			if( proj != null )
				name = proj.getName();
		}
		GanttView gv = new GanttView();
		// Across projects, component ids alone could collide, so the project id is prefixed to
		// keep row ids unique.
		if( acrossProjects )
			gv.setId( pc.getProjectId() + pc.getComponentId() );
		else
			gv.setId( pc.getComponentId() );
		gv.setName( pc.getComponentName() );
		if( colIdList.indexOf( "COREDATA_ProjectTaskDescription" ) != -1 )
			gv.setDescription( pc.getDescription() );
		gv.setTaskNumber( pc.getTaskNumber() );
		gv.setSyncData( pc.getSyncData());
		gv.setParentId( pc.getParentId() );
		gv.setChildList( pc.getChildList() );
		gv.setStatusName( CommonAdminHelper.getTaskStatusName( pc.getStatusId()));
		gv.setPriorityName( CommonFunctions.getTaskPriorityName( pc.getPriorityId()));
		gv.setOwnerName( CommonUserHelper.getFullNameDepartmentForUser( pc.getOwnerId()));
		gv.setPriorityId( pc.getPriorityId());
		gv.setOwnerId( pc.getOwnerId());
		gv.setTypeId( pc.getTypeId() );
       	if( StringUtil.isNotBlank( pc.getTypeId() ))
	    {
        	CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService()
        	        .getCustomCategory( pc.getTypeId() );
        	if( cc != null )
        		gv.setTypeName( cc.getName() );
	    }
		gv.setStartDate( pc.getStartDate());
		gv.setStartDateDependency( pc.getStartDateDependency());
		gv.setStartDateDependencyAdjustment( pc.getStartDateDependencyAdjustment());
		gv.setTargetDate( pc.getTargetDate());
		gv.setTargetDateDependency( pc.getTargetDateDependency());
		gv.setTargetDateDependencyAdjustment( pc.getTargetDateDependencyAdjustment());
		gv.setAdvancedIds( pc.getAdvancedIds());
		gv.setPercentage( pc.getPercentage());
		gv.setPercentageModel( pc.getPercentageModel());
		gv.setProperties( "C" );
		gv.setUserId( pc.getOwnerId());
		gv.setProjectId( pc.getProjectId());
		gv.setStatusId( pc.getStatusId());
		gv.setDescription( pc.getDescription());
		String resourceIds = "";
		String skillClassIds = "";
		String costCenterIds = "";
		TaskResourceSet thisTRS = null;
		// A resource set passed in takes precedence over the one held by the component.
		if( trs != null )
			thisTRS = trs;
		else
			thisTRS = (TaskResourceSet) pc.getTaskResourceSet();
		if( thisTRS != null )
		{
			Iterator<TaskResource> rIter = thisTRS.getAllIter();
			while( rIter.hasNext())
			{
				TaskResource thisTR = rIter.next();
				// Only "ManHours" resources are listed. Other resource types are skipped entirely.
				if( ! thisTR.getTypeId().equals( "ManHours" ))
					continue;
				if( resourceIds.length() == 0 )
					resourceIds = thisTR.getUserId();
				else
					resourceIds += "," + thisTR.getUserId();
				// Empty skill class and cost center ids are skipped, so these comma lists can be
				// shorter than the user list and do not line up with it by position.
				if( thisTR.getSkillClassId().length() > 0 )
				{
					if( skillClassIds.length() == 0 )
						skillClassIds = thisTR.getSkillClassId();
					else
						skillClassIds += "," + thisTR.getSkillClassId();
				}
				if( thisTR.getCostCenterId().length() > 0 )
				{
					if( costCenterIds.length() == 0 )
						costCenterIds = thisTR.getCostCenterId();
					else
						costCenterIds += "," + thisTR.getCostCenterId();
				}
			}
		}
		gv.setResourceUserIds( resourceIds );
		gv.setResourceSkillClassIds( skillClassIds );
		gv.setResourceCostCenterIds( costCenterIds );
		// Figures come from one of three sources: template core data, project metrics for
		// component ids starting with "99", or task metrics otherwise.
		if( pc.getProjectId().startsWith( "TYPE_" ))
		{ // Template task
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedManHours" ))
				gv.setTotalHours( LegaTaskHelper.getTaskCoreData( pc, "PlannedManHours", dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentManHours" ))
				gv.setSpentHours( LegaTaskHelper.getTaskCoreData( pc, "SpentManHours", dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskRemainingManHours" ))
				gv.setRemainingHours( LegaTaskHelper.getTaskCoreData( pc, "RemainingManHours", dCache ));
            String userCurrencyCode = LocaleInfo.getCurrencyCode( userId );
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedCost" ))
				gv.setTotalMoney( userCurrencyCode + "_" + LegaTaskHelper.getTaskCoreData( pc, "PlannedCost",  dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentCost" ))
			    gv.setSpentMoney( userCurrencyCode + "_" + LegaTaskHelper.getTaskCoreData( pc, "SpentCost",  dCache ));
		}
		else if( pc.getComponentId().startsWith( "99" ))
		{
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedManHours" ))
				gv.setTotalHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS ).getValue( pc.getExternalId() ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentManHours" ))
				gv.setSpentHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS ).getValue( pc.getExternalId() ));
			if( colIdList.contains( "COREDATA_ProjectTaskRemainingManHours" ))
				gv.setRemainingHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS ).getValue( pc.getExternalId() ));
            LocaleInfo.getCurrencyCode( userId );
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedCost" ))
				gv.setTotalMoney( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.PLANNED_COST ).getValue( pc.getExternalId()));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentCost" ))
			    gv.setSpentMoney( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.SPENT_COST ).getValue( pc.getExternalId()));
		}
		else
		{
			TaskMetric tm = null;
			// This check must stay after the "99" check, because "99..." ids also start with "9".
			if( pc.getComponentId().startsWith( "9" ))
			{
				// replaceFirst only changes the leading '9', so "9123" becomes "0123" before the
				// lookup.
				String componentId = pc.getComponentId().replaceFirst( "9", "0" );
				tm = getTaskMetric( pc.getExternalId(), componentId );
			}
			else
			{
				String projectId = pc.getProjectId();
				if( pc.getProjectId() != null && pc.getProjectId().length() > 12 )
					projectId = pc.getProjectId().substring( 0, 11 );
				String taskId = pc.getComponentId();
				// In a long component id, characters 12 to 23 hold the task id. Shorter ids are
				// used as they are.
				if( pc.getComponentId() != null && pc.getComponentId().length() >= 24 )
					taskId = pc.getComponentId().substring( 12, 24 );
				tm = getTaskMetric( projectId, taskId );
			}
			if( tm != null )
			{
				// Null metrics become empty strings rather than "null".
				gv.setTotalHours( tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString());
				gv.setSpentHours( tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString());
				gv.setRemainingHours( tm.getRemainingManHours() == null ? "" : tm.getRemainingManHours().toString());
                LocaleInfo.getCurrencyCode( userId );
				gv.setTotalMoney( TaskUIFormatUtil.moneyAmountToString( tm.getPlannedCost()));
			    gv.setSpentMoney( TaskUIFormatUtil.moneyAmountToString( tm.getSpentCost()));
			}
		}
		// The component's own project name wins. The template or project name looked up above is
		// only used when it is empty.
		if( pc.getProjectName().length() > 0 )
			gv.setProjectName( pc.getProjectName());
		else
			gv.setProjectName( name );
		return gv;
	}
	
	/**
	 * Works out the column list and the overall date range for the set, then builds chart cells
	 * when the Gantt column is shown.
	 */
	public GanttViewSet convertProjectComponentSetToGanttSet( GanttViewSet gvs,
	        ColumnSelection colSel, String userId, Cache dCache )
	{
	    String viewId = (String) dCache.get( "VIEWID" );
	    boolean isTasksView = false;
	    // The expired-tasks view adds a leading project column to every preset.
	    if( viewId != null && viewId.equals("ExecutionProfileExpiredTasksView") )
	        isTasksView = true;
	    
	    List<String> colIdList = new ArrayList<String>();
		boolean useColSel = false;
		if( colSel != null )
		{
			useColSel = true;
			// Selection id "000000000000" or an empty column list means the default column preset.
			if( colSel.getSelectionId().equals( "000000000000" )
	    	 || colSel.getColumnIdList().length() == 0 )
			{ // Includes defaults
				colIdList = new Vector<String>();
				if( isTasksView )
				    colIdList.add( "COREDATA_ProjectTaskProject");
				colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskPlannedManHours");
				colIdList.add( "COREDATA_ProjectTaskPlannedCost");
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
				colIdList.add( "COREDATA_ProjectTaskGantt");
			}
			else if( colSel.getSelectionId().equals( "000000001000" ))
			{
				colIdList = new Vector<String>();
                if( isTasksView )
                    colIdList.add( "COREDATA_ProjectTaskProject");
                colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskStatus");
				colIdList.add( "COREDATA_ProjectTaskOwner");
				colIdList.add( "COREDATA_ProjectTaskPriority");
				colIdList.add( "COREDATA_ProjectTaskType" );
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
			}
			else if( colSel.getSelectionId().equals( "000000001001" ))
			{
                if( isTasksView )
                    colIdList.add( "COREDATA_ProjectTaskProject");
				colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectProperties");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskDescription");
				colIdList.add( "COREDATA_ProjectTaskStatus");
				colIdList.add( "COREDATA_ProjectTaskOwner");
				colIdList.add( "COREDATA_ProjectTaskResources");
				colIdList.add( "COREDATA_ProjectTaskPriority");
				colIdList.add( "COREDATA_ProjectTaskType" );
				colIdList.add( "COREDATA_ProjectTaskPlannedManHours");
				colIdList.add( "COREDATA_ProjectTaskSpentManHours" );
				colIdList.add( "COREDATA_ProjectTaskRemainingManHours");
				colIdList.add( "COREDATA_ProjectTaskPercentage");
				colIdList.add( "COREDATA_ProjectTaskPlannedCost");
				colIdList.add( "COREDATA_ProjectTaskSpentCost" );
				colIdList.add( "COREDATA_ProjectTaskDiscussion");
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
				colIdList.add( "COREDATA_ProjectTaskGantt");
			}
			else
			{ // List
				// Any other selection id uses the user's stored column list.
				colIdList = CommonConvertHelper.vectorFromList( colSel.getColumnIdList());
			}
		}
		String earliestDate = "";
		String latestDate = "";
		Iterator iter = gvs.getAllIter();
		while( iter.hasNext())
		{
			GanttView gv = (GanttView) iter.next();
			if( gv.getStartDate().length() > 0 )
			{
				// Dates are compared as strings, so this min/max is correct only if the date
				// format sorts lexically, such as year-month-day. Empty dates are ignored.
				if( earliestDate.length() == 0 || earliestDate.compareTo( gv.getStartDate()) > 0 )
					earliestDate = gv.getStartDate();
			}
			if( gv.getTargetDate().length() > 0 )
			{
				if( latestDate.length() == 0 || latestDate.compareTo( gv.getTargetDate()) < 0 )
					latestDate = gv.getTargetDate();
			}
		}
		// The range is stored before any later adjustment. populateGanttView reads it back from
		// the set.
		gvs.setFirstDate( earliestDate );
		gvs.setLastDate( latestDate );
		if( earliestDate.length() > 0 && latestDate.length() == 0 )
		{
			latestDate = ComputationMath.dateAdd( earliestDate, "30" );
		}
		// With no column selection, cells are always built. Otherwise they are built only when the
		// Gantt column is selected.
		if( ! useColSel || colIdList.indexOf( "COREDATA_ProjectTaskGantt" ) != -1 )
			populateGanttView( userId, gvs );
        return gvs;
	}
	
	/**
	 * Splits the set's date range into 50 equal cells and gives every row a run-length list of
	 * GanttCells, where each cell is 2% of the chart width.
	 */
	public void populateGanttView( String userId, GanttViewSet gvs )
	{
		String earliestDate = gvs.getFirstDate();
		String latestDate = gvs.getLastDate();
		int resolution = 50;
		// If either bound is empty, no cells are built and existing cell vectors stay untouched.
		if( earliestDate.length() > 0 && latestDate.length() > 0 )
		{
			int duration = CommonFunctions.numberOfDaysInt( earliestDate, latestDate );
			// cellSize is the number of days per cell. Example: 100 days / 50 = 2.0, so a start 37
			// days after the first date falls in cell (int)(37 / 2.0) = 18.
			float cellSize = ((float) duration / (float) resolution);
			String today = CommonFormatHelper.getDate();
			int todayCellDays = CommonFunctions.numberOfDaysInt( earliestDate, today );
			// todayCell can be negative or 50 or more when today lies outside the range. In that
			// case no cell gets the "T" marker.
			int todayCell = (int) ((float) todayCellDays / cellSize );
			Iterator iter = gvs.getAllIter();
			while( iter.hasNext())
			{
				GanttView gv = (GanttView) iter.next();
				// A fresh vector per row keeps repeated calls from appending to old cells.
				gv.setCellVector( new Vector() );
				double taskPercentageComplete = StringHelper.parseDouble( gv.getPercentage());
				Vector cellVector = (Vector) gv.getCellVector();
				int startCell = 0;
				int lastCell = 0;
				boolean startCellSet = false;
				boolean lastCellSet = false;
				boolean hasDates = false;
				if( gv.getStartDate().length() > 0 )
				{
					int startCellDays = CommonFunctions.numberOfDaysInt( earliestDate, gv.getStartDate() );
					startCell = (int) ((float) startCellDays / cellSize );
					startCellSet = true;
				}
				if( gv.getTargetDate().length() > 0 )
				{
					int lastCellDays = CommonFunctions.numberOfDaysInt( earliestDate, gv.getTargetDate() );
					lastCell = (int) ((float) lastCellDays / cellSize );
					lastCellSet = true;
				}
				// A row with only one date is drawn as a single-cell bar at that date.
				if( startCellSet && ! lastCellSet )
				{
					lastCell = startCell;
				}
				else if( ! startCellSet && lastCellSet )
				{
					startCell = lastCell;
				}
				hasDates = startCellSet || lastCellSet;
				// Determine what to populate grid *types* and *tooltips* with
				GanttCell lastGanttCell = null;
				String cell = "";
				String cellType = "";
				String toolTip = "";
				for( int c = 0; c < resolution; c++ )
				{
				    // Value and type reset for every cell. The tooltip is not reset, so a cell
				    // keeps the last tooltip that was set.
				    cell = "";  // default
				    cellType = "";
				    // Today
					if( c == todayCell )
						cell = "T";
					if( hasDates )
					{
					    // case for milestone tasks
					    if( gv.getTargetDateDependency().equals( "000000000000000000000000_START" )
					        && gv.getTargetDateDependencyAdjustment().trim().equals( "0" ))
					    {
					        cellType = "MS";
	                        String milestoneLabel = CommonFunctions.getTermFromResourceBundle( userId, 
	                            "ProjectDialogs", "componentslist.milestonedate" );
	                        String milestoneDate =  CommonFunctions.formatDate( userId, gv.getStartDate() );
	                        toolTip = CommonFunctions.getTermFromResourceBundle( userId, 
	                            "ProjectDialogs", "componentslist.ganttmilestonetooltip", milestoneLabel, milestoneDate );
					    }
					    // case for starting tasks...
						if( c == startCell && startCellSet && ( c == lastCell || ( c == (lastCell-1) && ( c == resolution-1 ))))
						{
							cell = "SE";
				            if( ! cellType.equals( "MS" ) )
				            {
	     				        toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
	     				                  gv.getId(), "StartDate", gv.getStartDate(),  gv.getStartDateDependency() );
	                            toolTip += ", ";
	     				        toolTip += this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
	     				                  gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency() );
				            }
						}
						else if( c == startCell && startCellSet )
						{
							cell = "S";
				            if( ! cellType.equals( "MS" ) )
		     			        toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(),
		     			                  gv.getId(), "StartDate", gv.getStartDate(),  gv.getStartDateDependency() );
						}
						else if( c == lastCell || ( c == (lastCell-1) && ( c == resolution-1 )))
						{
							cell = "E";
				            if( ! cellType.equals( "MS" ) )
				 			    toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
				 			              gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency() );
						}
						// intermediate cells: lookup status value and calculate completion percentage
						else if( c > startCell && c < lastCell && c != todayCell )
						{
							boolean completedCell = false;
							if( lastCell > startCell )
							{
								double range = lastCell - startCell;
								// Position across the bar as a percent. Example: start 10, last
								// 20, c = 15 gives (15 - 10) * 100 / 10 = 50. The cell is drawn as
								// completed when this is at or below the task percentage.
								double thisLocation = (c - startCell) * 100 / range;
								if( thisLocation <= taskPercentageComplete )
									completedCell = true;
							}
							// Status ids are mapped to their equivalent built-in status before
							// choosing the letter pair.
							String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId( gv.getStatusId());
							if( effectiveStatusId.equals( "000000000001" ))
							{
							    if( completedCell )
							        cell = "NC";
							    else
							        cell = "N";
							}
							else if( effectiveStatusId.equals( "000000000002" ))
							{
							    if( completedCell )
							        cell = "IC";
							    else
								    cell = "I";
							}
							else if( effectiveStatusId.equals( "000000000003" ))
							{
							    if( completedCell )
							        cell = "CC";
							    else
								    cell = "C";
							}
							else if( effectiveStatusId.equals( "000000000004" ))
							{
                                if( completedCell )
                                    cell = "YC";
                                else
                                    cell = "Y";
							}
							else
							{ // unknown status renders like the completed one
                                if( completedCell )
                                    cell = "CC";
                                else
                                    cell = "C";
							}
						}
					}
					// extend the previous cell when the value repeats, otherwise add a new one
					if( cellVector.size() > 0 )
						lastGanttCell = (GanttCell) cellVector.lastElement();
					// Consecutive equal values merge into one cell whose width grows by 2% per
					// column, so a row's percentages sum to 100. A merged cell keeps the type and
					// tooltip of its first column.
					if( lastGanttCell != null && lastGanttCell.getValue().equals( cell ))
					{
						int percentage = 0;
						try
						{
							// A non-numeric width is treated as 0 before adding 2.
							percentage = Integer.parseInt( lastGanttCell.getPercentage());
						}
						catch( Exception e )
						{
							// Ignore if not integer
						}
						percentage = percentage + 2;
						lastGanttCell.setPercentage( "" + percentage );
					}
					else
					{
						GanttCell newGanttCell = new GanttCell();
						newGanttCell.setValue( cell );
						newGanttCell.setPercentage( "2" );
						newGanttCell.setType( cellType );
						newGanttCell.setTooltip( toolTip );
						cellVector.add( newGanttCell );
					}
				}
			}
		}
	}
	
}
