/*
 * Reads and deletes task resource rows, and deletes the planned, time and remaining cell values
 * tied to them, over JDBC. The public finders build a WHERE or join fragment from a user id, a
 * cost type, a date range, an optional owner and an optional project list. They pass that fragment
 * and its bind values to one of the findList helpers, which prepend a fixed SELECT, bind every
 * value as a string, and turn the rows into key lists or grouped maps. The grouping helpers and
 * getAllMap rely on the SQL's ORDER BY to deliver rows with the same key one after another. Each
 * helper takes a connection per call, releases it in finally, wraps failures in DatabaseException
 * and logs the elapsed milliseconds at debug level.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.melvario.itimpact.data.BaseTaskResourceDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourcePK;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Corresponding Database Dao for the TaskResource Object
 */
public class TaskResourceDatabaseDao extends BaseTaskResourceDatabaseDao {

	private static Logger logger = LoggerFactory.getLogger(TaskResourceDatabaseDao.class.getName());
	/**
	 * Bound in the team-member slot of the user-matching queries: a task resource whose C_UserId
	 * equals this value matches when a T_ProjectMember row links the caller's user id to the same
	 * project.
	 */
	private static String ALL_TEAM_MEMBERS = "200000000000";
	/**
	 * Bound in the cost-center slot: a task resource whose C_UserId equals this value matches when
	 * any T_Profile row carries that resource's C_CostCenterId.
	 */
	private static String ALL_IN_COST_CENTER = "200000000001";
	public static String TASK_RESOURCE_MAN_HOURS ="ManHours";

	/**
	 * Read once when the class loads. Every query builder compares it with "MSSQL" to decide
	 * whether to add WITH (NOLOCK), so later changes to the configured vendor are not seen here.
	 */
	private static String dbVendor = LegatoConfig.getDatabaseVendor();
	
    /**
     * Removes the time, planned and remaining cell values for one project, component and resource
     * by sending the same WHERE text and bind values to each of the three cell-value DAOs. The
     * task resource row itself is not touched here.
     */
    protected void deleteDependencies(String projectId, String componentId, String resourceId) {
        String[] params = new String[]{projectId, componentId, resourceId};
    	final String whereClause = " WHERE C_ProjectId = ? AND C_ComponentId = ? AND C_ResourceId = ? ";
    	DatabaseDaoFactory.getInstance().getTimeCellValueDao().delete(whereClause, params);
    	DatabaseDaoFactory.getInstance().getPlannedCellValueDao().delete(whereClause, params);
    	DatabaseDaoFactory.getInstance().getRemainingCellValueDao().delete(whereClause, params);

    }

