/*
 * Builds and runs the SQL behind resource reports: per-call SQL fragments are assembled from a
 * shared FilterQuery, and dimension tables are read into detail objects. The constructor picks an
 * IntervalQuery strategy from the filter's interval. The caller must set the connection and
 * project criteria before any query method runs. Lookup methods (getSkillClassDetails and the
 * like) feed id maps that getWhereClause and getCriteria turn into WHERE fragments. Subclasses
 * combine those fragments into their own report SQL and run it via execute(): detail SQL first,
 * then totals.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.FilterQuery.REPORT_DATA_TYPE;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.ResourceReport.BudgetClassDetail;
import com.borland.bms.teamfocus.report.ResourceReport.CostCenterDetail;
import com.borland.bms.teamfocus.report.ResourceReport.DailyKey;
import com.borland.bms.teamfocus.report.ResourceReport.INTERVAL;
import com.borland.bms.teamfocus.report.ResourceReport.IntervalDetailKey;
import com.borland.bms.teamfocus.report.ResourceReport.MonthlyKey;
import com.borland.bms.teamfocus.report.ResourceReport.ProjectDetail;
import com.borland.bms.teamfocus.report.ResourceReport.QuarterlyKey;
import com.borland.bms.teamfocus.report.ResourceReport.ResourceStatusDetail;
import com.borland.bms.teamfocus.report.ResourceReport.SkillClassDetail;
import com.borland.bms.teamfocus.report.ResourceReport.TaskTypeDetail;
import com.borland.bms.teamfocus.report.ResourceReport.UserDetail;
import com.borland.bms.teamfocus.report.ResourceReport.WeeklyKey;
import com.borland.bms.teamfocus.report.ResourceReport.YearlyKey;
import com.borland.bms.teamfocus.report.WorkDetailReport.TaskDetail;
import com.melvario.platform.security.licensemanager.LicenseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply getReport and the two SQL steps; this base holds the shared connection and
 * filter state. Every where-clause builder here returns either an empty string or text starting
 * with " AND ", so the results can be chained after an existing WHERE.
 */
abstract class BaseReportCommand {
	
	
	/**
	 * Every query method calls prepareStatement on this, so it must be set before any lookup or
	 * where-clause builder runs; this class closes its statements and result sets but never the
	 * connection.
	 */
	private Connection conn = null;
	/**
	 * Only stored and returned here; no SQL built in this class reads it.
	 */
	private String dbVendor = null;
	/**
	 * Inserted verbatim inside IN (...) by getTaskDetails, getProjectDetails and
	 * getAvailProjectCriteriaWhereClause. It must therefore already be SQL list text of quoted
	 * project ids, such as 'P1','P2'.
	 */
	private String projectCriteria;
	/**
	 * Chosen once in the constructor; stays null when the filter's interval matches none of the
	 * five handled values.
	 */
	private IntervalQuery intervalQuery;
	
	private FilterQuery filterQuery = null;
	
	/**
	 * fq and its interval must be non-null, since the interval's equals is called on it directly.
	 */
	public BaseReportCommand( FilterQuery fq ) {
		this.filterQuery = fq;
		
		// Maps each INTERVAL value to the strategy that supplies matching SELECT columns, GROUP BY
		// columns and the key class used to bucket result rows.
		INTERVAL interval = filterQuery.getInterval(); 
		if ( interval.equals(INTERVAL.DAILY) ) {
			this.intervalQuery = new DailyIntervalQuery();
		} else if ( interval.equals(INTERVAL.WEEKLY) ) {
			this.intervalQuery = new WeeklyIntervalQuery();
		} else if ( interval.equals(INTERVAL.MONTHLY) ) {
			this.intervalQuery = new MonthlyIntervalQuery();
		} else if ( interval.equals(INTERVAL.QUARTERLY) ) {
			this.intervalQuery = new QuarterlyIntervalQuery();
		} else if ( interval.equals(INTERVAL.YEARLY) ) {
			this.intervalQuery = new YearlyIntervalQuery();
		}
	}
	/**
	 * Subclasses build the finished report, normally from what executeReportSql and
	 * executeReportTotalSql collected.
	 */
	public abstract ResourceReport getReport();
	
	public void setConnection( Connection conn ) {
		this.conn = conn;
	}
	public void setDbVendor( String dbVendor ) {
		this.dbVendor = dbVendor;
	}
	public String getDbVendor() {
		return this.dbVendor;
	}
	public Connection getConnection() {
		return this.conn;
	}
	public FilterQuery getFilterQuery() {
		return filterQuery;
	}
	
	/**
	 * Appended after each ORDER BY column in the lookup queries, so one filter flag reverses every
	 * listing at once.
	 */
	public String getSortingOrder() {
		return (filterQuery.isAscending()?"ASC":"DESC");
	}
	/**
	 * When this equals "id", the project and task lookups sort by project id; any other value,
	 * including null, sorts them by project name.
	 */
	public String getSortBy() {
		return filterQuery.getSortBy();
	}
	/**
	 * When an owner id is set, it is resolved to its numeric C_UId through getUserDetails, which
	 * runs a query on each call, and the first row is used. If the owner matches nobody and no
	 * skill class or team filter is active, the only row is the synthetic "Not Set" user, so the
	 * result is " AND h.C_UId = 0 ". An empty list yields "". With no owner at all, only fact rows
	 * without a user are kept.
	 */
	protected String getUserWhereClause() {
		
		// Check for a specific user to filter 
		if ( this.filterQuery.getOwnerId() != null && this.filterQuery.getOwnerId().length() > 0 ) {

			Collection<UserDetail> userDetails = this.getUserDetails();
			Iterator iterator = userDetails.iterator();
			if (iterator.hasNext()) {
				UserDetail ud = (UserDetail) iterator.next();
	
				return " AND h.C_UId = "+ud.getUId()+" ";	
			} else {
				return "";
			}
		
		} else {
			return " AND h.C_UId is NULL ";
		}
	}

