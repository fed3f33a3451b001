/*
 * Loads project report data for one of four measures: hours, labor cost, cost, or labor cost and
 * cost combined. Each loader builds SQL over a fact table joined to the time and project
 * dimensions, binds the first and last dates to the date placeholders, and folds the rows into a
 * ProjectReport. executeReportSql picks a per-project loader by report data type and replaces the
 * report field. executeReportTotalSql picks the matching totals loader, which adds per-interval
 * totals to that same report. executeReportSql must therefore run first, or the totals loaders
 * dereference a null report.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ProjectReport;
import com.borland.bms.teamfocus.report.ResourceReport;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Report command for projects. It inherits the filter, date range, interval query, connection and
 * WHERE-clause fragments from BaseReportCommand, and adds the SQL text and the folding of rows
 * into ProjectReport.
 */
class ProjectReportCommand extends BaseReportCommand {

    /**
     * Null until one of the per-project loaders runs. Each loader replaces it with a new
     * ProjectReport, and the totals loaders add to whatever report it holds at that time.
     */
    private ProjectReport report = null;

    public ProjectReportCommand(FilterQuery fq) {
        super(fq);
    }

    /**
     * Returns the report built by the last per-project loader. It is null if none has run, or if
     * the data type matched no branch of executeReportSql.
     */
    @Override
    public ProjectReport getReport() {
        return report;
    }