    /**
     * Returns a key for each component the user owns, plus each task resource row the user
     * matches, as one sorted UNION run through findList3. A null projectCriteria searches all
     * projects.
     */
    public List<TaskResourcePK> findMyResources(final String userId, final String projectCriteria) {
    	
        // The six values follow placeholder order: the owner test, the direct user match, the
        // team-member value, the user in the member subquery, the direct user again, and the
        // cost-center value. Changing the SQL means reordering this array to match.
        String[] params = new String[]{userId, userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER};
        
        // The owner half selects empty string literals for the last three columns so that both
        // halves of the UNION have five columns. The ORDER BY then sorts the combined rows.
        final String sql = "SELECT C_ProjectId, C_ComponentId, '' C_ResourceId, '' C_CostCenterId, '' C_UserId FROM T_ProjectComponent " 
				+ (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " "
				+ " WHERE C_OwnerId = ? "
				+ ((projectCriteria == null) ? "" : " AND C_ProjectId IN (" + projectCriteria + ") ")
        		+ " UNION SELECT C_ProjectId, C_ComponentId, C_ResourceId, C_CostCenterId, C_UserId FROM T_TaskResource WHERE "
        		+ ((projectCriteria == null) ? "" : " C_ProjectId IN (" + projectCriteria + ") AND ")
        		+ " ( " 
				+ " (T_TaskResource.C_UserId =  ? " 
				+ " OR (T_TaskResource.C_UserId = ? " 
				+ " AND exists (Select * from T_ProjectMember "
				+ "  WHERE C_UserId = ? "
				+ "   AND C_ProjectId = T_TaskResource.C_ProjectId)) "
				+ "   AND T_TaskResource.C_TypeId = 'ManHours' ) "
				+ "   OR (T_TaskResource.C_UserId = ? OR (T_TaskResource.C_UserId = ? " 
				+ "      AND exists (SELECT * FROM T_Profile WHERE C_CostCenterId = T_TaskResource.C_CostCenterId ))) " 
				+ "  ) "
				+ " ORDER BY C_ProjectId, C_ComponentId, C_ResourceId ";
		
		// findList3 is used because this SQL is complete, including its own FROM and UNION, while
		// findList2 would prepend a SELECT on T_TaskResource.
		return findList3(sql, params);
    }    

    /**
     * Delegates with a null taskOwnerId, so the owner clause and its extra bind value are never
     * added on this path.
     */
    public List<TaskResourcePK> findResources(String userId, String costId, String startDate, String targetDate, String projectCriteria) {

		return findResources(userId, costId, startDate, targetDate, null, projectCriteria);
    }
    
    /**
     * Thin public entry point. The grouping into PlannedCellValueSet per
     * project+component+resource key happens in findList2PlannedCellValue.
     */
    public HashMap<String, PlannedCellValueSet> findPlannedCellValues(String startDate, String targetDate, String projectCriteria) {

		return findPlannedCellValueResources(startDate, targetDate, projectCriteria);
	
    }
    
    /**
     * Thin public entry point returning, per project+component+resource key, the time cell values
     * in query order.
     */
    public HashMap<String, List<TimeCellValue>> findTimeCellValues(String startDate, String targetDate, String projectCriteria) {

		return findTimeCellValueResources(startDate, targetDate, projectCriteria);
	
    }
      
    /**
     * Returns keys of task resource rows. With no dates, they are matched against the user (and,
     * optionally, the component owner) through T_ProjectComponent. With dates, any row whose task
     * in T_TaskMetric overlaps the range is returned, whoever it belongs to.
     */
    public List<TaskResourcePK> findAllResources(String userId, String startDate, String targetDate, String taskOwnerId, 
    	String projectCriteria) {

        String[] params = null;
        String whereClause = null;
        
		// An empty string widens the range to an open bound, so passing "" for both dates takes
		// the date branch and returns every row with task dates inside 1900-01-01..3001-01-01.
		// Null, by contrast, is not replaced.
		if ((startDate != null) && (startDate.equals("")))
			startDate = "1900-01-01";
		if ((targetDate != null) && (targetDate.equals("")))
			targetDate = "3001-01-01";
        // The user branch runs only when both dates are null. If just one is null, the date branch
        // runs and binds that null as a comparison value.
        if ((startDate == null) && (targetDate == null))
        {
        	// The array grows by one value when taskOwnerId is set, because only then is the
        	// "pc.C_OwnerId = ? OR" placeholder written first.
        	if (taskOwnerId == null)
        		params = new String[]{userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER};
        	else
        		params = new String[]{userId, userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER};
			// The clause starts with a comma because findList2 appends it directly after "FROM
			// T_TaskResource", which turns it into a join with T_ProjectComponent. Unlike the
			// other user-matching queries, no C_TypeId filter is applied here.
			whereClause  = " , T_ProjectComponent pc" + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND ( "
				+ ((taskOwnerId == null) ? "" : " pc.C_OwnerId = ? OR ")
				+ " ( " 
				+ "(T_TaskResource.C_UserId =  ? "
				+ "   OR (T_TaskResource.C_UserId = ? "
				+ "     AND exists (Select * from T_ProjectMember "
				+ "WHERE C_UserId = ? "
				+ "                 AND C_ProjectId = pc.C_ProjectId)) "
				+ "OR (T_TaskResource.C_UserId = ? OR (T_TaskResource.C_UserId = ? "
				+ "      AND exists (Select * from T_Profile WHERE C_CostCenterId = T_TaskResource.C_CostCenterId ))))"
				+ " )) ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}
		else
		{
			// Only the two dates are bound. The test keeps tasks whose target date is on or after
			// startDate and whose start date is on or before targetDate, which means any overlap
			// with the range.
			params = new String[]{startDate, targetDate};
			whereClause  = " , T_TaskMetric tm" + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ "tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ? "
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}

        return findList2(whereClause, params);

    }
    
    /**
     * Chooses one of four queries. Both dates null gives the user and owner match. The userId
     * "_NOTSET_" gives rows with no user. "All" gives every user, with an optional cost-type
     * filter. Any other userId gives that user's ManHours rows within the date range.
     */
    private List<TaskResourcePK> findResources(String userId, String costId, String startDate, String targetDate, String taskOwnerId, final String projectCriteria) {

        String[] params = null;
        String whereClause = null;
        
        
		if ((startDate != null) && (startDate.equals("")))
			startDate = "1900-01-01";
		if ((targetDate != null) && (targetDate.equals("")))
			targetDate = "3001-01-01";
        // As in findAllResources, empty dates have already been widened, so only two null dates
        // reach the dateless user match.
        if ((startDate == null) && (targetDate == null))
        {
        	if (taskOwnerId == null)
        		params = new String[]{userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER};
        	else
        		params = new String[]{userId, userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER};
			// Within the user alternative, the ManHours test binds only to the team-member match
			// because of SQL precedence. The owner, direct-user and cost-center alternatives are
			// OR'd around it with no type filter.
			whereClause  = " , T_ProjectComponent pc" + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in ( " + projectCriteria + ") AND ")
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND ( "
				+ ((taskOwnerId == null) ? "" : " pc.C_OwnerId = ? OR ")
				+ " (T_TaskResource.C_UserId =  ? " 
				+ " OR (T_TaskResource.C_UserId = ? " 
				+ " AND exists (Select * from T_ProjectMember "
				+ "WHERE C_UserId = ? "
				+ " AND C_ProjectId = pc.C_ProjectId)) "
				+ " AND T_TaskResource.C_TypeId = 'ManHours' ) "
				+ " OR (T_TaskResource.C_UserId = ? OR (T_TaskResource.C_UserId = ? "
				+ "      AND exists (Select * from T_Profile WHERE C_CostCenterId = T_TaskResource.C_CostCenterId ))))" 
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}
		else if ("_NOTSET_".equals(userId))
		{
			// Matches ManHours rows whose C_UserId is null, empty or blank-padded and whose task
			// overlaps the date range. On this path taskOwnerId is always null, so the owner
			// alternative is never written.
			params = new String[]{startDate, targetDate};
			whereClause  = " , T_ProjectComponent pc, T_TaskMetric tm" + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND ( "
				+ ((taskOwnerId == null) ? "" : " (pc.C_OwnerId IS NULL OR pc.C_OwnerId = '' OR pc.C_OwnerId = '            ') OR ")
				+ " ((T_TaskResource.C_UserId IS NULL OR T_TaskResource.C_UserId = '' OR T_TaskResource.C_UserId = '            ') AND (tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ?) "
				+ " AND T_TaskResource.C_TypeId = 'ManHours' ) ) "
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}
		else if ("All".equals(userId))
		{
			// Every user's rows whose task overlaps the range. The project filter is placed on
			// pc.C_ProjectId, which equals T_TaskResource.C_ProjectId through the join.
			params = new String[]{startDate, targetDate};
			whereClause  = " , T_ProjectComponent pc, T_TaskMetric tm" + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " pc.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ "tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ? ";
			// costId "Cost" keeps Cost rows, "ManHours" or "LaborCost" keeps ManHours rows, and
			// any other value, null included, adds no type filter.
			if ("Cost".equals(costId))
			{
				whereClause = whereClause.concat(" AND T_TaskResource.C_TypeId = 'Cost'");
			}
			else if ("ManHours".equals(costId) || "LaborCost".equals(costId))
			{
				whereClause = whereClause.concat(" AND T_TaskResource.C_TypeId = 'ManHours'");
			}
			whereClause = whereClause.concat(" ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ");
		}
		else
		{
			// The bind order mirrors the placeholders: the optional owner, the five user-matching
			// values, then the two dates.
			if (taskOwnerId == null)
	    		params = new String[]{userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER, startDate, targetDate};
	    	else
	    		params = new String[]{userId, userId, ALL_TEAM_MEMBERS, userId, userId, ALL_IN_COST_CENTER, startDate, targetDate, targetDate};
			// T_ProjectComponent is joined only when an owner is given, because only the owner
			// test uses pc.
			whereClause  = ((taskOwnerId == null) ? "" : ", T_ProjectComponent pc ") 
				+ " , T_TaskMetric tm " + (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId "
				+ ((taskOwnerId == null) ? "" : (" AND pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId "))
				+ " AND ( " + ((taskOwnerId == null) ? "" : " pc.C_OwnerId = ? OR ")
				+ " ( " 
				+ "(T_TaskResource.C_UserId =  ? "
				+ "   OR (T_TaskResource.C_UserId = ? "
				+ "     AND exists (Select * from T_ProjectMember "
				+ "WHERE C_UserId = ? "
				+ "                 AND C_ProjectId = tm.C_ProjectId)) "
				+ "OR (T_TaskResource.C_UserId = ? OR (T_TaskResource.C_UserId = ? "
				+ "      AND exists (Select * from T_Profile WHERE C_CostCenterId = T_TaskResource.C_CostCenterId ))))"
				+ "\t\tAND tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ? " 
				+ " AND T_TaskResource.C_TypeId = 'ManHours' ) ) ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}


        return findList2(whereClause, params);

    }
       
    /**
     * Gathers planned cell values for ManHours task resources, joined through T_TaskResource,
     * T_ProjectComponent and T_TaskMetric. When either date is given, only tasks overlapping the
     * range are kept.
     */
    private HashMap<String, PlannedCellValueSet> findPlannedCellValueResources(String startDate, String targetDate, final String projectCriteria) {

        String[] params = null;
        String whereClause = null;
        
		if ((startDate != null) && (startDate.equals("")))
			startDate = "1900-01-01";
		if ((targetDate != null) && (targetDate.equals("")))
			targetDate = "3001-01-01";
        if ((startDate == null) && (targetDate == null))
        {
			// With no dates nothing is bound, and params stays null, which
			// findList2PlannedCellValue accepts. The leading comma extends its FROM
			// T_PlannedCellValue into the join.
			whereClause  = " , T_ProjectComponent pc,T_TaskResource, T_TaskMetric tm" 
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				 + " T_PlannedCellValue.C_ProjectId= T_TaskResource.C_ProjectId AND "
				 + " T_PlannedCellValue.C_ComponentId= T_TaskResource.C_ComponentId AND "
				 + " T_PlannedCellValue.C_ResourceId = T_TaskResource.C_ResourceId AND "
				 + " T_PlannedCellValue.C_ProjectId= tm.C_ProjectId AND "
				 + " T_PlannedCellValue.C_ComponentId= tm.C_ComponentId AND "
				 + " T_TaskResource.C_TypeId = 'ManHours' " 
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}
		else
		{
			params = new String[]{startDate, targetDate};
			whereClause  = " , T_ProjectComponent pc,T_TaskResource, T_TaskMetric tm" 
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				 + " T_PlannedCellValue.C_ProjectId= T_TaskResource.C_ProjectId AND "
				 + " T_PlannedCellValue.C_ComponentId= T_TaskResource.C_ComponentId AND "
				 + " T_PlannedCellValue.C_ResourceId = T_TaskResource.C_ResourceId AND "
				 + " T_PlannedCellValue.C_ProjectId= tm.C_ProjectId AND "
				 + " T_PlannedCellValue.C_ComponentId= tm.C_ComponentId AND "
				+ "(tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ?) " 
				 + " AND T_TaskResource.C_TypeId = 'ManHours'" 
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}

        // The ORDER BY on project, component and resource is what lets the helper group
        // consecutive rows by their concatenated key.
        return findList2PlannedCellValue(whereClause, params);

    }
    
    /**
     * Same join and date logic as findPlannedCellValueResources, but it reads T_TimeCellValue and
     * returns plain lists instead of sets.
     */
    private HashMap<String, List<TimeCellValue>> findTimeCellValueResources(String startDate, String targetDate, final String projectCriteria) {

        String[] params = null;
        String whereClause = null;
        
		if ((startDate != null) && (startDate.equals("")))
			startDate = "1900-01-01";
		if ((targetDate != null) && (targetDate.equals("")))
			targetDate = "3001-01-01";
        if ((startDate == null) && (targetDate == null))
        {
			whereClause  = " , T_ProjectComponent pc,T_TaskResource, T_TaskMetric tm" 
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				 + " T_TimeCellValue.C_ProjectId= T_TaskResource.C_ProjectId AND "
				 + " T_TimeCellValue.C_ComponentId= T_TaskResource.C_ComponentId AND "
				 + " T_TimeCellValue.C_ResourceId = T_TaskResource.C_ResourceId AND "
				 + " T_TimeCellValue.C_ProjectId= tm.C_ProjectId AND "
				 + " T_TimeCellValue.C_ComponentId= tm.C_ComponentId AND "
				 + " T_TaskResource.C_TypeId = 'ManHours'" 
				 + "  " 
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ";
		}
		else
		{
			// Only the dated variant also orders by C_CellId, so each resource's list comes back
			// in cell order. In the undated variant, cell order within a resource is left to the
			// database.
			params = new String[]{startDate, targetDate};
			whereClause  = " , T_ProjectComponent pc,T_TaskResource, T_TaskMetric tm" 
				+ " WHERE  "
				+ ((projectCriteria == null) ? "" : " T_TaskResource.C_ProjectId in (" + projectCriteria + ") AND ")
				+ " tm.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " tm.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				+ " pc.C_ProjectId = T_TaskResource.C_ProjectId  AND "
				+ " pc.C_ComponentId = T_TaskResource.C_ComponentId  AND "
				 + " T_TimeCellValue.C_ProjectId= T_TaskResource.C_ProjectId AND "
				 + " T_TimeCellValue.C_ComponentId= T_TaskResource.C_ComponentId AND "
				 + " T_TimeCellValue.C_ResourceId = T_TaskResource.C_ResourceId AND "
				 + " T_TimeCellValue.C_ProjectId= tm.C_ProjectId AND "
				 + " T_TimeCellValue.C_ComponentId= tm.C_ComponentId AND "
				+ "(tm.C_TaskTargetDate >= ? AND tm.C_TaskStartDate <= ?) " 
				 + " AND T_TaskResource.C_TypeId = 'ManHours'" 
				 + " " 
				+ " ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId "
				+ ",T_TimeCellValue.C_CellId";
		}

        return findList2TimeCellValue(whereClause, params);

    }
    
    /**
     * Returns keys for every task resource of one project. The costId filter follows the same rule
     * as the "All" branch: "Cost", "ManHours"/"LaborCost", or no filter.
     */
    public List<TaskResourcePK> findResources(String projectId, String costId) {

        String[] params = null;
        String whereClause = null;
        params = new String[]{projectId};
       whereClause  = " WHERE   T_TaskResource.C_ProjectId = ? " ;
		if ("Cost".equals(costId))
		{
			whereClause = whereClause.concat(" AND T_TaskResource.C_TypeId = 'Cost'");
		}
		else if ("ManHours".equals(costId) || "LaborCost".equals(costId))
		{
			whereClause = whereClause.concat(" AND T_TaskResource.C_TypeId = 'ManHours'");
		}
		whereClause = whereClause.concat(" ORDER BY T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId ");
        return findList2(whereClause, params);

    }

    public TaskResourceSet getTaskResourceSet(String projectId, String componentId) {
    	// find is given raw WHERE text and its bind values. The resulting set is then changed in
    	// place before being returned.
    	TaskResourceSet lRetSet = find("where C_ProjectId = ? and C_ComponentId = ?", new String[]{projectId, componentId});
    	
    	// strip number formatting from the spent values
		Iterator<TaskResource> lIter = lRetSet.getAllIter();
		
		while (lIter.hasNext()) {
			TaskResource var = lIter.next();
			// The spent values are stored with number formatting, which is stripped here so that
			// callers get plain numeric text.
			var.setSpentValue(CommonFormatHelper.stripOutNumberFormatting(var.getSpentValue()));
			var.setSpentValueAuto(CommonFormatHelper.stripOutNumberFormatting(var.getSpentValueAuto()));			
		}
		
		return lRetSet;
    }
    
    /**
     * Prepends a SELECT of five key columns from T_TaskResource to whereClause. A clause starting
     * with a comma adds joined tables, one starting with WHERE filters, and null runs the bare
     * SELECT.
     */
    public List<TaskResourcePK> findList2(String whereClause, String[] params) {
        long before = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT T_TaskResource.C_ProjectId, T_TaskResource.C_ComponentId, T_TaskResource.C_ResourceId, T_TaskResource.C_UserId, T_TaskResource.C_CostCenterId FROM T_TaskResource" 
				+ (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+ " "
			+ ((whereClause == null) ? "" : whereClause);
        List<TaskResourcePK> result = new ArrayList<TaskResourcePK>();
        Connection conn = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            // Values are bound as strings in array order starting at index 1. Their count must
            // match the placeholders in whereClause, or the statement fails and the failure is
            // rethrown as DatabaseException.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    ps.setString(i + 1, params[i]);
                }
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // Each key is built from the five selected columns in select order.
                result.add(new TaskResourcePK(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
            }
            // The finally block still runs after this return, closing the JDBC objects and logging
            // the call.
            return result;
        }
        catch (Exception e) {
        	// The full SQL goes to standard output before the cause is wrapped and rethrown.
        	System.out.println(sql);
            throw new DatabaseException(e);
        }
        finally {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
            // The debug line reads as the clause, the comma-joined values, the row count and the
            // elapsed ms, for example "WHERE ... a,b # results = 3 took 12". It is logged on
            // failure as well.
            StringBuilder sb = new StringBuilder();
            if (whereClause != null) {
                sb.append(whereClause);
                sb.append(" ");
            }
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) sb.append(",");
                    sb.append(params[i]);

                }
            }
            if (result != null) {
                sb.append(" # results = " + result.size());                
            }
            sb.append(" took " + (after - before));
            logger.debug(sb.toString());
        }
    }
    
    /**
     * Turns each row into a PlannedCellValue and groups the values into one PlannedCellValueSet
     * per project+component+resource. Rows must come ordered by that key, or a later run for the
     * same key replaces the earlier set in the map.
     */
    public HashMap<String, PlannedCellValueSet> findList2PlannedCellValue(String whereClause, String[] params) {
        long before = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT T_PlannedCellValue.C_ProjectId, T_PlannedCellValue.C_ComponentId, T_PlannedCellValue.C_ResourceId, T_PlannedCellValue.C_OwnerId, T_PlannedCellValue.C_CellId,T_PlannedCellValue.C_Value FROM T_PlannedCellValue  " 
			+ ((whereClause == null) ? "" : whereClause);
        
        HashMap<String, PlannedCellValueSet> map= new HashMap<String, PlannedCellValueSet>();
        Connection conn = null;
        PlannedCellValueSet set =null;
        // The "-1" sentinel makes the first row always start a new group.
        String lastProjectComponentId="-1";
        String projectIdComponentId = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    ps.setString(i + 1, params[i]);
                }
            }
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	PlannedCellValue local= new PlannedCellValue();
            	local.setProjectId(rs.getString(1));
            	local.setComponentId(rs.getString(2));
            	local.setResourceId(rs.getString(3));
            	local.setOwnerId(rs.getString(4));
            	local.setCellId(rs.getString(5));
            	local.setValue(rs.getString(6));

            	// The key is the plain concatenation with no separator. For example, project "P1",
            	// component "C2" and resource "R3" give "P1C2R3".
            	projectIdComponentId=local.getProjectId()+local.getComponentId()+local.getResourceId();
            	if(projectIdComponentId.equals(lastProjectComponentId)==false){
            		set=new PlannedCellValueSet();
            		// Inside a set, values are keyed by resourceId+cellId, so two rows with the
            		// same resource and cell leave only the later one.
            		set.addPlannedCellValue(local.getResourceId() + local.getCellId(),local);
            		map.put (local.getProjectId()+local.getComponentId()+local.getResourceId(),set);
            	}
            	else{
            		set.addPlannedCellValue(local.getResourceId() + local.getCellId(),local);
            		// The same set is put again under the same key, so the map still holds one
            		// entry per key.
            		map.put (local.getProjectId()+local.getComponentId()+local.getResourceId(),set);
            	}
            	lastProjectComponentId=local.getProjectId()+local.getComponentId()+local.getResourceId();
            }
        }
        catch (Exception e) {
        	System.out.println(sql);
            throw new DatabaseException(e);
        }
        finally {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
            StringBuilder sb = new StringBuilder();
            
            if (map != null) {
                sb.append(" # results = " + map.size());                
            }
            sb.append(" took " + (after - before));
            logger.debug(sb.toString());
        }
        
        // Reached only on success. A failure leaves the method through the DatabaseException
        // thrown in catch.
        return map;
    }
    /**
     * Like findList2PlannedCellValue, but it collects TimeCellValue objects into a list per
     * project+component+resource key, keeping the row order given by the SQL's ORDER BY.
     */
    public HashMap<String, List<TimeCellValue>> findList2TimeCellValue(String whereClause, String[] params) {
        long before = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT T_TimeCellValue.C_ProjectId, T_TimeCellValue.C_ComponentId, T_TimeCellValue.C_ResourceId, T_TimeCellValue.C_OwnerId, T_TimeCellValue.C_CellId,T_TimeCellValue.C_Value FROM T_TimeCellValue  " 
			+ ((whereClause == null) ? "" : whereClause);
        
        HashMap<String, List<TimeCellValue>> map= new HashMap<String, List<TimeCellValue>>();
        Connection conn = null;
        TimeCellValueSet set =null;
        String lastProjectComponentId="-1";
        String projectIdComponentId = null;
        List<TimeCellValue> list = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    ps.setString(i + 1, params[i]);
                }
            }
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	TimeCellValue local= new TimeCellValue();
            	local.setProjectId(rs.getString(1));
            	local.setComponentId(rs.getString(2));
            	local.setResourceId(rs.getString(3));
            	local.setOwnerId(rs.getString(4));
            	local.setCellId(rs.getString(5));
            	local.setValue(rs.getString(6));

            	// A key that differs from the previous row's starts a new list. Every later row
            	// with the same key is appended to that list until the key changes.
            	projectIdComponentId=local.getProjectId()+local.getComponentId()+local.getResourceId();
            	if(projectIdComponentId.equals(lastProjectComponentId)==false){
            		list = new ArrayList<TimeCellValue>();
            		list.add(local);
            		map.put (local.getProjectId()+local.getComponentId()+local.getResourceId(),list);
            	}
            	else{
            		list.add(local);
            		map.put (local.getProjectId()+local.getComponentId()+local.getResourceId(),list);
            	}
            	lastProjectComponentId=local.getProjectId()+local.getComponentId()+local.getResourceId();
            }
        }
        catch (Exception e) {
        	System.out.println(sql);
            throw new DatabaseException(e);
        }
        finally {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
            StringBuilder sb = new StringBuilder();
            
            if (map != null) {
                sb.append(" # results = " + map.size());                
            }
            sb.append(" took " + (after - before));
            logger.debug(sb.toString());
        }
        
        return map;
    }
    /**
     * Runs caller-supplied SQL as given, which must select five columns that are read into a key
     * in select order. Unlike findList2, the debug line includes the whole SQL text.
     */
    public List<TaskResourcePK> findList3(String sql, String[] params) {
        long before = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<TaskResourcePK> result = new ArrayList<TaskResourcePK>();
        Connection conn = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    ps.setString(i + 1, params[i]);
                }
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                result.add(new TaskResourcePK(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
            }
            return result;
        }
        catch (Exception e) {
        	System.out.println(sql);
            throw new DatabaseException(e);
        }
        finally {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
            StringBuilder sb = new StringBuilder();
            sb.append(sql);
            sb.append(" ");
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) sb.append(",");
                    sb.append(params[i]);

                }
            }
            if (result != null) {
                sb.append(" # results = " + result.size());                
            }
            sb.append(" took " + (after - before));
            logger.debug(sb.toString());
        }
    }

    public void delete(String projectId, String componentId) {
    	// The column names come from CommonAdminHelper.getDBColumnName with a "C_" prefix, while
    	// the two values are bound. Only T_TaskResource rows are deleted.
    	String sql = "DELETE FROM T_TaskResource where C_"+ CommonAdminHelper.getDBColumnName("ProjectId") + " = ? AND C_" + CommonAdminHelper.getDBColumnName("ComponentId") + " = ?";
    	getJdbcTemplate().update(sql, new String[]{projectId, componentId});
    }

    public Map getAllMap() {
    	// An empty clause gives the base select with only the ORDER BY added.
    	return getAllMap("");
    }
    /**
     * Groups up to 1000 task resource rows into a TaskResourceSet per project+component key, and
     * records on each set the highest numeric resource id seen in it. whereClause is inserted
     * between the select and the ORDER BY, so it must be empty or a complete WHERE.
     */
    public Map getAllMap(String whereClause) {
        long before = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Ordering by project and component keeps each group's rows together, which the
        // group-change test below needs.
        String sql = getSelectSql() + " " + whereClause + " ORDER BY C_ProjectId, C_ComponentId";
        HashMap map= new HashMap();
        TaskResourceSet set =null;
        
        int numResults = 0;
        Connection conn = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            TaskResource local = null;
            String projectIdComponentId = null;
            long highestId = 0;
            
            String lastProjectComponentId="-1";
            
            // Reading stops after 1000 rows. rs.next() is tested before the counter, so when more
            // rows exist one extra row is advanced past but not read.
            for ( int i=0; rs.next()  && (i < 1000); i++ ) {
            	local= new TaskResource();
                readResult(local, rs);

            	projectIdComponentId=local.getProjectId()+local.getComponentId();
            	// A key change stores the finished set under the previous key before a new set is
            	// started. The last group is stored after the loop.
            	if(projectIdComponentId.equals(lastProjectComponentId) == false){
            		if (set != null) {
                		map.put(lastProjectComponentId, set);
            		}
            		set = new TaskResourceSet();
            	}
                set.addTaskResource(local.getResourceId(), local);
                
                try {
                	// Only resource ids that parse as int count. For example, ids "5" and "12" in
                	// one group leave 12 as the highest, while an id such as "A7" throws and is
                	// ignored, leaving the highest unchanged.
                	highestId = Integer.parseInt(local.getResourceId());
                	if (highestId > set.getHighestID())
                		set.setHighestID(highestId);
                } catch (Exception ignore) {
                	// non-numeric resource ids do not affect the highest id
                }

            	lastProjectComponentId=local.getProjectId()+local.getComponentId();
                numResults++;
            }
            
            // This stores the final group, which the key-change test inside the loop never
            // reaches.
            if (set != null) {
        		map.put(lastProjectComponentId, set);
        	}

        }
        catch (Exception e) {
        	e.printStackTrace();
            throw new DatabaseException(e);
        }
        finally {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
            StringBuilder sb = new StringBuilder();
            // The row count is appended only when at least one row was read. Otherwise the log
            // line holds just the elapsed time.
            if (set != null) {
               sb.append(" # results = " + numResults);                
            }
            sb.append(" took " + (after - before));
            if(logger.isDebugEnabled()){
            	logger.debug(sb.toString());
            }
        }
        return map;
    }
   
}
