/*
 * Builds and runs the vendor-specific SQL that lists a user's own tasks and the paged, sorted task
 * rows of a Gantt view. findMyTasks and getGanttViewSet each join T_ProjectComponent (pc) with
 * T_TaskMetric (tm). Each appends optional WHERE fragments built by getTaskStatusFilterSql,
 * getResourceFilterSql and getProjectSql, then maps rows through findList4 or getGanttView into
 * data objects. The SQL text branches on the configured database vendor (MSSQL, MySQL, Oracle) for
 * string concatenation, date parsing, function prefixes and paging. Helper queries and the main
 * queries each take a connection from the inherited pool and release it in a finally block.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.StringUtil;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GanttViewSet;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.MyTask;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.CommonFunctions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Eagerly created singleton, reached through getInstance; the connection, paging and view-filter
 * helpers it calls come from ProjectMgmtOverviewDatabaseDao.
 */
public class TasksViewDatabaseDao extends ProjectMgmtOverviewDatabaseDao
{
	// data members
    private static Logger logger = LoggerFactory.getLogger(TasksViewDatabaseDao.class.getName());
    /**
     * Read once when the class loads; only findMyTasks uses it, to add the MSSQL lock hint, while
     * the other methods ask CommonFunctions.getDBVendor() on every call.
     */
    private static String dbVendor = LegatoConfig.getDatabaseVendor();
    /**
     * Marker ids bound as T_TaskResource.C_UserId values in findMyTasks, next to the real user id,
     * to match allocations made to a group rather than to a person.
     */
    private static String ALL_TEAM_MEMBERS = "200000000000";
    private static String ALL_IN_COST_CENTER = "200000000001";
    private static TasksViewDatabaseDao instance = new TasksViewDatabaseDao();

   /**
    * Get the shared instance of the Tasks View DAO.
    * @return Tasks View DAO
    */
   public static TasksViewDatabaseDao getInstance()
   {
      return instance;
   }

