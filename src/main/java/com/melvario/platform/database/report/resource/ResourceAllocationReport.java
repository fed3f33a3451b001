/*
 * Builds the resource-allocation table views, which break one resource's hours down to the task
 * assignments behind them. The instance path reads the caller's saved sort and resource filter and
 * fills a query. It then fetches a task report from the DAO, and setData and setHoursDetail turn
 * each task's hours into rows of time-column cells, followed by a totals row. The static path
 * starts with getTaskBreakdownByUser2, which calls getTaskResourceHours to collect one row per
 * matching man-hour assignment and three vectors of timed values per row. It then overlaps those
 * values with the time columns and adds them into a summary row that carries capacity. Both paths
 * share the caller's sort settings for the "ExecutionProfileCostTableView" view, which
 * getTaskBreakdownByUser2 creates when missing before getTaskResourceHours reads them.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CCategoryUtil;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.TaskReport;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.data.CCategory;
import com.melvario.itimpact.data.CustomCategorySet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourcePK;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.platform.database.helper.LegaResourceReportsHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LinearTimedValue;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A somewhat specialized ResourceReport class that drills-down to the task level
 * to show the User-Task assignment level
 */
public class ResourceAllocationReport extends BaseResourceReport
{
    public ResourceAllocationReport()
    {
        super();
    }

   /**
    * The owner's full name and department; when columns are not customized, the table-building
    * getReport uses this as the label of its single leading Name column.
    */
   public String getTitle() 
   {
      return  CommonFunctions.getFullNameDepartmentForUser(getOwnerId());
   }
    

   /**
    * Called by the table-building getReport with the project criteria of the caller's active view
    * filter; setData casts the result to TaskReport, so this overload has to return one.
    */
   public ResourceReport getReport(String projectCriteria, FilterQuery fq)
   {
       return TeamFocusDAOFactory.getHoursResourceFactDAO().getTaskReport(projectCriteria, fq);
   }
    

    /**
     * Builds one row per task-hours detail: a leading label cell, then one cell per time column,
     * appended by setHoursDetail. startIndex and pageSize are accepted but not consulted here.
     */
    public void setData(ResourceReport report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize)
    {
        int numRows = 0;
        boolean ipModelActive = CommonFunctions.getIdPrefixMode();
        for (TaskReport.TaskHoursDetail thd : (List<TaskReport.TaskHoursDetail>) ((TaskReport) report).getTaskHoursDetails()) 
        {
            List<ResourceCell> resourceCells = new ArrayList<ResourceCell>();
            // The row list is added to rowVector before it is filled; later additions still show
            // up because the same list object is held.
            rowVector.add(resourceCells);
            ResourceCell rcell = null;
            rcell = new ResourceCell();
            // The id is project id + component id + resource id, which is the same key format
            // getTaskResourceHours uses for its categories.
            rcell.setCellId(thd.getTaskDetail().getProjectId() + thd.getTaskDetail().getComponentId() + thd.getTaskDetail().getResourceId());
            rcell.setCellValue(thd.getTaskDetail().getTaskName());
 
            // For left panel content
            rcell.setCellTag1(CommonFunctions.getProjectDisplayedName(thd.getTaskDetail().getProjectId(), ipModelActive));
            // The second tag holds the skill class name; together with the project name in the
            // first tag it feeds the left panel.
            rcell.setCellTag2(CommonFunctions.getCustomCategoryName(thd.getTaskDetail().getSkillClassId()));

            resourceCells.add(rcell);
            // Appends the time cells in tbrCellSet order, so time column k ends up at index k+1 of
            // the row.
            this.setHoursDetail(report, thd, tbrCellSet, resourceCells);

        }
    }
    
    /** 
     * Fill in cells that are provided by input hours detail vector
     * from the report data
     * @param report
     * @param hds
     * @param tbrCellSet
     * @param resourceCells
     */
    protected void setHoursDetail(ResourceReport report, ResourceReport.HoursDetails hds, List<TimeBasedResponseCell> tbrCellSet, List<ResourceCell> resourceCells)
    {
        // Fill in the task detail cells for each of the data (time-based cells from tbrCellSet)
        for (TimeBasedResponseCell cell : tbrCellSet) 
        {
            // The time cell's id is turned into the report's interval key, which selects this
            // task's hours for that one column.
            ResourceReport.IntervalDetailKey hdKey = report.getHoursDetailKey(cell.getCellId());
            ResourceReport.HoursDetail hd = hds.getHoursDetail(hdKey);
            
            // One cell is added for every time column, even when there is no data, so each row
            // keeps the same width as the column headers.
            ResourceCell rcell = new ResourceCell();
            rcell.setCellId(cell.getCellId());
            resourceCells.add(rcell);
            double cellValue = 0.0;
            double cellValue2 = 0.0;
            double cellValue3 = 0.0;
            double availHours = 0.0;
            // A column with no hours detail keeps all values at 0.0, so it renders as zeros rather
            // than as a missing cell.
            if (hd != null) 
            {
                cellValue = hd.getRemainingHours();
                cellValue2 = hd.getSpentHours();
                cellValue3 = hd.getPlannedHours();
                availHours = hd.getAvailableHours();
            }
            // Values are stored as double strings, so zero becomes "0.0"; remaining goes in the
            // first slot, spent in the second and planned in the third.
            rcell.setCellValue(String.valueOf(cellValue));
            rcell.setCellValue2(String.valueOf(cellValue2));
            rcell.setCellValue3(String.valueOf(cellValue3));
        } 
    }
    