	/**
	 * Same owner lookup as getUserWhereClause, but on alias u. With no owner set it returns ""
	 * rather than an IS NULL test, so all users stay in the capacity query.
	 */
	protected String getUserCapacityWhereClause() {
		// Check for a specific user to filter 
		if ( this.filterQuery.getOwnerId() != null && this.filterQuery.getOwnerId().length() > 0 ) {

			Collection<UserDetail> userDetails = this.getUserDetails();
			Iterator iterator = userDetails.iterator();
			if (iterator.hasNext()) {
				UserDetail ud = (UserDetail) iterator.next();
	
				return " AND u.C_UId = "+ud.getUId()+" ";	
			}
		  }
		  return "";
		}
	
	/**
	 * getSingleProject must be non-null. "All" or "" means no project filter; any other value is
	 * quoted with single quotes doubled and matched against the string project id on alias p.
	 */
	public String getSingleProjectWhereClause() {
		
		// Check for a specific project to filter 
		if ( this.filterQuery.getSingleProject().equals("All") || this.filterQuery.getSingleProject().equals("")) {
			return "";
		} else {
        	 return " AND p.C_ProjectId = '" + escapeSql(this.filterQuery.getSingleProject())+"' ";

		}
	}
	
	/**
	 * For queries driven by the user table u: a specific project keeps only users who have at
	 * least one fact row on that project, matched by its string project id.
	 */
	public String getAvailSingleProjectWhereClause() {
		
		// Check for a specific project to filter 
		if ( this.filterQuery.getSingleProject().equals("All") || this.filterQuery.getSingleProject().equals("")) {
			return "";
		} else {
        	 return " AND u.C_UId IN (SELECT C_UId FROM T_HoursResourceFact h INNER JOIN T_ProjectDim p ON p.C_ProjId = h.C_ProjId WHERE p.C_ProjectId = '" + escapeSql(this.filterQuery.getSingleProject())+"') ";

		}
	}
	
	/**
	 * Concatenates the budget class, cost center and task type fragments, all written against fact
	 * alias h. Each part queries its dimension table to build the id map even when no filter value
	 * is set, because the map argument is evaluated before getWhereClause checks for ids.
	 */
	public String getCostFilterWhereClause() {
		StringBuffer sb = new StringBuffer();
		sb.append(getBudgetClassWhereClause());
		sb.append(getCostCenterWhereClause());
		sb.append(getTaskTypeWhereClause());
		return sb.toString();
	}
	/**
	 * All five parts reference alias h, so the caller's query must alias the hours fact table as
	 * h.
	 */
	public String getManHourFilterWhereClause() {
		StringBuffer sb = new StringBuffer();
		sb.append(getSkillClassWhereClause());
		sb.append(getCostCenterWhereClause());
		sb.append(getTaskTypeWhereClause());
		sb.append(getResourceStatusWhereClause());
		sb.append(getTeamWhereClause());
		return sb.toString();
	}
	/**
	 * Reuses the man-hour fragments inside a subquery over T_HoursResourceFact h, so a query on
	 * users u keeps only users with matching fact rows.
	 */
	public String getAvailManHourFilterWhereClause() {
		
		
		
		StringBuffer sb = new StringBuffer();
		sb.append(getSkillClassWhereClause());
		sb.append(getCostCenterWhereClause());
		sb.append(getTaskTypeWhereClause());
		sb.append(getResourceStatusWhereClause());
		sb.append(getTeamWhereClause());
		
		// replaceFirst drops the first "AND", which is always the leading one because each
		// non-empty part starts with " AND ". For example, " AND (h.C_SkillClassId IN (3))"
		// becomes "  (h.C_SkillClassId IN (3))", which is valid right after WHERE.
		if ( sb.length() > 0 ) 		  
		  return " AND u.C_UId IN (SELECT C_UId FROM T_HoursResourceFact h WHERE " + sb.toString().replaceFirst("AND","") + ") ";		
		else 
		  return sb.toString();
	}
	
/**
 * Only applies when hide-zeros is on and the data type is HOURS or LABORCOST. It keeps users who
 * have at least one fact row where planned, spent or remaining is non-zero for that measure; in
 * every other case it returns "".
 */
public String getHideZerosWhereClause() {
		
		String hideZeros = "";
		if(this.filterQuery.isHideZeros() && this.filterQuery.getReportDataType().equals(REPORT_DATA_TYPE.HOURS))
		{
			hideZeros = " AND u.C_UId IN (SELECT C_UId FROM T_HoursResourceFact hr WHERE hr.C_UId=u.C_UId AND NOT (hr.C_PlannedHours = 0 AND hr.C_SpentHours = 0 AND hr.C_RemainingHours = 0)) ";
		}

		else if(this.filterQuery.isHideZeros() && this.filterQuery.getReportDataType().equals(REPORT_DATA_TYPE.LABORCOST))
		{
			hideZeros = " AND u.C_UId IN (SELECT C_UId FROM T_HoursResourceFact hr WHERE hr.C_UId=u.C_UId AND NOT (hr.C_PlannedLaborCost = 0 AND hr.C_SpentLaborCost = 0 AND hr.C_RemainingLaborCost = 0)) ";
		}
		
		return hideZeros;
	}
	
	
	
	
	
