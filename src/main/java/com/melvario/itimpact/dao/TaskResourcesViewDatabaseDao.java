/*
 * Reads and rewrites task resource rows behind a paged task view, through one shared instance that
 * extends TasksViewDatabaseDao. getTableView builds vendor-specific SQL that joins components,
 * task metrics and ManHours task resources. It filters by the user's saved owner and sort
 * settings, the project list and the status filter, and returns one page of ProjectComponent
 * beans. getTaskResourcesCount applies the same joins and filters as a count, so callers can work
 * out the number of pages. updateAllTeamMembers and migrateAllTeamAndAllCostCenterMembers find
 * tasks holding resource rows for two fixed user ids and pass each task to persistPlannedHours,
 * which updates or replaces the computed resource rows. getTaskResources lists every profile with
 * a display name; the query methods each take a connection from getConnection and release it in
 * their finally block.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.CommonFunctions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskResourcesViewDatabaseDao extends TasksViewDatabaseDao
{
	private static Logger logger = LoggerFactory.getLogger(
		TaskResourcesViewDatabaseDao.class.getName() );
	/**
	 * Eagerly created singleton returned by getInstance; the class keeps no per-call state in
	 * fields, so callers share it.
	 */
	private static TaskResourcesViewDatabaseDao instance =
		new TaskResourcesViewDatabaseDao();

	public static TaskResourcesViewDatabaseDao getInstance()
	{
		return instance;
	}

	public static final int DEFAULT_START_INDEX = 0;
	public static final int DEFAULT_PAGE_SIZE = 15;
	public static final int MAX_QUERY_TIMEOUT = 60; // in seconds

	// suffixes of the ProjectTask* column aliases selected by getTableView
	private static final List<String> SORT_ATTRIBUTES = Arrays.asList(
		"ComponentId", "ProjectName", "ComponentName", "Resources", "Number",
		"ParentId", "OwnerId", "PlannedManHours", "SpentManHours", "OwnerName",
		"StartDate", "TargetDate", "StatusName", "StatusId" );

	/**
	 * Returns the ProjectComponent rows for one page, from startIndex to startIndex + pageSize, or
	 * all rows when pageSize is 0. Sort column, direction and owner filter come from the user's
	 * stored LegaSort for this view. Any failure, including an unknown sort attribute, is logged
	 * and rethrown as DatabaseException.
	 */
	public List getTableView( String viewName, Integer startIndex, Integer pageSize,
			String userId, String taskFilterId)
	{
		long before = System.currentTimeMillis();

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		int rowSize = 0;
		List pcList = new ArrayList();
		boolean showNameOnly = LegatoConfig.getInstance().isShowNameOnly();

		try
		{
			conn = getConnection();

			// Both values are normalised by inherited helpers before they are used below for
			// setMaxRows and row positioning.
			startIndex = getAdjustedStartIndex( startIndex );
			pageSize = getAdjustedPageSize( userId, pageSize, viewName );


			StringBuffer whereClause = new StringBuffer();

			LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId, viewName);
			String sortAttr = legaSort.getAttr1();
			String isAscending = legaSort.getFlag1();
			String taskOwner = legaSort.getTaskOwner();

			// Any owner value other than "All" (compared case-insensitively) limits rows to that
			// user id. Single quotes are doubled so the literal stays closed, e.g. O'Neil becomes
			// O''Neil.
			if ( !taskOwner.equalsIgnoreCase( "All" ) )
			{
				whereClause.append( " AND tr.C_UserId = '" );
				whereClause.append( taskOwner.replace( "'", "''" ) );
				whereClause.append( "'" );
			}

			String projectSql = getProjectSql(userId, viewName);
			String taskStatusFilterSql = getTaskStatusFilterSql(taskFilterId);
			
			// The defaults use || concatenation, which the Oracle branch keeps; the MSSQL branch
			// switches to + and the MySQL branch to concat().
			String taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = 'TaskStatus|'||pc.C_StatusId)";
			String taskOwnerSql = " (select C_LastName||', '||C_FirstName from T_Profile where C_UserId = tr.C_UserId)";
			// The fourth argument passes 'yes' or an empty string to the database function,
			// depending on the show-name-only setting. On MSSQL the call needs the dbo. schema
			// prefix.
			String taskResourcesSql = " getTaskOtherResources(pc.C_ProjectId, pc.C_ComponentId,tr.C_UserId, "
                                   +  (showNameOnly ? "'yes'" : "''") +")" ;

			    if (CommonFunctions.getDBVendor().equals("MSSQL"))
			    {
			      taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = 'TaskStatus|'+pc.C_StatusId)";
			      taskOwnerSql = " (select C_LastName+', '+C_FirstName from T_Profile where C_UserId = tr.C_UserId)";
						taskResourcesSql = " dbo.getTaskOtherResources(pc.C_ProjectId, pc.C_ComponentId,tr.C_UserId, "
	                                 +  (showNameOnly ? "'yes'" : "''") +")" ;
			    }
			    else if (CommonFunctions.getDBVendor().equals("MySQL"))
			    {
			        taskStatusSql = " (select C_Name from T_CustomCategory where C_FullId = concat('TaskStatus|',pc.C_StatusId))";
							taskOwnerSql = " (select concat( C_LastName, ', ', C_FirstName) from T_Profile where C_UserId = tr.C_UserId)";
			    }

				String projectName="";			 
				LegaResource ipValue =  DatabaseDaoFactory.getInstance().getLegaResourceDao().findById("G_PROJECT_ID_PREFIX");
				String ipModel = ipValue.getValue();
								
				// When the G_PROJECT_ID_PREFIX resource is exactly "On", the project name is shown
				// with its id in brackets, e.g. id P7 and name Alpha give "[P7]Alpha"; otherwise
				// only the plain name is selected.
				if ("On".equals(ipModel))
				{
					if (CommonFunctions.getDBVendor().equals("MSSQL"))
				    {
						projectName=" (Select '[' + T_Project.C_Id + ']' + T_Project.C_Name from T_Project where C_Id = pc.C_ProjectId) ProjectTaskProjectName, ";
				    }
				    else if (CommonFunctions.getDBVendor().equals("Oracle"))
				    {
						projectName=" (Select '[' || T_Project.C_Id || ']'|| T_Project.C_Name  from T_Project where C_Id = pc.C_ProjectId) ProjectTaskProjectName, ";
				    }
				    else  //MySQL
				    {
						projectName="(Select concat('[' , T_Project.C_Id, ']' ,T_Project.C_Name ) from T_Project where C_Id = pc.C_ProjectId) ProjectTaskProjectName, ";
				   }
				 }else
				 {
					projectName="(select T_Project.C_Name from T_Project where C_Id = pc.C_ProjectId) ProjectTaskProjectName," ;
				 }
				
				
				// The sort attribute is appended to ORDER BY as raw text, so only the listed alias
				// suffixes are accepted. A null or unknown value throws, and the catch block below
				// wraps the exception.
				if ( sortAttr == null || !SORT_ATTRIBUTES.contains( sortAttr ) )
				{
					throw new IllegalArgumentException( "Unknown sort attribute: " + sortAttr );
				}
				// Builds the select alias, e.g. "StartDate" becomes ProjectTaskStartDate, which
				// matches an alias in the SELECT list below.
				String orderByField = "ProjectTask"+sortAttr;

				System.out.println(TaskResourcesViewDatabaseDao.class.getSimpleName()+": '" + sortAttr + "' " + isMSSQL());
				//if the sort tag is set to Component Name, sort on a substring of the column
				if ("ComponentName".equals(sortAttr))
				{

					// The component name is read as a CLOB further down. On MSSQL and Oracle the
					// sort uses a substring expression instead of the alias, while MySQL keeps the
					// alias.
					if ( isMSSQL() )
					{
						orderByField = "substring(pc.C_ComponentName,0,100)";
					}
					else if ( isOracle() )
					{
						orderByField = "DBMS_LOB.substr(pc.C_ComponentName,0,100)";
					}

				}

				// The three tables are joined on project and component id. Rows for the two fixed
				// user ids are left out, though null users are kept, and only ManHours resources
				// are included. Exactly "FALSE" sorts descending; any other flag sorts ascending.
				String sql = "SELECT "
				+ " pc.C_ProjectId ProjectId, "
				+ " pc.C_ComponentId ProjectTaskComponentId, "
				+ projectName
				+ " pc.C_ComponentName ProjectTaskComponentName, "
				+ " tr.C_ResourceId ResourceId,"
				+ taskResourcesSql
				+ " ProjectTaskResources, "
				+ " pc.C_TaskNumber ProjectTaskNumber, "
				+ " pc.C_ParentId ProjectTaskParentId, "
				+ " tr.C_UserId ProjectTaskOwnerId, "
				+ " tr.C_PlannedValue ProjectTaskPlannedManHours,"
				+ " tr.C_SpentValue ProjectTaskSpentManHours,"
				+ taskOwnerSql
				+ "  ProjectTaskOwnerName, "
				+ " tm.C_TaskStartDate ProjectTaskStartDate, "
				+ " tm.C_TaskTargetDate ProjectTaskTargetDate, "
				+ taskStatusSql
				+ "  ProjectTaskStatusName, "
				+ " pc.C_StatusId ProjectTaskStatusId "
				+ " FROM T_ProjectComponent pc, T_TaskMetric tm,  T_TaskResource tr "
				+ " WHERE pc.C_ProjectId = tm.C_ProjectId AND "
				+ "       pc.C_ComponentId = tm.C_ComponentId AND "
				+ "       pc.C_ComponentId = tr.C_ComponentId AND "
				+ "       pc.C_ProjectId =   tr.C_ProjectId AND "
				+ "       tm.C_ProjectId =   tr.C_ProjectId AND "
				+ "       tm.C_ComponentId = tr.C_ComponentId AND "
				+ "\t\t( tr.C_UserId NOT IN ('200000000000', '200000000001') OR tr.C_UserId is null)  AND tr.C_TypeId = 'ManHours' "
				+ whereClause.toString()
				+ "  AND    pc.C_ProjectId in (" + projectSql + ")"
				+ taskStatusFilterSql
				+ " ORDER BY " + orderByField
				+ (isAscending.equals("FALSE")?" DESC ":" ASC ");

			//scrollable result set to support pagination
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_READ_ONLY);
			// Capping rows at startIndex + pageSize avoids fetching rows past the wanted page. For
			// example, start 15 and size 15 fetch at most 30 rows, so rowSize below is at most 30
			// and is not the full total.
			if (pageSize.intValue() > 0)
			{
				stmt.setMaxRows(startIndex.intValue() + pageSize.intValue());
				logger.debug("maxRows = "+stmt.getMaxRows());
			}
			stmt.setQueryTimeout(MAX_QUERY_TIMEOUT);
			logger.debug("sql = "+sql);

			rs = stmt.executeQuery(sql);

			// last() returns false on an empty result, so rowSize stays 0. The next check then
			// resets the start to 0 and the loop adds nothing, giving an empty list.
			if ( rs.last() )
			{	//total row count for pagination
				rowSize = rs.getRow();
				rs.beforeFirst();
			}
			//start over when the filter returns fewer results than the current page start
			if (startIndex.intValue() >= rowSize)
			{ startIndex = 0; }

			// absolute(n) places the cursor on row n, so the first next() reads row n+1. With
			// start 15 that is row 16, the first row of the second page.
			if (startIndex.intValue() != 0)
			{
				rs.absolute(startIndex.intValue());
			}
			else
			{ rs.beforeFirst(); }
			
			// Rows are kept while their 1-based row number is at most start + size. Start 15 and
			// size 15 add rows 16 through 30, so exactly 15 rows.
			while ( rs.next())
			{	if (pageSize.intValue() == 0 || (rs.getRow() <= pageSize.intValue()+startIndex.intValue()))
				{
					ProjectComponent pc = new ProjectComponent();
					pc.setProjectId( rs.getString("ProjectId"));
					pc.setProjectName(rs.getString("ProjectTaskProjectName"));
					String componentId = rs.getString("ProjectTaskComponentId");
					pc.setComponentId( componentId);
			
				  String taskName = "";
				// A null component name CLOB leaves the name as an empty string.
				if (rs.getClob("ProjectTaskComponentName") !=null)
				 taskName = CommonFunctions.convertClobToString(rs.getClob("ProjectTaskComponentName"));
				 pc.setComponentName(taskName);
					
					pc.setTaskNumber( rs.getString("ProjectTaskNumber"));
					pc.setOwnerId(rs.getString("ProjectTaskOwnerId"));
					pc.setOwnerName( rs.getString("ProjectTaskOwnerName"));
					pc.setPlannedManHours(rs.getString("ProjectTaskPlannedManHours"));
					pc.setSpentManHours(rs.getString("ProjectTaskSpentManHours"));
					pc.setStatusId( rs.getString("ProjectTaskStatusId"));
					pc.setStatusName( rs.getString("ProjectTaskStatusName"));
					pc.setStartDate( rs.getString("ProjectTaskStartDate"));
					pc.setTargetDate( rs.getString("ProjectTaskTargetDate"));
					pc.setOtherResources(rs.getString("ProjectTaskResources"));
				  pcList.add(pc);
				}
			}

		}
		catch ( Exception e )
		{e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException( e );
		}
		finally
		{
			// The elapsed time is taken before cleanup, so the logged duration leaves out closing
			// the result set, statement and connection.
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("executeSql took "+(after-before));
		}

		return pcList;
	}

	/**
	 * Re-persists the resource rows of every task in the given project that has a task resource
	 * for the first fixed user id. The component ids are collected first; then each component is
	 * loaded and passed to persistPlannedHours on the same connection.
	 */
	public void updateAllTeamMembers(String projectId){
		String sql = " Select P2.C_ComponentId from T_Project P1,T_ProjectComponent P2," +
					"T_TaskResource P3  where P1.C_Id = P2.C_ProjectId and  P2.C_ProjectId = P3.C_ProjectId and " +
					" P3.C_ComponentId = P2.C_ComponentId  and  P3.C_UserId = ? and P1.C_Id = ?";

		long before = System.currentTimeMillis();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> taskIdList = new ArrayList<String>();
		boolean isLocalConnection = false;

		try
		{
			conn = getConnection();

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, "200000000000");
			pstmt.setString(2, projectId);

			rs = pstmt.executeQuery();

			while ( rs.next())
			{
				String componentId =  rs.getString(1);
				taskIdList.add(componentId);
			}

			// The query's result set and statement are closed before the per-component loop, so
			// only the connection stays open while persistPlannedHours runs for each task.
			rs.close();
			pstmt.close();


			Iterator it = taskIdList.iterator();
			while(it.hasNext()){
				String componentId = (String)it.next();
				ProjectComponent pcData = DatabaseDaoFactory.getInstance()
				.getProjectComponentDao().findById(projectId, componentId);

				persistPlannedHours(conn, pcData);


			}


		}
		catch ( Exception e )
		{
			throw new DatabaseException( e );
		}
		finally
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
			logger.debug("executeSql took " + (after - before));
		}

	}

	/**
	 * Does the same work as updateAllTeamMembers, but across all projects and for either fixed
	 * user id. DISTINCT gives one (component, project) pair per task even when both ids have rows
	 * on it.
	 */
	public void migrateAllTeamAndAllCostCenterMembers(){

		String sql = " Select distinct P2.C_ComponentId,P1.C_Id from T_Project P1,T_ProjectComponent P2," +
		"T_TaskResource P3  where P1.C_Id = P2.C_ProjectId and  P2.C_ProjectId = P3.C_ProjectId and " +
		" P3.C_ComponentId = P2.C_ComponentId  and  P3.C_UserId  IN (?,?)";

		long before = System.currentTimeMillis();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<ProjectComponent> taskIdList = new ArrayList<ProjectComponent>();
		Connection conn = null;
		boolean isLocalConnection = false;

		try
		{
			conn = getConnection();

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, "200000000000");
			pstmt.setString(2, "200000000001");

			rs = pstmt.executeQuery();

			while ( rs.next())
			{
				ProjectComponent pc = new ProjectComponent();
				pc.setComponentId(rs.getString(1));
				pc.setProjectId(rs.getString(2));
			
				taskIdList.add(pc);
			}

			rs.close();
			pstmt.close();


			Iterator it = taskIdList.iterator();
			while(it.hasNext()){
				ProjectComponent pc = (ProjectComponent)it.next();
				ProjectComponent pcData = DatabaseDaoFactory.getInstance()
				.getProjectComponentDao().findById(pc.getProjectId(), pc.getComponentId());

				// The task's full resource set is loaded explicitly and attached before
				// persisting. persistPlannedHours derives its rows from this component through
				// CommonFunctions.getTaskResourceSetDynamic.
				TaskResourceSet trs = DatabaseDaoFactory.getInstance()
					.getTaskResourceDao().find(" WHERE C_ProjectId = ? AND C_ComponentId = ? "
						,new String[] {pcData.getProjectId(),pcData.getComponentId()});

				pcData.setTaskResourceSet(trs);

				persistPlannedHours(conn, pcData);

			}
			

		}
		catch ( Exception e )
		{
			e.printStackTrace();
			throw new DatabaseException( e );
		}
		finally
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
			logger.debug("executeSql took " + (after - before));
		}


	}



	/**
	 * Writes back the resource rows computed for the task and skips rows owned by either fixed
	 * user id. Rows with no parent resource id (null or empty) are updated in place. Rows with a
	 * parent are deleted and re-inserted as fresh copies under new ids.
	 */
	public void persistPlannedHours(Connection conn, ProjectComponent  pcData){

		TaskResourceSet trSet = CommonFunctions.getTaskResourceSetDynamic(pcData);

		boolean isDelete = false;
		Set<String> deletedParentIds = new HashSet<String>();
		Iterator<TaskResource> iter = trSet.getAllIter();

		while(iter.hasNext()){
			TaskResource resource = iter.next();

			// A null user id is treated like any other user.
			if(  (  !"200000000000".equals(resource.getUserId()) &&
				!"200000000001".equals(resource.getUserId()) ) &&
				(resource.getParentResourceId()==null ||
						resource.getParentResourceId().equals("") ) ){
				DatabaseDaoFactory.getInstance().getTaskResourceDao().update(resource);

			}else if( ( !"200000000000".equals(resource.getUserId()) &&
				!"200000000001".equals(resource.getUserId()) ) &&
				!(resource.getParentResourceId()==null || resource.getParentResourceId().equals("") )   ){

				// Child rows are deleted once per parent id, when the first child of that parent
				// is met; later children are just inserted with fresh ids.
				if(deletedParentIds.add(resource.getParentResourceId())){

					DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(" WHERE C_ParentResourceId =? "
					,new String[] {resource.getParentResourceId() });
						isDelete =true;
				}
				//Insert
					TaskResource tr = resource.copyStringAttrs();
					// Each inserted copy gets a new id from the DAO, so the old child ids are not
					// reused after the delete.
					tr.setResourceId(DatabaseDaoFactory.getInstance().getTaskResourceDao().getNextId());
					DatabaseDaoFactory.getInstance().getTaskResourceDao().insert(tr);

			}

		}

	}


	/**
	 * Returns a UserView for every profile, with the user id and a display name. The name is
	 * "Last,First" when the show-name-only setting is on, and otherwise also carries the
	 * department, or 'Not Set' when the outer join finds none.
	 */
	public Vector getTaskResources( )
	{
		long before = System.currentTimeMillis();
		String sql = "";
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Vector<UserView> ownerList = new Vector<UserView>();

		boolean showNameOnly = LegatoConfig.getInstance().isShowNameOnly();
		


		// MSSQL and Oracle format the name as "Smith,Ann(Sales)", while MySQL adds a space before
		// the bracket, as "Smith,Ann (Sales)". If the vendor matches none of the three, sql stays
		// an empty string.
		if (!showNameOnly )
		{
			if (CommonFunctions.getDBVendor().equals("MSSQL"))
			{
				sql=" select P11.C_UserId, P11.C_LastName + ',' + P11.C_FirstName "
							+ "+ '(' + ISNULL(P12.C_DepartmentValue,'Not Set') + ')'  "
							+ "from T_Profile P11 "
							+ "LEFT OUTER JOIN T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId   ";
			}
			else if (CommonFunctions.getDBVendor().equals("Oracle"))
			{
				sql=" select P11.C_UserId, P11.C_LastName "
							+ "|| ',' || P11.C_FirstName || '(' || NVL(P12.C_DepartmentValue,'Not Set') || ')' "
							+ "from T_Profile P11 "
							+ "LEFT OUTER JOIN T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId   ";
			}
			else if (CommonFunctions.getDBVendor().equals("MySQL"))
			{
				sql= " select P11.C_UserId, concat(P11.C_LastName, ','"
  							+",P11.C_FirstName,' ('"
							+",ifnull(P12.C_DepartmentValue,'Not Set'),')') "
							+ "from T_Profile P11 "
							+ "LEFT OUTER JOIN T_DepartmentValue P12 ON   P11.C_DepartmentId = P12.C_DepartmentId  ";
		 }
		 			
		}
		else
		{
			if (CommonFunctions.getDBVendor().equals("MSSQL"))
			{
				sql=" select P11.C_UserId, P11.C_LastName + ',' + P11.C_FirstName from T_Profile P11 ";
			}
			else if (CommonFunctions.getDBVendor().equals("Oracle"))
			{
				sql=" select P11.C_UserId, P11.C_LastName "
							+ "|| ',' || P11.C_FirstName from T_Profile P11 ";
			}
			else if (CommonFunctions.getDBVendor().equals("MySQL"))
			{
				sql= " select P11.C_UserId, concat(P11.C_LastName, ','"
  							+", P11.C_FirstName)"
							+ " from T_Profile P11";
			  }
		}
		try
		{
			logger.debug("OwnersSql = "+sql);
			conn = getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery( sql );

			while (rs.next())
			{
				UserView uv = new UserView();
				uv.setUserId(rs.getString(1));
				uv.setFullNameDepartment(rs.getString(2));
				ownerList.add( uv);
			}
		}
		catch ( Exception e )
		{
			throw new DatabaseException( e );
		}
		finally
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug( "executeSql took " + (after - before) );
		}

		return ownerList;
	}

	//total number of records this view displays, needed for pagination
	public int getTaskResourcesCount(String viewName, String userId, String taskFilterId)
	{
		long before = System.currentTimeMillis();

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int rowSize=0;
		
		// The literal "$ownerId" returns 0 at once, with no connection or LegaSort lookup.
		if("$ownerId".equals(userId)){
			return 0;}

		try
		{
			conn = getConnection();
			String projectSql = getProjectSql(userId,viewName);
			String taskStatusFilterSql = getTaskStatusFilterSql(taskFilterId);
			StringBuffer whereClause = new StringBuffer();

			LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId, viewName);

			String taskOwner = legaSort.getTaskOwner();

			if ( !taskOwner.equalsIgnoreCase( "All" ) )
			{
				whereClause.append( " AND tr.C_UserId = '" );
				whereClause.append( taskOwner.replace( "'", "''" ) );
				whereClause.append( "'" );
			}		


			String countSql = "Select count(*) "
            + " FROM T_ProjectComponent pc, T_TaskMetric tm,  T_TaskResource tr "
			+ " WHERE pc.C_ProjectId = tm.C_ProjectId AND "
			+ "       pc.C_ComponentId = tm.C_ComponentId AND "
			+ "       pc.C_ComponentId = tr.C_ComponentId AND "
			+ "       pc.C_ProjectId =   tr.C_ProjectId AND "
			+ "       tm.C_ProjectId =   tr.C_ProjectId AND "
			+ "       tm.C_ComponentId = tr.C_ComponentId AND "
			+ "\t\t( tr.C_UserId NOT IN ('200000000000', '200000000001') OR tr.C_UserId is null)  AND tr.C_TypeId = 'ManHours' "
			+ whereClause.toString()
			+ " AND pc.C_ProjectId in (" + projectSql + ")"
			+ taskStatusFilterSql;

			stmt = conn.prepareStatement(countSql);

			rs = stmt.executeQuery();
			// COUNT(*) always yields one row; rowSize keeps its initial 0 only if no row comes
			// back.
			if (rs.next())
			{
				rowSize = rs.getInt(1);
			}

		}
		catch ( Exception e )
		{e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException( e );
		}
		finally
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("executeSql took "+(after-before));
		}

		return rowSize;
	}
}
