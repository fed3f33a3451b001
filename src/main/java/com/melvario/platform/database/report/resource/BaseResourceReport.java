/*
 * Builds a paged, time-bucketed resource table for one caller. getReport first reads the caller's
 * saved sort and active resource filter. From these it works out a date range and column count,
 * fetches the time cells, fills the shared FilterQuery and asks a subclass hook for the
 * ResourceReport. Subclasses supply the title, the data fetch and setData, which fills one row per
 * report entry through setHoursDetail or setCostDetail. The base class then appends a totals row
 * and sets the paging fields. Headers and row cells follow the same order: the leading column or
 * columns, a Values column, then one column per time cell.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.util.ProjectUtil;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TaskResourcePK;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BaseResourceReport {

	// The current instance of the acting application
	protected static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	/**
	 * These statics are resolved once when the class loads, so SystemManager's administrator and
	 * application manager must already exist before any report class is first used.
	 */
	protected static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();
	protected static final ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	protected static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
    /**
     * Set at the start of getReport and used there to look up the caller's sort, filters and
     * labels.
     */
    protected String callerId = null;
    /**
     * getReport never sets this; callers set it through setOwnerId beforehand so that it reaches
     * the filter query.
     */
    protected String ownerId=null;
    /**
     * Filled only when supportCustomizedColumns returns true, and then holds the caller's saved
     * SummaryColumn order for the view.
     */
    protected Vector sortedColumns =null;
    protected int sortedColumnsSize=0;
    protected Cache dCache = null;
    
    /**
     * The same FilterQuery is reused across getReport calls, so any value one call sets stays
     * until a later call overwrites it.
     */
    protected FilterQuery fq = new FilterQuery();
    
    public static final double PLANNED_CELL_REMAINING = -9999.0;

    /**
     * Collects project ids from the keys but skips an id only when it repeats the previous key's,
     * so input grouped by project yields each id once. The "-1" start value makes sure the first
     * key is always added. All ids are loaded in one service call and returned as the map
     * ProjectUtil.toMap builds.
     */
    public Map<String, Project> getProjects(List<TaskResourcePK> taskResourcesPK)  {
        String lastProjectId = "-1";
        List<String> projectId = new ArrayList<String>();

        for (TaskResourcePK trPK : taskResourcesPK) {
            if (!lastProjectId.equals(trPK.getProjectId())) {
                projectId.add(trPK.getProjectId());
                lastProjectId = trPK.getProjectId();
            }
        }
        
        List<Project> projects = ServiceFactory.getInstance().getProjectService().findProjects(projectId);
        Map<String,Project> projectMap = ProjectUtil.toMap(projects);
        
        return projectMap;
    }
    
	/**
	 * Hook: subclasses return true to take the leading columns from the caller's saved sorted
	 * columns instead of one title column.
	 */
	public boolean supportCustomizedColumns() {
	    return false; // default
	}
	
	public FilterQuery getFilterQuery() {
	    return fq;
	}
	
    /**
     * Hook giving the label of the single leading column when columns are not customized.
     */
    public String getTitle() {
        return "";
    }

    /**
     * Hook: subclasses fetch their ResourceReport for the criteria string built in getReport,
     * which is either the DAO's project criteria or one quoted project id, using fq.
     */
    public ResourceReport getReport(String projectCriteria,FilterQuery fq) {
        return null;
    }
    
    /**
     * Hook: subclasses add one List<ResourceCell> row per report entry for the page that starts at
     * startIndex; getReport appends the totals row afterwards.
     */
    public void setData(ResourceReport report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize) {
    }

    public GeneralTableView getReport(
            String callerId,
            String categoryId,
            String costId, 
            String intervalId,
            int startIndex,
            int pageSize,
            Cache dCache) {

    	this.callerId = callerId;
    	this.dCache = dCache;
    	GeneralTableView tableView = new GeneralTableView();
        // A caller with no saved sort gets a default one with attr3 "All", stored back so later
        // calls reuse it. "All" fails the single-project check below, so the default covers every
        // project the view filter selects.
        LegaSort legaSort = adminCube.getLegaSort(callerId,
                                                            "ExecutionProfileCostTableView");
        if (legaSort == null) {
            legaSort = new LegaSort();
            legaSort.setViewName("ExecutionProfileCostTableView");
            legaSort.setAttr3("All");
            adminCube.setLegaSort(callerId, legaSort);
        }
        Vector rowVector = new Vector();
        Vector summaryColumnVector = new Vector();
        ResourceFilter rFilter = adminCube.getActiveResourceFilter(callerId);
        // Only the exact string "Yes" turns on hiding of zero rows.
        boolean hideZeros = rFilter.getHideZeros().equals("Yes");
        // first create summary columns
        SummaryColumn sumCol;
        // Counts the leading non-time columns. Its final value becomes the table's magic number,
        // for example 2 for the default title column plus Values.
        int skipProjColumns=0;
        
        if(supportCustomizedColumns())
        {
        	sortedColumns=adminCube.getSortedColumns(callerId, "ExecutionProfileCostTableView");
	        sortedColumnsSize=sortedColumns.size(); 
	        for (int i=0;i<sortedColumnsSize;i++)
	        {
	        	sumCol=(SummaryColumn)sortedColumns.elementAt(i);
	            summaryColumnVector.add(sumCol);
	            skipProjColumns++;
	        }         
        }
        else{
        	sumCol = new SummaryColumn();
        	sumCol.setLabel(getTitle());
        	sumCol.setLegaQuestionId("Name");
        	sumCol.setPosition("0");
        	sumCol.setType("Text");
        	summaryColumnVector.add(sumCol);	 
            skipProjColumns++;
        }
    
        
        
        sumCol = new SummaryColumn();
        sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
        // When legaquestionid matches label of the cell form then we can use this cell 
        // value rendering otherwise we can call resourcecell label from html files
        
        sumCol.setLegaQuestionId("Values");
        // Values sits right after the leading columns, for example at position "1" when only the
        // title column comes before it.
        sumCol.setPosition(""+skipProjColumns);
        sumCol.setType("Text");
        summaryColumnVector.add(sumCol);
        skipProjColumns++;
         
        // Get timesheet settings off of the active legasort.
        
        String firstDate  = "";
        String lastDate  = "";
        
        // Only a flag of "true", in any letter case, gives ascending; any other value, including
        // null, gives false.
        boolean isAscending =  "true".equalsIgnoreCase(legaSort.getFlag1()) ? Boolean.TRUE: Boolean.FALSE ;
        // Pick the date range according to the resource mode
        if ("SpecifiedDate".equals(legaSort.getResourceMode())) {
        	firstDate = legaSort.getResourceStartDate();
    		lastDate = legaSort.getResourceEndDate();
    		
        }
        else if ("SpecifiedCells".equals(legaSort.getResourceMode())) {
        	firstDate = legaSort.getResourceStartDate();
        	lastDate = "";
        }

        else if ("SpecifiedCellsLast".equals(legaSort.getResourceMode())) {		            	
        	firstDate = "";
        	lastDate = legaSort.getResourceEndDate();                    	
        }

        // Dates present on the sort always override the mode-based choice
        if (legaSort.getResourceStartDate().length() > 0) {
        	firstDate  = legaSort.getResourceStartDate();
        }
        if (legaSort.getResourceEndDate().length() > 0) {
        	lastDate  = legaSort.getResourceEndDate();
        }           
        
    	// After these defaults both dates are non-empty: a missing start becomes today, and a
    	// missing end equals the start, which gives a one-date range.
    	if (firstDate.length() == 0) {
    		firstDate = DateFormatUtil.dateToString(new Date());
    	}
    	if (lastDate.length() == 0) {
    		lastDate = firstDate;
    	}

    	// Number of columns to show; falls back to the global maximum
    	int numColumns = 0;
    	// A null or non-numeric setting is caught and treated as 0, which triggers the fallback
    	// below.
    	try { numColumns = Integer.parseInt(legaSort.getResourceNumColumns()); } 
    	catch (Exception ex) { numColumns = 0; }
        
    	if (numColumns <= 0) {
    		numColumns = Integer.valueOf(adminCube.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue());
    	}
    	
    	// Get cells for the selected dates

        List<TimeBasedResponseCell> tbrCellSet = CommonConvertHelper.getCleanTBRCells(callerId, firstDate, lastDate, intervalId, numColumns, legaSort.getResourceMode(), true);
    	String firstUIDate="";
    	String lastUIDate="";
        // The UI range runs from the first cell's first date to the last cell's last date. An
        // empty list throws inside the try, leaving both strings empty.
        if(tbrCellSet!=null){
        	try{ 
        		firstUIDate = tbrCellSet.get(0).getFirstDate();
        		lastUIDate = tbrCellSet.get(tbrCellSet.size()-1).getLastDate();	
        	}    		
        	catch(Exception e)
        	{
        		System.out.println("Error encountered in getting firstUIDate and lastUIDate"+e);
        	}
        } 
        
        fq.setCallerId(callerId);
        fq.setOwnerId(ownerId);
        fq.setCategoryId(categoryId);
        fq.setStartIndex(startIndex);
        fq.setPageSize(pageSize);
        fq.setIsAscending(isAscending);
        // Rows sort by id only when the sort's attr1 names the id column; otherwise they sort by
        // name.
        if ("COREDATA_Id".equals(legaSort.getAttr1())) {
        	fq.setSortBy("id");
        }
        else {
        	fq.setSortBy("name");
        }
        
        fq.setFirstDate(DateFormatUtil.parseDate(firstUIDate));
        fq.setLastDate(DateFormatUtil.parseDate(lastUIDate));
        fq.setHideZeros(hideZeros);
        
        // Each group of three cost ids maps to one report data type. Any other id leaves the type
        // fq already holds unchanged.
        if (costId.equals("ManHours") || costId.equals("PlannedManHours") || costId.equals("SpentManHours")) {
            fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.HOURS);
        }else if (costId.equals("LaborCost") || costId.equals("TotalLaborCost") || costId.equals("SpentLaborCost")) {
            fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.LABORCOST);
        }else if (costId.equals("Cost") || costId.equals("PlannedCost") || costId.equals("SpentCost")) {
            fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.COST);
        }else if (costId.equals("AllCosts") || costId.equals("OverallCost") || costId.equals("OverallSpent")) {
            fq.setReportDataType(FilterQuery.REPORT_DATA_TYPE.ALL);
        }

        String activeProjectId = legaSort.getAttr3();
        // Only a 12-character value with no quote or backslash characters is kept, because it is
        // later wrapped in single quotes as the project criteria. Anything else, such as the
        // default "All", clears it.
        if (activeProjectId.length() != 12 || activeProjectId.indexOf('\'') >= 0 || activeProjectId.indexOf('\\') >= 0) {
        	activeProjectId = "";
        }
        fq.setSingleProject(activeProjectId);
        
        fq.setInterval(ResourceReport.getInterval(intervalId));
        fq.setCostCenterList(StringUtil.csvStringToList(rFilter.getCostCenterList()));
        
        // A SkillClass category overrides the filter's skill classes: the category id itself is
        // parsed as the comma-separated list.
        if (categoryId == null || !categoryId.startsWith("SkillClass")) {
            fq.setSkillClassList(StringUtil.csvStringToList(rFilter.getSkillClassList()));
        }
        else {
            fq.setSkillClassList(StringUtil.csvStringToList(categoryId));
        }
        fq.setTaskTypeList(StringUtil.csvStringToList(rFilter.getTaskTypeList()));
        fq.setTeams(StringUtil.csvStringToList(rFilter.getTeamList()));
        fq.setBudgetClassList(StringUtil.csvStringToList(rFilter.getBudgetClassList()));
        fq.setResourceStatusList(StringUtil.csvStringToList(rFilter.getResourceStatusList()));

        LegaViewFilter filter = adminCube.getActiveViewFilter(callerId, "ExecutionProfileCostTableView");
        ResourceReport report = null;
        // With no single project, the criteria come from the project DAO for the caller's active
        // view filter; otherwise the one id is quoted and used directly.
        if (StringUtil.isBlank(fq.getSingleProject())) {
            report = this.getReport(PPMDAOFactory.getProjectDao().getProjectCriteria(callerId, filter.getViewFilterId(), null),fq);
        }
        else {
            report = this.getReport("'"+fq.getSingleProject()+"'",fq);
        }
      
        Iterator iterator = tbrCellSet.iterator();
        TimeBasedResponseCell cell;
        
        // Adds one header column per time cell after the leading columns, keyed by cell id so that
        // row cells with the same id line up under it.
        while (iterator.hasNext()) {
            cell = (TimeBasedResponseCell) iterator.next();
            SummaryColumn col = new SummaryColumn();
   
            col.setLabel(cell.getCellName());
            col.setTooltip(cell.getTooltip());
            col.setLegaQuestionId(cell.getCellId());
            col.setType("000000000001");
            // ManHours columns get no formatting value, while every other cost id does, including
            // the other hour ids.
            if (costId.equals("ManHours")) {}
            else {
            	col.setFormatting("000000000001");
            }
            summaryColumnVector.add(col);
        } 
        // Reset to the first page when the start index is past the result count
        if (startIndex >= report.getResultCount()) {
    	    // setData receives this reset value, and setPaging applies the same check again on its
    	    // own copy.
    	    startIndex = 0;
        }

        // Rows are filled first and the totals row is appended after them, so the totals are
        // always the last row of the page.
        setData(report,tbrCellSet,rowVector,startIndex, pageSize);
        
        rowVector.add(getTotals(callerId,tbrCellSet, report));
        
        setPaging(tableView,report,startIndex, pageSize);
        tableView.setName("Resources");
        tableView.setRowVector(rowVector);
        tableView.setSummaryColumnVector(summaryColumnVector);
        tableView.setFirstDate(firstUIDate);
        tableView.setLastDate(lastUIDate);
        // Passes the leading-column count computed above, for example "2" in the default layout.
        tableView.setMagicNumber(""+skipProjColumns);
        return tableView;
    }

    /**
     * Appends the Values label cell to a row, then one cell per time cell. Each cell takes
     * remaining, spent, planned and available hours from the entry's detail for that interval, and
     * an interval with no detail gets zeros.
     */
    protected void setHoursDetail(ResourceReport report,ResourceReport.HoursDetails hds,List<TimeBasedResponseCell> tbrCellSet,
            List<ResourceCell> resourceCells) {
        double cellValue = 0.0;
        double cellValue2 = 0.0;
        double cellValue3 = 0.0;
        double availHours = 0.0;
    	
        ResourceCell rcell = new ResourceCell();
        // Set value to Col 2 (hour Values) header name 
        rcell.setCellId("Values");
        rcell.setCellValue("Values");
        resourceCells.add(rcell);
        
        for (TimeBasedResponseCell cell : tbrCellSet) {
            ResourceReport.IntervalDetailKey hdKey = report.getHoursDetailKey(cell.getCellId());
            ResourceReport.HoursDetail hd = hds.getHoursDetail(hdKey);

            rcell = new ResourceCell();
            rcell.setCellId(cell.getCellId());
            resourceCells.add(rcell);
            
            cellValue = 0.0;
            cellValue2 = 0.0;
            cellValue3 = 0.0;
            availHours = 0.0;
            if (hd!=null) {
                cellValue = hd.getRemainingHours();
                cellValue2 = hd.getSpentHours();
                cellValue3 = hd.getPlannedHours();
                availHours = hd.getAvailableHours();
            }
    
            rcell.setCellValue(String.valueOf(cellValue));
            rcell.setCellValue2(String.valueOf(cellValue2));
            rcell.setCellValue3(String.valueOf(cellValue3));
            rcell.setCellCapacity(String.valueOf(availHours));
       	
            // Capacity is flagged RED only when available hours are negative, so zero shows GREEN.
            rcell.setCellCapacityColor(availHours < 0.0?"RED":"GREEN");
        }
    }
    
    /**
     * Builds the same row layout as setHoursDetail but with remaining, spent, planned and
     * available cost. The interval key still comes from getHoursDetailKey.
     */
    protected void setCostDetail(ResourceReport report,ResourceReport.CostDetails cds,List<TimeBasedResponseCell> tbrCellSet,
            List<ResourceCell> resourceCells) {
        double cellValue = 0.0;
        double cellValue2 = 0.0;
        double cellValue3 = 0.0;
        double availHours = 0.0;
    	
        ResourceCell rcell = new ResourceCell();
        rcell.setCellId("Values");
        rcell.setCellValue("Values");
        resourceCells.add(rcell);
        
        for (TimeBasedResponseCell cell : tbrCellSet) {
            ResourceReport.IntervalDetailKey hdKey = report.getHoursDetailKey(cell.getCellId());
            ResourceReport.CostDetail cd = cds.getCostDetail(hdKey);

            rcell = new ResourceCell();
            rcell.setCellId(cell.getCellId());
            resourceCells.add(rcell);
            
            cellValue = 0.0;
            cellValue2 = 0.0;
            cellValue3 = 0.0;
            availHours = 0.0;
            if (cd!=null) {
                cellValue = cd.getRemainingCost();
                cellValue2 = cd.getSpentCost();
                cellValue3 = cd.getPlannedCost();
                availHours = cd.getAvailableCost();
            }
    
            rcell.setCellValue(String.valueOf(cellValue));
            rcell.setCellValue2(String.valueOf(cellValue2));
            rcell.setCellValue3(String.valueOf(cellValue3));
            rcell.setCellCapacity(String.valueOf(availHours));
       	
            rcell.setCellCapacityColor(availHours < 0.0?"RED":"GREEN");
        }
    }
    
    /**
     * Builds the final row: a localized total label, then one cell per time cell from the
     * report-wide hours and cost totals for that interval.
     */
    protected List<ResourceCell> getTotals(String callerId,List<TimeBasedResponseCell> tbrCellSet,ResourceReport report) {
        List<ResourceCell> totals = new ArrayList<ResourceCell>(); 
        ResourceCell rcell = new ResourceCell();
        rcell.setCellId("Totals");
        rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle(callerId, "MainViews", "mainviews.resources.cost.total"));
        totals.add(rcell);
        
        double cellValue = 0.0;
        double cellValue2 = 0.0;
        double cellValue3 = 0.0;
        double availHours = 0.0;
        
        for (TimeBasedResponseCell cell : tbrCellSet) {
            ResourceReport.IntervalDetailKey hdKey = report.getHoursDetailKey(cell.getCellId());
            ResourceReport.HoursDetail hd = report.getTotalHoursDetail(hdKey);
            ResourceReport.CostDetail cd = report.getTotalCostDetail(hdKey);

            ResourceCell tcell = new ResourceCell();
            tcell.setCellId("Totals");
            tcell.setCellValue("0");
            totals.add(tcell);
            
            cellValue = 0.0;
            cellValue2 = 0.0;
            cellValue3 = 0.0;
            availHours = 0.0;
            if (hd!=null) {
                cellValue = hd.getRemainingHours();
                cellValue2 = hd.getSpentHours();
                cellValue3 = hd.getPlannedHours();
                availHours = hd.getAvailableHours();
            }
            // When both totals exist, the cost values replace the hours values, so hours show only
            // when there is no cost total.
            if (cd!=null) {
                cellValue = cd.getRemainingCost();
                cellValue2 = cd.getSpentCost();
                cellValue3 = cd.getPlannedCost();
                availHours = cd.getAvailableCost();
            }
           
            tcell.setCellValue(String.valueOf(cellValue));
            tcell.setCellValue2(String.valueOf(cellValue2));
            tcell.setCellValue3(String.valueOf(cellValue3));
            tcell.setCellCapacity(String.valueOf(availHours));
       	
            tcell.setCellCapacityColor(availHours < 0.0?"RED":"GREEN");
        }
        return totals;
    }

    /**
     * Normalizes the start index and page size, then sets the paging flag, the 1-based active page
     * and one label per page.
     */
    protected void setPaging(GeneralTableView tableView,ResourceReport report, int startIndex, int pageSize) {
    	boolean requiresPaging = false;
    	int activePage = 0;
    	
    	int resultCount = report.getResultCount();
 
    	// Normalize the page and start
    	if (startIndex < 0) {
    		startIndex = 0;
    	}
    	// A page size below 1 means one page that holds every result, starting at index 0.
    	if(pageSize<1){
    		startIndex = 0;
    		pageSize = resultCount;
    	}
    	if (startIndex >=  resultCount) {
    		startIndex = 0;
    	}
    	
    	// Process paging settings for creation of links logic and paging terminology in UI
    	List<String> pageLabels = new ArrayList<String>();
    	
    	// This block is skipped for zero results, which also stops the division below from running
    	// with a page size of 0. activePage then stays 0 and is shown as 1.
    	if (resultCount > 0) {
    		
    		// Determine if there is prev/next paging logic at all
    		if (pageSize < resultCount) {
    			requiresPaging = true;
    		}

    		// Determine the number of complete and partial pages to be presented
    		int numPages = resultCount / pageSize;
    		if (numPages * pageSize < resultCount){
    			numPages++;
    		}

    		// One (empty) label per page
    		for (int i = 0; i < numPages; i++) {
    			// The page's start and end are computed, with the end clamped to resultCount - 1
    			// (29 becomes 22 in the example above), but the label added for the page is empty.
    			int pageStart = i * pageSize;
    			int pageEnd = (i + 1) * pageSize  - 1;
    			if (pageEnd > resultCount - 1) {
    				pageEnd = resultCount - 1;
    			}
    			String pageLabel = "";
    			
    			pageLabels.add(pageLabel);
    		}

    		// Determine starting page
    		if (pageSize > 0) {
    			// For example, startIndex 15 with pageSize 10 gives page 1, which is shown as 2.
    			activePage = startIndex / pageSize;
    		}
    		
    	}
    	
    	// Page numbering (and vector-loop) is 0-based, display is 1-based
    	activePage++;
    	
    	// Flag the other relevant values
    	tableView.setRequiresPaging(requiresPaging? "TRUE" : "FALSE");
    	tableView.setActivePage(""+activePage);
    	tableView.setPageLabelVector(pageLabels);
    }


    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Call this before getReport so the owner is copied into fq.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