	/**
	 * Gets the resource filter sql
	 * @param rFilter
	 * @return
	 */
	private String getResourceFilterSql(ResourceFilter rFilter)
	{
        // A null filter, a null type list or an empty type list adds no restriction, so callers
        // can always concatenate the result.
        if ((rFilter == null) ||
            (rFilter.getTaskTypeList() == null) ||
            (rFilter.getTaskTypeList().length() == 0))
        {
            return "";
        }
		StringBuilder sb = new StringBuilder();
		// Each comma-separated entry becomes one quoted literal, so "A,B" yields " AND pc.C_TypeId
		// in ('A','B')". String.split drops trailing empty entries, but an inner empty entry such
		// as "A,,B" still adds ''.
		String [] types = rFilter.getTaskTypeList().split(",");
		for (String type : types) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			// escape quotes so a type id cannot break out of the literal
			sb.append("'" + type.replace("'", "''") + "'");	
		}
		// The fragment refers to the alias pc and starts with AND, so it can only follow an
		// existing WHERE clause on T_ProjectComponent pc.
		return " AND pc.C_TypeId in (" + sb + ")"; 
	}
	
	/**
	 * Find all the users tasks
	 * @param userId
	 * @return
	 */
	public List<MyTask> findMyTasks(String userId, String taskFilterId, String viewId)
	{
	   //select all assigned tasks for a user.	   
	   String sql;
	   // The order of these values must match the seven ? placeholders below: task owner, direct
	   // resource, the all-team-members id, the project member check, the direct user again, the
	   // all-in-cost-center id, then the cost center membership check.
	   String [] params = {userId, userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER, userId};
	   // A null criteria string means no project restriction, and both sub-selects below then omit
	   // their C_ProjectId IN clause. Otherwise the same criteria text is pasted into both the
	   // owner branch and the resource branch.
	   String projectCriteria = DatabaseDaoFactory.getInstance().getViewDatabaseDao().getViewCriteria(userId, viewId, null);
	   // The status fragment uses the pc and tm aliases, so it is appended after the sub-select
	   // closes and filters the outer joined rows, not the candidate ids.
	   String taskStatusFilterSql = getTaskStatusFilterSql(taskFilterId);

	   // A task is shown when the user owns it, when it has a resource allocation for the user
	   // (directly or for all team members of a project the user belongs to), or when it has
	   // a resource allocation for all members of a cost center.
	   sql = "SELECT pc.C_ProjectId, pc.C_ComponentId, pc.C_ComponentName taskName, " + 
			   "  (select C_ComponentName from T_ProjectComponent ppc where ppc.C_ComponentId = pc.C_ParentId), " +
			   "  (SELECT C_Name FROM T_Project WHERE C_Id = pc.C_ProjectId) projName, " +
		"  pc.C_StartDate, pc.C_TargetDate, pc.C_StatusId, tm.C_Percentage " ;
		   // The outer query joins each candidate component to its metric row. The IN sub-select
		   // gathers candidate ids by UNION of owned tasks and allocated tasks, so a task matched
		   // both ways appears once.
		   sql += " FROM T_ProjectComponent pc, T_TaskMetric tm" + 
	    	" WHERE pc.C_ProjectId = tm.C_ProjectId and" +
	    	" pc.C_ComponentId = tm.C_ComponentId and " +
	    	" pc.C_ComponentId IN ( SELECT C_ComponentId FROM T_ProjectComponent " + 
	    		((dbVendor.equals("MSSQL")) ? " WITH (NOLOCK) " : "") +		
	    		"  WHERE C_OwnerId = ? " + ((projectCriteria == null) ? "" : " AND C_ProjectId IN (" + projectCriteria + ") ") + 
	    		" UNION SELECT C_ComponentId FROM T_TaskResource WHERE " + ((projectCriteria == null) ? "" : " C_ProjectId IN (" + projectCriteria + ") AND ") + 
	    		" (  (T_TaskResource.C_UserId =  ? " + 
	    		" OR (T_TaskResource.C_UserId = ? " + 
	    		" AND exists" + 
	    		" (Select * from T_ProjectMember  " + 
	    		" WHERE C_UserId = ?   " + 
	    		" AND C_ProjectId = T_TaskResource.C_ProjectId))   " + 
	    		" AND T_TaskResource.C_TypeId = 'ManHours' )   " + 
		    	" OR (T_TaskResource.C_UserId = ? OR (T_TaskResource.C_UserId = ?      " + 
		    	" AND exists (SELECT * FROM T_Profile WHERE C_CostCenterId = T_TaskResource.C_CostCenterId AND C_UserId = ? )))  " + 
		    	" ) ) " + taskStatusFilterSql + " ORDER BY C_ProjectId, C_ComponentId";

	   // The nine selected columns must stay in the order findList4 reads them: project id,
	   // component id, task name, parent name, project name, start, target, status, percentage.
	   return findList4(sql, params);
	}
	
	/**
	 * Executes a sql that returns the tasks of a user.
	 * @param sql
	 * @param params
	 * @return
	 */
	private List<MyTask> findList4(String sql, String [] params)
	{
	    long before = System.currentTimeMillis();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    List<MyTask> result = new ArrayList<MyTask>();
	    Connection conn = null;
	    try {
		    conn = getConnection();
	        // Parameters are bound positionally from index 1, so params[0] fills the first ? in
	        // the SQL text. A null array binds nothing.
	        ps = conn.prepareStatement(sql);	        
	        if (params != null) {
	            for (int i = 0; i < params.length; i++) {
	                ps.setString(i + 1, params[i]);
	            }
	        }
	        rs = ps.executeQuery();
	        
	        while (rs.next()) {
	            MyTask myTask = new MyTask();
	            // Columns are read by position, not by alias, so reordering the SELECT list in
	            // findMyTasks silently shifts values into the wrong MyTask fields.
	            myTask.setProjectId(rs.getString(1));
	            myTask.setComponentId(rs.getString(2));
	            myTask.setName(rs.getString(3));
	            myTask.setParentTaskName(rs.getString(4));
	            myTask.setProjectName(rs.getString(5));
	            myTask.setStartDate(rs.getString(6));
	            myTask.setTargetDate(rs.getString(7));
	            myTask.setStatusId(rs.getString(8));
	            myTask.setPercentage(rs.getString(9));
	            result.add(myTask);
	        }
	        // The finally block still runs after this return, so the debug timing line is written
	        // on success and on failure alike.
	        return result;
			
	    }  catch (Exception e) {
	    	System.out.println(sql);
	        e.printStackTrace();
	        throw new DatabaseException(e);
	    } finally {
	        // Resources are closed before the log line is built, so the elapsed time covers query,
	        // row mapping and cleanup.
	        long after = System.currentTimeMillis();
	        closeResultSet(rs);
	        closeStatement(ps);
	        releaseConnection(conn);
	        StringBuilder sb = new StringBuilder();
	        sb.append(sql);
	        sb.append(" ");	            
	        if (params != null) {
	            for (int i = 0; i < params.length; i++) {
	                if (i > 0) {
	                	sb.append(",");
	                }
	                sb.append(params[i]);
	            }
	        }	            
	        // result is created before the try block and never set to null, so the count is always
	        // logged. After a failure it shows how many rows were mapped before the error.
	        if (result != null) {
	            sb.append(" # results = " + result.size());
	        }
	        sb.append(" took " + (after - before));
	        logger.debug(sb.toString());
	    }
	}

	public GanttViewSet getGanttViewSet(String viewName, Integer startIndex,
			Integer pageSize, String userId, String taskFilterId, ResourceFilter rFilter)
	  {
	    long before = System.currentTimeMillis();
	    Statement stmt = null;
	    ResultSet rs = null;
	    int rowSize = 0;
	    GanttViewSet gvs = new GanttViewSet();	   
	    LegatoConfig.getInstance();
	    boolean showNameOnly = LegatoConfig.isShowNameOnly();
	    Connection conn = null;

	    try {
	        // Both values are normalised by inherited helpers before use. pageSize may depend on
	        // the user and view, and a pageSize of 0 later means no paging limit.
	        startIndex = getAdjustedStartIndex(startIndex);
	        pageSize = getAdjustedPageSize(userId, pageSize, viewName);
	        // The user's saved sort for this view supplies the attribute name in attr1 and the
	        // direction in flag1. Only the exact string "FALSE" gives descending order. Any other
	        // value, including lower case, sorts ascending.
	        LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId, viewName);
	        String sortAttr =  legaSort.getAttr1();
	        String isAscending = legaSort.getFlag1();
	        // sortAttr is pasted into ORDER BY text and into an alias name, so anything but
	        // letters, digits and underscores stops the method before any SQL is built.
	        if (!isSortAttrName(sortAttr)) {
	        	throw new IllegalArgumentException("Invalid sort attribute: " + sortAttr);
	        }
	        // The map is filled only for Oracle and is read only by the Oracle ROW_NUMBER clause
	        // below. It turns a sort attribute into the column expression that ranks rows, using
	        // DBMS_LOB.substr for the LOB columns.
	        Map<String, String> sortAttrMap = new HashMap<String, String>();
	        if (CommonFunctions.getDBVendor().equals("Oracle")) {
		        	sortAttrMap.put("ProjectId", " pc.C_ProjectId");
		        	sortAttrMap.put("ComponentId", " pc.C_ComponentId");
		        	sortAttrMap.put("ProjectName", " (select T_Project.C_Name from T_Project where C_Id = pc.C_ProjectId)");
		        	sortAttrMap.put("Completion", "tm.C_TaskTargetDate");
		        	sortAttrMap.put("Description", "DBMS_LOB.substr(C_Description, 400) ");
		        	sortAttrMap.put("Name", " DBMS_LOB.substr(C_ComponentName, 400)");
		        	sortAttrMap.put("SyncData", " pc.C_SyncData");
		        	sortAttrMap.put("ChildList", "pc.C_ChildList");
		        	sortAttrMap.put("Discussion", "getLatestTaskDiscussion(pc.C_ProjectId, pc.C_ComponentId)");
		        	sortAttrMap.put("ResourceUserIds", " getTaskManHourResources(pc.C_ProjectId, pc.C_ComponentId, '')");
		        	sortAttrMap.put("SkillClassIds", " getTaskManHourSkillClass(pc.C_ProjectId, pc.C_ComponentId)");	        	
		        	sortAttrMap.put("CostCenterIds", " getTaskManHourCostCenter(pc.C_ProjectId, pc.C_ComponentId)");
		        	sortAttrMap.put("Gantt", " ''");
		        	sortAttrMap.put("PriorityId", " pc.C_PriorityId");
		        	sortAttrMap.put("PriorityName", " (select C_PriorityName from T_TaskPriority where C_PriorityId = pc.C_PriorityId)");
		        	sortAttrMap.put("Id", " pc.C_ComponentId");  			
		        	sortAttrMap.put("TaskNumber", " pc.C_TaskNumber");  
		        	sortAttrMap.put("ParentId", " pc.C_ParentId"); 
		        	sortAttrMap.put("SDDependency", " pc.C_StartDateDependency");
		        	sortAttrMap.put("SDDependencyAdjustment", " pc.C_StartDateDependencyAdjustmen"); 
		        	sortAttrMap.put("TDDependency", " pc.C_TargetDateDependency");
		        	sortAttrMap.put("TDDependencyAdjustment", " pc.C_TargetDateDependencyAdjustme"); 
		        	sortAttrMap.put("AdvancedIds", " pc.C_AdvancedIds"); 
		        	sortAttrMap.put("PercentageModel", " pc.C_PercentageModel");  
		        	sortAttrMap.put("Properties", " pc.C_Properties");  		        	
		        	sortAttrMap.put("TypeId", " pc.C_TypeId");  
		        	sortAttrMap.put("TypeName", " (SELECT C_Name FROM T_CustomCategory WHERE C_FullId = pc.C_TypeId)");  		        	  		        	
		        	sortAttrMap.put("OwnerId", " pc.C_OwnerId");
		        	sortAttrMap.put("OwnerName", "(SELECT C_LastName||', ' ||C_FirstName FROM T_Profile WHERE C_UserId = pc.C_OwnerId )");
		        	sortAttrMap.put("Percentage", " tm.C_Percentage");
		        	sortAttrMap.put("TotalHours", " tm.C_PlannedManHours");  
		        	sortAttrMap.put("SpentHours", " tm.C_SpentManHours");  
		        	sortAttrMap.put("RemainingHours", " tm.C_RemainingManHours"); 
		        	sortAttrMap.put("Properties", " tm.C_Properties");
		        	sortAttrMap.put("TotalMoney", " tm.C_PlannedCost");
		        	sortAttrMap.put("SpentMoney", " tm.C_SpentCost");  			        	  			        	  			        	  		        	  		 
		        	sortAttrMap.put("StartDate", " tm.C_TaskStartDate");  			        	  			        	  		 
		        	sortAttrMap.put("TargetDate", " tm.C_TaskTargetDate");
		        	sortAttrMap.put("Completion", " tm.C_TaskTargetDate");
		        	sortAttrMap.put("StatusName", " pc.C_StatusId ");
		        	sortAttrMap.put("StatusId", " pc.C_StatusId");
	        }
	        
	        // These three fragments are built once and reused in the Oracle derived tables, the
	        // main WHERE clause and the count query, so all of them filter the same projects,
	        // statuses and task types.
	        String projectSql = getProjectSql(userId, viewName);
	        String taskStatusFilterSql = getTaskStatusFilterSql(taskFilterId);
	        	String resourceFilterSql  = getResourceFilterSql(rFilter);
	        System.out.println("getProjectSql: " + projectSql);
	        // Defaults use the Oracle || concatenation operator. The MSSQL and MySQL branches
	        // below replace them with + and concat(), and MSSQL also calls the functions through
	        // the dbo schema.
	        String taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = 'TaskStatus|'||pc.C_StatusId) ";
	        String taskTypeSql = " (select C_Name from T_CustomCategory where C_FullId = pc.C_TypeId) ";
	        String taskOwnerSql = " (select C_LastName||', '||C_FirstName from T_Profile where C_UserId = pc.C_OwnerId) ";
	        String taskDiscussionSql = " getLatestTaskDiscussion(pc.C_ProjectId, pc.C_ComponentId) ";
	        
	        // showNameOnly decides the third argument of the resource function, 'yes' or an empty
	        // string.
	        String taskResourcesSql = " getTaskManHourResources(pc.C_ProjectId, pc.C_ComponentId, " + (showNameOnly ? "'yes'" : "''") + ")";
	        String taskResourceSkillClassesSql = " getTaskManHourSkillClass(pc.C_ProjectId, pc.C_ComponentId)";
	        String taskResourceCostCentersSql = " getTaskManHourCostCenter(pc.C_ProjectId, pc.C_ComponentId)";
	        String taskFromSql = " FROM T_ProjectComponent pc, T_TaskMetric tm ";
	        
	        
	        if (CommonFunctions.getDBVendor().equals("MSSQL")) {
	        	taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = 'TaskStatus|'+pc.C_StatusId) ";
		        taskTypeSql = " (select C_Name from T_CustomCategory where C_FullId = pc.C_TypeId) ";
	        	taskOwnerSql = " (select C_LastName+', '+C_FirstName from T_Profile where C_UserId = pc.C_OwnerId) ";
		        taskDiscussionSql = " dbo.getLatestTaskDiscussion(pc.C_ProjectId, pc.C_ComponentId)";
		        taskResourcesSql = " dbo.getTaskManHourResources(pc.C_ProjectId, pc.C_ComponentId, " + (showNameOnly ? "'yes'" : "''") + ")";
		        taskResourceSkillClassesSql = "dbo.getTaskManHourResourcesSkillClass(pc.C_ProjectId, pc.C_ComponentId)";
		        taskResourceCostCentersSql = "dbo.getTaskManHourResourcesCostCenter(pc.C_ProjectId, pc.C_ComponentId)";
	        	
	        } else if (CommonFunctions.getDBVendor().equals("MySQL")) {
		        taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = concat('TaskStatus|',pc.C_StatusId)) ";
		        taskTypeSql = " (select C_Name from T_CustomCategory where C_FullId = pc.C_TypeId) ";
	        	taskOwnerSql = " (select concat(C_LastName,', ',C_FirstName) from T_Profile where C_UserId = pc.C_OwnerId) ";
		        taskDiscussionSql = " getLatestTaskDiscussion(pc.C_ProjectId, pc.C_ComponentId)";
		        taskResourcesSql = " getTaskManHourResources(pc.C_ProjectId, pc.C_ComponentId, " + (showNameOnly ? "'yes'" : "''") + ")";
		        taskResourceSkillClassesSql = " getTaskManHourResourcesSkillClass(pc.C_ProjectId, pc.C_ComponentId)";
		        taskResourceCostCentersSql = " getTaskManHourResourcesCostCenter(pc.C_ProjectId, pc.C_ComponentId)";
	        	
	        } else if (CommonFunctions.getDBVendor().equals("Oracle")) {
	        	// rows are numbered in sort order so that only the requested page is selected
	        	taskFromSql = " FROM (SELECT tm.* , ROW_NUMBER() OVER(ORDER BY  " + sortAttrMap.get(sortAttr) + 
	        			(isAscending.equals("FALSE") ? " DESC " : " ASC ") + ", pc.C_ComponentId ASC, pc.C_ProjectId ASC ) " +
	        			"\t\tRowNumber FROM T_ProjectComponent pc, T_TaskMetric tm WHERE pc.C_ProjectId = tm.C_ProjectId AND" +
	        			"        pc.C_ComponentId = tm.C_ComponentId AND" +
	        			"        NOT EXISTS (SELECT NULL FROM T_StoryTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        			"        NOT EXISTS (SELECT NULL FROM T_SprintTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        			"        pc.C_ProjectId in (" + projectSql + ")" + taskStatusFilterSql  + resourceFilterSql + ") tm," + 
	        			"\t\t(SELECT pc.* FROM T_ProjectComponent pc, T_TaskMetric tm WHERE pc.C_ProjectId = tm.C_ProjectId AND" +
	        			"        pc.C_ComponentId = tm.C_ComponentId AND" +
	        			"        NOT EXISTS (SELECT NULL FROM T_StoryTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        			"        NOT EXISTS (SELECT NULL FROM T_SprintTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        			"        pc.C_ProjectId in (" + projectSql + ")" + taskStatusFilterSql  + resourceFilterSql + ") pc";
	        }
	        
	        // Every select alias is prefixed ProjectTask or has a fixed name, because the ORDER BY
	        // below builds "ProjectTask" + sortAttr and getGanttView reads columns by these alias
	        // names. For example, sortAttr OwnerName orders by ProjectTaskOwnerName.
	        String sql = "SELECT " +
	        		" pc.C_ProjectId ProjectId, " +
	        		" pc.C_ComponentId ComponentId, " +
	        		" (select T_Project.C_Name from T_Project where C_Id = pc.C_ProjectId) ProjectTaskProjectName, " +
	        		" tm.C_TaskTargetDate ProjectTaskCompletion, " +
	        		" pc.C_Description ProjectTaskDescription, " +
	        		" pc.C_ComponentName ProjectTaskName, " +
	        		" pc.C_SyncData ProjectTaskSyncData, " +
	        		" pc.C_ChildList ProjectTaskChildList, " +
	                taskDiscussionSql + " ProjectTaskDiscussion, " +
	                taskResourcesSql + " ProjectTaskResourceUserIds, " +
	                taskResourceSkillClassesSql + " ProjectTaskSkillClassIds, " +
	                taskResourceCostCentersSql + " ProjectTaskCostCenterIds, " +
	                "'' ProjectTaskGantt, " +
	                " pc.C_PriorityId ProjectTaskPriorityId, " +
	                " (select C_PriorityName from T_TaskPriority where C_PriorityId = pc.C_PriorityId) ProjectTaskPriorityName, " +
	        		" pc.C_ComponentId ProjectTaskId, " +
	        		" pc.C_TaskNumber ProjectTaskTaskNumber, " +
	        		" pc.C_ParentId ProjectTaskParentId, " +
	        		" pc.C_StartDateDependency SDDependency, " +
	        		" pc.C_StartDateDependencyAdjustmen SDDependencyAdjustment, " +
	        		" pc.C_TargetDateDependency TDDependency, " +
	        		" pc.C_TargetDateDependencyAdjustme TDDependencyAdjustment, " +
	        		" pc.C_AdvancedIds AdvancedIds, " +
	        		" pc.C_PercentageModel PercentageModel, " +
	        		" pc.C_Properties Properties, " +	        		
	        		" pc.C_TypeId ProjectTaskTypeId, " +
	        		taskTypeSql + "  ProjectTaskTypeName, " +
	        		" pc.C_OwnerId ProjectTaskOwnerId, " +
	                taskOwnerSql + "  ProjectTaskOwnerName, " +
	        		" tm.C_Percentage ProjectTaskPercentage, " +
	        		" tm.C_PlannedManHours ProjectTaskTotalHours, " +
	        		" tm.C_SpentManHours ProjectTaskSpentHours, " +
	        		" tm.C_RemainingManHours ProjectTaskRemainingHours, " +
	        		" tm.C_Properties ProjectTaskProperties, " +	        		
	        		" tm.C_PlannedCost ProjectTaskTotalMoney, " +
	        		" tm.C_SpentCost ProjectTaskSpentMoney, " +	        		        		
	        		" tm.C_TaskStartDate ProjectTaskStartDate, " +
	        		" tm.C_TaskTargetDate ProjectTaskTargetDate, " +
	        		" tm.C_TaskTargetDate ProjectTaskCompletion, " + 	        		
	        		taskStatusSql + "  ProjectTaskStatusName, " +
	        		" pc.C_StatusId ProjectTaskStatusId " +
	        		taskFromSql + 
	        		" WHERE pc.C_ProjectId = tm.C_ProjectId AND" +
	        		"        pc.C_ComponentId = tm.C_ComponentId AND" +
	        		"        NOT EXISTS (SELECT NULL FROM T_StoryTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        		"        NOT EXISTS (SELECT NULL FROM T_SprintTask WHERE C_ProjectId = pc.C_ProjectId AND C_ComponentId = pc.C_ComponentId) AND" +
	        		"        pc.C_ProjectId in (" + projectSql + ")" + taskStatusFilterSql  + resourceFilterSql;

	        // Name and Description are LOB-like columns that cannot be ordered directly, so MSSQL
	        // casts them to varchar and Oracle orders by DBMS_LOB.substr. Every other attribute
	        // goes through its ProjectTask alias.
	        if (CommonFunctions.getDBVendor().equals("MSSQL")) {
	        	if ("Name".equals(sortAttr)) {	        		
	        		sql = sql + " ORDER BY cast(C_ComponentName as varchar) ";
	        	} else if ("Description".equals(sortAttr)) {
	        		sql = sql + " ORDER BY cast(C_Description as varchar) ";
	        	} else {
	        		sql = sql + " ORDER BY ProjectTask" + sortAttr;
	        	}
	        } else if (CommonFunctions.getDBVendor().equals("Oracle")) {
	        	// The Oracle page is cut in SQL. With startIndex 20 and pageSize 10 the clause
	        	// keeps RowNumber 21 through 30.
	        	sql = sql + "AND rownumber between " + (startIndex + 1) + " and " + (startIndex + pageSize);
	        	if ("Name".equals(sortAttr)) {	        		
	        		sql = sql + " ORDER BY DBMS_LOB.substr(C_ComponentName, 4000) ";
	        	} else if ("Description".equals(sortAttr)) {
	        		sql = sql + " ORDER BY DBMS_LOB.substr(C_Description, 4000) ";
	        	} else if ("StatusName".equals(sortAttr)) {
		        		// For StatusName the rows are ordered by RowNumber, which was already
		        		// ranked on pc.C_StatusId in the chosen direction.
		        		sql = sql + " ORDER BY rownumber ";
	        	} else {
	        		sql = sql + " ORDER BY ProjectTask" + sortAttr;
	        	}
	        } else if (CommonFunctions.getDBVendor().equals("MySQL")) {
	        	if ("Name".equals(sortAttr)) {	        		
	        		sql = sql + " ORDER BY C_ComponentName ";
	        	} else if ("Description".equals(sortAttr)) {
	        		sql = sql + " ORDER BY C_Description ";
	        	} else {
	        		sql = sql + " ORDER BY ProjectTask" + sortAttr;
	        	}
	        }
        	// The direction word is appended after every vendor's ORDER BY expression, so it
        	// applies to that single final sort key.
        	sql = sql + ((isAscending.equals("FALSE")) ? " DESC " : " ASC ");
        	
        	
	        // The count feeds rowSize, which resets an out-of-range startIndex and is returned to
	        // the caller as the total row count for paging.
	        String countSql = "Select count(*) " + 
	        		" FROM T_ProjectComponent pc, T_TaskMetric tm " + 
	                " WHERE pc.C_ProjectId = tm.C_ProjectId AND " +
	                "       pc.C_ComponentId = tm.C_ComponentId AND " +
	                "       pc.C_ProjectId in (" + projectSql + ")" + taskStatusFilterSql  + resourceFilterSql;

	        // The count runs first on its own plain statement, which is closed before the
	        // scrollable statement is created on the same connection.
	        conn = getConnection();
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery(countSql);
	        if (rs.next())
	        {
	          rowSize = rs.getInt(1);
	        }
	        rs.close();
	        stmt.close();
	        // A scrollable result set is needed for absolute() and beforeFirst() below.
	        stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        if (pageSize > 0)
	        {
	          // The driver fetches at most startIndex + pageSize rows. With 20 and 10 that is 30,
	          // enough to skip the first 20 and keep a full page.
	          stmt.setMaxRows(startIndex + pageSize);
	          logger.debug("maxRows = " + stmt.getMaxRows());
	        }

	        stmt.setQueryTimeout(90);
	        logger.debug("sql = " + sql);
	        rs = stmt.executeQuery(sql);
	        // A start index at or beyond the total count falls back to the first page instead of
	        // returning an empty page.
	        if (startIndex >= rowSize) {
	          startIndex = 0;
	        }
	        // Oracle rows are already limited to the page by the RowNumber clause, so only the
	        // other vendors move the cursor by hand.
	        if (!(CommonFunctions.getDBVendor().equals("Oracle"))) {
		        if (startIndex != 0) {
		          // absolute(20) places the cursor on row 20, so the first next() in the loop
		          // reads row 21, the first row of the requested page.
		          rs.absolute(startIndex);
		        } else {
		          rs.beforeFirst();
		        }
	        }
	        String earliestDate = "";
	        String latestDate = "";
	        while (rs.next()) {
	          	// This guards against rows past the page end when the driver ignores maxRows. With
	          	// pageSize 0 no row is skipped.
	          	if ((pageSize != 0) && (rs.getRow() > pageSize + startIndex)) {
	          		continue;
	          	}
	          	
	    		GanttView gv = getGanttView(rs);
	    		// put gantt view in the view set
	    		gvs.addGanttView(gv.getId(), gv);
	    		String gvStartDate = gv.getStartDate();
	    		String gvEndDate = gv.getTargetDate();
	    		// While earliestDate is empty, any row's start date is taken, even an empty one.
	    		// Once it holds a date, only a non-empty, lexically smaller start date replaces
	    		// it. This gives the minimum when dates share one sortable text format.
	    		if ((earliestDate.length() == 0) ||
	    			((earliestDate.compareTo(gvStartDate) > 0) &&
	    			(gvStartDate != null) && 
	    			(gvStartDate.length() > 0))) {
	    				earliestDate = gvStartDate;
	    		}
	    		// The mirror of the earliest-date rule: the first row seeds latestDate, then only
	    		// a non-empty, lexically larger target date replaces it.
	    		if ((latestDate.length() == 0) ||
	    			((latestDate.compareTo(gvEndDate) < 0) && 
	    			(gvEndDate != null) &&
	    			(gvEndDate.length() > 0))) {
	    				latestDate = gvEndDate;
	    		}   
	        } // end while
	        // When no task has a target date, show one month after the earliest date
	        // so the gantt chart still has a range to display.
	        if ((earliestDate.length() > 0) && (latestDate.length() == 0)) {
	        	latestDate = ComputationMath.dateAdd(earliestDate, "30");
	        }
	        // If no row had a start date, both dates stay empty and are stored as empty strings.
	        gvs.setFirstDate(earliestDate);
	        gvs.setLastDate(latestDate);
	        // rowSize comes from the count query, not from the rows read here, so it can be larger
	        // than the page size.
	        gvs.setRowSize("" + rowSize);
	        // The filled set is handed to the application cube for this user before it is
	        // returned.
	        AppCube appCube = SystemManager.getApplicationManager().getAppCube();
	        appCube.populateGanttView(userId, gvs);
	        return gvs;
	    } catch (Exception e) {
	      e.printStackTrace();
	      logger.error("executeSql", e);
	      throw new DatabaseException(e);
	    } finally {
	      long after = System.currentTimeMillis();
	      // Spring's JdbcUtils close methods accept null, which covers failures that occur before
	      // the statement or result set exists.
	      JdbcUtils.closeResultSet(rs);
	      JdbcUtils.closeStatement(stmt);
	      releaseConnection(conn);
	      logger.debug("getGanttViewSet took " + (after - before));
	    }
	  }
	  
  private GanttView getGanttView(ResultSet rs)
    throws SQLException
  {
    GanttView gv = new GanttView();
    // The key concatenates the two ids with no separator, so project P1 and component C7 give
    // P1C7.
    gv.setId(rs.getString("ProjectId") + rs.getString("ComponentId"));
    gv.setProjectId(rs.getString("ProjectId"));    
    // Name, description, sync data, child list and advanced ids are read as CLOBs and converted to
    // strings. The matching columns must stay CLOB-compatible across vendors.
    gv.setName(CommonFunctions.convertClobToString(rs.getClob("ProjectTaskName")));
    gv.setDescription(CommonFunctions.convertClobToString(rs.getClob("ProjectTaskDescription")));
    gv.setTaskNumber(rs.getString("ProjectTaskTaskNumber"));
    gv.setSyncData(CommonFunctions.convertClobToString(rs.getClob("ProjectTaskSyncData")));    
    // Display fields such as owner, status, type, priority, discussion and resource lists show the
    // text "Not Set" when NULL.
    gv.setOwnerName(checkNull(rs.getString("ProjectTaskOwnerName")));
    gv.setProjectName(rs.getString("ProjectTaskProjectName"));
    gv.setStatusId(rs.getString("ProjectTaskStatusId"));
    gv.setStatusName(checkNull(rs.getString("ProjectTaskStatusName")));
    // Null start and target dates become empty strings so the date-range loop in getGanttViewSet
    // can call length() on them.
    gv.setStartDate(rs.getString("ProjectTaskStartDate"));
    if (gv.getStartDate() == null) gv.setStartDate("");
    // The target date is read from the ProjectTaskCompletion alias, which holds
    // tm.C_TaskTargetDate.
    gv.setTargetDate(rs.getString("ProjectTaskCompletion"));    
    if (gv.getTargetDate() == null) gv.setTargetDate("");
    gv.setUserId(rs.getString("ProjectTaskOwnerId"));
    gv.setTypeId(rs.getString("ProjectTaskTypeId"));
    gv.setTypeName(checkNull(rs.getString("ProjectTaskTypeName")));
    gv.setParentId(rs.getString("ProjectTaskParentId"));
    gv.setPriorityId(rs.getString("ProjectTaskPriorityId"));
    gv.setPriorityName(checkNull(rs.getString("ProjectTaskPriorityName")));
    gv.setChildList(CommonFunctions.convertClobToString(rs.getClob("ProjectTaskChildList")));
    // Dependency fields use an empty string rather than "Not Set", so a missing dependency reads
    // as absent instead of as display text.
    gv.setStartDateDependency(isNull(rs.getString("SDDependency")));
    gv.setStartDateDependencyAdjustment(isNull(rs.getString("SDDependencyAdjustment")));
    gv.setTargetDateDependency(isNull(rs.getString("TDDependency")));
    gv.setTargetDateDependencyAdjustment(isNull(rs.getString("TDDependencyAdjustment")));
    gv.setAdvancedIds(CommonFunctions.convertClobToString(rs.getClob("AdvancedIds")));
    gv.setPercentage(rs.getString("ProjectTaskPercentage"));
    gv.setPercentageModel(rs.getString("PercentageModel"));
    gv.setProperties("C");  // properties are not read - all tasks are treated as critical
    gv.setTotalHours(rs.getString("ProjectTaskTotalHours"));  
    gv.setSpentHours(rs.getString("ProjectTaskSpentHours"));  
    gv.setRemainingHours(rs.getString("ProjectTaskRemainingHours"));  
    gv.setTotalMoney(rs.getString("ProjectTaskTotalMoney"));
    gv.setSpentMoney(rs.getString("ProjectTaskSpentMoney"));
    gv.setLatestDiscussion(checkNull(rs.getString("ProjectTaskDiscussion")));
    gv.setResourceUserIds(checkNull(rs.getString("ProjectTaskResourceUserIds")));
    gv.setResourceSkillClassIds(checkNull(rs.getString("ProjectTaskSkillClassIds")));
    gv.setResourceCostCenterIds(checkNull(rs.getString("ProjectTaskCostCenterIds")));
    
    return gv;
  }
  
  /**
   * Maps NULL to the display text "Not Set". Any other value, including an empty string, is
   * returned unchanged.
   */
  private String checkNull(String s) {
  	  if (s == null) {
  		  return "Not Set";
  	  }
  	  return s;	  
  }

  /**
   * Maps NULL to an empty string and returns any other value unchanged.
   */
  private String isNull(String s) {
  	  if (s == null) {
  		  return "";
  	  }
  	  return s;	  
  }

  /**
   * Accepts only a non-empty run of letters, digits and underscores. "OwnerName" passes, while
   * "Name DESC" fails on the space. Character.isLetterOrDigit also accepts non-ASCII letters and
   * digits.
   */
  private static boolean isSortAttrName(String s) {
  	  if (s == null || s.length() == 0) {
  		  return false;
  	  }
  	  for (int i = 0; i < s.length(); i++) {
  		  char c = s.charAt(i);
  		  if (!Character.isLetterOrDigit(c) && c != '_') {
  			  return false;
  		  }
  	  }
  	  return true;
  }

