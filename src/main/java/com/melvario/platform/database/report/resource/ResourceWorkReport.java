/*
 * Builds a paged table of planned, spent and remaining work per task and resource across time
 * intervals, for the view named ExecutionProfileCostTableView. It reads the caller's saved sort
 * settings (LegaSort) and active resource filter from adminCube, which is not declared in this
 * class. From them it fills a FilterQuery and fetches a WorkDetailReport. The column header list
 * holds the caller's sorted project columns, then seven fixed task and resource columns, then one
 * column per time interval. Rows follow the same layout, one per work detail inside the requested
 * page, with a totals row appended last.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ResourceWorkReport extends BaseResourceReport {

  private Map<String, ProjectComponentSet> projectComponentMap = new HashMap<String, ProjectComponentSet>();

  public ResourceWorkReport(){
  }

  /**
   * Returns the finished table view; startIndex is the zero-based work-detail row to start from,
   * and a pageSize of zero or less returns every row from startIndex on.
   */
  public GeneralTableView getResourceWorkReport( String callerId, String categoryId,
      String costId, String intervalId, int startIndex, int pageSize, Cache dCache) {


    boolean isProjectIdPrefixMode = CommonFunctions.getIdPrefixMode();
    
 // normalize costId to what work detail report expects
    if (costId.equals("PlannedManHours") || costId.equals("SpentManHours")) {
    	// Planned and spent variants collapse to the base name, so the data-type checks further
    	// down and the header formatting test only need to match ManHours or LaborCost.
    	costId = "ManHours";
    }
    if (costId.equals("TotalLaborCost") || costId.equals("SpentLaborCost")) {
    	costId = "LaborCost";
    }

    GeneralTableView tableView = new GeneralTableView();
    CommonFunctions.getDate();

    LegaSort legaSort = adminCube.getLegaSort(callerId,
        "ExecutionProfileCostTableView");

    // On a caller's first request no sort exists, so a default is created and saved with attr3
    // "All", which later becomes the single-project value on the filter query.
    if (legaSort == null) {
      legaSort = new LegaSort();
      legaSort.setViewName("ExecutionProfileCostTableView");
      legaSort.setAttr3("All");
      adminCube.setLegaSort(callerId, legaSort);
    }

    Vector rowVector = new Vector();
    Vector summaryColumnVector = new Vector();
    ResourceCell rcell = null;
    ResourceCell tcell = null;
    SummaryColumn sumCol = null;
    SummaryColumn col = null;
    List<ResourceCell> columns = null;
    double total = 0.0;
    double remainingValue = 0;
    double spentValue = 0;
    double plannedValue = 0;

    ResourceFilter filter = adminCube.getActiveResourceFilter(callerId);
    // Only the exact string "Yes" turns zero hiding on; any other value leaves it off.
    boolean hideZeros = filter.getHideZeros().equals("Yes");
    Vector sortedColumns = adminCube.getSortedColumns(callerId,
        "ExecutionProfileCostTableView");
    
    // The caller's chosen project columns come first in the header list, so the fixed columns
    // start at index sortedColumnsSize.
    int sortedColumnsSize = sortedColumns.size();
    for (int i = 0; i < sortedColumnsSize; i++) {
      sumCol = (SummaryColumn) sortedColumns.elementAt(i);
      summaryColumnVector.add(sumCol);
    }

    // Counts the columns that precede the interval columns; with 3 sorted columns it ends at 10
    // after the seven fixed columns are added, and that value is returned as the table's magic
    // number.
    int skipProjColumns = sortedColumnsSize;

    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("CustomLabels","coredata.customlabel.ProjectTaskId"));
    sumCol.setLegaQuestionId("TaskId");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Id");
    sumCol.setDataType("000000000014");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;

    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("CustomLabels","coredata.customlabel.ProjectTask"));
    sumCol.setLegaQuestionId("Task");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;
    
    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("CustomLabels","coredata.customlabel.TaskType"));
    sumCol.setLegaQuestionId("TaskTypeId");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;
    
    // Summary column where to put the Person
    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("ProjectDialogs","getresourcebreakdown.person"));
    sumCol.setLegaQuestionId("PersonId");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;
    // Index of the person column just added; with 3 sorted columns it is 3 + 4 - 1 = 6.
    int personIdPos = (summaryColumnVector.size() - 1);

    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.getDisplayLabel("CostCenter"));
    sumCol.setLegaQuestionId("CostCenterId");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;

    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.getDisplayLabel("SkillClass"));
    sumCol.setLegaQuestionId("SkillClassId");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;
    
    sumCol = new SummaryColumn();
    sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews","resources.metricvalues"));
    sumCol.setLegaQuestionId("Values");
    sumCol.setPosition("" + skipProjColumns);
    sumCol.setType("Text");
    summaryColumnVector.add(sumCol);
    skipProjColumns++;

    String firstDate = "";
    String lastDate = "";
    String dateFormat = legaSort.getAttr1();
     // Any casing of "true" in flag1 gives ascending order; anything else, including null, gives
     // descending.
     boolean isAscending = "true".equalsIgnoreCase(legaSort.getFlag1())? Boolean.TRUE: Boolean.FALSE;
    
    // The resource mode picks which saved bound to use, but the two checks below then apply any
    // non-empty saved start or end date regardless of mode.
    if ("SpecifiedDate".equals(legaSort.getResourceMode())) {
      firstDate = legaSort.getResourceStartDate();
      lastDate = legaSort.getResourceEndDate();
    } else if ("SpecifiedCells".equals(legaSort.getResourceMode())) {
      firstDate = legaSort.getResourceStartDate();
      lastDate = "";
    } else if ("SpecifiedCellsLast".equals(legaSort.getResourceMode())) {
      firstDate = "";
      lastDate = legaSort.getResourceEndDate();
    }

    if (legaSort.getResourceStartDate().length() > 0) {
      firstDate = legaSort.getResourceStartDate();
    }
    if (legaSort.getResourceEndDate().length() > 0) {
      lastDate = legaSort.getResourceEndDate();
    }
    int numColumns = 0;

    // A missing or unparsable column count leaves 0, which falls through to the system
    // G_MAX_RESOURCE_COLUMNS value.
    try { numColumns = Integer.parseInt(legaSort.getResourceNumColumns()); } catch (Exception e) {}
    if (numColumns <= 0) {
      numColumns = Integer.valueOf((adminCube.getLegaResource("G_MAX_RESOURCE_COLUMNS")).getValue());
    }

    TimeBasedResponseCellSet tbrCellSet = CommonFunctions.getCleanTBRCellSet(callerId, firstDate, lastDate, intervalId, numColumns, legaSort.getResourceMode(), true);
    // Cells are ordered by CellId ascending, and this same key order drives both the interval
    // headers and every row's interval cells, so they stay aligned.
    Vector sortedKeys = tbrCellSet.sortObjects("CellId", true);
    int sortedKeysSize = sortedKeys.size();

    String firstUIDate = "";
    String lastUIDate = "";
    if(tbrCellSet != null) {
        try {
          // The UI date span runs from the first cell's first date to the last cell's last date;
          // an exception, such as an empty key list, leaves the dates empty so they fall back to
          // today below.
          firstUIDate = tbrCellSet.getLocalHashMap().get(sortedKeys.
              firstElement()).getFirstDate();
          lastUIDate = tbrCellSet.getLocalHashMap().get(sortedKeys.
              lastElement()).getLastDate();
        } catch(Exception e) {
          System.out.println("Error encountered in getting firstUIDate and lastUIDate" + e);
        }
      }
    if ("".equals(firstUIDate))
    	firstUIDate = DateFormatUtil.getCurrentDateString();
    if ("".equals(lastUIDate)) {
    	lastUIDate = DateFormatUtil.getCurrentDateString();
    }
      
    // Holds the project filter for the query, "All" by default.
    String activeProjectId = legaSort.getAttr3();
    
    // Step 1: Build up filter query object from cube
    FilterQuery fq = new FilterQuery();
    
    fq.setCallerId(callerId);
    fq.setStartIndex(startIndex);
    fq.setPageSize(pageSize);
    fq.setSingleProject(activeProjectId);
    // Each filter list is stored as comma-separated text and split into a list for the query.
    fq.setSkillClassList(StringUtil.csvStringToList(filter.getSkillClassList()));
    fq.setCostCenterList(StringUtil.csvStringToList(filter.getCostCenterList()));
    fq.setResourceStatusList(StringUtil.csvStringToList(filter.getResourceStatusList()));
    fq.setTaskTypeList(StringUtil.csvStringToList(filter.getTaskTypeList()));
    fq.setTeams(StringUtil.csvStringToList(filter.getTeamList()));
    fq.setIsAscending(isAscending);
    fq.setFirstDate(DateFormatUtil.parseDate(firstUIDate));
    fq.setLastDate(DateFormatUtil.parseDate(lastUIDate));
    fq.setHideZeros(hideZeros);
    fq.setInterval(ResourceReport.getInterval(intervalId));
    // A costId matching neither group leaves the report data type unset on the query.
    if (costId.equals("ManHours") || costId.equals("PlannedManHours") || costId.equals("SpentManHours")) {
    	fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.HOURS);
    } else if (costId.equals("LaborCost") || costId.equals("TotalLaborCost") ||costId.equals("SpentLaborCost")) {
    	fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.LABORCOST);
    }

    // Sorting is by id only when attr1 is exactly COREDATA_Id; every other value sorts by name.
    if("COREDATA_Id".equals(legaSort.getAttr1())) {
    	fq.setSortBy("id");
    } else {
    	fq.setSortBy("name");
    }

    isProjectIdPrefixMode = CommonFunctions.getIdPrefixMode();
    boolean isTaskIdPrefixMode = false;
    String taskIdPrefixMode = ServiceFactory.getInstance().getSystemSettingsService().
        getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_TASK_ID_PREFIX);
    // Task ids get a bracketed prefix only when the system setting is exactly "On"; null or any
    // other value leaves it off.
    if (taskIdPrefixMode != null  && taskIdPrefixMode.equals("On")) {
      isTaskIdPrefixMode = true;
    }

    // Step 2: Get calculated values from TeamFocus
    LegaViewFilter viewFilter = adminCube.getActiveViewFilter(callerId, "ExecutionProfileCostTableView");
    // The project criteria come from the caller's active view filter and are combined with the
    // filter query to fetch the work details.
    WorkDetailReport wdr = TeamFocusDAOFactory.getHoursResourceFactDAO().getWorkDetailReport(PPMDAOFactory.getProjectDao().getProjectCriteria(callerId, viewFilter.getViewFilterId(), null), fq);
    
    for (int i = 0; i < sortedKeysSize; i++) {
      TimeBasedResponseCell cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i));
      col = new SummaryColumn();
      col.setLabel(cell.getCellName());
      col.setTooltip(cell.getTooltip());
      col.setLegaQuestionId(cell.getCellId());
      col.setType("000000000001");
      // Every cost type except ManHours gets the extra formatting value on its interval column.
      if (!costId.equals("ManHours")) {
    	  col.setFormatting("000000000001");
      }
      summaryColumnVector.add(col);
    }

    int numRows = 0;
    
    // Step 3: Cook up returned data into presentation format
    // 1. Fix up index
    if (startIndex >= wdr.getWorkDetailCount()) {
      startIndex = 0;
    }

    // 2. For each project, for each work detail, cook up row vector
    Iterator<WorkDetailReport.WorkDetail> workDetailIterator;
    // numRows counts work details across all tasks in iteration order; with startIndex 20 and
    // pageSize 10, details 0–19 are skipped and 20–29 become rows.
    for(WorkDetailReport.TaskDetail td : wdr.getTaskDetails()) {
      workDetailIterator = td.getWorkDetails().iterator();
      while(workDetailIterator.hasNext()) {
        WorkDetailReport.WorkDetail wd = workDetailIterator.next();
        if(numRows < startIndex) {
          numRows++;
          continue;
        }
        // The break leaves only the current task's loop, but every later task breaks on its first
        // detail because numRows no longer grows, so no extra rows are added.
        if(pageSize != 0 && numRows >= (startIndex + pageSize)) {
          // break out because we only want one page
          // of results.
          break;
        }
        numRows++;

        columns = new ArrayList<ResourceCell>();
        rowVector.add(columns);
        rcell = null;
        for (int i = 0; i < sortedColumnsSize; i++) {
          sumCol = (SummaryColumn) sortedColumns.elementAt(i);
          rcell = new ResourceCell();
          // Every project column cell carries the project id as its cell id, whatever the value
          // shown.
          rcell.setCellId(td.getProjectId());
          if("COREDATA_Project".equals(sumCol.getLegaQuestionId())) {
            rcell.setCellValue(this.getProjectName(td, isProjectIdPrefixMode));
          } else {
            rcell.setCellValue(appCube.getSingleValue(callerId, td.getProjectId(), sumCol.getLegaQuestionId(), dCache));
            // Start and completion dates with no value are shown as "Not Set" rather than left
            // empty.
            if ((sumCol.getLegaQuestionId().equals("COREDATA_CompletionDate") 
            		|| sumCol.getLegaQuestionId().equals("COREDATA_StartDate")   ) && rcell.getCellValue() == null) {
            	rcell.setCellValue("Not Set");
            }
            
          }
          columns.add(rcell);
        }

        // The Task ID
        rcell = new ResourceCell();
        rcell.setCellId(td.getComponentId());
        rcell.setCellValue(td.getComponentId());
        columns.add(rcell);

        // The Task Name
        rcell = new ResourceCell();
        rcell.setCellId(td.getComponentId());
        rcell.setCellValue(this.getTaskName(td, isTaskIdPrefixMode));
        columns.add(rcell);
        
        // The Task Type
        rcell = new ResourceCell();
        // Tasks without a type get an empty cell id and the localized "not set" term.
        if(td.getTypeId() == null) {
          rcell.setCellId("");
          rcell.setCellValue(CommonFunctions.getTermFromResourceBundle("Controls", "controls.common.notset"));
        } else {
          rcell.setCellId(td.getComponentId());
          rcell.setCellValue(CommonFunctions.getTaskTypeName(td.getTypeId()));
        }
        columns.add(rcell);
        
        // The Resource
        rcell = new ResourceCell();
        // Work with no user detail still goes through the name lookup, passing an empty user id.
        if(wd.getUserDetail() == null) {
          rcell.setCellId("");
          rcell.setCellValue(CommonFunctions.getFullNameDepartmentForUser(""));
        } else {
          rcell.setCellId(wd.getUserDetail().getUserId());
          rcell.setCellValue(CommonFunctions.getFullNameDepartmentForUser(wd.getUserDetail().getUserId()));
        }
        columns.add(rcell);

        // The Cost Center
        rcell = new ResourceCell();
        // A missing cost center or skill class leaves both id and value empty.
        if(wd.getCostCenterDetail() == null) {
          rcell.setCellId("");
          rcell.setCellValue("");
        } else {
          rcell.setCellId(wd.getCostCenterId());
          rcell.setCellValue(CommonFunctions.getCustomCategoryName(wd.getCostCenterDetail().getFullId()));
        }
        columns.add(rcell);

        // the Skill class
        rcell = new ResourceCell();
        if(wd.getSkillClassDetail() == null) {
          rcell.setCellId("");
          rcell.setCellValue("");
        } else {
          rcell.setCellId(wd.getSkillClassId());
          rcell.setCellValue(CommonFunctions.getCustomCategoryName(wd.getSkillClassDetail().getFullId()));
        }
        columns.add(rcell);

		// The Metric Values
		rcell = new ResourceCell();
        // This marker cell fills the metric values column that separates the fixed columns from
        // the interval columns.
        rcell.setCellId("Values");
        rcell.setCellValue("Values");
		columns.add(rcell);

        // finally, the columns for the hours/dollars for that intervalId
        for (int i = 0; i < sortedKeysSize; i++) {
    	  TimeBasedResponseCell cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i));
          ResourceReport.IntervalDetailKey hdKey = wdr.getHoursDetailKey(cell.getCellId());

          // Hours are looked up by the interval key that the report maps from the cell id; an
          // interval with no hours detail shows zero for all three values.
          ResourceReport.HoursDetail hd = wd.getHoursDetail(hdKey);

          rcell = new ResourceCell();
          rcell.setCellId(cell.getCellId());
          columns.add(rcell);
          remainingValue = 0;
	      spentValue = 0;
	      plannedValue = 0;

          if(hd != null) {
    	    remainingValue = hd.getRemainingHours();
    	    spentValue = hd.getSpentHours();
    	    plannedValue = hd.getPlannedHours();
          }
          
          // Each interval cell carries three values: remaining in the first, spent in the second,
          // planned in the third.
          rcell.setCellValue(String.valueOf(remainingValue));
          rcell.setCellValue2(String.valueOf(spentValue));
          rcell.setCellValue3(String.valueOf(plannedValue));
        }
      }
    }

    // Totals
    columns = new ArrayList<ResourceCell>();
    // The totals row has one label cell followed by one cell per interval, taken from the report's
    // overall totals rather than summed from the page rows.
    rcell = new ResourceCell();
    rcell.setCellId("Totals");
    rcell.setCellValue(
        CommonFunctions.displayTermFromResourceBundle(callerId, "MainViews", "mainviews.resources.cost.total"));
    columns.add(rcell);

    int tbrCellSetSize = tbrCellSet.getLocalHashMap().size();
    for (int i = 0; i < tbrCellSetSize; i++) {
      TimeBasedResponseCell cell = tbrCellSet.
          getLocalHashMap().get(sortedKeys.elementAt(i));

      ResourceReport.IntervalDetailKey hdKey = wdr.getHoursDetailKey(cell.getCellId());
      ResourceReport.HoursDetail hd = wdr.getTotalHoursDetail(hdKey);

      tcell = new ResourceCell();
      tcell.setCellId("Totals");
      // The "0" is overwritten below with the remaining total, which is itself zero when no total
      // exists for the interval.
      tcell.setCellValue("0");
      columns.add(tcell);

      remainingValue = 0;
      spentValue = 0;
      plannedValue = 0;
      
      if (hd != null) {
          remainingValue = hd.getRemainingHours();
          spentValue = hd.getSpentHours();
          plannedValue = hd.getPlannedHours();
      }
      
      tcell.setCellValue(String.valueOf(remainingValue));
      tcell.setCellValue2(String.valueOf(spentValue));
      tcell.setCellValue3(String.valueOf(plannedValue));
    }

    boolean requiresPaging = false;
    int numPages = 0;
    int pageStart = 0;
    int pageEnd = 0;
    String pageLabel = "";
    int activePage = 0;

    if (startIndex < 0) {
      startIndex = 0;
    }

    // Showing all rows is treated as a single page whose size is the full work-detail count.
    if (pageSize < 1) { // means show all, no paging
      startIndex = 0;
      pageSize = wdr.getWorkDetailCount();
    }

    if(startIndex >= wdr.getWorkDetailCount()) {
      startIndex = 0;
    }
    List<String> pageLabels = new ArrayList<String>();

    if (wdr.getWorkDetailCount() > 0) {
      if (pageSize < wdr.getWorkDetailCount()) {
        requiresPaging = true;
      }

      // Page count is rounded up; with 25 work details and a page size of 10, 25 / 10 gives 2, and
      // 2 × 10 < 25 raises it to 3.
      numPages = wdr.getWorkDetailCount() / pageSize;
      if ( (numPages * pageSize) < wdr.getWorkDetailCount()) {
        numPages++;
      }

      // One empty label is added per page, so the label list length equals the page count.
      for (int i = 0; i < numPages; i++) {
        pageStart = i * pageSize;
        pageEnd = ( (i + 1) * pageSize) - 1;
        if (pageEnd > (wdr.getWorkDetailCount() - 1)) {
          pageEnd = wdr.getWorkDetailCount() - 1;
        }
        pageLabel = "";
        pageLabels.add(pageLabel);
      }

      if (pageSize > 0) {
        // Zero-based page of the start index; startIndex 20 with page size 10 gives 2.
        activePage = (startIndex / pageSize);
      }
    }

    // Converted to one-based, so 2 becomes 3; with no work details at all the active page is 1.
    activePage++;

    // The totals row is appended after all data rows so it renders last.
    rowVector.add(columns);
    tableView.setRequiresPaging(requiresPaging ? "TRUE" : "FALSE");
    tableView.setActivePage("" + activePage);
    tableView.setPageLabelVector(pageLabels);
    tableView.setName("Resources");
    tableView.setRowVector(rowVector);
    tableView.setSummaryColumnVector(summaryColumnVector);
    tableView.setFirstDate(firstUIDate);
    tableView.setLastDate(lastUIDate);
    // Tells the view how many leading columns come before the interval columns.
    tableView.setMagicNumber("" + skipProjColumns);
    return tableView;
  }

  /**
   * With prefix mode on, the project id is parsed as an integer, so leading zeros drop: "0042"
   * gives "[42] " before the name; a non-numeric id throws NumberFormatException.
   */
  private String getProjectName(WorkDetailReport.TaskDetail td, boolean isProjectIdPrefixMode) {
    if (isProjectIdPrefixMode) {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      int id = Integer.parseInt(td.getProjectId());
      sb.append(id);
      sb.append("] ");
      sb.append(td.getProjectName());
      return sb.toString();
    } else {
      return td.getProjectName();
    }
  }

  /**
   * Unlike the project name, the task id is inserted as stored, without parsing, inside the
   * bracketed prefix.
   */
  private String getTaskName(WorkDetailReport.TaskDetail td, boolean isTaskIdPrefixMode) {
    if (isTaskIdPrefixMode) {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      sb.append(td.getTaskId());
      sb.append("] ");
      sb.append(td.getTaskName());
      return sb.toString();
    } else {
      return td.getTaskName();
    }

  }

}