	/**
	 * Loads every task of the projects in projectCriteria together with its project name. Rows are
	 * sorted by project id or project name in the filter's order, then by task name ascending.
	 */
	protected Collection<TaskDetail> getTaskDetails() {
	  
    String TaskDetailSql = ""
			+"SELECT "
			+"      p.C_Name projectName, "
			+"     t.C_Name taskName, "
			+"     t.C_TaskId taskId, "
			+"     t.C_ProjId projId, "
			+"     t.C_TypeId typeId, "
			+"     t.C_ProjectId projectId, "
			+"     t.C_ComponentId componentId "
			+"FROM     T_TaskDim t "
			+" INNER JOIN T_ProjectDim p "
			+"        ON p.C_ProjId = t.C_ProjId"
			+" WHERE p.C_ProjectId in (" + projectCriteria +")"
			+" ORDER BY "+("id".equals(getSortBy())?"p.C_ProjectId":"p.C_Name")+" "
					+ getSortingOrder()+", t.C_Name ";
	
		// Writes the full SQL text to standard output on each call.
		System.out.println("getTaskDetails: "+TaskDetailSql);
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<TaskDetail> result = new ArrayList<TaskDetail>();
    try {
      ps = this.conn.prepareStatement(TaskDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        TaskDetail td = new TaskDetail();

        td.setProjectName(rs.getString("projectName"));
        td.setTaskName(rs.getString("taskName"));                                 
        td.setTaskId(rs.getInt("taskId"));                                           
        td.setProjId(rs.getInt("projId"));                                           
        td.setTypeId(rs.getString("typeId"));                                              
        td.setProjectId(rs.getString("projectId"));
        td.setComponentId(rs.getString("componentId"));
        result.add(td);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }                                            
	/**
	 * Same projectCriteria filter and sort rules as getTaskDetails, but one row per project and no
	 * task join.
	 */
	protected Collection<ProjectDetail> getProjectDetails() {
	  
    String ProjectDetailSql = ""
			+"SELECT "
			+"      p.C_Name projectName, "
			+"     p.C_ProjId projId, "
			+"     p.C_ProjectId projectId "
			+" FROM T_ProjectDim p "
			+" WHERE p.C_ProjectId in (" + projectCriteria +")"
			+" ORDER BY "+("id".equals(getSortBy())?"p.C_ProjectId":"p.C_Name")+" "
				+ getSortingOrder();
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<ProjectDetail> result = new ArrayList<ProjectDetail>();
    try {
      ps = this.conn.prepareStatement(ProjectDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        ProjectDetail d = new ProjectDetail();

        d.setProjectName(rs.getString("projectName"));                                 
        d.setProjId(rs.getInt("projId"));                                           
        d.setProjectId(rs.getString("projectId"));
        result.add(d);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }
	/**
	 * Keys are "resourceStatus" followed by the status id, because getWhereClause looks up filter
	 * entries in that form. For example, status id X with surrogate 4 becomes "resourceStatusX"
	 * mapped to 4.
	 */
	private Map<String,Integer> getResourceStatusMapping() {
		Map<String,Integer> map = new HashMap<String,Integer>();
		Collection<ResourceStatusDetail> details = getResourceStatusDetails();
		for (ResourceStatusDetail  d : details) {
			map.put("resourceStatus" + d.getStatusId(), d.getResourceStatusId());
		}
		return map;
	
	}
	/**
	 * Keyed by task type id. The synthetic "Not Set" row adds "" mapped to 0, so an empty id in
	 * the filter list turns into IN (0).
	 */
	private Map<String,Integer> getTaskTypeMapping() {
		Map<String,Integer> map = new HashMap<String,Integer>();
		Collection<TaskTypeDetail> details = getTaskTypeDetails();
		for (TaskTypeDetail  d : details) {
			map.put(d.getTypeId(), d.getTaskTypeId());
		}
		return map;
	}
	/**
	 * Keyed by full id. The trailing "Not Set" entry maps "" to 0, so an empty filter entry
	 * becomes skill class 0.
	 */
	private Map<String,Integer> getSkillClassMapping(){
		Map<String,Integer> map = new HashMap<String,Integer>();
		Collection<SkillClassDetail> details = getSkillClassDetails();
		for (SkillClassDetail  d : details) {
			map.put(d.getFullId(), d.getSkillClassId());
		}
		return map;
	}
	/**
	 * Keyed by full id, with "" mapped to 0 through the "Not Set" entry, like the skill class map.
	 */
	private Map<String,Integer> getCostCenterMapping(){
		Map<String,Integer> map = new HashMap<String,Integer>();
		Collection<CostCenterDetail> details = getCostCenterDetails();
		for (CostCenterDetail  d : details) {
			map.put(d.getFullId(), d.getCostCenterId());
		}
		return map;
	}
	/**
	 * Keyed by full id, with "" mapped to 0 through the "Not Set" entry, like the other class
	 * maps.
	 */
	private Map<String,Integer> getBudgetClassMapping() {
		Map<String,Integer> map = new HashMap<String,Integer>();
		Collection<BudgetClassDetail> details = getBudgetClassDetails();
		for (BudgetClassDetail  d : details) {
			map.put(d.getFullId(), d.getBudgetClassId());
		}
		return map;
	}
	
	/**
	 * Rows come back sorted by name in the filter's order. A synthetic "Not Set" entry is appended
	 * after the loop, so it is always last whatever the sort direction.
	 */
	protected Collection<SkillClassDetail> getSkillClassDetails() {
	  
    String SkillClassDetailSql = ""
			+"SELECT " 
			+"      C_SkillClassId       skillClassId, " 
			+"     C_FullId    fullId, " 
			+"     C_Name name, " 
			+"     C_Rate  rate " 
			+" FROM  T_SkillClassDim " 
			+"ORDER BY name " + getSortingOrder();
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<SkillClassDetail> result = new ArrayList<SkillClassDetail>();
    try {
      ps = this.conn.prepareStatement(SkillClassDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        SkillClassDetail d = new SkillClassDetail();

        d.setSkillClassId(rs.getInt("skillClassId"));                                 
        d.setFullId(rs.getString("fullId"));                                           
        d.setName(rs.getString("name"));                                           
        d.setRate(rs.getDouble("rate"));                                           
        result.add(d);
      }
      // The placeholder has id 0, empty full id and rate 0; it gives the mapping an ""→0 entry and
      // gives reports a bucket for unassigned rows.
      SkillClassDetail d = new SkillClassDetail();

      d.setSkillClassId(0);                                 
      d.setFullId("");                                           
      d.setName("Not Set");                                           
      d.setRate(0);                                           
      result.add(d);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }

	/**
	 * Same pattern as getSkillClassDetails: sorted by name, then a "Not Set" entry with id 0 and
	 * empty full id is appended last.
	 */
	protected Collection<CostCenterDetail> getCostCenterDetails() {
	  
    String CostCenterDetailDetailSql = ""
			+"SELECT " 
			+"      C_CostCenterId       costCenterId, " 
			+"     C_FullId    fullId, " 
			+"     C_Name name " 
			+" FROM  T_CostCenterDim " 
			+"ORDER BY name "+ getSortingOrder();
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<CostCenterDetail> result = new ArrayList<CostCenterDetail>();
    try {
      ps = this.conn.prepareStatement(CostCenterDetailDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        CostCenterDetail d = new CostCenterDetail();

        d.setCostCenterId(rs.getInt("costCenterId"));                                 
        d.setFullId(rs.getString("fullId"));                                           
        d.setName(rs.getString("name"));                                           
        result.add(d);
      }
      CostCenterDetail d = new CostCenterDetail();

      d.setCostCenterId(0);                                 
      d.setFullId("");                                           
      d.setName("Not Set");                                           
      result.add(d);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }
	/**
	 * Sorted by name in the filter's order, with a trailing "Not Set" entry whose type id is ""
	 * and whose surrogate id is 0.
	 */
	protected Collection<TaskTypeDetail> getTaskTypeDetails() {
	  
    String TaskTypeDetailDetailSql = ""
			+"SELECT " 
			+"      C_TaskTypeId       taskTypeId, " 
			+"     C_TypeId    typeId, " 
			+"    C_Name name" 
			+" FROM  T_TaskTypeDim " 
			+"ORDER BY name "+getSortingOrder();
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<TaskTypeDetail> result = new ArrayList<TaskTypeDetail>();
    try {
      ps = this.conn.prepareStatement(TaskTypeDetailDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        TaskTypeDetail d = new TaskTypeDetail();

        d.setTaskTypeId(rs.getInt("taskTypeId"));                                 
        d.setTypeId(rs.getString("typeId"));                                           
        d.setName(rs.getString("name"));                                           
        result.add(d);
      }
      TaskTypeDetail d = new TaskTypeDetail();

      d.setTaskTypeId(0);                                 
      d.setTypeId("");                                           
      d.setName("Not Set");                                           
      result.add(d);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }
	/**
	 * Unlike the other lookups, this one has no ORDER BY and adds no "Not Set" entry, so resource
	 * status maps contain only real rows.
	 */
	protected Collection<ResourceStatusDetail> getResourceStatusDetails() {
	  
    String ResourceStatusDetailSql = ""
			+"SELECT " 
			+"      C_ResourceStatusId       resourceStatusId, " 
			+"     C_StatusId    statusId" 
			+" FROM  T_ResourceStatusDim "; 
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<ResourceStatusDetail> result = new ArrayList<ResourceStatusDetail>();
    try {
      ps = this.conn.prepareStatement(ResourceStatusDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        ResourceStatusDetail d = new ResourceStatusDetail();

        d.setResourceStatusId(rs.getInt("resourceStatusId"));                                 
        d.setStatusId(rs.getString("statusId"));                                           
        result.add(d);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }                                               

	/**
	 * Sorted by name, with a trailing "Not Set" entry whose id is 0 and whose full id is "".
	 */
	protected Collection<BudgetClassDetail> getBudgetClassDetails() {
	  
    String BudgetClassDetailDetailSql = ""
			+"SELECT " 
			+"      C_BudgetClassId       budgetClassId, " 
			+"     C_FullId    fullId, " 
			+"     C_Name name " 
			+" FROM  T_BudgetClassDim " 
			+"ORDER BY name "+getSortingOrder();
	
    PreparedStatement ps = null;
    ResultSet rs = null;
    Collection<BudgetClassDetail> result = new ArrayList<BudgetClassDetail>();
    try {
      ps = this.conn.prepareStatement(BudgetClassDetailDetailSql);

      rs = ps.executeQuery();
      while (rs.next()) {
        BudgetClassDetail d = new BudgetClassDetail();

        d.setBudgetClassId(rs.getInt("budgetClassId"));                                 
        d.setFullId(rs.getString("fullId"));                                           
        d.setName(rs.getString("name"));                                           
        result.add(d);
      }
      BudgetClassDetail d = new BudgetClassDetail();

      d.setBudgetClassId(0);                                 
      d.setFullId("");                                           
      d.setName("Not Set");                                           
      result.add(d);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        ps.close();
      } catch (Exception e) {
      }
      try {
        rs.close();
      } catch (Exception e) {
      }
    }
    return result;
  }

	/**
	 * The field name becomes the column h.C_ResourceStatusId and is also the prefix a drill-down
	 * category id must start with.
	 */
	private String getResourceStatusWhereClause() {
		return getWhereClause(
				filterQuery.getResourceStatusList(),
				getResourceStatusMapping(),
				"ResourceStatus"
		);
		
	}
	/**
	 * The field name "TaskType" yields the column h.C_TaskTypeId and the drill-down prefix
	 * "TaskType".
	 */
	private String getTaskTypeWhereClause() {
		return getWhereClause(
				filterQuery.getTaskTypeList(),
				getTaskTypeMapping(),
				"TaskType"
		);		
	}
	/**
	 * The field name "BudgetClass" yields the column h.C_BudgetClassId and the drill-down prefix
	 * "BudgetClass".
	 */
	private String getBudgetClassWhereClause() {
		return getWhereClause(
				filterQuery.getBudgetClassList(),
				getBudgetClassMapping(),
				"BudgetClass"
		);		
	}
	/**
	 * The field name "CostCenter" yields the column h.C_CostCenterId and the drill-down prefix
	 * "CostCenter".
	 */
	private String getCostCenterWhereClause() {
		return getWhereClause(
				filterQuery.getCostCenterList(),
				getCostCenterMapping(),
				"CostCenter"
		);		
	}
	/**
	 * The field name "SkillClass" yields the column h.C_SkillClassId and the drill-down prefix
	 * "SkillClass".
	 */
	private String getSkillClassWhereClause() {
		return getWhereClause(
				filterQuery.getSkillClassList(),
				getSkillClassMapping(),
				"SkillClass"
		);		
	}
	
	/**
	 * A null or empty team list means no filter. Otherwise, h.C_UId is limited to users belonging
	 * to any listed team that is also enabled (C_Enable = 'Y'); each team id is quoted and
	 * escaped.
	 */
	private String getTeamWhereClause() {

		if(filterQuery.getTeams() == null || filterQuery.getTeams().size() == 0)
	    return "";
		
		StringBuffer sb = new StringBuffer();
		for(String teamId:filterQuery.getTeams()) {
		if ( sb.length() > 0 ) sb.append(",");
			sb.append("'"+escapeSql(teamId)+"'");
		}

		String sql = " AND h.C_UId IN (SELECT C_UId "
        			+" FROM   T_UserDim "
					+"     WHERE  C_UserId IN (SELECT C_UserId "
					+" FROM  T_TeamUser "
					+"WHERE C_TeamId in (         SELECT C_TeamId from T_Team WHERE C_Enable = 'Y'" 
					+") and C_TeamId in (" + sb.toString()+") ) )";

		return sql;	
	}
	
	/**
	 * Same team rule as getTeamWhereClause, but with an unqualified C_UId so it fits the
	 * single-table user query in getUserDetails.
	 */
	protected String getTeamWhereClauseForUserDetails() {

		if(filterQuery.getTeams() == null || filterQuery.getTeams().size() == 0)
	    return "";
		
		StringBuffer sb = new StringBuffer();
		for(String teamId:filterQuery.getTeams()) {
		if ( sb.length() > 0 ) sb.append(",");
			sb.append("'"+escapeSql(teamId)+"'");
		}

		String sql = " AND C_UId IN (SELECT C_UId "
					+" FROM   T_UserDim "
					+"     WHERE  C_UserId IN (SELECT C_UserId "
					+" FROM  T_TeamUser "
					+"WHERE C_TeamId in (         SELECT C_TeamId from T_Team WHERE C_Enable = 'Y'" 
					+") and C_TeamId in (" + sb.toString()+") ) )";

		return sql;	
	}
	
	// Doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// A null value stays null. For example, it's becomes it''s, which SQL reads back as the
		// original text inside quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Merges the filter list with the drill-down category id into a set, which drops duplicates.
	 * With no ids, or when none of them map to a surrogate and none is a null marker, the result
	 * is "" and the dimension is left unfiltered.
	 */
	private String getWhereClause(Collection<String> ids,Map<String, Integer> mapping,String field) {
		StringBuffer sb = new StringBuffer();
		Set<String> idSet = new HashSet<String>();
		if ( ids != null) 
			idSet.addAll(ids);
		// A drill-down category counts only for the dimension whose field name prefixes it; for
		// example, "CostCenter..." is ignored when field is "SkillClass".
		if ( filterQuery.getCategoryId() != null &&
				filterQuery.getCategoryId().startsWith(field)) {
			idSet.add(filterQuery.getCategoryId());
		}
		// if no results here, then do not filter
		if ( idSet.size() > 0 ) {				
			String criteria = getCriteria( idSet , mapping,field, "h" );
			if ( criteria != null && criteria.length() >  0 ) {
				sb.append(" AND " + criteria);
			}		
		}
		return sb.toString();
	}
	
	/**
	 * Turns ids into one parenthesised test on alias.C_<field>Id. For example, ids {_NOTSET_, A,
	 * B} with A→3, B→7, field SkillClass and alias h give "( h.C_SkillClassId IS NULL  OR
	 * h.C_SkillClassId IN (3,7))". The IN order follows set iteration, so it may read 7,3. A null
	 * or empty input gives "".
	 */
	private String getCriteria(Collection<String> ids, Map<String, Integer> mapping, String field,String alias) {
		StringBuilder sb = new StringBuilder();
		if ( ids != null && ids.size() > 0 ) {
			StringBuilder sbId = new StringBuilder();
			boolean hasNull = false;
			for ( String id : ids ) {
				
				// "_NOTSET_", or an id equal to the bare field name such as a drill category of
				// exactly "SkillClass", selects rows where the column is null.
				if ( "_NOTSET_".equals(id) || field.equals(id) ) {
					hasNull = true;
				} else {
					// Ids missing from the map are dropped without error, so a stale or unknown id
					// narrows nothing.
					Integer sc = mapping.get(id);
					if ( sc != null ) {
						if ( sbId.length() > 0 ) sbId.append(",");
						sbId.append(sc);
					}
				}
			}

			if ( hasNull )
				sb.append(" " + alias + ".C_"+field+"Id IS NULL ");
			if ( sbId.length() > 0 ) {
				if ( sb.length() > 0 ) sb.append(" OR ");
				sb.append(" "+ alias +".C_"+field+"Id IN ("+sbId.toString()+")");						
			}
		}
		if ( sb.length() > 0 ) {
			return "(" + sb.toString() + ")";
		} else {
			return sb.toString();
		}
	}
	
	/**
	 * Loads the active users matching the current filter.
	 */
	  protected Collection<UserDetail> getUserDetails() {
		
		    
		    
	  // Create the Where clause for the Skill Class
		  String skillClassCriteria = "";
		  
		  // Create the criteria for the Skill Class drill
		  Set<String> skillClasses = new HashSet<String>();
		  // Skill class ids come from the filter list plus a drill-down category starting with
		  // "SkillClass", the same merge rule getWhereClause uses.
		  if ( this.filterQuery != null && this.filterQuery.getSkillClassList() != null ) {
			  skillClasses.addAll(this.filterQuery.getSkillClassList());
		  }
		  if ( this.filterQuery.getCategoryId() != null && this.filterQuery.getCategoryId().startsWith("SkillClass")) {
			  skillClasses.add(this.filterQuery.getCategoryId());

		  }		
		  // Create the criteria for those IDs in the collection
		  if ( skillClasses.size() > 0 ) {
				// Matches are tested on user skill rows (alias usd), so a user passes when any one
				// of their skills matches. The subquery is only built when the criteria text is
				// non-blank.
				skillClassCriteria = getCriteria( skillClasses , getSkillClassMapping(),"SkillClass", "usd" );
				if (  skillClassCriteria.trim().length() >  0 ) {
					skillClassCriteria =  "C_UId in (select C_UId from T_UserSkillDim usd where " + skillClassCriteria + ")";
				}
		  }
			  
			// Check for a specific user to filter 
			String ownerCriteria = "";
			// Compares the string user id, quoted and escaped. It gets a leading AND only when a
			// skill criterion precedes it.
			if ( this.filterQuery.getOwnerId() != null && this.filterQuery.getOwnerId().length() > 0 ) {
					ownerCriteria = " C_UserId = '" + escapeSql(this.filterQuery.getOwnerId()) + "' ";
					if ( skillClassCriteria.length() > 0) {
						ownerCriteria = " AND " + ownerCriteria;
					}
			}
		    
			// Create the Where clause for the Cost Center
			String costCenterCriteria = "";
			

			// Create the criteria for the Cost Center drill
			Set<String> costCenters = new HashSet<String>();
			if ( this.filterQuery != null && this.filterQuery.getCostCenterList() != null ) {
				costCenters.addAll(this.filterQuery.getCostCenterList());
			}
			if ( this.filterQuery.getCategoryId() != null && this.filterQuery.getCategoryId().startsWith("CostCenter")) {
				costCenters.add(this.filterQuery.getCategoryId());
			}		
			// Create the criteria for those IDs in the collection
			if ( costCenters.size() > 0 ) {
				// Cost centers are tested against fact rows (alias ccd), so a user passes when any
				// of their hour rows falls in a listed cost center.
				costCenterCriteria = getCriteria( costCenters , getCostCenterMapping(), "CostCenter", "ccd" );
				if (  costCenterCriteria.trim().length() >  0 ) {
					costCenterCriteria =  "C_UId in (select C_UId from T_HoursResourceFact ccd where " + costCenterCriteria + ")";
				}
				// Adds a leading AND whenever a skill or owner criterion already sits before this
				// one.
				if ( skillClassCriteria.length() > 0 || ownerCriteria.length() > 0) {
					costCenterCriteria = " AND " + costCenterCriteria;
				}
			}
			
			// Check for any of the criteria and add Where clause
			String whereClause = "";
			// The pieces are joined in the fixed order skill, owner, cost center, relying on the
			// AND prefixes set above. A trailing " AND " or a bare " WHERE " is added so the
			// active-user clause can always follow.
			if ( skillClassCriteria.length() > 0 ) {
				whereClause = " WHERE " + skillClassCriteria;
			}
			if ( ownerCriteria.length() > 0 ) {
				if ( whereClause.length() == 0 ) {
					whereClause = " WHERE ";
				}
				whereClause = whereClause +  ownerCriteria;
			}
			if ( costCenterCriteria.length() > 0 ) {
				if ( whereClause.length() == 0 ) {
					whereClause = " WHERE ";
				}
				whereClause = whereClause +  costCenterCriteria;				
			}
			if ( whereClause.length() == 0 )  {
				whereClause = " WHERE ";	
			} else {
				whereClause = whereClause + " AND ";
			}
		    
			// Always want the active users
			whereClause =  whereClause + " C_UId IN (SELECT C_UId "
			+" FROM   T_UserDim          WHERE  C_UserId IN (SELECT c_userid "
			+" FROM   T_User                              WHERE  C_UserId IN (SELECT C_UserId "
			+" FROM                                     T_UserRoleRelation "
			+" WHERE  ( C_Disabled  = '' "
			+" OR  C_Disabled IS "
			+" NULL )))) ";
			
			// Add the Team filter clause
			whereClause = whereClause + getTeamWhereClauseForUserDetails();

		    
		    // Rows are sorted by last name, then first name, both in the filter's direction.
		    String UserDetailSql = ""
				+"SELECT " 
				+"      C_UId       uuId, " 
				+"     C_UserId    userId, " 
				+"     C_FirstName firstName, " 
				+"     C_LastName  lastName, " 
				+"     C_DepartmentId departmentId, " 
				+"     C_ManagerId managerId, " 
		    	+"     C_UserName userName " 
				+" FROM  T_UserDim u "+whereClause
				+" ORDER BY lastName "+getSortingOrder()+", firstName "+getSortingOrder();
		
		    PreparedStatement ps = null;
		    ResultSet rs = null;
		    Collection<UserDetail> result = new ArrayList<UserDetail>();
		    try {
		      ps = this.conn.prepareStatement(UserDetailSql);

		      rs = ps.executeQuery();
		      while (rs.next()) {
		        UserDetail ud = new UserDetail();
		        // The user id is read first so the admin row can be skipped before any other
		        // column is copied. A null user id makes equals throw, and the catch wraps that
		        // exception.
		        String userId = rs.getString("userId");
		    	 // DO NOT ADD ADMIN USER
			    if ( userId.equals(LicenseManager.ADMIN_USER_ID)) {
			    	continue;
			    }
		        ud.setUId(rs.getInt("uuId"));                                 
		        ud.setUserId(userId);                                           
		        ud.setFirstName(rs.getString("firstName"));                                           
		        ud.setLastName(rs.getString("lastName"));                                           
		        ud.setDepartmentId(rs.getString("departmentId"));                                           
		        ud.setManagerId(rs.getString("managerId"));                                           
		        ud.setUserName(rs.getString("userName"));                                           
		        result.add(ud);
		      }
		      
		      // Only add if none is drilling down for skill class or filtering by team
		      if ( skillClasses.size() == 0 && (filterQuery.getTeams() == null || filterQuery.getTeams().size() == 0)) {
			        // The "Not Set" user has UId 0 and is appended last, even when an owner filter
			        // matched nobody.
			        UserDetail ud = new UserDetail();

			        ud.setUId(0);                                 
			        ud.setUserId("");                                           
			        ud.setFirstName("");                                           
			        ud.setLastName("Not Set");                                           
			        ud.setUserName("Not Set");                                           
			        ud.setDepartmentId("");                                           
			        ud.setManagerId("");                                           
			        result.add(ud);
		      
		      }
		    } catch (Exception e) {
		      // The stack trace is printed before wrapping, so failures here are reported twice:
		      // once on standard error and once through the thrown exception.
		      e.printStackTrace();
		      throw new RuntimeException(e);
		    } finally {
		      try {
		        ps.close();
		      } catch (Exception e) {
		      }
		      try {
		        rs.close();
		      } catch (Exception e) {
		      }
		    }
		    return result;
		  }                                    
	
	/**
	 * Subclasses run their detail SQL here, usually combining this class's fragments with
	 * getIntervalQuery's SELECT and GROUP BY text.
	 */
	public abstract void executeReportSql();
	/**
	 * Subclasses run the aggregate query for report totals here.
	 */
	public abstract void executeReportTotalSql();
	
	/**
	 * Detail SQL always runs before totals SQL; both need the connection and project criteria
	 * already set.
	 */
	public void execute() {
		
		executeReportSql();
		executeReportTotalSql();
		
	}
	

	/**
	 * Sets the project id list used in the project criteria
	 */
	public void setProjectCriteria(String projectCriteria) {
		this.projectCriteria = projectCriteria;
	}
	
	/**
	 * The SELECT aliases its columns with the enum names YEARLY and DAILY, and
	 * createIntervalDetailKey reads them back by those same names. The trailing comma lets the
	 * caller append measure columns directly after.
	 */
	static class DailyIntervalQuery implements IntervalQuery {

		public INTERVAL getInterval() {
			return INTERVAL.DAILY;
		}
		public String getIntervalSelect() {
			// Produces "    t.C_Year YEARLY, t.C_DayOfYear DAILY,  ", so the caller's query must
			// alias its calendar table as t.
			return "    t.C_Year "+INTERVAL.YEARLY.name()+", t.C_DayOfYear "+INTERVAL.DAILY.name()+",  ";
		}

		public String getIntervalGroupBy() {
			return "    t.C_Year, t.C_DayOfYear";
		}

		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException {
			// The key pairs year and day of year, so rows from the same day fall into one bucket.
			return new DailyKey(rs.getInt(INTERVAL.YEARLY.name()),rs.getInt(INTERVAL.DAILY.name()));
		}
	}
	
	/**
	 * Buckets by year and week, with column aliases YEARLY and WEEKLY that createIntervalDetailKey
	 * reads back.
	 */
	static class WeeklyIntervalQuery implements IntervalQuery {
		public INTERVAL getInterval() {
			return INTERVAL.WEEKLY;
		}
		public String getIntervalSelect() {
			return "    t.C_Year "+INTERVAL.YEARLY.name()+", t.C_Week "+INTERVAL.WEEKLY.name()+",  ";
		}
		public String getIntervalGroupBy() {
			return "    t.C_Year, t.C_Week";
		}
		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException {
			return new WeeklyKey(rs.getInt(INTERVAL.YEARLY.name()),rs.getInt(INTERVAL.WEEKLY.name()));
		}
	}

	/**
	 * Buckets by year and month, with column aliases YEARLY and MONTHLY that
	 * createIntervalDetailKey reads back.
	 */
	static class MonthlyIntervalQuery implements IntervalQuery {

		public INTERVAL getInterval() {
			return INTERVAL.MONTHLY;
		}
		
		public String getIntervalSelect() {
			return "    t.C_Year "+INTERVAL.YEARLY.name()+", t.C_Month "+INTERVAL.MONTHLY.name()+",  ";
		}
		public String getIntervalGroupBy() {
			return "    t.C_Year, t.C_Month";
		}
		
		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException {
			return new MonthlyKey(rs.getInt(INTERVAL.YEARLY.name()),rs.getInt(INTERVAL.MONTHLY.name()));
		}

		
	}
	/**
	 * Buckets by year and quarter, with column aliases YEARLY and QUARTERLY that
	 * createIntervalDetailKey reads back.
	 */
	static class QuarterlyIntervalQuery implements IntervalQuery {

		public INTERVAL getInterval() {
			return INTERVAL.QUARTERLY;
		}
		
		public String getIntervalSelect() {
			return "    t.C_Year "+INTERVAL.YEARLY.name()+", t.C_Quarter "+INTERVAL.QUARTERLY.name()+",  ";
		}
		public String getIntervalGroupBy() {
			return "    t.C_Year, t.C_Quarter";
		}
		
		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException {
			return new QuarterlyKey(rs.getInt(INTERVAL.YEARLY.name()),rs.getInt(INTERVAL.QUARTERLY.name()));
		}

		
	}
	/**
	 * Buckets by year alone: a single aliased column, grouped on C_Year only.
	 */
	static class YearlyIntervalQuery implements IntervalQuery {

		public INTERVAL getInterval() {
			return INTERVAL.YEARLY;
		}
		
		public String getIntervalSelect() {
			return "    t.C_Year "+INTERVAL.YEARLY.name()+",  ";
		}
		public String getIntervalGroupBy() {
			return "    t.C_Year";
		}
		
		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException {
			return new YearlyKey(rs.getInt(INTERVAL.YEARLY.name()));
		}

		
	}
	/**
	 * The aliases in getIntervalSelect must match the names read in createIntervalDetailKey.
	 * getIntervalGroupBy lists the same columns without aliases, so grouped rows map one-to-one
	 * onto keys.
	 */
	interface IntervalQuery {
		public INTERVAL getInterval();
		public String getIntervalSelect();
		public String getIntervalGroupBy();
		public IntervalDetailKey createIntervalDetailKey(ResultSet rs) throws SQLException;
	}
	


	
	/**
	 * Returns the raw list text given to setProjectCriteria, unchanged.
	 */
	public String getProjectCriteria() {
		return projectCriteria;
	}

	/**
	 * Restricts to active users with hours on the projects in the project criteria
	 */
	public String getAvailProjectCriteriaWhereClause() {
		
		  // Keeps users u who have fact rows on any project in projectCriteria and whose account
		  // has an enabled role relation (C_Disabled empty or null), the same active-user test
		  // getUserDetails applies.
		  return " AND u.C_UId IN ("
				  + " SELECT C_UId FROM T_HoursResourceFact h   "    		                               
				  + "INNER JOIN T_ProjectDim p ON p.C_ProjId = h.C_ProjId "
				  + " WHERE       p.C_ProjectId in ("+getProjectCriteria()+")    " 				  
				  + "AND C_UId IN (SELECT C_UId "
				  + " FROM   T_UserDim          WHERE  C_UserId IN (SELECT c_userid "
				  + " FROM   T_User                              WHERE  C_UserId IN (SELECT C_UserId "
				  + " FROM                                     T_UserRoleRelation "
				  + " WHERE  ( C_Disabled  = '' " 
				  + " OR  C_Disabled IS  NULL ))))) ";
}
	/**
	 * These accessors read the filter on every call, so they reflect any later change to the
	 * FilterQuery object.
	 */
	public int getStartIndex() {
		return getFilterQuery().getStartIndex();
	}
	public int getPageSize() {
		return getFilterQuery().getPageSize();
	}
	public INTERVAL getInterval() {
		return getFilterQuery().getInterval();
	}
	public boolean isHideZeros() {
		return getFilterQuery().isHideZeros();
	}
	/**
	 * Returns null when the constructor found no matching interval strategy.
	 */
	public IntervalQuery getIntervalQuery() {
		return intervalQuery;
	}
	public Date getFirstDate() {
		return getFilterQuery().getFirstDate();
	}
	public Date getLastDate() {
		return getFilterQuery().getLastDate();
	}

}