// Get Project Criteria
	protected String getProjectSql(String userId, String viewName)
	{
		// Returns a SELECT of project ids that callers place inside "C_ProjectId in (...)", so its
		// single output column must remain P1.C_Id.
		LegaViewFilter filter = getLegaViewFilter(userId, viewName);
		StringBuffer fromClause = new StringBuffer();
		fromClause.append(" from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 " +
		" ON  P1.C_Id = P7.C_ProjectId ");
		// The portfolio filter text is appended after the base query, so it has to begin with a
		// connector such as AND.
		String portfolioFilterLogicSQL = filterWithPortfolio(filter, fromClause, null);
		String archivedProjectsSQL = filterArchivedProjects();
		
		String policySQL = "";
		String confItemSQL = "";
		// The two permission checks return an action code. "C" adds a conditional policy fragment.
		// For the confidential-item check, an empty code is handled the same way as "C".
		String viewItemAction = canViewProjectsUnconditionally(userId, "000000000096");
        	if (viewItemAction.equals("C"))
        	{
        		policySQL = filterConditionalPolicyPortfolio(userId, "000000000096");
        	}
        	String viewConfItemAction = canViewProjectsUnconditionally(userId, "000000000104");
		// When the confidential-item action is anything other than "C" or empty, confItemSQL
		// becomes null and baseSQL stays the unrestricted "(1 = 1)" query with no confidentiality
		// join.
		if ((viewConfItemAction.equals("C")) || (viewConfItemAction.equals("")))   
		{
       			confItemSQL = filterConditionalPolicyPortfolio(userId, "000000000104");
		} else {
			confItemSQL = null;
		}
  		StringBuilder viewSQL = new StringBuilder();
  		// The user id is put into literals inside the SQL text, so single quotes are doubled:
  		// o'brien becomes o''brien. A null userId is concatenated as the text null.
  		String quotedUserId = (userId == null) ? null : userId.replace("'", "''");
  		String baseSQL = "SELECT P1.C_Id FROM T_Project P1 Where (1 = 1) ";
   		// The WHERE text deliberately leaves two parentheses open: the outer condition and the
   		// group after Confidentiality = 'Yes'. The lines below close both, optionally adding
   		// confItemSQL as one more OR alternative inside the inner group.
   		String projConfSQL = "SELECT P1.C_Id FROM T_Project P1 "  +
		" LEFT OUTER JOIN T_ProjectConfidentiality P7 " +
		" ON  P1.C_Id = P7.C_ProjectId " +
		" WHERE ( P7.C_Confidentiality IN ('', null,'No') OR " +
		" P7.C_Confidentiality Is null OR" +
        	" P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%" + quotedUserId + "%' OR P1.C_RequestorId     = '" + quotedUserId + "'" +
        	" OR exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '" + quotedUserId + "' )" +
        	" OR exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '" + quotedUserId + "' )" +
        	" OR exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '" + quotedUserId + "' )" + 
        	" OR exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '" + quotedUserId + "' )" +
        	" OR exists (select NULL from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '" + quotedUserId + "' )" +
        	" OR exists ( select NULL from  T_ProjectComponent PC1 where P1.C_Id = PC1.C_ProjectId"  +
		" and PC1.C_OwnerId = '" + quotedUserId + "' )" +
        	" OR exists ( select NULL from  T_TaskResource PC1 where P1.C_Id = PC1.C_ProjectId"+
		" and PC1.C_UserId = '" + quotedUserId + "' )  "; 
	if (confItemSQL != null) {
		if (!confItemSQL.equals("")) { 
			// confItemSQL joins the OR chain of access rules, so a non-empty fragment widens which
			// confidential projects are visible. It does not narrow the result.
			baseSQL = projConfSQL + " OR " + confItemSQL + " ) )";
		} else {
			baseSQL = projConfSQL + " ) )";
		}
	}
	// The policy fragment is ANDed after the closing parentheses, so it restricts every project,
	// whether confidential or not.
	if (!policySQL.equals("")) {
		baseSQL = baseSQL + " and " + policySQL;
	}

  		viewSQL.append(baseSQL);

  		viewSQL.append("\n");
  		viewSQL.append(portfolioFilterLogicSQL);
		viewSQL.append(archivedProjectsSQL);

		return viewSQL.toString();
	}
	
	/**
	 * Creates filter based on task status selected by user on the first
	 * screen.
	 * @param taskFilterId
	 * @return
	 */
	protected String getTaskStatusFilterSql(String taskFilterId)
	{
		// A blank id or the id 000000000001 adds no filter. Every other id yields a fragment
		// wrapped as " AND ( ... ) " that uses the pc and tm aliases.
		if (StringUtil.isBlank(taskFilterId) || taskFilterId.equals("000000000001"))
			return "";
		
		StringBuffer sb = new StringBuffer();
		sb.append(" AND ( ");		
		
		if (taskFilterId.equals("000000000002")) {

			// New
			String statusIds = getEffectiveStatus("000000000001");
			// Each status test matches the base status id plus the category ids that
			// getEffectiveStatus maps onto it. For example, categories X and Y give pc.C_StatusId
			// in ('000000000001' ,'X','Y' ).
			sb.append(" pc.C_StatusId in ('000000000001' ");
    		if (!statusIds.equals("")) sb.append(statusIds);
    		sb.append(" )");

		} else if (taskFilterId.equals("000000000009")) {
			
			// All New or In Progress
	   		sb.append(" ( pc.C_StatusId = '000000000001' OR pc.C_StatusId = '000000000002')");

		} else if (taskFilterId.equals("000000000003")) {

			// In Progress or New and started now or within 30 days
			String inProgrssstatusIds = getEffectiveStatus("000000000002");
			sb.append(" pc.C_StatusId in ('000000000002' ");
       		if (!inProgrssstatusIds.equals("")) sb.append(inProgrssstatusIds);
       		sb.append(" )");
    		// The second alternative opens "OR(" around the New status list, and the vendor date
    		// clause below closes it. Without a matching vendor the parentheses are left
    		// unbalanced.
    		String newStatusIds = getEffectiveStatus("000000000001");
    		sb.append(" OR( pc.C_StatusId in ('000000000001' ");
    		if (!newStatusIds.equals("")) sb.append(newStatusIds);
    		sb.append(" )");
    		
    		// Start dates are stored as text in year-month-day form, and the length test lets
    		// empty values pass without parsing them.
    		if (CommonFunctions.getDBVendor().equals("MySQL")) {
    	   		// New with no start date or a start date at most 30 days out
    	   		sb.append("  AND ( length(tm.C_TaskStartDate) < 1 OR ");
    	   		sb.append(" ( current_date >=  str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\") OR ");
    	   		sb.append("  ADDDATE(current_date,30) >=  str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\")))) "); 
    		} else if (CommonFunctions.getDBVendor().equals("MSSQL")) {
    	   		// New with no start date or a start date at most 30 days out
    	   		sb.append("  AND ( len(tm.C_TaskStartDate) < 1 OR ");
    	   		sb.append(" ( getdate() >=  cast(tm.C_TaskStartDate as datetime) OR ");
    	   		sb.append("  dateadd(day,30,getdate()) >=   cast(tm.C_TaskStartDate as datetime)))) "); 
    		} else if (CommonFunctions.getDBVendor().equals("Oracle")) {
    	   		// New with no start date or a start date at most 30 days out
    	   		sb.append("  AND ( length(tm.C_TaskStartDate) < 1 OR ");
    	   		sb.append(" ( current_date >=   TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD') OR ");
    	   		sb.append("  (current_date+30) >=   TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD')))) "); 
    		}

		} else if (taskFilterId.equals("000000000004")) {

			// In Progress
			String statusIds = getEffectiveStatus("000000000002");
    		sb.append(" pc.C_StatusId in ('000000000002' ");
    		if (!statusIds.equals("")) sb.append(statusIds);
    		sb.append(" )");

		} else if (taskFilterId.equals("000000000005")) {

			// Late Tasks
			String newStatusIds = getEffectiveStatus("000000000001");
    		// Late tasks form two ORed groups. The first, for New statuses, is closed inside each
    		// vendor branch. The second, for In Progress statuses, is built separately in
    		// sbInProgress and appended after it.
    		sb.append(" ( pc.C_StatusId in ('000000000001' ");
    		if (!newStatusIds.equals("")) sb.append(newStatusIds);
    		sb.append(" )");
			String inProgrssstatusIds = getEffectiveStatus("000000000002");
    		StringBuffer sbInProgress = new StringBuffer();
    		sbInProgress.append(" OR (pc.C_StatusId in ('000000000002' ");
    		if (!inProgrssstatusIds.equals("")) sbInProgress.append(inProgrssstatusIds);
    		sbInProgress.append(" )");

    		if (CommonFunctions.getDBVendor().equals("MySQL")) {
	       		// New with start or target date before today, or in progress with target date before today
	       		sb.append("  AND ( length(tm.C_TaskStartDate) > 0 AND ");
	       		sb.append(" str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\") <  current_date ");
	       		sb.append(" OR (length(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <  current_date ))) ");
	           		
	       		// The in-progress group is appended only after the New group's date test has
	       		// closed, so its own AND date test applies to the in-progress statuses alone.
	       		sb.append(sbInProgress.toString());
	       		sb.append(" AND length(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <  current_date )");
	
    		} else if (CommonFunctions.getDBVendor().equals("MSSQL")) {
	       		// New with start or target date before today, or in progress with target date before today
	       		sb.append("  AND ( len(tm.C_TaskStartDate) > 0 AND ");
	       		sb.append(" cast(tm.C_TaskStartDate as datetime) <  getdate() ");
	       		sb.append(" OR (len(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" cast(tm.C_TaskTargetDate as datetime) <  getdate()))) ");
	           		
	       		sb.append(sbInProgress.toString());
	       		sb.append("  AND len(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" cast(tm.C_TaskTargetDate as datetime) <  getdate() )");
    		}    		
    		// This branch is a separate if instead of an else-if, but the vendor is a single
    		// value, so at most one of the three date tests is appended.
    		if (CommonFunctions.getDBVendor().equals("Oracle")) {
	       		// New with start or target date before today, or in progress with target date before today
	       		sb.append("  AND ( length(tm.C_TaskStartDate) > 0 AND ");
	       		sb.append("  TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD') <  current_date");
	       		sb.append(" OR (length(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <  current_date ))) ");
	           		
	       		sb.append(sbInProgress.toString());
	       		sb.append(" AND length(tm.C_TaskTargetDate) > 0 AND ");
	       		sb.append(" TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <  current_date )");
    		}    		

		} else if (taskFilterId.equals("000000000006")) {

			// The length test above 1 skips empty or one-character C_LastUpdated values before
			// they are parsed as dates.
			if (CommonFunctions.getDBVendor().equals("MySQL")) {
	    		// Changed in last 2 weeks	
	    		sb.append(" length(pc.C_LastUpdated) > 1 AND ADDDATE(current_date,-14) <  str_to_date(pc.C_LastUpdated,\"%Y-%m-%d\") ");
			} else if (CommonFunctions.getDBVendor().equals("MSSQL")) {
	    		// Changed in last 2 weeks	
	    		sb.append(" len(pc.C_LastUpdated) > 1 AND dateadd(day,-14,getdate()) <  cast(pc.C_LastUpdated as datetime) ");
			} else if (CommonFunctions.getDBVendor().equals("Oracle")) {
	    		// Changed in last 2 weeks	
	    		sb.append(" length(pc.C_LastUpdated) > 1 AND (current_date-14) <  TO_DATE(pc.C_LastUpdated , 'YYYY-MM-DD') ");
			} 

		} else if (taskFilterId.equals("000000000007")) {

			// Blocked Tasks
			String statusIds = getEffectiveStatus("000000000003");
    		sb.append(" pc.C_StatusId in ('000000000003' ");
			if (!statusIds.equals("")) sb.append(statusIds);
			sb.append(" )");
			
		} else if (taskFilterId.equals("000000000008")) {
			
			// Completed Tasks
			String statusIds = getEffectiveStatus("000000000004");
			sb.append(" pc.C_StatusId in ('000000000004'");
    		if (!statusIds.equals("")) sb.append(statusIds);
    		sb.append(" )");
			
		} else if (taskFilterId.equals("000000000010")) {
			
			// Both bounds are inclusive: the target date lies between seven days ago and today.
			if (CommonFunctions.getDBVendor().equals("MySQL")) {
    		// Target date within the last week 
	       		sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date >=  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") ");
	       		sb.append(" AND  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") >= ADDDATE(current_date,-7) "); 
			} else if (CommonFunctions.getDBVendor().equals("MSSQL")) {
    		// Target date within the last week
	       		sb.append(" len(tm.C_TaskTargetDate) > 0 AND  getdate() >=  cast(tm.C_TaskTargetDate as datetime) ");
	       		sb.append(" AND   cast(tm.C_TaskTargetDate as datetime) >= dateadd(day,-7,getdate()) "); 
			} else if (CommonFunctions.getDBVendor().equals("Oracle")) {
	    		// Target date within the last week
	       		sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date >=  TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') ");
	       		sb.append(" AND   TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') >= (current_date-7) "); 
			} 
    		    				
		} else if (taskFilterId.equals("000000000011")) {
			
			// Both bounds are inclusive: the target date lies between today and seven days ahead.
			if (CommonFunctions.getDBVendor().equals("MySQL")) {
    		// Completing in the next week 
	       		sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date <=  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") ");
	       		sb.append(" AND  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <= ADDDATE(current_date,7) "); 
			} else if (CommonFunctions.getDBVendor().equals("MSSQL")) {
    		// Completing in the next week
	       		sb.append(" len(tm.C_TaskTargetDate) > 0 AND  getdate() <=  cast(tm.C_TaskTargetDate as datetime) ");
	       		sb.append(" AND   cast(tm.C_TaskTargetDate as datetime) <= dateadd(day,7,getdate()) "); 
			} else if (CommonFunctions.getDBVendor().equals("Oracle")) {
	    		// Completing in the next week
	       		sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date <=  TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') ");
	       		sb.append(" AND   TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <= (current_date+7) "); 			}
		} 		

		// Closes the " AND ( " opened at the start, so every branch must leave its own parentheses
		// balanced.
		sb.append(" ) ");
		return sb.toString();
	}	

	private String getEffectiveStatus(String statusId)
	{
		// Finds every custom category whose C_Value equals the given status id. These are the
		// user-defined statuses that count as that base status.
		String sql = "select " + " C_CategoryId" + " from T_CustomCategory where C_Value = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuilder sb = new StringBuilder();
		Connection conn = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, statusId);
			// Each id is appended as ,'id', so the result can follow a quoted literal inside an IN
			// list directly. No matching rows give an empty string.
			for (rs = ps.executeQuery(); rs.next();) {
				String categoryId = rs.getString(1);
				sb.append(",'");
				sb.append(categoryId);
				sb.append("'");
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException(e);
		} finally {
			JdbcUtils.closeStatement(ps);
			JdbcUtils.closeResultSet(rs);
			releaseConnection(conn);
		}
		// Each call opens and releases its own connection, so the late-task and in-progress
		// filters run two lookups before the main query executes.
		return sb.toString();
	}

 }