    /**
     * Assembles the paged task-level table: it reads the saved sort and filter, derives the date
     * range and time columns, fills the query, fetches the report, and builds the header columns,
     * data rows, totals row and paging. callerId and dCache are stored on the instance before
     * anything else runs.
     */
    public GeneralTableView getReport(String callerId, String categoryId, String costId, String intervalId, int startIndex, int pageSize, Cache dCache)
   {
            this.callerId = callerId;
            this.dCache = dCache;
            GeneralTableView tableView = new GeneralTableView();
            // The sort record is stored per caller and view; when none exists, a default with
            // Attr3 "All" (all projects) is created and saved, so later reads of it do not see
            // null.
            LegaSort legaSort = adminCube.getLegaSort(callerId, "ExecutionProfileCostTableView");
            if (legaSort == null)
            {
                legaSort = new LegaSort();
                legaSort.setViewName("ExecutionProfileCostTableView");
                legaSort.setAttr3("All");
                adminCube.setLegaSort(callerId, legaSort);
            }

            Vector rowVector = new Vector();
            Vector summaryColumnVector = new Vector();
            ResourceFilter rFilter = adminCube.getActiveResourceFilter(callerId);
            
            // Zero rows are hidden only when the filter value is exactly "Yes"; any other value
            // keeps them.
            boolean hideZeros = rFilter.getHideZeros().equals("Yes");
            
            // Counts the leading non-time columns; it ends up as the table's magic number so the
            // client knows where the time columns begin.
            int skipProjColumns = 0;

            if ( supportCustomizedColumns() )
            {
                // With customized columns, every saved summary column becomes a leading column,
                // and each one adds one to skipProjColumns.
                sortedColumns = adminCube.getSortedColumns(callerId,"ExecutionProfileCostTableView");
                sortedColumnsSize = sortedColumns.size();
    
                for (int i=0; i < sortedColumnsSize; i++)
                {
                    SummaryColumn sumCol = (SummaryColumn) sortedColumns.elementAt(i);
                    summaryColumnVector.add(sumCol);
                    skipProjColumns++;
                }

            }
            else 
            {
                // Without customization there is exactly one leading text column, at position "0"
                // and titled from getTitle.
                SummaryColumn sumCol = new SummaryColumn();
                sumCol.setLabel(getTitle());
                sumCol.setLegaQuestionId("Name");
                sumCol.setPosition("0");
                sumCol.setType("Text");
                summaryColumnVector.add(sumCol);
                skipProjColumns++;

            }
            
            String firstDate  = "";
            String lastDate  = "";
            String sortField = null;
            boolean isAscending = Boolean.FALSE;
            
            sortField = legaSort.getAttr1();
            String direction = legaSort.getFlag1();
            // Only a flag of "true" (case-insensitive) sorts ascending; null or any other value
            // sorts descending.
            isAscending = ("true".equalsIgnoreCase(direction))? Boolean.TRUE : Boolean.FALSE;
            
            // The three resource modes seed the range: SpecifiedDate uses both saved dates,
            // SpecifiedCells keeps only the start, and SpecifiedCellsLast keeps only the end.
            if ("SpecifiedDate".equals(legaSort.getResourceMode())) 
            {
                firstDate = legaSort.getResourceStartDate();
                lastDate = legaSort.getResourceEndDate();
            }            
            if ("SpecifiedCells".equals(legaSort.getResourceMode())) 
            {
                firstDate = legaSort.getResourceStartDate();
                lastDate = "";
            }
            if ("SpecifiedCellsLast".equals(legaSort.getResourceMode())) 
            {
                firstDate = "";
                lastDate = legaSort.getResourceEndDate();
            }
            // Any non-empty saved date then overrides whatever the mode chose, so a SpecifiedCells
            // sort with a saved end date still ends up using that end date.
            if (legaSort.getResourceStartDate().length() > 0)
                firstDate = legaSort.getResourceStartDate();
            if (legaSort.getResourceEndDate().length() > 0)
                lastDate = legaSort.getResourceEndDate();
            
            // Set default for first and last date
            if (firstDate.length() == 0) firstDate = DateFormatUtil.dateToString(new Date());
            // With both dates empty the range collapses to today, and with only a start it becomes
            // a single-day range from that start.
            if (lastDate.length() == 0) lastDate = firstDate;
          
            int numColumns = 0;
            // A missing or unparsable column count falls back to the G_MAX_RESOURCE_COLUMNS
            // resource; so do zero and negative counts.
            try { numColumns = Integer.parseInt(legaSort.getResourceNumColumns()); } catch (Exception e) {};
            if (numColumns <= 0)
                numColumns = Integer.valueOf(adminCube.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue()).intValue();

            // Generates the time columns for the range, interval, column count and mode; the rest
            // of this method iterates this list for both headers and cell data.
            List<TimeBasedResponseCell> tbrCellSet = CommonConvertHelper.getCleanTBRCells(callerId, firstDate, lastDate, intervalId, numColumns, legaSort.getResourceMode(), true);
            String firstUIDate = "";
            String lastUIDate = "";
            // The UI range is read from the first cell's start and the last cell's end; any
            // exception while reading it is printed and leaves both dates empty.
            try{ 
            	if(tbrCellSet!=null){
	                firstUIDate = tbrCellSet.get(0).getFirstDate();
	                lastUIDate = tbrCellSet.get(tbrCellSet.size()-1).getLastDate();
            	}
            }catch (Exception e) {System.out.println("Error encountered in getting firstUIDate and lastUIDate" +e);}
                                  
           // Reuse the same filter query
           fq.setCallerId(callerId);
           fq.setOwnerId(ownerId);
           fq.setCategoryId(categoryId);
           fq.setStartIndex(startIndex);
           fq.setPageSize(pageSize);
           fq.setIsAscending(isAscending);
           // The query range uses the generated cells' outer bounds, not firstDate and lastDate,
           // so the fetched data lines up with the displayed columns.
           fq.setFirstDate(DateFormatUtil.parseDate(firstUIDate));
           fq.setLastDate(DateFormatUtil.parseDate(lastUIDate));
           fq.setHideZeros(hideZeros);
           
           
            // Each family of cost ids maps to one report data type. A cost id outside these twelve
            // leaves the data type unchanged.
            if (costId.equals("ManHours") || costId.equals("PlannedManHours") || costId.equals("SpentManHours"))
                  fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.HOURS);
            else if (costId.equals("LaborCost") || costId.equals("TotalLaborCost") || costId.equals("SpentLaborCost"))
                fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.LABORCOST);
            else if (costId.equals("Cost") || costId.equals("PlannedCost") || costId.equals("SpentCost"))
                fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.COST);
            else if (costId.equals("AllCosts") || costId.equals("OverallCost") || costId.equals("OverallSpent"))
                fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.ALL);
           
            // Set interval enumeration
            fq.setInterval(ResourceReport.getInterval(intervalId));
           
            // Set the resource filter
            fq.setCostCenterList(StringUtil.csvStringToList(rFilter.getCostCenterList()));
            // Each filter list is a comma-separated string, split here into a list for the query.
            fq.setSkillClassList(StringUtil.csvStringToList(rFilter.getSkillClassList()));
            fq.setTaskTypeList(StringUtil.csvStringToList(rFilter.getTaskTypeList()));
            fq.setTeams(StringUtil.csvStringToList(rFilter.getTeamList()));
            fq.setBudgetClassList(StringUtil.csvStringToList(rFilter.getBudgetClassList()));
            fq.setResourceStatusList(StringUtil.csvStringToList(rFilter.getResourceStatusList()));
            
            // "All" is the default set above; otherwise the report is restricted to this project.
            String activeProjectId = legaSort.getAttr3();
            // Passes Attr3 through as the single-project restriction.
            fq.setSingleProject(activeProjectId);
            
            // The caller's active view filter supplies the project criteria that scope the report.
            LegaViewFilter filter = adminCube.getActiveViewFilter(callerId, "ExecutionProfileCostTableView");
            ResourceReport report = this.getReport(
                    PPMDAOFactory.getProjectDao().getProjectCriteria(callerId, filter.getViewFilterId(), null), fq);
            
            // Adjust summary columns to show data columns
            for (TimeBasedResponseCell cell :  tbrCellSet) 
            {
                    // One header column per time cell, keyed by the cell id so data cells with the
                    // same id line up under it.
                    SummaryColumn col = new SummaryColumn();
                    col.setLabel(cell.getCellName());
                    col.setTooltip(cell.getTooltip());
                    col.setLegaQuestionId(cell.getCellId());
                    col.setType("000000000001");
                    // Only ManHours columns skip the numeric formatting code; every other cost id
                    // gets it.
                    if (!costId.equals("ManHours"))
                        col.setFormatting("000000000001");
                    summaryColumnVector.add(col);
            }
        
            // A start index past the result count is reset to the first page, so a shrunken result
            // set still shows rows.
            if (startIndex >= report.getResultCount())
                startIndex = 0;
            
            this.setData(report, tbrCellSet, rowVector, startIndex, pageSize);
            // The totals row is appended after all data rows, so it is always the last row.
            rowVector.add(getTotals(callerId, tbrCellSet, report));
            setPaging(tableView, report, startIndex, pageSize);
            tableView.setName("Resources");
            tableView.setRowVector(rowVector);
            tableView.setSummaryColumnVector(summaryColumnVector);
            tableView.setFirstDate(firstUIDate);
            tableView.setLastDate(lastUIDate);
            // Tells the client how many leading columns come before the time columns; for example,
            // one uncustomized Name column gives "1".
            tableView.setMagicNumber("" + skipProjColumns);
            return(tableView);    
    }

   /**
    * <PRE>
    * Builds the data necessary to populate the information required for
    * a task resource breakdown by User.
    * 
    * The purpose of this method is to allow for the distinction between Spent
    * and Remaining Hours when compared to Planned Hours.
    * 
    * The response column values now require a structure of:
    *    User ID is the first-level category
    *    Users then have a 2nd level category of Task's
    *    Each task cell now needs 3 values justified by
    *    1-based ordering primary(spent): 0=left, 1-center, 2-right:
    *           - cellValue = Remaining Hours until completion
    *           - cellValue2 = Spent hours to date.
    *           - cellValue3 = Planned hours (for cross TBR).
    * </PRE>
    * @param callerId - the logged in user ID
    * @param skillClassId  - the selected classification ID
    * @param costId   - the assignment type the user is searching for
    * @param intervalId - the intervale the user is viewing the report by
    * @param ownerId    - the resource the user is viewing.
    * @return structure to populate the GUI
    */
   public static GeneralTableView getTaskBreakdownByUser2(String callerId, String skillClassId, String costId,
                                                          String intervalId, String ownerId, Cache dCache)
   {
      // Works only with man-hours: it collects the owner's matching task assignments, overlaps
      // their remaining, spent and planned timed values with each time column, and adds them
      // column by column into a summary row that carries capacity.
      boolean ipModelActive = CommonFunctions.getIdPrefixMode();
      GeneralTableView tableView = new GeneralTableView();
      String currentDate = CommonFunctions.getDate();

      // Every hours or cost variant is collapsed to ManHours, because this breakdown only builds
      // LTVs for ManHours and only keeps ManHours resources.
      if (costId.equals("PlannedManHours") || costId.equals("SpentManHours"))
         costId = "ManHours";
      if (costId.equals("LaborCost") || costId.equals("TotalLaborCost") || costId.equals("SpentLaborCost"))
         costId = "ManHours";
      if (costId.equals("Cost") || costId.equals("PlannedCost") || costId.equals("SpentCost"))
         costId = "ManHours";
      if (costId.equals("AllCosts") || costId.equals("OverallCost") || costId.equals("OverallSpent"))
         costId = "ManHours";
      
      // Read here only for the hide-zeros setting; getTaskResourceHours reads the same filter
      // again for its own checks.
      ResourceFilter rFilter = adminCube.getActiveResourceFilter(callerId);
      
      double doubleVar = 0.0;
      Vector rowVector = new Vector();
      CustomCategorySet rowSet =  new CustomCategorySet();
      
      Vector summaryColumnVector = new Vector();
      HashMap rowMap = new HashMap();
      
      // The capacity shown in the owner's summary cell starts at "40", is replaced by the
      // G_HOURS_WEEK resource when present, and then by the owner's hours-per-day value when a
      // profile exists and that value is non-empty.
      String weeklyValue = "40";
      LegaResource lr = adminCube.getLegaResource("G_HOURS_WEEK");
      if (lr != null)
          weeklyValue = lr.getValue();
      
      Profile profile = adminCube.getProfile(ownerId);
      if (profile != null)
      {
          if (CommonFunctions.getHoursPerDay(ownerId).length() > 0)
             weeklyValue = CommonFunctions.getHoursPerDay(ownerId);
      }      

      // An owner with no role gets capacity "0".
      if (CommonFunctions.getRoleIdByUserId(ownerId).length() == 0)
         weeklyValue = "0";
   
      SummaryColumn sumCol = new SummaryColumn();
      sumCol.setLabel(CommonFunctions.getFullNameDepartmentForUser(ownerId));
      sumCol.setLegaQuestionId("Name");
      sumCol.setPosition("0");
      sumCol.setType("Text");
      summaryColumnVector.add(sumCol);
      // Exactly one leading Name column precedes the time columns in this view.
      int skipProjColumns = 1;
      Vector sumColumns = new Vector();

      // This owner cell is index 0 of the summary row; the per-column summary cells added below
      // follow it at indexes 1 and up.
      ResourceCell rcell = new ResourceCell();
      rcell.setCellId(ownerId);
      rcell.setCellValue(CommonFunctions.getFullNameDepartmentForUser(ownerId));
      rcell.setCellCapacity(weeklyValue);
      sumColumns.add(rcell);
      // The summary row is a category of its own, named "Summary", whose vector of cells is
      // appended as the last table row.
      CCategory sumVar = new CCategory();
      sumVar.setCategoryId(ownerId);
      sumVar.setFullId(ownerId);
      sumVar.setName("Summary");
      sumVar.setCustomCategoryVector(sumColumns);
  
      LinearTimedValue rtv = null;
      LinearTimedValue ptv = null;
      LinearTimedValue stv = null;
      // The three maps are filled by getTaskResourceHours and keyed by each row's full id: the
      // first holds remaining values, the second spent values and the third planned values.
      HashMap linearTimedValueMaps = new HashMap();
      HashMap linearTimedValueMaps2 = new HashMap();
      HashMap linearTimedValueMaps3 = new HashMap();
      String firstDate = "";
      String lastDate="3001-01-01";
      
      // Creating and saving the default sort here is what lets getTaskResourceHours read the
      // caller's sort without a null check.
      LegaSort legaSort = adminCube.getLegaSort(callerId, "ExecutionProfileCostTableView");
      if (legaSort == null)
      {
           legaSort = new LegaSort();
           legaSort.setViewName("ExecutionProfileCostTableView");
           legaSort.setAttr3("All");
           adminCube.setLegaSort(callerId, legaSort);
      }
      String activeProjectId = legaSort.getAttr3();

      // Fills rowSet and the three value maps, and returns the earliest task start and the latest
      // task target as the default range.
      String[] dates = getTaskResourceHours(ownerId, costId, skillClassId, rcell, linearTimedValueMaps, linearTimedValueMaps2, linearTimedValueMaps3, rowSet);
      firstDate = dates[0];
      lastDate = dates[1];

      // Override start and end dates if explicitly specified by the user
      if (legaSort.getResourceStartDate().length() > 0)
         firstDate = legaSort.getResourceStartDate();
      if (legaSort.getResourceEndDate().length() > 0)
         lastDate = legaSort.getResourceEndDate();
    
      // Same column-count fallback as the table-building getReport: an unparsable or non-positive
      // count uses G_MAX_RESOURCE_COLUMNS.
      int numColumns = 0;
      try { numColumns = Integer.parseInt(legaSort.getResourceNumColumns()); } catch (Exception e) {};
      if (numColumns <= 0)
         numColumns = Integer.valueOf(adminCube.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue()).intValue();
   
      TimeBasedResponseCellSet tbrCellSet = CommonFunctions.getCleanTBRCellSet(callerId, firstDate, lastDate, intervalId, numColumns, legaSort.getResourceMode(), true);
      
      // The time columns are processed in ascending cell-id order; both loops below use this
      // order, so summary cell i+1 and header column i refer to the same time cell.
      Vector sortedKeys = tbrCellSet.sortObjects("CellId", true);
      TimeBasedResponseCell cell = null;
      int sortedKeysSize  = sortedKeys.size();

      // Creates one summary cell per time column, with the owner's capacity over that interval and
      // a zero running total.
      for (int i=0; i < sortedKeysSize; i++)
      {
         cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i));
         ResourceCell sumRcell = new ResourceCell();
         sumRcell.setCellId(cell.getCellId());

         String cellCapacity = CommonFunctions.getUserCapacityOverInterval(ownerId, intervalId, cell);
         sumRcell.setCellCapacity(cellCapacity);
         sumRcell.setCellValue("0");
         sumColumns.add(sumRcell);   
      }

      for (int i=0; i < sortedKeysSize; i++)
      {
         cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i));
         SummaryColumn col = new SummaryColumn();
         col.setLabel(cell.getCellName());
         col.setTooltip(cell.getTooltip());
         col.setLegaQuestionId(cell.getCellId());
         col.setType("000000000001");
         summaryColumnVector.add(col);

         // Now compare each project vs. the cells in the column
         CCategory category = null;
         double cellCapacity = 0;
         // For each time column, every row gets one cell appended, and the row's values are added
         // into summary cell i+1, which keeps running totals across all rows.
         Iterator iter = rowSet.getAllIter();
         while (iter.hasNext()) 
         {
               category = (CCategory) iter.next();
               Vector columns = category.getCustomCategoryVector();

               // Compare the cell against a master list of Remaining, Spent, and Planned LTV time cells
               // for this resource.  Must be able to determine overlap to determine correct display amounts.
               double cellValue = 0.0;
               double cellValue2 = 0.0;
               double cellValue3 = 0.0;

               Vector ltvVector = (Vector)linearTimedValueMaps.get(category.getFullId());
               Vector ltvVector2 = (Vector)linearTimedValueMaps2.get(category.getFullId());
               Vector ltvVector3 = (Vector)linearTimedValueMaps3.get(category.getFullId());
               // Offset by one because index 0 of the summary row is the owner's name cell.
               ResourceCell categoryCell = (ResourceCell)sumColumns.elementAt(i + 1);
               double sumCellValue = StringHelper.parseDouble(categoryCell.getCellValue());
               rcell = new ResourceCell();
               rcell.setCellId(cell.getCellId());

               // Remaining overlap is computed with the planned values passed alongside; the
               // helper can return the flag handled below instead of an amount.
               cellValue = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell, ltvVector, ownerId, false, ltvVector3);
               cellValue2 = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell, ltvVector2, ownerId, false);
               double sumCellValue2 = StringHelper.parseDouble(categoryCell.getCellValue2());
               sumCellValue2 += cellValue2;
               rcell.setCellValue2(String.valueOf(cellValue2));
               // Spent and planned totals are read back from the summary cell, added to and
               // written again, so after the last row they hold column totals.
               categoryCell.setCellValue2(String.valueOf(sumCellValue2));

               cellValue3 = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell, ltvVector3, ownerId, false);
               double sumCellValue3 = StringHelper.parseDouble(categoryCell.getCellValue3());
               sumCellValue3 += cellValue3;
               rcell.setCellValue3(String.valueOf(cellValue3));
               categoryCell.setCellValue3(String.valueOf(sumCellValue3));

               // Remaining flagged as -9999: default to the front-load method.
               if (cellValue == LegaResourceReportsHelper.PLANNED_CELL_REMAINING)
               {
                  cellValue = 0.0;
                  // Front-loaded remaining is summed over each timed value at index k, pairing the
                  // remaining, planned and spent vectors by position. This relies on
                  // getTaskResourceHours adding one entry to each of the three vectors together.
                  // The running cellValue is passed in, so each call sees what earlier entries
                  // already contributed.
                  for (int k = 0; k < ltvVector.size(); k++)
                  {
                     rtv = (LinearTimedValue)ltvVector.elementAt(k);
                     ptv = (LinearTimedValue)ltvVector3.elementAt(k);
                     stv = (LinearTimedValue)ltvVector2.elementAt(k);
                     cellValue += LegaResourceReportsHelper.getFrontLoadedRemaining(ltvVector, rtv, ptv, stv, sortedKeysSize, 
                                               tbrCellSet, sortedKeys, ownerId, cell, cellValue, cellValue3, 
                                               cellValue2, firstDate, false, 0.0, k);
                  }
                  rcell.setCellValue(String.valueOf(cellValue));
                  sumCellValue += cellValue;
                  categoryCell.setCellValue(String.valueOf(sumCellValue));                   
   
                  // Determine capacity.  Capacity is 0 whenever this calendar cell
                  // lies entirely before the current day
                  currentDate = CommonFunctions.getDate();
                  // Dates are compared as strings, so this relies on a format that sorts in date
                  // order; a cell ending before today gets zero capacity.
                  if ( (currentDate.compareTo(cell.getFirstDate()) > 0) && (currentDate.compareTo(cell.getLastDate()) > 0) ) 
                     cellCapacity = 0;
                  else
                  {
                     // Capacity is read from the summary cell, reduced by this row's values and
                     // written back below, so each following row starts from the capacity the
                     // previous rows left.
                     cellCapacity = StringHelper.parseDouble(categoryCell.getCellCapacity());
                     cellCapacity = LegaResourceReportsHelper.getAvailableCapacity(cellCapacity, cellValue3, cellValue, cellValue2);
                  }  
               }
               else
               {
                  rcell.setCellValue(String.valueOf(cellValue));
                  sumCellValue += cellValue;
                  categoryCell.setCellValue(String.valueOf(sumCellValue));                   
   
                  // Determine capacity.  Capacity is 0 whenever this calendar cell
                  // lies entirely before the current day
                  currentDate = CommonFunctions.getDate();
                  // Same capacity rule as the front-loaded branch; the two branches differ only in
                  // how the remaining value is obtained.
                  if ( (currentDate.compareTo(cell.getFirstDate()) > 0) && (currentDate.compareTo(cell.getLastDate()) > 0) ) 
                     cellCapacity = 0;
                  else
                  {
                     cellCapacity = StringHelper.parseDouble(categoryCell.getCellCapacity());
                     cellCapacity = LegaResourceReportsHelper.getAvailableCapacity(cellCapacity, cellValue3, cellValue, cellValue2);
                  }  
               }
               // With no owner id, capacity is forced to zero, which then shows green because zero
               // passes the non-negative test.
               if (ownerId.length() == 0)
               {
                  cellCapacity = 0.0;
               }
               categoryCell.setCellCapacity(String.valueOf(cellCapacity));
               // Colour reflects the capacity after this row: non-negative is GREEN, negative
               // (over-allocated) is RED.
               if (cellCapacity >= 0.0)
                  categoryCell.setCellCapacityColor("GREEN");
               else
                  categoryCell.setCellCapacityColor("RED");

               // Add individual DateRange columns to category (for task)
               columns.add(rcell);
         }
      }

      // As elsewhere, only "Yes" hides zero rows.
      boolean hideZeros = rFilter.getHideZeros().equals("Yes");
      int tbrCellSetSize = tbrCellSet.getLocalHashMap().size();

      // Rows are ordered by the display key built in getTaskResourceHours (project id followed by
      // task number).
      sortedKeys = rowSet.sortObjects("DisplayList", true);
      sortedKeysSize  = sortedKeys.size();
      for (int i=0; i < sortedKeysSize; i++)
      {
            CCategory category = rowSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            Vector thisVector = category.getCustomCategoryVector();
            
            
            // Check whether every remaining and spent value in the row is zero
            boolean allZerosRow = true;
            for (int j=0; j < tbrCellSetSize; j++)
            {
                  // Index j+1 skips the label cell at index 0.
                  rcell = (ResourceCell) thisVector.elementAt(j+1);
                  double rcellValue = StringHelper.parseDouble(rcell.getCellValue());
                  // Only remaining and spent values decide whether a row counts as zero; planned
                  // hours alone do not keep a row visible.
                  if (rcellValue != 0) allZerosRow = false;
                  
                  double rcellValue2 = StringHelper.parseDouble(rcell.getCellValue2());
                  if (rcellValue2 != 0) allZerosRow = false;
                  
            }

            // Only add if not hiding zeros
            if (!(hideZeros && allZerosRow))
              rowVector.add(category.getCustomCategoryVector());
            // The category id is projectId + componentId + resourceId (see getTaskResourceHours).
            // Its first 12 characters are taken as the project id, so ids of 11 characters or fewer
            // are left unrenamed. The row name is updated even when the row itself is hidden.
            if (category.getCategoryId().length() > 11)
            {
                String projectId = category.getCategoryId().substring(0,12);
                category.setName(CommonFunctions.getProjectDisplayedName(projectId, ipModelActive));
            }
      }
      // The summary row goes last, after every visible task row.
      rowVector.add(sumVar.getCustomCategoryVector());

      tableView.setName("Resources");
      tableView.setRowVector(rowVector);
      tableView.setSummaryColumnVector(summaryColumnVector);
      // This view has no customized columns, so the magic number is "1".
      tableView.setMagicNumber("" + skipProjColumns);


      return(tableView);  
   }

   /**
    * Scans the owner's task-resource assignments and returns the range spanned by their tasks. For
    * each assignment that passes the filters it adds one labelled row to rowSet and one remaining,
    * spent and planned value to the matching vectors in the three maps. It expects a saved sort
    * for the caller on "ExecutionProfileCostTableView", which getTaskBreakdownByUser2 creates
    * beforehand.
    */
   public static String[] getTaskResourceHours(String ownerId, String costId, String skillClassId, ResourceCell rcell, HashMap linearTimedValueMaps, HashMap linearTimedValueMaps2, HashMap linearTimedValueMaps3, CustomCategorySet rowSet)
   {
      
      String callerId = TempoContext.getUserId();
      Cache dCache = new TempoCache();
      ResourceFilter rFilter = adminCube.getActiveResourceFilter(callerId);
   
      LegaSort legaSort = adminCube.getLegaSort(callerId, "ExecutionProfileCostTableView");
      String startDate = "";
      String lastDate = "";
      String currentDate = CommonFunctions.getDate();
      String activeProjectId = legaSort.getAttr3();
      // Attr3 is "All" by default (see getTaskBreakdownByUser2). A value starting with "0" is
      // treated as a single project id and switches to the single-project lookup.
      boolean oneProject = activeProjectId.startsWith("0");

      String userId = TempoContext.getUserId();

      // The mode seeds the date window passed to the all-projects lookup and the time-cell
      // queries: both dates for SpecifiedDate, only the start for SpecifiedCells, only the end for
      // SpecifiedCellsLast.
      if ("SpecifiedDate".equals(legaSort.getResourceMode())) 
      {
          startDate = legaSort.getResourceStartDate();
          lastDate = legaSort.getResourceEndDate();
      }            
      if ("SpecifiedCells".equals(legaSort.getResourceMode())) 
      {
          startDate = legaSort.getResourceStartDate();
          lastDate = "";
      }
      if ("SpecifiedCellsLast".equals(legaSort.getResourceMode())) 
      {
          startDate = "";
          lastDate = legaSort.getResourceEndDate();
      }

      String ccId = null;
      String scId = null;
      String bcId = null;
      CCategory ccCat = null;
      CCategory scCat = null;
      CCategory bcCat = null;
      
      boolean scFilterApplies = false;
      boolean bcFilterApplies = false;
      String firstTaskDate = "";
      String lastTaskDate = "";
      String firstDate = "";
      String order = null;
      String uniqueId = null;
      String label = null;
      String comments = null;
      String[] dates = new String[2];
      boolean ipModelActive = CommonFunctions.getIdPrefixMode();
      List<TaskResourcePK> taskResourcesPK = null;
      
      if (oneProject)
      {
          // The single-project lookup takes no dates, so the mode's window does not narrow the
          // assignments found there.
          taskResourcesPK = DatabaseDaoFactory.getInstance().getTaskResourceDao().findResources(activeProjectId, costId);
      }
      else
      {
          taskResourcesPK = DatabaseDaoFactory.getInstance().getTaskResourceDao().findResources("All", costId,
                                                startDate, lastDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));
      }
      
      Map<String, ProjectComponentSet> projectComponentMap = appCube.getProjectComponentList("ExecutionProfileCostTableView", userId);

      // Spent time cells come keyed by project + component + resource, and planned cell sets come
      // keyed as the helper expects; both are fetched once for all assignments.
      HashMap<String,List<TimeCellValue>> tcvsMap = DatabaseDaoFactory.getInstance().getTaskResourceDao().findTimeCellValues(startDate, lastDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));
      HashMap<String, PlannedCellValueSet> pcvsMap = DatabaseDaoFactory.getInstance().getTaskResourceDao().findPlannedCellValues(startDate, lastDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));
      
      String lastProjectId = "-1";
      String lastComponentId = "-1";
      
      ProjectComponentSet pcs=null;
      ProjectComponent task=null;
      TaskResource tr=null;
      
      // Generate a tasklist from the project list filtered by based on task resources
      for (TaskResourcePK trPK : taskResourcesPK) 
      {
          HashMap stcvMap = new HashMap();
          
          // Groups this assignment's spent time cells by project + component into a fresh map,
          // which getSpentLTV then reads.
          List<TimeCellValue> timeCellList = tcvsMap.get(trPK.getProjectId()+trPK.getComponentId()+trPK.getResourceId());
          if(timeCellList != null)
          {
              for (int i=0; i<timeCellList.size(); i++)
              {
                  TimeCellValue tcv = timeCellList.get(i);
                  Vector tcVector = (Vector) stcvMap.get(tcv.getProjectId()+tcv.getComponentId());
                  if (tcVector == null)
                  {
                     tcVector = new Vector();
                     stcvMap.put(tcv.getProjectId()+tcv.getComponentId(), tcVector);
                  }
                  tcVector.add(tcv);
              }
          }
          
          // The project's component set is fetched only when the project id changes; the "-1"
          // start value forces a lookup for the first entry.
          if(!lastProjectId.equals(trPK.getProjectId()))
          {
              lastProjectId = trPK.getProjectId();
              dCache.put("NoLoadTaskProperties", "Yes");
              dCache.put("NoLoadTaskPercentage", "Yes");
              pcs = projectComponentMap.get(trPK.getProjectId());
          }
          if(!lastComponentId.equals(trPK.getComponentId()))
          {
              // An assignment whose component is missing from the project's set is skipped.
              task = pcs.get(trPK.getComponentId());
              if (task == null) continue;
              firstTaskDate = task.getStartDate();
              lastTaskDate = task.getTargetDate();
              // The range is widened before the empty-date check and before any filter, so tasks
              // that are later skipped still stretch the returned dates.
              if (firstDate.length() == 0 || firstTaskDate.compareTo(firstDate) < 0) 
               firstDate = firstTaskDate;
              if (lastDate.length() == 0 || lastTaskDate.compareTo(lastDate) > 0)    
               lastDate = lastTaskDate;
              // Tasks without both a start and a target date are skipped, because the timed values
              // need both ends.
              if (firstTaskDate.length() == 0 || lastTaskDate.length() == 0) continue;
          }
          tr = task.getTaskResourceSet().get(trPK.getResourceId());

          // Man-hour resources are filtered by skill class, all others by budget class; only
          // man-hour assignments of the owner pass the next checks.
          scFilterApplies = true;
          bcFilterApplies = true;
          if (tr.getTypeId().equals("ManHours"))
             bcFilterApplies = false;
          else
             scFilterApplies = false;

          if (!tr.getTypeId().equals("ManHours")) continue;
          if (!tr.getUserId().equals(ownerId)) continue;
          
          // Disabled users are excluded even when they match ownerId.
          if (tr.getUserId() != null && tr.getUserId().length() > 0)
             if (!CommonFunctions.isUserEnabled(tr.getUserId())) continue; // If user is disabled, exclude them

          // A skill class argument only applies when it has the "SkillClass|" prefix, and it then
          // requires an exact match.
          if (skillClassId != null && skillClassId.startsWith("SkillClass|"))
             if (!skillClassId.equals(tr.getSkillClassId()))
                continue;

          ccId = ""; scId = ""; bcId = "";
          ccCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceCostCenter(tr));
          scCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceSkillClass(tr));
          bcCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceBudgetClass(tr));   
          if (ccCat != null)
             ccId = ccCat.getFullId();
          if (scCat != null)
             scId = scCat.getFullId();
          if (bcCat != null)
             bcId = bcCat.getFullId();

          // Skip unless 1) the resource status matches the filter
          if (!LegaResourceReportsHelper.containsResourceStatus(rFilter, tr)) 
             continue;
          // 2) the cost center passes a set cost center filter (blank only when _NOTSET_ is included)
          if ( (rFilter.getCostCenterList().length() > 0) && 
               ((ccId.length() == 0 && rFilter.getCostCenterList().indexOf("_NOTSET_") == -1) || (rFilter.getCostCenterList().indexOf(ccId) == -1))) 
             continue;
          // 3) for non man-hour resources, the budget class passes a set budget class filter (blank only when _NOTSET_ is included)
          if ( (bcFilterApplies &&
                (rFilter.getBudgetClassList().length() > 0) && 
                ( (bcId.length() == 0 && rFilter.getBudgetClassList().indexOf("_NOTSET_") == -1) ||
                  (rFilter.getBudgetClassList().indexOf(bcId) == -1)
                ) ) ) 
             continue;
          // 4) for man-hour resources, the skill class passes a set skill class filter (blank only when _NOTSET_ is included)
          if ( (scFilterApplies &&
                (rFilter.getSkillClassList().length() > 0) && 
                ( (scId.length() == 0 && rFilter.getSkillClassList().indexOf("_NOTSET_") == -1) ||
                  (rFilter.getSkillClassList().indexOf(scId) == -1)
                ) ) )   
             continue;
          
          // This key must match the key format of tcvsMap above and of the three LTV maps, because
          // getTaskBreakdownByUser2 looks LTVs up by category.getFullId(). The order key sorts rows
          // by project and then task number.
          uniqueId = task.getProjectId()+task.getComponentId()+tr.getResourceId();
          order = task.getProjectId()+task.getTaskNumber();
          label =  task.getComponentName();
          Vector columns = new Vector();
          rcell = new  ResourceCell();
          rcell.setCellId(uniqueId);
          rcell.setCellValue(label);

          // The tooltip lines are separated by percent-encoded line feed and carriage return
          // pairs.
          comments = "Start: " + CommonFunctions.formatDate(callerId,task.getStartDate()) + "%0A%0D";
          comments += "Completion: " + CommonFunctions.formatDate(callerId,task.getTargetDate()) + "%0A%0D";
          comments += CommonFunctions.getDisplayLabel("SkillClass") + ": " + CommonFunctions.getCustomCategoryName(scId) + "%0A%0D";
          comments += CommonFunctions.getDisplayLabel("Project") + ": " + CommonFunctions.getProjectDisplayedName(trPK.getProjectId(), ipModelActive);

          rcell.setCellComments(comments);
        
          rcell.setCellTag1(CommonFunctions.getProjectDisplayedName(trPK.getProjectId(), ipModelActive));
          rcell.setCellTag2(CommonFunctions.getCustomCategoryName(scId));
          columns.add(rcell);
          CCategory category = new CCategory();
          category.setDisplayList(order);
          category.setFullId(uniqueId);
          category.setCategoryId(uniqueId);
          // The row name starts as the project name without the id-prefix mode;
          // getTaskBreakdownByUser2 later renames it using that mode.
          category.setName(CommonFunctions.getProjectDisplayedName(task.getProjectId(), false));
          category.setCustomCategoryVector(columns);
          // A repeated uniqueId is stored under the same key, and the three map entries below are
          // then replaced with fresh empty vectors, so only the last matching assignment's values
          // stay.
          rowSet.addCustomCategory(uniqueId, category);

          linearTimedValueMaps.put(uniqueId, new Vector());
          linearTimedValueMaps2.put(uniqueId, new Vector());
          linearTimedValueMaps3.put(uniqueId, new Vector());
          String calendarId = task.getDurationModel();
          
          // Values are built only for ManHours; any other cost id leaves the three vectors empty,
          // and the row then shows zeros.
          if (costId.equals("ManHours"))
          {
             LinearTimedValue ltv = new LinearTimedValue();
             Vector ltvVector = (Vector)linearTimedValueMaps.get(uniqueId);
             if (ltvVector != null)
                ltvVector.add(LegaResourceReportsHelper.getRemainingLTV(tr, firstTaskDate, lastTaskDate, task, pcvsMap));
  
             ltv = new LinearTimedValue();
             ltvVector = (Vector)linearTimedValueMaps2.get(uniqueId);
             if (ltvVector != null)
                ltvVector.add(LegaResourceReportsHelper.getSpentLTV(tr, firstTaskDate, lastTaskDate, calendarId, costId, stcvMap));

             ltv = new LinearTimedValue();
             ltvVector = (Vector)linearTimedValueMaps3.get(uniqueId);
             if (ltvVector != null)
                ltvVector.add(LegaResourceReportsHelper.getPlannedLTV(tr, firstTaskDate, lastTaskDate, calendarId, pcvsMap));
          }
      }
      
      // Index 0 holds the earliest task start and index 1 the latest target date, or the mode's
      // end date if that is later.
      dates[0] = firstDate;
      dates[1] = lastDate;  
      return(dates);
   }   

   
}