    /**
     * Dispatches on the filter's report data type. A value other than HOURS, LABORCOST, COST or
     * ALL runs nothing and leaves report as it was.
     */
    @Override
    public void executeReportSql() {
        if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeHoursReportSql();
        } else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.LABORCOST)) {
            executeLaborCostReportSql();
        } else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.COST)) {
            executeCostReportSql();
        } else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.ALL)) {
        	executeAllCostReportSql();
        }
    }  
    
    /**
     * Combines labor-cost rows from T_HoursResourceFact and cost rows from T_CostResourceFact into
     * one result. The first inner query uses the man-hour filter and the second uses the cost
     * filter. The outer query reads the interval columns from the derived table by the enum names,
     * so getIntervalSelect must produce columns with those names. Rows are ordered by projId and
     * interval, not by project name, and getSortingOrder is not applied here.
     */
    public void executeAllCostReportSql () {

		String ProjectReportSql = null ;
		// For YEARLY the year column is the only interval column, so the outer list names it once.
		// The trailing space is followed directly by the first Sum.
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			ProjectReportSql = "SELECT projId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " +
					" ";
		}else {
        // Any other interval needs the year column and the finer interval column, both named by
        // the enum constants, for example YEARLY and MONTHLY.
        ProjectReportSql = "SELECT projId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " +
            " " + getIntervalQuery().getInterval().name() + ", ";
		}
    // labor cost and plain cost rows are unioned, then summed per project and interval
    ProjectReportSql = ProjectReportSql.concat(
            "    Sum(plannedCost) plannedCost, "+
            "    Sum(spentCost) spentCost, "+
            "    Sum(remainingCost) remainingCost "+
            " FROM ("+
            "    SELECT h.C_ProjId projId, " +
            getIntervalQuery().getIntervalSelect() +
            "              SUM(h.C_PlannedLaborCost) plannedCost,"+
            "              SUM(h.C_SpentLaborCost) spentCost,"+
            "               SUM(h.C_RemainingLaborCost) remainingCost "+
            "          FROM T_HoursResourceFact h " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
            "            INNER JOIN "+
            "              T_TimeDim t ON t.C_TimeId = h.C_TimeId "+
            "            INNER JOIN "+
            "               T_ProjectDim p ON p.C_ProjId = h.C_ProjId "+
            "          WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
            "              AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() + "          GROUP BY h.C_ProjId, " + getIntervalQuery().getIntervalGroupBy() +  
            "          UNION ALL "+
            "          SELECT h.C_ProjId projId, " +
            getIntervalQuery().getIntervalSelect() +
            "              SUM(h.C_PlannedCost) plannedCost, "+
            "              SUM(h.C_SpentCost) spentCost, "+
            "              SUM(h.C_RemainingCost) remainingCost "+
            "          FROM T_CostResourceFact h " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
            "            INNER JOIN "+
            "              T_TimeDim t ON t.C_TimeId = h.C_TimeId "+
            "            INNER JOIN "+
            "              T_ProjectDim p ON p.C_ProjId = h.C_ProjId"+
            "          WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
            "              AND p.C_ProjectId in (" +  this.getProjectCriteria() + ") " + this.getCostFilterWhereClause() + this.getSingleProjectWhereClause() + 
            "          GROUP BY h.C_ProjId, " + getIntervalQuery().getIntervalGroupBy() +             
            " ) AS " );
    
	// Completes the derived-table alias begun with " ) AS " and groups by the same columns the
	// outer SELECT lists. Every non-aggregated outer column must appear in this GROUP BY, or the
	// database rejects the query.
	if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {  
		ProjectReportSql = ProjectReportSql.concat(" ALLCOST " + " GROUP BY projId, " + ResourceReport.INTERVAL.YEARLY.name() + " ORDER BY projId, " + ResourceReport.INTERVAL.YEARLY.name());    
	}else {
		ProjectReportSql = ProjectReportSql.concat(" ALLCOST " + " GROUP BY projId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name() + " ORDER BY projId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name());
	}
	
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A fresh report per call, sized by the command's interval. Results from an earlier run
		// are discarded.
		report = new ProjectReport(this.getInterval());
		
		// Pre-creates one detail per project from getProjectDetails. Result rows are matched to
		// these by projId, so only projects seeded here can receive data.
		for (ResourceReport.ProjectDetail d : getProjectDetails())
	    {
	      ProjectReport.ProjectHoursDetail uhd = new ProjectReport.ProjectHoursDetail();
	      uhd.setUsersDetail(d);
	      report.addProjectHoursDetail(uhd);
	    }
	    try {
	      ps = getConnection().prepareStatement(ProjectReportSql);
	      // The SQL holds four date placeholders, two in each half of the UNION ALL. They are
	      // bound in textual order, so both halves filter on the same first and last date.
	      ps.setDate(1, new Date(getFirstDate().getTime()));
	      ps.setDate(2, new Date(getLastDate().getTime()));
	      ps.setDate(3, new Date(getFirstDate().getTime()));
	      ps.setDate(4, new Date(getLastDate().getTime()));
	      rs = ps.executeQuery();
	      // Holds the details to keep. When zeros are shown, every seeded detail is kept, even one
	      // with no rows. When zeros are hidden, the set starts empty, and only details that
	      // receive at least one row are added below.
	      Set<ProjectReport.ProjectHoursDetail> pdSet = new HashSet<>();
	      if (!this.isHideZeros()) {
	        pdSet.addAll(report.getProjectHoursDetails());
	      }
	      int i = 0;
	      while (rs.next()) {
	    	int projId = rs.getInt("projId");
	    	  // Null when the row's projId has no seeded detail. Such a row is read but then
	    	  // dropped.
	    	  ProjectReport.ProjectHoursDetail uhd = report.getProjectHoursDetail(projId);
	          
	        // Builds the interval key from the interval columns of the current row. The key is
	        // what groups the three values per period inside the detail.
	        ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	        // Cost sums are stored in the hours fields of HoursDetail. The same holder serves all
	        // four measures.
	        ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();  
	        hd.setPlannedHours(rs.getDouble("plannedCost"));
	        hd.setSpentHours(rs.getDouble("spentCost"));
	        hd.setRemainingHours(rs.getDouble("remainingCost")); 

	        // Only rows for seeded projects are attached. With hide-zeros on, attaching a row is
	        // also what marks the detail to survive the first pruning pass.
	        if (uhd != null) {
	        	uhd.addHoursDetail(key, hd);
	            if (isHideZeros()) {
		        	pdSet.add(uhd);
		        }
	        }
	        
	        i++;
	      }
	      // First pruning pass. The details to drop are collected before removeAll, because
	      // removing while iterating the same collection would throw
	      // ConcurrentModificationException.
	      Collection<ProjectReport.ProjectHoursDetail> projectDetailsRemove = new ArrayList<>();
	      for (ProjectReport.ProjectHoursDetail phd : report.getProjectHoursDetails()) {
	        if (!pdSet.contains(phd)) {
	          projectDetailsRemove.add(phd);
	        }
	      }
	      report.getProjectHoursDetails().removeAll(projectDetailsRemove);

	      // Second pass, used only with hide-zeros. Take seeded projects A, B and C. A gets a row
	      // with planned 5, B gets only rows with all three values 0.0, and C gets no rows. The
	      // first pass dropped C and this pass drops B, leaving A. With hide-zeros off, all three
	      // stay.
	      if (isHideZeros()) {
	        projectDetailsRemove = new ArrayList<>();
	        for (ProjectReport.ProjectHoursDetail uhd : report.getProjectHoursDetails()) {
	          boolean isAllZeroes = true;
	          // isAllZeroes starts true, so a detail with no HoursDetails is also dropped. The
	          // first entry with any non-zero planned, remaining or spent value ends the scan and
	          // keeps the detail.
	          for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
	            if ((hd.getPlannedHours() == 0.0D) && (hd.getRemainingHours() == 0.0D) && (hd.getSpentHours() == 0.0D))
	              continue;
	            isAllZeroes = false;
	            break;
	          }

	          if (isAllZeroes) {
	            projectDetailsRemove.add(uhd);
	          }
	        }
	        report.getProjectHoursDetails().removeAll(projectDetailsRemove);
	      }
	    } catch (Exception e) {
	    	e.printStackTrace();
	      throw new RuntimeException(e);
	    } finally {	      
	      // ps is null if getConnection or prepareStatement failed. The resulting
	      // NullPointerException is swallowed, and the nested finally still attempts rs.close.
	      // Closing the statement first also closes its ResultSet under JDBC, and closing an
	      // already closed ResultSet has no effect.
	      try {
	        ps.close();
	      } catch (Exception e) {
	      } finally {
	        try {
	          rs.close();
	        } catch (Exception e) {
	        }
	      }
	    }

	
	}
	
    /**
     * Per-project cost from T_CostResourceFact alone, filtered by the cost clause. p.C_Name is
     * selected only so it can be grouped on and used to order rows by project name, with
     * getSortingOrder appended. The folding and pruning follow the same rules as the combined
     * loader.
     */
    public void executeCostReportSql () {
    	
     	String ProjectReportSql = 
    		"SELECT       " +
    	     "h.C_ProjId projId,  " + getIntervalQuery().getIntervalSelect() +
    	     "    Sum(h.C_PlannedCost)   plannedCost, "+
    	     "     Sum(h.C_SpentCost)     spentCost, "+
    	     "     Sum(h.C_RemainingCost) remainingCost, "+
    	     "     p.C_Name"+
    	     " FROM     " +
    	     "T_CostResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
    	     "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  " +
    	     "    INNER JOIN T_ProjectDim p        ON p.C_ProjId = h.C_ProjId  "+
    	     "WHERE    " +
    	     "t.C_Date >= ? AND t.C_Date <= ?  " +
    	     "AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getCostFilterWhereClause() + this.getSingleProjectWhereClause() +
    	     " GROUP BY h.C_ProjId, p.C_Name, " + getIntervalQuery().getIntervalGroupBy() + " ORDER BY p.C_Name " + this.getSortingOrder();
	
		PreparedStatement ps = null;
		ResultSet rs = null;
		report = new ProjectReport(this.getInterval());
		
		for (ResourceReport.ProjectDetail d : getProjectDetails())
	    {
	      ProjectReport.ProjectHoursDetail cd = new ProjectReport.ProjectHoursDetail();
	      cd.setUsersDetail(d);
	      report.addProjectHoursDetail(cd);
	    }
	    try {
	      // Only two date placeholders exist here, since there is a single query with no union.
	      ps = getConnection().prepareStatement(ProjectReportSql);
	      ps.setDate(1, new Date(getFirstDate().getTime()));
	      ps.setDate(2, new Date(getLastDate().getTime()));
	      rs = ps.executeQuery();
	      Set<ProjectReport.ProjectHoursDetail> pdSet = new HashSet<>();
	      if (!this.isHideZeros()) {
	        pdSet.addAll(report.getProjectHoursDetails());
	      }
	      int i = 0;
	      while (rs.next()) {
	    	int projId = rs.getInt("projId");
	    	ProjectReport.ProjectHoursDetail phd = report.getProjectHoursDetail(projId);
	          
	        ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	        ResourceReport.HoursDetail cd = new ResourceReport.HoursDetail();  
	        cd.setPlannedHours(rs.getDouble("plannedCost"));
	        cd.setSpentHours(rs.getDouble("spentCost"));
	        cd.setRemainingHours(rs.getDouble("remainingCost"));

	        if (phd != null) {
	        	phd.addHoursDetail(key, cd);
	        	if (isHideZeros()) {
		        	pdSet.add(phd);
		        }
	        }
	        i++;
	      }
	      Collection<ProjectReport.ProjectHoursDetail> projectLaborCostDetailsRemove = new ArrayList<>();
	      for (ProjectReport.ProjectHoursDetail cchd : report.getProjectHoursDetails()) {
	        if (!pdSet.contains(cchd)) {
	          projectLaborCostDetailsRemove.add(cchd);
	        }
	      }
	      report.getProjectHoursDetails().removeAll(projectLaborCostDetailsRemove);

	      if (isHideZeros()) {
	        projectLaborCostDetailsRemove = new ArrayList<>();
	        for (ProjectReport.ProjectHoursDetail phd : report.getProjectHoursDetails()) {
	          boolean isAllZeroes = true;
	          for (ResourceReport.HoursDetail hd : phd.getHoursDetails()) {
	            if ((hd.getPlannedHours() == 0.0D) && (hd.getRemainingHours() == 0.0D) && (hd.getSpentHours() == 0.0D))
	              continue;
	            isAllZeroes = false;
	            break;
	          }

	          if (isAllZeroes) {
	            projectLaborCostDetailsRemove.add(phd);
	          }
	        }
	        report.getProjectHoursDetails().removeAll(projectLaborCostDetailsRemove);
	      }
	    } catch (Exception e) {
	    	e.printStackTrace();
	      throw new RuntimeException(e);
	    } finally {
	      try {
	        ps.close();
	      } catch (Exception e) {
	      } finally {
	        try {
	          rs.close();
	        } catch (Exception e) {
	        }
	      }
	    }
   }  

   /**
    * Per-project labor cost, read from the labor-cost columns of T_HoursResourceFact and filtered
    * by the man-hour clause. The columns are aliased to plannedCost, spentCost and remainingCost,
    * so the row reading matches the cost loader's.
    */
   public void executeLaborCostReportSql () {
	
    	String ProjectReportSql = 
    		"SELECT       " +
    	     "h.C_ProjId projId,  " + getIntervalQuery().getIntervalSelect() +
    	     "    Sum(h.C_PlannedLaborCost)   plannedCost, "+
    	     "     Sum(h.C_SpentLaborCost)     spentCost, "+
    	     "     Sum(h.C_RemainingLaborCost) remainingCost, "+
    	     "     p.C_Name"+
    	     " FROM     " +
    	     "T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
    	     "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  " +
    	     "    INNER JOIN T_ProjectDim p        ON p.C_ProjId = h.C_ProjId  "+
    	     "WHERE    " +
    	     "t.C_Date >= ? AND t.C_Date <= ?  " +
    	     "AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() +
    	     " GROUP BY h.C_ProjId, p.C_Name, " + getIntervalQuery().getIntervalGroupBy() + " ORDER BY p.C_Name " + this.getSortingOrder();
	
		PreparedStatement ps = null;
		ResultSet rs = null;
		report = new ProjectReport(this.getInterval());
		
		for (ResourceReport.ProjectDetail d : getProjectDetails())
	    {
	      ProjectReport.ProjectHoursDetail cd = new ProjectReport.ProjectHoursDetail();
	      cd.setUsersDetail(d);
	      report.addProjectHoursDetail(cd);
	    }
	    try {
	      ps = getConnection().prepareStatement(ProjectReportSql);
	      ps.setDate(1, new Date(getFirstDate().getTime()));
	      ps.setDate(2, new Date(getLastDate().getTime()));
	      rs = ps.executeQuery();
	      Set<ProjectReport.ProjectHoursDetail> pdSet = new HashSet<>();
	      if (!this.isHideZeros()) {
	        pdSet.addAll(report.getProjectHoursDetails());
	      }
	      int i = 0;
	      while (rs.next()) {
	    	int projId = rs.getInt("projId");
	    	  ProjectReport.ProjectHoursDetail phd = report.getProjectHoursDetail(projId);
	          
	        ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	        ResourceReport.HoursDetail cd = new ResourceReport.HoursDetail();  
	        cd.setPlannedHours(rs.getDouble("plannedCost"));
	        cd.setSpentHours(rs.getDouble("spentCost"));
	        cd.setRemainingHours(rs.getDouble("remainingCost"));

	        if (phd != null) {
	        	phd.addHoursDetail(key, cd);
	        	if (isHideZeros()) {
		        	pdSet.add(phd);
		        }
	        }
	        i++;
	      }
	      Collection<ProjectReport.ProjectHoursDetail> projectLaborCostDetailsRemove = new ArrayList<>();
	      for (ProjectReport.ProjectHoursDetail cchd : report.getProjectHoursDetails()) {
	        if (!pdSet.contains(cchd)) {
	          projectLaborCostDetailsRemove.add(cchd);
	        }
	      }
	      report.getProjectHoursDetails().removeAll(projectLaborCostDetailsRemove);

	      if (isHideZeros()) {
	        projectLaborCostDetailsRemove = new ArrayList<>();
	        for (ProjectReport.ProjectHoursDetail phd : report.getProjectHoursDetails()) {
	          boolean isAllZeroes = true;
	          for (ResourceReport.HoursDetail hd : phd.getHoursDetails()) {
	            if ((hd.getPlannedHours() == 0.0D) && (hd.getRemainingHours() == 0.0D) && (hd.getSpentHours() == 0.0D))
	              continue;
	            isAllZeroes = false;
	            break;
	          }

	          if (isAllZeroes) {
	            projectLaborCostDetailsRemove.add(phd);
	          }
	        }
	        report.getProjectHoursDetails().removeAll(projectLaborCostDetailsRemove);
	      }
	    } catch (Exception e) {
	    	e.printStackTrace();
	      throw new RuntimeException(e);
	    } finally {
	      try {
	        ps.close();
	      } catch (Exception e) {
	      } finally {
	        try {
	          rs.close();
	        } catch (Exception e) {
	        }
	      }
	    }
   }
   
   /**
    * Per-project hours from T_HoursResourceFact under the man-hour filter. This is the one
    * per-project loader whose aliases are plannedHours, spentHours and remainingHours.
    */
   public void executeHoursReportSql () {
		
   	String ProjectReportSql = 
   		"SELECT       " +
   	     "h.C_ProjId projId,  " + getIntervalQuery().getIntervalSelect() +
   	     "    Sum(h.C_PlannedHours)   plannedHours, "+
   	     "     Sum(h.C_SpentHours)     spentHours, "+
   	     "     Sum(h.C_RemainingHours) remainingHours, "+
   	     "     p.C_Name"+
   	     " FROM     " +
   	     "T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
   	     "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  " +
   	     "    INNER JOIN T_ProjectDim p        ON p.C_ProjId = h.C_ProjId  "+
   	     "WHERE    " +
   	     "t.C_Date >= ? AND t.C_Date <= ?  " +
   	     "AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() +
   	     " GROUP BY h.C_ProjId, p.C_Name, " + getIntervalQuery().getIntervalGroupBy() + " ORDER BY p.C_Name " + this.getSortingOrder();
	
		PreparedStatement ps = null;
		ResultSet rs = null;
		report = new ProjectReport(this.getInterval());
		
		for (ResourceReport.ProjectDetail d : getProjectDetails())
	    {
	      ProjectReport.ProjectHoursDetail hd = new ProjectReport.ProjectHoursDetail();
	      hd.setUsersDetail(d);
	      report.addProjectHoursDetail(hd);
	    }
	    try {
	      ps = getConnection().prepareStatement(ProjectReportSql);
	      ps.setDate(1, new Date(getFirstDate().getTime()));
	      ps.setDate(2, new Date(getLastDate().getTime()));
	      rs = ps.executeQuery();
	      Set<ProjectReport.ProjectHoursDetail> pdSet = new HashSet<>();
	      if (!this.isHideZeros()) {
	        pdSet.addAll(report.getProjectHoursDetails());
	      }
	      int i = 0;
	      while (rs.next()) {
	    	int projId = rs.getInt("projId");
	    	ProjectReport.ProjectHoursDetail phd = report.getProjectHoursDetail(projId);
	          
	        ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	        ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();  
	        // These names must match the SQL aliases above. A mismatched name makes getDouble
	        // throw SQLException, which is rethrown as a RuntimeException.
	        hd.setPlannedHours(rs.getDouble("plannedHours"));
	        hd.setSpentHours(rs.getDouble("spentHours"));
	        hd.setRemainingHours(rs.getDouble("remainingHours"));

	        if (phd != null) {
	        	phd.addHoursDetail(key, hd);
	        	if (isHideZeros()) {
		        	pdSet.add(phd);
		        }
	        }
	        i++;
	      }
	      Collection<ProjectReport.ProjectHoursDetail> projectDetailsRemove = new ArrayList<>();
	      for (ProjectReport.ProjectHoursDetail phd : report.getProjectHoursDetails()) {
	        if (!pdSet.contains(phd)) {
	          projectDetailsRemove.add(phd);
	        }
	      }
	      report.getProjectHoursDetails().removeAll(projectDetailsRemove);

	      if (isHideZeros()) {
	        projectDetailsRemove = new ArrayList<>();
	        for (ProjectReport.ProjectHoursDetail phd : report.getProjectHoursDetails()) {
	          boolean isAllZeroes = true;
	          for (ResourceReport.HoursDetail hd : phd.getHoursDetails()) {
	            if ((hd.getPlannedHours() == 0.0D) && (hd.getRemainingHours() == 0.0D) && (hd.getSpentHours() == 0.0D))
	              continue;
	            isAllZeroes = false;
	            break;
	          }

	          if (isAllZeroes) {
	            projectDetailsRemove.add(phd);
	          }
	        }
	        report.getProjectHoursDetails().removeAll(projectDetailsRemove);
	      }
	    } catch (Exception e) {
	    	e.printStackTrace();
	      throw new RuntimeException(e);
	    } finally {
	      try {
	        ps.close();
	      } catch (Exception e) {
	      } finally {
	        try {
	          rs.close();
	        } catch (Exception e) {
	        }
	      }
	    }
   }
   
    /**
     * Same dispatch as executeReportSql, pairing each data type with its totals loader. Every
     * totals loader writes into report, so this must follow executeReportSql with the same data
     * type.
     */
    @Override
    public void executeReportTotalSql() {
        if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeHoursReportTotalSql();
        } else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.LABORCOST)) {
            executeLaborCostReportTotalSql();
        }  else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.COST)) {
            executeCostReportTotalSql();
        } else if (this.getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.ALL)) {
        	executeAllCostReportTotalSql();
        }
    }
	  
    /**
     * Totals across all selected projects for the combined measure. It is the same union as the
     * per-project query, minus projId, grouped only by interval. No ORDER BY is added, so rows
     * arrive in database order, and each is stored under its own interval key.
     */
    public void executeAllCostReportTotalSql () {

		String ProjectReportTotalSql = null ;
		// Mirrors the per-project head: for YEARLY only the year column is listed, otherwise the
		// year and the finer interval column.
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			ProjectReportTotalSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ", " +
					" ";
		}else {
        ProjectReportTotalSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ", " +
				" " + getIntervalQuery().getInterval().name() + ", ";
		}
		ProjectReportTotalSql = ProjectReportTotalSql.concat(
				"    Sum(plannedCost) plannedCost, "+
		           "    Sum(spentCost) spentCost, "+
		           "    Sum(remainingCost) remainingCost "+
		           " FROM ("+
		           "    SELECT " + 
		           getIntervalQuery().getIntervalSelect() +
		           "              SUM(h.C_PlannedLaborCost) plannedCost,"+
		           "              SUM(h.C_SpentLaborCost) spentCost,"+
		           "               SUM(h.C_RemainingLaborCost) remainingCost "+
		           "          FROM T_HoursResourceFact h " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
		           "            INNER JOIN T_TimeDim t ON t.C_TimeId = h.C_TimeId "+
		           "            INNER JOIN T_ProjectDim p ON p.C_ProjId = h.C_ProjId "+
		           "          WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
		           "              AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() +
		           "          GROUP BY " + getIntervalQuery().getIntervalGroupBy() +  
		           "          UNION ALL "+
		           "          SELECT " +
		           getIntervalQuery().getIntervalSelect() +
		           "              SUM(h.C_PlannedCost) plannedCost, "+
		           "              SUM(h.C_SpentCost) spentCost, "+
		           "              SUM(h.C_RemainingCost) remainingCost "+
		           "          FROM T_CostResourceFact h " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") +
		           "            INNER JOIN T_TimeDim t ON t.C_TimeId = h.C_TimeId "+
		           "            INNER JOIN T_ProjectDim p ON p.C_ProjId = h.C_ProjId "+
		           "          WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
		           "              AND p.C_ProjectId in (" +  this.getProjectCriteria() + ") " + this.getCostFilterWhereClause() + this.getSingleProjectWhereClause() + 
		           "          GROUP BY " + getIntervalQuery().getIntervalGroupBy() ); 

		    // Closes the derived table and groups the union by interval. A year with both
		    // labor-cost and cost rows is summed into one row per key.
		    if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {  
		    	ProjectReportTotalSql = ProjectReportTotalSql.concat(" ) AS ALLCOST " + " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name());    
		    }else {
		    	ProjectReportTotalSql = ProjectReportTotalSql.concat(" ) AS ALLCOST " + " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name());
		    }
		
		PreparedStatement ps = null;
		ResultSet rs = null;
	    try {
	      ps = getConnection().prepareStatement(ProjectReportTotalSql);
	      // The four placeholders follow the same order as in the per-project combined query.
	      ps.setDate(1, new Date(getFirstDate().getTime()));
	      ps.setDate(2, new Date(getLastDate().getTime()));
	      ps.setDate(3, new Date(getFirstDate().getTime()));
	      ps.setDate(4, new Date(getLastDate().getTime()));
	      rs = ps.executeQuery();
	      while (rs.next()) {
	        ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	        ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
	        hd.setPlannedHours(rs.getDouble("plannedCost"));
	        hd.setSpentHours(rs.getDouble("spentCost"));
	        hd.setRemainingHours(rs.getDouble("remainingCost"));

	        // Adds to the report created by the last per-project loader. If none has run,
	        // this.report is null, and the NullPointerException surfaces as the RuntimeException
	        // below.
	        this.report.addTotalHoursDetail(key, hd);
	      }
	    } catch (Exception e) {
	      // Unlike the per-project loaders, the totals loaders rethrow without printing the stack
	      // trace.
	      throw new RuntimeException(e);
	    } finally {
	      try {
	        ps.close();
	      } catch (Exception e) {
	      } finally {
	        try {
	          rs.close();
	        } catch (Exception e) {
	        }
	      }
	    }
	
	}
    
    /**
     * Per-interval cost totals over T_CostResourceFact. It applies the same project criteria and
     * cost filter as executeCostReportSql but without projId or name, so each row is a single
     * period.
     */
    private void executeCostReportTotalSql() {
    	  String ProjectReportTotalSql = 
    		"SELECT   " + 
    		getIntervalQuery().getIntervalSelect() +
    		"    Sum(h.C_PlannedCost)   plannedCost, "+
    	    "     Sum(h.C_SpentCost)     spentCost, "+
    	    "     Sum(h.C_RemainingCost) remainingCost" +
    	    "  FROM     T_CostResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + 
    	    "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  "+
    	    "    INNER JOIN T_ProjectDim p       ON p.C_ProjId = h.C_ProjId "+
    	    "WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
    	    " AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getCostFilterWhereClause() + this.getSingleProjectWhereClause() + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();
	      PreparedStatement ps = null;
	      ResultSet rs = null;
	      try {
	        ps = getConnection().prepareStatement(ProjectReportTotalSql);
	        ps.setDate(1, new Date(getFirstDate().getTime()));
	        ps.setDate(2, new Date(getLastDate().getTime()));
	        rs = ps.executeQuery();
	        while (rs.next()) {
	          ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	          ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
	          hd.setPlannedHours(rs.getDouble("plannedCost"));
	          hd.setSpentHours(rs.getDouble("spentCost"));
	          hd.setRemainingHours(rs.getDouble("remainingCost"));
	          // Stores each period's sums as a total keyed by interval, in the hours fields as
	          // elsewhere.
	          this.report.addTotalHoursDetail(key, hd);
	        }
	      } catch (Exception e) {
	        throw new RuntimeException(e);
	      } finally {
	        try {
	          ps.close();
	        } catch (Exception e) {
	        } finally {
	          try {
	            rs.close();
	          } catch (Exception e) {
	          }
	        }
	      }
    }
    
    /**
     * Per-interval labor-cost totals from T_HoursResourceFact under the man-hour filter. It
     * mirrors executeLaborCostReportSql without per-project grouping.
     */
    private void executeLaborCostReportTotalSql() {
  	  String ProjectReportTotalSql = 
  		"SELECT   " + 
  		getIntervalQuery().getIntervalSelect() +
  		"    Sum(h.C_PlannedLaborCost)   plannedCost, "+
  	    "     Sum(h.C_SpentLaborCost)     spentCost, "+
  	    "     Sum(h.C_RemainingLaborCost) remainingCost" +
  	    "  FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + 
  	    "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  "+
  	    "    INNER JOIN T_ProjectDim p       ON p.C_ProjId = h.C_ProjId "+
  	    "WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
  	    " AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();
	      
	      PreparedStatement ps = null;
	      ResultSet rs = null;
	      try {
	        ps = getConnection().prepareStatement(ProjectReportTotalSql);
	        ps.setDate(1, new Date(getFirstDate().getTime()));
	        ps.setDate(2, new Date(getLastDate().getTime()));
	        rs = ps.executeQuery();
	        while (rs.next()) {
	          ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	          ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
	          hd.setPlannedHours(rs.getDouble("plannedCost"));
	          hd.setSpentHours(rs.getDouble("spentCost"));
	          hd.setRemainingHours(rs.getDouble("remainingCost"));
	          this.report.addTotalHoursDetail(key, hd);
	        }
	      } catch (Exception e) {
	        throw new RuntimeException(e);
	      } finally {
	        try {
	          ps.close();
	        } catch (Exception e) {
	        } finally {
	          try {
	            rs.close();
	          } catch (Exception e) {
	          }
	        }
	      }
  }
    
    /**
     * Per-interval hour totals from T_HoursResourceFact. The aliases are the hour names, matching
     * the reads below rather than the cost names used by the other totals loaders.
     */
    private void executeHoursReportTotalSql() {
  	  String ProjectReportTotalSql = 
  		"SELECT   " + 
  		getIntervalQuery().getIntervalSelect() +
  		"    Sum(h.C_PlannedHours)   plannedHours, "+
  	    "     Sum(h.C_SpentHours)     spentHours, "+
  	    "     Sum(h.C_RemainingHours) remainingHours" +
  	    "  FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + 
  	    "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId  "+
  	    "    INNER JOIN T_ProjectDim p       ON p.C_ProjId = h.C_ProjId "+
  	    "WHERE    t.C_Date >= ? AND t.C_Date <= ? "+
  	    " AND p.C_ProjectId in (" + this.getProjectCriteria() + ") " + this.getManHourFilterWhereClause() + this.getSingleProjectWhereClause() + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();
	      
	      PreparedStatement ps = null;
	      ResultSet rs = null;
	      try {
	        ps = getConnection().prepareStatement(ProjectReportTotalSql);
	        ps.setDate(1, new Date(getFirstDate().getTime()));
	        ps.setDate(2, new Date(getLastDate().getTime()));
	        rs = ps.executeQuery();
	        while (rs.next()) {
	          ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

	          ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
	          // These names must match the plannedHours, spentHours and remainingHours aliases in
	          // the query above.
	          hd.setPlannedHours(rs.getDouble("plannedHours"));
	          hd.setSpentHours(rs.getDouble("spentHours"));
	          hd.setRemainingHours(rs.getDouble("remainingHours"));
	          this.report.addTotalHoursDetail(key, hd);
	        }
	      } catch (Exception e) {
	        throw new RuntimeException(e);
	      } finally {
	        try {
	          ps.close();
	        } catch (Exception e) {
	        } finally {
	          try {
	            rs.close();
	          } catch (Exception e) {
	          }
	        }
	      }
  }
  
}
