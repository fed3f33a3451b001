/*
 * Builds and runs the SQL behind the project overview tables. prepareSql assembles a select list
 * with one aliased subquery per chosen column. Its where clause combines confidentiality and
 * role-policy conditions, the saved portfolio filter, search terms and archived or tracking
 * filters, followed by an order by. executeSql runs a count query and then the paged query, and
 * fills a GeneralTableView with one row per project. executeTableSQLView and getProjectHierarchy
 * drive this flow, then add delete and copy flags, alignment and page access; getProjectHierarchy
 * also reorders rows by a dependency graph and rolls up computation values. Aliases come from
 * getAlias on the column id, so the builder, the reader and the sort code stay in step.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DepthFirstGraphVisitor;
import com.borland.bms.common.util.Graph;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;
import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.CCategory;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.CustomCategorySet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaCoreData;
import com.melvario.itimpact.data.LegaCoreDataSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.SummaryColumnSet;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.search.Expression;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ProjectMgmtOverviewDatabaseDao extends DatabaseDao {
	private static Logger logger = LoggerFactory.getLogger(ProjectMgmtOverviewDatabaseDao.class.getName());
   	/**
   	 * Read once when the class loads. Each vendor branch below compares it with the literals
   	 * "MSSQL", "Oracle" or "MySQL", and any other value takes the generic branch.
   	 */
   	private static String dbVendor = LegatoConfig.getDatabaseVendor();

	public static final int DEFAULT_START_INDEX = 0;
	/**
	 * Used when a negative page size asks for the user's saved size and none is saved or the saved
	 * text does not parse as a number.
	 */
	public static final int DEFAULT_PAGE_SIZE = 15;
	
	/**
	 * Cap on the number of columns added by getColumns and convertStringToSummaryColumn. Reaching
	 * it stops further columns from being added, and the cap also counts the participate column
	 * that MyTrackerView adds first.
	 */
	public static final int MAX_COLUMNS = 100;
	/**
	 * Set only on the paged data statement in executeSql. The count query runs first on a plain
	 * statement, without a timeout set here.
	 */
	public static final int MAX_QUERY_TIMEOUT = 90;	// seconds
	
	/**
	 * Derives the SQL alias for a column id from its hash code, so prepareSql (select list),
	 * executeSql (reading values) and populateSortAttribute (order by) agree without sharing a
	 * lookup table. A negative hash would put a minus sign into an unquoted identifier, so it is
	 * replaced: a hash of -42 gives "a-42", which becomes "a_42".
	 */
	private String getAlias(String columnName) {
		String alias = "a" + columnName.hashCode();
		return alias.replace('-', '_');
	}

	// doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSqlLiteral(String value) {
		// For example, it's becomes it''s. A null input returns null, and string concatenation of
		// that null writes the text null into the SQL.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Runs countSql for the total and then sqlString for one page, and fills table with rows, the
	 * sort attribute, page labels and the active page. columns must be the list prepareSql left
	 * behind, because each cell is read by getAlias of its column id; the tracking and participate
	 * columns are the only ones not read that way. Any failure is logged and rethrown as a
	 * DatabaseException carrying the table. The finally block closes the result set and statement
	 * and releases the connection on every path.
	 */
	private void executeSql(String sqlString, String countSql,  List<SummaryColumn> columns, String sortAttr,
			GeneralTableView table, int startIndex, int pageSize) {
		long before = System.currentTimeMillis();	
		logger.debug(" TABLE SQL  =" + sqlString);
		List<LegaSummary> columnVector = null;
		Vector rowVector = new Vector();
		// The row list is attached before any query runs, so an early return or a failure still
		// leaves the table with an empty row list instead of an old one.
		table.setRowVector(rowVector);
		table.setSummaryColumnVector(columns);
		
		Statement stmt = null;
		ResultSet rs = null ;
		LegaSummary ls = null;
		int rowSize =0;
		Connection conn = null;
		try {
			conn = getConnection();
			stmt =conn.createStatement();
			// The count runs first and independently of paging, because the total drives both
			// table.setTotal and the page labels computed after the loop.
			rs = stmt.executeQuery(countSql);
			if( rs.next())
				rowSize = rs.getInt(1);
			rs.close();
			stmt.close();
			
			logger.debug(" NUMBER OF ROWS  = "+rowSize + " took " + (System.currentTimeMillis()-before));
			table.setTotal( rowSize);
		
			// A scroll-insensitive result set is needed so that rs.absolute can jump straight to
			// the start of the requested page.
			stmt = conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
     		if (pageSize > 0) {
     			// Rows past the end of the page are not fetched. For example, startIndex 30 with
     			// pageSize 15 limits the result to 45 rows. A page size of zero or less sets no
     			// limit, so all rows are returned.
     			stmt.setMaxRows( startIndex + pageSize);
     			logger.debug("maxRows = "+stmt.getMaxRows());
     		}
			stmt.setQueryTimeout(MAX_QUERY_TIMEOUT);
     		rs = stmt.executeQuery( sqlString);
     		// This first next() only tests whether the result is empty. Returning here skips the
     		// sort attribute and page labels, so the table keeps only the total from the count
     		// query.
     		if (!rs.next()){
    			logger.debug(" QUERY RETURNED ZERO RESULTS ");
    			return;
    		}
		
    		// absolute(startIndex) places the cursor on row startIndex, so the loop's first next()
    		// reads row startIndex+1, the first row of the page; with 30 the loop reads rows 31 to
    		// 45. For page one, beforeFirst undoes the test call above so that row 1 is not lost.
    		if (startIndex != 0)
    			rs.absolute(startIndex);
    		else
    		    rs.beforeFirst();
     		while( rs.next()) {
    		
    			// The flag belongs to the whole row. Once a cost column sets it, it stays true for
    			// every later column of the same row, and those cells are also marked with
    			// "compute".
    			boolean isProjectInfoComputed = false;
    			
    			if (pageSize != 0) {
	    			// Rows beyond startIndex + pageSize are skipped without being built. Together
	    			// with the max-rows limit, this means only rows whose position is inside the
	    			// page become table rows.
	    			if ((rs.getRow() > (pageSize + startIndex)))
	    				continue;
    			}
    			GeneralTableRowView row = new GeneralTableRowView();
    			String projectId = rs.getString("ID");
    			// isSubscribed is the CASE alias that prepareSql adds to the select list for every
    			// query, and it holds "Yes" or "No" for the current user.
    			String isSubscribed = rs.getString("isSubscribed");
    			
    			//set UI overrides
    			String pCOverride = rs.getString("PCO");
    			String sCOverride = rs.getString("SCO");
    			row.setSDOverride(rs.getString("SDO"));
    			row.setCDOverride(rs.getString("CDO"));
    			row.setStatus(rs.getString("statusId"));
    			String currency = rs.getString("Currency");
    			String type = rs.getString("Type");
    			row.setId(projectId);
    			row.setSubscribed(isSubscribed);
    			row.setCurrency(currency);
    			row.setType(type);
    			
    	
    			
    			columnVector = new ArrayList<LegaSummary>();
    			for (int  i = 0; i < columns.size(); i++) {
  				
    				SummaryColumn columnId = columns.get(i);
    				String columnName = columnId.getLegaQuestionId();
                  
    				String value ="";
    				
    				// The tracking column has no aliased select item of its own. Its value is
    				// "True" when the row is subscribed and "False" otherwise, while the
    				// participate column is always blank.
    				if (columnName.equals("COREDATA_Tracking"))
    				{
    					value = "Yes".equals(row.getSubscribed())?"True":"False";
    				}
    				else if (columnName.equals("COREDATA_Participate"))
    				{
    					value ="";
    				}
    				else 
    				{
    					value  = rs.getString( getAlias(columnName));
    				}
    				
    				// Database nulls become empty strings, so the sort value, the summary and the
    				// date comparisons below never see null.
    				if (value == null) {
    					value ="";
    				}
    				
    				if (columnName.equals( sortAttr)) {
    					row.setSortAttr(value);
    					row.setF_SortAttr(value);
    				}
    				
    				// cost columns overridden at project level are flagged for computation
    				if ("000000000001".equals(columnId.getDataType()) && "000000000001".equals(columnId.getFormatting()) &&
    				   (((columnName.equals("COREDATA_SpentCost")) && "ProjectLevel".equals(sCOverride)) ||
    				   ((columnName.equals("COREDATA_PlannedCost")) && "ProjectLevel".equals(pCOverride)))) {
            			isProjectInfoComputed = true;
    				}
    				
    				// An empty type icon is replaced by a blank image file name, so the icon cell
    				// never holds an empty file name.
    				if (columnName.equals("COREDATA_TypeIcon")) {
    					if (value.equals("")) {
    						value ="blank16x16.gif";
    					}	
    				}
    				ls = new LegaSummary();
    				ls.setSummary( value);
    				ls.setLatestResponse( new ArrayList());
    				ls.setProjectId( projectId);
    				ls.setLegaQuestionId( columnName);
    				if (isProjectInfoComputed) {
    					ls.setProjectInfoComputed("compute");
    				}
    				else {
    					ls.setProjectInfoComputed("");
    				}
    				columnVector.add( ls);
    				
    				// The earliest start date and latest completion date across the page are found
    				// by comparing the stored strings lexically. An empty value never replaces the
    				// current earliest or latest date, and an empty current value is replaced by
    				// the first non-empty one.
    				if (columnName.equals("COREDATA_StartDate")) {
    					if (((table.getEarliestDate().length() == 0) || 
							(table.getEarliestDate().compareTo( value) > 0))) {
    						// only set non-null values
    						if ((value != null) && (value.length() > 0)) 
    							table.setEarliestDate( value);
    					}
    				}
    				else if (columnName.equals("COREDATA_CompletionDate")) {
    					if (((table.getLatestDate().length() == 0) ||
    						(table.getLatestDate().compareTo( value) < 0))) {
    						// only set non-null values
    						if ((value != null) && (value.length() > 0)) 
    							table.setLatestDate( value);
    					}
    				}
    				
      	
    			}
    			row.setSummaryVector( columnVector);
    			rowVector.add( row);
    	
    		} 
    		table.setRowVector( rowVector);
    		table.setSortAttr( sortAttr);
    	
    		// Normalizes the paging input for the label calculation. A negative start becomes 0, a
    		// page size below 1 means one page holding every row, and a start at or past the total
    		// falls back to the first page.
    		if (startIndex < 0)
    			startIndex = 0;
    		if (pageSize < 1) {
    			startIndex = 0;
    			pageSize = rowSize;
    		}
    		if (startIndex >= rowSize)
    			startIndex = 0;
    		// Worked example: 47 rows with pageSize 15 give 47/15 = 3, and since 3*15 = 45 is less
    		// than 47, numPages becomes 4. startIndex 30 makes the active page 30/15 = 2, counted
    		// from zero. Paging is flagged only when the page size is smaller than the total.
    		if (rowSize > 0) {
    			if (pageSize < rowSize)
    				table.setRequiresPaging("Yes");
    			Vector pageLabelVector = new Vector();
    			table.setPageLabelVector( pageLabelVector);
    			// pageSize is at least 1 here: a size below 1 was replaced by rowSize above, and
    			// rowSize is positive inside this branch, so the division cannot be by zero.
    			int numPages = rowSize / pageSize;
    			if (numPages*pageSize < rowSize)
    				numPages++;
    			for (int i = 0; i < numPages; i++) 
    				pageLabelVector.add( "");
    			int activePage = 0;
    			if (pageSize > 0)
    				activePage = startIndex / pageSize;
    			table.setActivePage(""+activePage);
    			
    		}
    	
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("executeSql: " + sqlString, e);
			throw new DatabaseException(e,table);
		}
		finally {
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("executeSql took " + (after-before)); 
		}

	}
	
	/**
	 * Returns the overview rows for projectId and its dependents from the project dependency
	 * graph, in graph order, and replaces computation cells with values rolled up from leaf
	 * projects. The dependents' ids restrict both the main query and the count query. Once the
	 * delete and copy flags are set, the rows are reordered, rollups are collected in a first pass
	 * and written back in a second. Context-menu access and the cached profile are filled last.
	 */
	public GeneralTableView getProjectHierarchy(String userId, String viewName, Integer startIndex, Integer pageSize,String projectId) {
		long before = System.currentTimeMillis();
		try {
			String sqlString = "";
			
			StringBuilder additionalFilter = new StringBuilder();
			// Each Graph.Info carries a vertex id and a level. The list order becomes the row
			// order of the returned table, and the level is written into the project name cell.
			List<Graph.Info<String>> depProjectIds = ProjectDependencyGraph.getInstance().getMasterDependentsInfo(projectId);
			
			for (Graph.Info<String> depProjectId: depProjectIds) {
            	if (additionalFilter.length()>0)
            		additionalFilter.append(",");
            	// Builds a comma list of quoted ids, for example 'A','B', which is used in an IN
            	// condition in both the main query and the count query.
            	additionalFilter.append("'" + depProjectId.getVertice() + "'");
            }
			
			System.out.println("getProjectHierarchy: " + additionalFilter.toString());
			
			GeneralTableView table = new GeneralTableView();
			table.setTableId( viewName);
			if (viewName.equals( "SummaryTableView"))
				table.setName( CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "overview"));
			else if (viewName.equals("MyTrackerView"))
				table.setName( CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "tracked.projects"));
		
			// Modify the startIndex and pageSize parameters if necessary
			startIndex = getAdjustedStartIndex( startIndex);
			// A negative startIndex becomes 0. A negative page size loads the user's saved size,
			// and the result is then capped by the user's page size policy.
			pageSize = getAdjustedPageSize( userId, pageSize,viewName);
			table.setMaxPageSize( "" + pageSize);
			
			StringBuilder baseSQL = new StringBuilder();
			StringBuilder portfolioFilterLogicSQL = new StringBuilder();
			
			
			List<SummaryColumn> columns = new ArrayList<SummaryColumn>();
					
			LegaViewFilter filter = getLegaViewFilter(userId, viewName);
			// prepareSql fills baseSQL, portfolioFilterLogicSQL and columns in place, so they may
			// only be read after this call. The additional condition is appended to the main query
			// here and repeated in the count query below, so that the total counts the same
			// projects.
			sqlString = prepareSql(userId, viewName, startIndex, pageSize, null, baseSQL, portfolioFilterLogicSQL, columns,filter,
					" and P1.C_Id in (" + additionalFilter.toString() + ")"); 
			
			LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById( userId, viewName);
			String sortAttr = legaSort == null ? "" : legaSort.getAttr1();
			
			// The count query rebuilds the conditions of prepareSql's where clause. The tracking
			// condition is added under the same test as there (MyTrackerView, or filter id
			// "Global_000000000000"), so the total matches the row set.
			executeSql(sqlString, "Select count(*) " + baseSQL.toString() + " " + filterArchivedProjects() + " and P1.C_Id in (" + additionalFilter.toString() + ")" + portfolioFilterLogicSQL.toString()
					+ (viewName.equals("MyTrackerView") || "Global_000000000000".equals(filter.getViewFilterId()) ? filterMyTrackingProjects(userId) : ""),columns, sortAttr, table, startIndex, pageSize);

			Vector rowVector = table.getRowVector();
			// Flags and alignment are set only when rows were returned. For each action, "C"
			// checks every row against the conditional policy, "" marks all rows No and "U" marks
			// all rows Yes. The delete check uses action "000000000011" and the copy check uses
			// "000000000010".
			if (!rowVector.isEmpty()) {
				String deleteItemAction = canViewProjectsUnconditionally(userId, "000000000011");
				String copyItemAction = canViewProjectsUnconditionally(userId, "000000000010");
				if (deleteItemAction.equals("C"))
					executeCanDeleteInvestmentSql( table, userId, "000000000011");
				else if (deleteItemAction.equals("")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setDelete("No");
					}
				}
				else if (deleteItemAction.equals("U")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setDelete("Yes");
					}					
				}
				if (copyItemAction.equals("C"))
					executeCanDeleteInvestmentSql( table, userId, "000000000010");
				else if (copyItemAction.equals("")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setCopy("No");
					}					
				}
				else if (copyItemAction.equals("U")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setCopy("Yes");
					}					
				}
				populateAlignment( table);
			}
			
			// Maps project ids to rows for lookup by graph vertex and by MyVisitor. Only rows of
			// the fetched page are in it, so dependents outside the page are left out of both the
			// ordering and the rollups.
			Map<String,GeneralTableRowView> viewMap = new HashMap<String,GeneralTableRowView>();
			for (int i = 0; i < rowVector.size(); i++) {
				GeneralTableRowView row = (GeneralTableRowView)rowVector.get(i);
				viewMap.put(row.getId(),row);
			}
			
			Vector newRowVector = new Vector();
			// Keys are "rowId.computationId". All rollups are collected here before any summary is
			// replaced, so every sum and average reads the values as they were fetched.
			Map<String,String> result = new HashMap();
			for (Graph.Info<String> depProjectInfo:depProjectIds) {
            	GeneralTableRowView  row = viewMap.get(depProjectInfo.getVertice());
            	if (row == null)
            		continue;
            	
            	newRowVector.add(row);
            	
            	List<LegaSummary> summaryVector = row.getSummaryVector();
    			
            	for (int j=0; j< summaryVector.size(); j++) {		    			
            		LegaSummary legaSummary = summaryVector.get(j);
	    			if (legaSummary.getLegaQuestionId().equals("COREDATA_Project")) {
	    				// The dependency level is stored in the projectInfoComputed field of the
	    				// project name cell, which for other cells holds "compute" or "".
	    				legaSummary.setProjectInfoComputed(depProjectInfo.getLevel()+"");		    				
	    			}
	    			else if (legaSummary.getLegaQuestionId().startsWith("COMPUTATION_")) {	    	
	    				// substring(12) removes the 12-character "COMPUTATION_" prefix to get the
	    				// computation id.
	    				LegaComputation lc = SystemManager.getAdministrator().getAdminCube().getLegaComputation(legaSummary.getLegaQuestionId().substring(12));
	    				
	    				// Rollup type "000000000008" keeps the row's own value. "000000000001"
	    				// sums the cell over leaf projects reachable from this vertex in the
	    				// direct graph, and "000000000002" averages it: leaves holding 10, 20 and
	    				// 30 give 60 or 20. An average is stored only when at least one leaf had a
	    				// row, so there is no division by zero.
	    				if("000000000008".equals(lc.getRollupTypeId())) {
	    					result.put(row.getId() + "." + lc.getLegaComputationId(),legaSummary.getSummary());
	    				}
	    				else if("000000000001".equals(lc.getRollupTypeId()) || "000000000002".equals(lc.getRollupTypeId())) {		    					
	    					MyVisitor mv = new MyVisitor(viewMap,j);
	    					mv.traverse(ProjectDependencyGraph.getInstance().getDirectGraph(), depProjectInfo.getVertice());
	    					if("000000000001".equals(lc.getRollupTypeId()))		
	    						result.put(row.getId() + "." + lc.getLegaComputationId(),mv.getTotal() + "");	    					
	    					else if (mv.getCount()>0)
	    						result.put(row.getId() + "." + lc.getLegaComputationId(),(mv.getTotal()/mv.getCount()) + "");
	    				}	    						
	    			}
	    		}
			}
			
			// From here on, the table holds only rows whose ids appear in depProjectIds, in that
			// order. Fetched rows missing from the list are dropped.
			table.setRowVector(newRowVector);
				
			for (Graph.Info<String> depProjectInfo:depProjectIds) {
            	GeneralTableRowView  row = viewMap.get(depProjectInfo.getVertice());
            	if (row == null)
            		continue;
            	
            	List<LegaSummary> summaryVector = row.getSummaryVector();
    			
            	for (int j=0; j< summaryVector.size(); j++) {		    			
            		LegaSummary legaSummary = summaryVector.get(j);
	    			if (legaSummary.getLegaQuestionId().equals("COREDATA_Project")) {
	    				System.out.println("project level " + depProjectInfo.getVertice() +": " + depProjectInfo.getLevel()+"");
	    				legaSummary.setProjectInfoComputed(depProjectInfo.getLevel()+"");		    				
	    			}
	    			else if (legaSummary.getLegaQuestionId().startsWith("COMPUTATION_")) {	    			
	    				LegaComputation lc = SystemManager.getAdministrator().getAdminCube().getLegaComputation(legaSummary.getLegaQuestionId().substring(12));
	    				
	    				if("000000000001".equals(lc.getRollupTypeId()) || "000000000002".equals(lc.getRollupTypeId()) ||
	    						"000000000008".equals(lc.getRollupTypeId()) ) {
	    					// Writes the collected value back into the cell. For an average where
	    					// no leaf had a row no key was stored, so the summary is set to null.
	    					legaSummary.setSummary(result.get(row.getId()+ "." + lc.getLegaComputationId()));	    					
	    				}	    						
	    			}
	    		}
			}
	               
			getContextMenu( userId, table);
			populateProfile( userId);
	
			return table;
		}
		finally {
			long after = System.currentTimeMillis();
			logger.debug("getProjectHierarchy took " + (after-before)); 
		}
	}
	
	/**
	 * Depth-first visitor that sums one column over the leaf vertices that have a row in viewMap.
	 * column is an index into each row's summary list; the index lines up across rows because
	 * executeSql builds every row from the same column list. Non-leaf vertices, and leaves without
	 * a row, add nothing to the sum and nothing to the count.
	 */
	class MyVisitor extends DepthFirstGraphVisitor<String>
    {
        double total;
        int count;
        Map<String,GeneralTableRowView> viewMap;
        int column;
        
        public MyVisitor(Map<String,GeneralTableRowView> viewMap, int column) {
        	this.viewMap = viewMap;
        	this.column = column;
        }
        
        @Override
        public void visit(String projectId, boolean isLeaf)
        {
        	if (!isLeaf) return;
        	
        	GeneralTableRowView  row = viewMap.get(projectId);
        	if (row == null)
        		return;
        	
        	List<LegaSummary> summaryVector = row.getSummaryVector();
			LegaSummary legaSummary = summaryVector.get(column);		
			
            try
            {
                total += Double.parseDouble(legaSummary.getSummary());
            }
            catch (Exception e)
            { /* non-numeric summaries add nothing to the total */
            }
            // A non-numeric or empty summary adds nothing to the total but is still counted, so it
            // pulls the average down. For example, leaves "10", "abc" and "20" give total 30,
            // count 3 and average 10.
            count++;
        }
        
        public int getCount()
        {
            return count;
        }
        
        public double getTotal()
        {
            return total;
        }
    }

	/**
	 * Finds the user's active view filter for viewName, defaulting to "Global_000000000001" when
	 * none is active. Ids with the "Global_" prefix are stored under user id "000000000000", and
	 * all other ids under the user's own id. If the stored filter is not found, the default global
	 * filter is loaded instead, and null is returned if that is missing too.
	 */
	protected LegaViewFilter getLegaViewFilter(String userId, String viewName) {
		String viewFilterId = "";
		ActiveViewFilter activeFilter = GeminiServiceFactory.getInstance().getUserService().findActiveViewFilterById(userId, viewName);
		String viewFilterUserId = "";
		if (activeFilter == null)
			viewFilterId = "Global_" + "000000000001";
		else
			viewFilterId = activeFilter.getViewFilterId();

		if (viewFilterId.startsWith("Global_"))
			viewFilterUserId = "000000000000";
		else
			viewFilterUserId = userId;

		LegaViewFilterSet filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find(" WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] {viewFilterId, viewFilterUserId});
		LegaViewFilter filter = filterSet.get( viewFilterId);
		if (filter == null) {
			viewFilterId = "Global_" + "000000000001"; // fall back to the default global filter
			viewFilterUserId ="000000000000";
			filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find(" WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] {viewFilterId, viewFilterUserId});
			filter = filterSet.get( viewFilterId);
		} 
		return filter;
	}

	/**
	 * Same lookup as getLegaViewFilter, except that the filter id is the given portfolioId instead
	 * of the active filter, and a null portfolioId means the default global filter.
	 */
	protected LegaViewFilter getLegaViewFilterByPortfolioId(String userId, String portfolioId) {
		String viewFilterId = "";
		String viewFilterUserId = "";
		
		if (portfolioId == null)
			viewFilterId = "Global_" + "000000000001";
		else
			viewFilterId = portfolioId;

		if (viewFilterId.startsWith("Global_"))
			viewFilterUserId = "000000000000";
		else
			viewFilterUserId = userId;

		LegaViewFilterSet filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find( "WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] {viewFilterId, viewFilterUserId});
		LegaViewFilter filter = filterSet.get( viewFilterId);
		if (filter == null) {
			viewFilterId = "Global_" + "000000000001"; // fall back to the default global filter
			viewFilterUserId ="000000000000";
			filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find(" WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] {viewFilterId, viewFilterUserId});
			filter = filterSet.get( viewFilterId);
		} 
		return filter;
	}
	
	/**
	 * Returns the ids of every project that passes the portfolio's filter and the user's policies,
	 * in the order prepareSql sorts by. There is no paging and no count query. A fresh Vector
	 * receives the columns, so prepareSql still builds the full select list and sort order for
	 * this view.
	 */
	public List<String> getPortfolioProjectIds(String userId, String viewName, String portfolioId) {
			
		long before = System.currentTimeMillis();
		
		Statement stmt = null;
		ResultSet rs = null;
		List projectIds = new ArrayList();
		Connection conn = null;
		
		try {
			StringBuffer fromClause = new StringBuffer();
		
			fromClause.append( " from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
			
			LegaViewFilter filter = getLegaViewFilterByPortfolioId(userId, portfolioId);
			// The null start index and page size are only logged by prepareSql. The two empty
			// builders collect the base and filter SQL, which this method does not use.
			String sqlString = prepareSql( userId, viewName, null, null,null, new StringBuilder(), new StringBuilder(), new Vector(), filter);
			conn = getConnection();
			stmt = conn.createStatement();
			
			rs = stmt.executeQuery( sqlString);
			
			while( rs.next()) {
				String projectId = rs.getString("ID");
				projectIds.add(projectId);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException( e);
		}
		finally {
			long after = System.currentTimeMillis();	
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("executeSql took " + (after-before)); 
		}
		
		return projectIds;
	}
	
	/**
	 * Runs the paged overview query for viewName. prepareSql turns searchExpression into extra
	 * conditions and joins, the count query repeats them, and the delete and copy flags,
	 * alignment, context-menu access and cached profile are then filled. Unlike
	 * getProjectHierarchy, it adds no dependency filter, reordering or rollups.
	 */
	public GeneralTableView executeTableSQLView( String userId, String viewName, Integer startIndex, Integer pageSize, Expression searchExpression) {
		long before = System.currentTimeMillis();
		try {
		 String sqlString = "";
			
		 logger.debug("executeTableSQLView getConnection took " + (System.currentTimeMillis()-before));
		         
			GeneralTableView table = new GeneralTableView();
			table.setTableId( viewName);
			if (viewName.equals( "SummaryTableView"))
				table.setName( CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "overview"));
		
			// Modify the startIndex and pageSize parameters if necessary
			startIndex = getAdjustedStartIndex( startIndex);
			pageSize = getAdjustedPageSize( userId, pageSize,viewName);
			table.setMaxPageSize( "" + pageSize);
			
			StringBuilder baseSQL = new StringBuilder();
			StringBuilder portfolioFilterLogicSQL = new StringBuilder();
			
			
			Vector columns = new Vector();
					
			LegaViewFilter  filter = getLegaViewFilter(userId, viewName);
			sqlString = prepareSql( userId, viewName, startIndex, pageSize, searchExpression, baseSQL, portfolioFilterLogicSQL,columns,filter); 
			
			LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById( userId, viewName);
			String sortAttr = legaSort == null ? "" : legaSort.getAttr1();
			
			// The count query joins the same pieces as the main query in a different order. All of
			// them are ANDed conditions, so the order does not change which projects are counted.
			executeSql(sqlString, "Select count(*) " + baseSQL.toString() + portfolioFilterLogicSQL.toString()+ " " + filterArchivedProjects()+ " " + (viewName.equals("MyTrackerView") || "Global_000000000000".equals(filter.getViewFilterId())? filterMyTrackingProjects(userId) :""), columns, sortAttr, table, startIndex, pageSize);

			Vector rowVector = table.getRowVector();
			if (!rowVector.isEmpty()) {
				String deleteItemAction = canViewProjectsUnconditionally(userId, "000000000011");
				String copyItemAction = canViewProjectsUnconditionally(userId, "000000000010");
				if (deleteItemAction.equals("C"))
					executeCanDeleteInvestmentSql( table, userId, "000000000011");
				else if (deleteItemAction.equals("")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setDelete("No");
					}
				}
				else if (deleteItemAction.equals("U")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setDelete("Yes");
					}					
				}
				if (copyItemAction.equals("C"))
					executeCanDeleteInvestmentSql( table, userId, "000000000010");
				else if (copyItemAction.equals("")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setCopy("No");
					}					
				}
				else if (copyItemAction.equals("U")) {
					Vector v = table.getRowVector();
					for (int i = 0; i < v.size(); i++) {
						GeneralTableRowView row = (GeneralTableRowView) v.elementAt( i);
						row.setCopy("Yes");
					}					
				}
				populateAlignment( table);
			}

			getContextMenu( userId, table);
			populateProfile( userId);
	
			return table;
		}
		finally {
			long after = System.currentTimeMillis();
			logger.debug("executeTableSQLView took " + (after-before)); 
		}
	
	}

	/**
	 * Delegates to the full prepareSql with no additional condition. The raw Vector passed in is
	 * filled and edited in place, just like the typed list.
	 */
	private String prepareSql(String userId, String viewName, Integer startIndex, Integer pageSize, Expression searchExpression, StringBuilder baseSQLBuilder, StringBuilder portfolioFilterLogicSQLBuilder,Vector columns,LegaViewFilter filter) {
		return prepareSql(userId, viewName, startIndex, pageSize, searchExpression, baseSQLBuilder, portfolioFilterLogicSQLBuilder, columns, filter, null);
	}
	
	/**
	 * Builds the complete SELECT for the view and fills two output builders. baseSQLBuilder
	 * receives the from part and a where clause with the confidentiality and policy conditions,
	 * and portfolioFilterLogicSQLBuilder receives the filter and search conditions, so callers can
	 * build a matching count query. columns is filled and then edited in place: labels and types
	 * are set for custom categories, and columns with no data source or hidden as sensitive are
	 * removed. executeSql reads one aliased value for each column that remains.
	 */
	private String prepareSql(String userId, String viewName, Integer startIndex, Integer pageSize, Expression searchExpression, StringBuilder baseSQLBuilder, StringBuilder portfolioFilterLogicSQLBuilder,List<SummaryColumn> columns,LegaViewFilter filter, String additionalFilter) {
		LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById( userId, viewName);
		if (legaSort == null) {
			legaSort = new LegaSort();
		}
		
				LegatoConfig.getInstance();
		
		//Boolean which reflects settings which determines on which level People resources are being displayed
		boolean showNameOnly = LegatoConfig.isShowNameOnly();
   			String sortAttr = legaSort.getAttr1();
   			String isAscending = legaSort.getFlag1();
   					
   			logger.debug("StartIndex ="+startIndex);
   			logger.debug("PageSize =" +pageSize);
   			logger.debug("SortAttr  ="+sortAttr);
   			logger.debug("isAscending ="+isAscending);
   			
   			boolean canSeeSensitive = canSeeSensitiveData( userId);
   			
			// Export uses the export column set, sorted by position. Only the later loop can drop
			// these columns: sensitive custom categories and unknown questions are removed there.
			if (viewName.equals("ExportProjectTable")) {
				SummaryColumnSet scs = SystemManager.getAdministrator().getAdminCube().getExportSummaryColumnSet(userId);
				Vector sortedKeys = scs.sortObjects( "_NUM_Position", true);
				for (int i = 0; i < sortedKeys.size(); i++) {
					SummaryColumn scol = scs.getLocalHashMap().get(sortedKeys.get(i));
                	columns.add(scol);
				}			
			}
   			else {
	   			// Retrieve column id's from T_ColumnSelection or T_SummaryColumn
	   			columns.addAll(getColumns(userId, viewName, canSeeSensitive));   			
   			}

   			// Find out if Conditional Policy applies and filter Results
   			String policySQL = "";
   			String confItemSQL = "";
   		    // For view action "000000000096", both "C" and "" add the conditional-policy SQL. That
   		    // SQL is empty when the user's roles have no cube element for the action, so "" adds
   		    // no condition; "U" skips the policy entirely.
   		    String viewItemAction = canViewProjectsUnconditionally(userId, "000000000096");
   			if (viewItemAction.equals("C") || viewItemAction.equals("")) 
   				policySQL = filterConditionalPolicyPortfolio(userId, "000000000096");
   			
   		    // Action "000000000104" governs confidential projects. "U" removes the confidentiality
   		    // join and test. In the other outcomes, the where clause below admits confidential
   		    // projects only through the policy SQL or the user's access list.
   		    String viewConfItemAction = canViewProjectsUnconditionally(userId, "000000000104");
   		    boolean isUnconditionalViewConfidentialItem=false;
			if (viewConfItemAction.equals("C") || viewConfItemAction.equals(""))
				confItemSQL = filterConditionalPolicyPortfolio(userId, "000000000104");
			else if (viewConfItemAction.equals("U"))
				isUnconditionalViewConfidentialItem=true;
			else
				confItemSQL = null;
			
					
			StringBuffer fromClause = new StringBuffer();
			// For "MSSQL", the project table is read WITH (NOLOCK).
			fromClause.append(" from T_Project P1"+(dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")); 
			
			// P7 is joined only when the confidentiality test below refers to it. The
			// unconditional case uses a condition on P1 alone.
			if (!isUnconditionalViewConfidentialItem)
				fromClause.append(" LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
				
			// Must run before baseSQL copies fromClause, because buildSearchFilter may append
			// joined tables to fromClause, and both the main query and the count query need those
			// joins.
			String portfolioFilterLogicSQL = filterWithPortfolio(filter,fromClause, searchExpression);
			portfolioFilterLogicSQLBuilder.append(portfolioFilterLogicSQL);	
			String archivedProjectsSQL = filterArchivedProjects();	
			String myTrackingProjectsSQL = filterMyTrackingProjects(userId);
			
			// find out if sort attr is in the column list, if not then give default sort column
			boolean sortAttrInView = false;
			String ipModel="";
			
			
			StringBuffer projectMetricColumns = new StringBuffer();
			StringBuffer projectCoreMetricColumns = new StringBuffer();
			StringBuffer projectColumns = new StringBuffer();
			StringBuffer customCategoryColumns = new StringBuffer();
			StringBuffer legaSummaryColumns = new StringBuffer();
			StringBuffer profileColumns = new StringBuffer();
		
			StringBuffer viewSQL = new StringBuffer();
			String profileSQL = "";
		
			String categoryColumnSQL = "";
			String categoryProjectColumnSQL = "";
			
			String concatOper = getStringConcatOper();
			
			
			String projectCoreMetricColumnSQL = "(select PCM.C_Value from T_ProjectCoreMetric PCM where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";
			String projectCoreMetricNumericColumnSQL = "(select PCM.C_NumericValue from T_ProjectCoreMetric PCM where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";
			
			
			// Each fragment ends with an open subquery and an "=" sign. buildColumnSQLWithQuotes
			// appends the quoted category id, the closing parenthesis and the alias. The "MSSQL"
			// branch calls the same functions with the dbo. schema prefix.
			if (!dbVendor.equals("MSSQL")){
				categoryColumnSQL = " (select customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
				categoryProjectColumnSQL = " (select customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id = PCT.C_ProjectId  and PCT.C_FullId = ";
			}
			else {
				categoryColumnSQL   = " (select dbo.customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
				categoryProjectColumnSQL  = " (select dbo.customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
				
			}
			String legaSummarySQL = " (select LS.C_FormattedSummary from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
			String legaSummaryPeopleSQL="";
			// People answers are read from the C_Summary column. The "MSSQL" and "Oracle" branches
			// cut it to its first 1000 characters with that vendor's substring function, and other
			// vendors read the full column.
			if (dbVendor.equals("MSSQL"))
				legaSummaryPeopleSQL = " (select SUBSTRING(LS.C_Summary,1,1000) from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
			else if (dbVendor.equals("Oracle")) 
				legaSummaryPeopleSQL = " (select dbms_lob.substr(LS.C_Summary,1000,1) from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
			else 
				legaSummaryPeopleSQL = " (select LS.C_Summary from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
			String legaSummaryNumericSQL = " (select LS.C_NumericSummary from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
			String noOfQuestionAttachmentsSQL = " (Select count(*) from T_FileAttachment TF where P1.C_Id = TF.C_ProjectId and TF.C_ComponentId =";
			
			
				//We only want to append to profileSQL if showNameOnly is off.
			//This will require the DepartmentValue column of T_Profile to be included in the SQL query.
			if(!showNameOnly)
			{
				// Each vendor branch builds "Last,First(Department)", with 'Not Set' when the
				// person has no department value. The caller completes the fragment with a
				// condition on P11.C_UserId and the closing parenthesis.
				if (dbVendor.equals("MSSQL")) {
				profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName + '(' + ISNULL(P12.C_DepartmentValue,'Not Set') + ')' " + " from T_Profile P11 LEFT OUTER JOIN  T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId where  ";}
				else if (dbVendor.equals("Oracle")) {
					profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || NVL(P12.C_DepartmentValue,'Not Set') || ')'" + " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId where  ";}
					else if (dbVendor.equals("MySQL")) {
						profileSQL = " (select  concat(P11.C_LastName, ',', P11.C_FirstName, ' (', ifnull(P12.C_DepartmentValue,'Not Set'), ')')"
								  + " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON " 
								  +"  P11.C_DepartmentId = P12.C_DepartmentId where ";}
					else {profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || coalesce(P12.C_DepartmentValue,'Not Set') || ')'" 
						              + " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON " 
					                  +"  P11.C_DepartmentId = P12.C_DepartmentId where ";}
			}
			
			else{
				//If showNameOnly is "On" then profileSQL will not have the concatenated (<DepartmentValue>) after the first two values.
				if (dbVendor.equals("MSSQL")) {
					profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName" +
								" from T_Profile P11 where  ";
				}
				else if (dbVendor.equals("Oracle")) {
					profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName" +
								" from T_Profile P11 where  ";
				}
				else if (dbVendor.equals("MySQL")){
					profileSQL = " (select  concat(P11.C_LastName, ',',P11.C_FirstName)" +
								" from T_Profile P11 where ";
				}
				else{
					profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName" +
					" from T_Profile P11 where ";
				}
				
			}
			// The icon file is found through the project's type, by way of the type-to-icon table.
			String legaIconSQL = " (select  LI.C_ImageFile from T_LegaIcon LI,T_TypeIcon TI where LI.C_IconId   = TI.C_IconId and P1.C_Type = TI.C_TypeId ) ";
								
			// These fixed columns, aliased ID, SDO, CDO, SCO, PCO, statusId, Currency and Type,
			// are in every select list because executeSql reads them by these names for every row.
			String projectSQL = " SELECT P1.C_Id ID, P1.C_SDOverride SDO, P1.C_CDOverride CDO, P1.C_SCOverride SCO, P1.C_PCOverride PCO, P1.C_Status statusId, P1.C_Currency Currency, (select TT.C_TypeValue from T_TypeValue TT where P1.C_Type = TT.C_TypeId ) Type ";
			String statusSQL = " (select  TS.C_StatusValue from T_StatusValue TS where P1.C_Status   = TS.C_StatusId )  ";
			String typeSQL = " (select TT.C_TypeValue from T_TypeValue TT where P1.C_Type = TT.C_TypeId ) ";
			String processSQL = " (select C_Name from T_CustomCategory where P1.C_ProcessId = C_FullId ) ";
			String deptSQL = " (select TD.C_DepartmentValue from T_DepartmentValue TD where P1.C_Department = TD.C_DepartmentId ) ";
			String groupSQL = " (select TG.C_GroupValue from T_GroupValue TG where P1.C_Group = TG.C_GroupId ) ";
			String confidentialitySQL = " ( select PC.C_Confidentiality from T_ProjectConfidentiality PC where P1.C_Id = PC.C_ProjectId ) ";
			// Gives 'Yes' when the current user has a subscription row for the project and 'No'
			// otherwise. executeSql reads it as isSubscribed, and it is also the order-by alias
			// for the tracking column.
			String subscribedProjectSQL = " ,(CASE (select count(*) from T_SubscribedProject PC where P1.C_Id = PC.C_ProjectId and PC.C_UserId = '"
					                	   + escapeSqlLiteral(userId) + "' )  WHEN 0 THEN 'No' ELSE 'Yes'  END ) isSubscribed";
			String interdependencySQL = " ( select count(*) from T_InterDependency where P1.C_Id = C_ProjectId  ) ";
			String projectMembersSQL = " ( select count(*) from T_ProjectMember where P1.C_Id = C_ProjectId ) ";
			String notificationRcpntsSQL = " ( select count(*) from T_ProjectNotificationRecipient where P1.C_Id = C_ProjectId ) ";
			String myPointsSQL = " (select C_Points from T_ProjectSubscription where P1.C_Id = C_ProjectId and C_SubscriberId = '"+escapeSqlLiteral(userId)+"') ";
			
			// baseSQL ends in "Where", so each branch below must supply a first condition that
			// does not start with AND. policySQL is then ANDed after it.
			String baseSQL = fromClause.toString() + "  Where " ;
			String projConfSQL= " ( P7.C_Confidentiality is null or ( P7.C_Confidentiality IN ('', 'No') ";
			
			// With non-blank policy SQL, a confidential project passes if the policy matches or
			// the user id appears inside its access list. With blank policy SQL it passes only
			// through the access list. With unconditional rights, or a null policy, every project
			// passes. Non-confidential means a confidentiality of null, '' or 'No'.
			if( confItemSQL != null) {
			    if (StringUtil.isNotBlank(confItemSQL)) {
			      baseSQL += projConfSQL + " )";
			      baseSQL += " OR (P7.C_Confidentiality ='Yes' AND ( (" + confItemSQL + ") OR P7.C_AccessList LIKE '%" + escapeSqlLiteral(userId) + "%' ) )";
			      baseSQL += " ) ";
			    }
			    else {
			    	if (!isUnconditionalViewConfidentialItem) {
			    	baseSQL += projConfSQL + " )";
			      	baseSQL += " OR (P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%" + escapeSqlLiteral(userId) + "%' ) )";
			    
			      baseSQL += " ) ";
			      
			    	}
			    	else
			    		baseSQL += "  P1.C_Id IS NOT NULL ";
			    }
			  }
			  else 
			    baseSQL += "  P1.C_Id IS NOT NULL ";
			  
			if( !policySQL.equals("")) {
				 baseSQL += " and " + policySQL;
			}
			// The from part and where clause go to the caller's builder before the column loop,
			// for use in the count query.
			baseSQLBuilder.append(baseSQL);
		    
		    // need to access database to ascertain correct source of data for this column
			List<String> qIds = new ArrayList<String>();
			List<String> ccIds = new ArrayList<String>();
			// The first pass only collects question and category ids, so that each kind is loaded
			// with one IN query using ? placeholders. For example, three question columns give "
			// where C_LegaQuestionId in (?,?,?)".
			for(int i =0; i < columns.size(); i++)
			{
				SummaryColumn scol = columns.get(i);
				String scolId = scol.getLegaQuestionId();
				if( scolId.startsWith("COMPUTATION_")) {
				}
				else if( scolId.startsWith("COREDATA_")) {
				}
				else if( scolId.startsWith("CUSTOMCAT_")) {
					// substring(10) removes the 10-character "CUSTOMCAT_" prefix.
					String categoryId = scolId.substring( 10, scolId.length());
					ccIds.add(categoryId);
				}
				else {
					qIds.add(scolId);
				}
			}

			LegaQuestionSet lqSet = null;
			if (qIds.size() >0) {
				String[] lqParams = new String[qIds.size()];
				StringBuilder lqWhereClause = new StringBuilder(" where C_LegaQuestionId in (");
				for (int i =0; i < qIds.size(); i++) {
					if (i > 0)
						lqWhereClause.append(",");
					lqWhereClause.append("?");
					lqParams[i] = qIds.get(i);
				}
				lqWhereClause.append(")");
				lqSet = DatabaseDaoFactory.getInstance().getLegaQuestionDao().find( lqWhereClause.toString(), lqParams);
			}
			
			CustomCategorySet ccSet = null;
			if (ccIds.size() >0) {
				String[] ccParams = new String[ccIds.size()];
				StringBuilder ccWhereClause = new StringBuilder(" where C_FullId in (");
				for (int i =0; i < ccIds.size(); i++) {
					if (i > 0)
						ccWhereClause.append(",");
					ccWhereClause.append("?");
					ccParams[i] = ccIds.get(i);
				}
				ccWhereClause.append(")");
				ccSet = DatabaseDaoFactory.getInstance().getCustomCategoryDao().find( ccWhereClause.toString(), ccParams);
			}			
			
			// The second pass writes one select item per column into the buffer for its source.
			// The buffers are joined later in a fixed order; executeSql reads values by alias, so
			// this order does not have to match the column order.
			for(int i =0; i < columns.size(); i++)
			{
				SummaryColumn scol = columns.get(i);
				String scolId = scol.getLegaQuestionId();
				// Records whether the saved sort column is in the view. If it is not, the query is
				// ordered by project name.
				if (!sortAttrInView && scolId.equals(sortAttr))
					sortAttrInView = true;
				
			if( scolId.startsWith("COMPUTATION_")) {
				String computationId = scolId.substring( 12, scolId.length());
				Computation lc = PPMDAOFactory.getComputationDao().findById(computationId);
				String numericField = " PM.C_NumericValue ";
				// A rollup type id of exactly 12 characters selects the rolled-up numeric value
				// instead of the plain one. The threshold filter in filterWithPortfolio applies
				// the same rule.
				if (lc.getRollupTypeId()!= null && lc.getRollupTypeId().length() == 12) {
					numericField = " PM.C_RollupNumericValue ";
				}
				String projectMetricColumnSQL = " (select " + numericField + " from T_ProjectMetric PM where P1.C_Id = PM.C_ProjectId  and PM.C_LegaComputationId =";	
				buildColumnSQLWithQuotes(projectMetricColumns, computationId, scolId, projectMetricColumnSQL);
			}
			else if( scolId.startsWith("COREDATA_")) {
				// substring(9) removes the 9-character "COREDATA_" prefix.
				String coreDataId = scolId.substring( 9, scolId.length());
				
				// These core data ids come from the numeric value column of the core metric table.
				// The next group comes from the text value column of the same table.
				if ("PlannedCost".equals(coreDataId) ||
						"SpentCost".equals(coreDataId) ||
						"RemainingCost".equals(coreDataId) ||
						"PlannedManHours".equals(coreDataId) ||
						"SpentManHours".equals(coreDataId) ||
						"RemainingManHours".equals(coreDataId) ||
						"PlannedLaborCost".equals(coreDataId) ||
						"SpentLaborCost".equals(coreDataId) ||
						"RemainingLaborCost".equals(coreDataId) ||
						"TotalTasks".equals(coreDataId) ||
						"OpenTasks".equals(coreDataId) ||
						"ClosedTasks".equals(coreDataId) ||
						"ProjectPercent".equals(coreDataId)) {
					buildColumnSQLWithQuotes(projectCoreMetricColumns, coreDataId, scolId, projectCoreMetricNumericColumnSQL);
				}
				else if( "StartDate".equals(coreDataId) ||
					"CompletionDate".equals(coreDataId) ||
					"ProjectHealth".equals(coreDataId) ||
					"ProfileCurrency".equals(coreDataId) ||
					"ProgressCurrency".equals(coreDataId) ) {
					buildColumnSQLWithQuotes(projectCoreMetricColumns, coreDataId, scolId, projectCoreMetricColumnSQL);
				}
	
					else if ("RequestDate".equals(coreDataId) ||
						"CompositePoints".equals(coreDataId) ||
						"TimeStamp".equals(coreDataId) ||
						"Id".equals(coreDataId)) {
					 // These ids are plain project table columns; for example, "COREDATA_Id"
					 // selects P1.C_Id under its alias.
					 projectColumns.append( ",P1.C_");
					 projectColumns.append( coreDataId);
				 	 projectColumns.append( " ");
				 	 projectColumns.append( getAlias(scolId));
				}
				else if( coreDataId.equals("MyPoints")){
					   
			
					  profileColumns.append( ",");
					  profileColumns.append( myPointsSQL);
					  profileColumns.append( getAlias(scolId));
				}
				else if( "RequestorId".equals(coreDataId)) {
					profileColumns.append( ",");
					profileColumns.append( profileSQL);
					profileColumns.append( "P1.C_");
					profileColumns.append( coreDataId);
					profileColumns.append(" =P11.C_UserId ) ");
					profileColumns.append( getAlias(scolId));
				}
				else if( "SponsorId".equals(coreDataId)) {
					profileColumns.append( " ,(");
					if (dbVendor.equals("MSSQL"))
						profileColumns.append( " dbo.getProjectSponsor(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					else
						profileColumns.append( " getProjectSponsor(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					profileColumns.append( getAlias(scolId));
				}
				else if( "SubmittedToId".equals(coreDataId)) {
					profileColumns.append( " ,(");
					if (dbVendor.equals("MSSQL"))
						profileColumns.append( " dbo.getProjectSubmittedTo(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					else
						profileColumns.append( " getProjectSubmittedTo(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					profileColumns.append( getAlias(scolId));
				}
				else if( "ManagerId".equals(coreDataId)) {
					profileColumns.append( " ,(");
					if (dbVendor.equals("MSSQL"))
						profileColumns.append( " dbo.getProjectManager(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					else
						profileColumns.append( " getProjectManager(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					profileColumns.append( getAlias(scolId));
				}
				else if( "OwnerId".equals(coreDataId)) {
					profileColumns.append( " ,(");
					if (dbVendor.equals("MSSQL"))
						profileColumns.append( " dbo.getProjectOwner(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					else
						profileColumns.append( " getProjectOwner(P1.C_Id," + (showNameOnly?"'yes'":"''") +")) ");
					profileColumns.append( getAlias(scolId));
				}
				else if( "MembersId".equals(coreDataId)) {
					 profileColumns.append( ",");
					 profileColumns.append( projectMembersSQL);
					profileColumns.append(getAlias(scolId));
				}
				else if("NotificationRecipients".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( notificationRcpntsSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Status".endsWith(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( statusSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Type".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( typeSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Process".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( processSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Department".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( deptSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Group".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( groupSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Confidentiality".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( confidentialitySQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "ProjectDiscussion".equals(coreDataId)) {
					 projectColumns.append(",P1.C_LastDiscussion");
					 projectColumns.append(" ");
					 projectColumns.append(getAlias(scolId));
				}
				else if( "TypeIcon".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append(legaIconSQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Project".equals(coreDataId)) {
					// When "G_PROJECT_ID_PREFIX" is "On", the name is shown as "[id]name" with
					// leading zeros stripped from the id. For example, id "000000000042" with name
					// "Alpha" gives "[42]Alpha". With any other value the bare name is shown.
					LegaResource ipValue = DatabaseDaoFactory.getInstance().getLegaResourceDao().findById("G_PROJECT_ID_PREFIX");
					ipModel = ipValue.getValue();
					if ("On".equals(ipModel) ) { 
						if (dbVendor.equals("MySQL")) {
							profileColumns.append(", concat('[' , P1.C_Id, ']' ,P1.C_Name )");
							profileColumns.append( getAlias(scolId));
						}
						else {
							profileColumns.append(", '['");
							profileColumns.append(concatOper);
							if (dbVendor.equals("MSSQL"))
								profileColumns.append(" CAST(CAST(C_Id AS INT) AS VARCHAR(12))  ");
							else
								profileColumns.append(" LTRIM(P1.C_Id, '0')  ");
							profileColumns.append(concatOper);
							profileColumns.append(" ']' ");
							profileColumns.append(concatOper);
							profileColumns.append(" P1.C_Name ");
							profileColumns.append( getAlias(scolId));
						}
					}
					else {
						 profileColumns.append(",");
						 profileColumns.append("P1.C_Name ");
						 profileColumns.append( getAlias(scolId));
					}
				}
				else if( "InterDependency".equals(coreDataId)) {
					 profileColumns.append(",");
					 profileColumns.append( interdependencySQL);
					 profileColumns.append(getAlias(scolId));
				}
				else if( "Participate".equals(coreDataId)) {
					// Participate gets an unaliased empty literal. executeSql never reads it,
					// because it sets that column to blank on its own.
					profileColumns.append(", '' ");
				}
			}
			else if (scolId.startsWith("CUSTOMCAT_")) {
				String categoryId = scolId.substring( 10, scolId.length());
				// ccSet is not null here, because every CUSTOMCAT_ column put its id into ccIds
				// during the first pass.
				CCategory cc = ccSet.get(categoryId);
				if (cc != null) {
					if (!isSensitiveColumn(cc.getAccess(), canSeeSensitive)) {
						// Removing at i and stepping i back means the column that moves into slot
						// i is not skipped. A removed sort column resets sortAttrInView, so the
						// order falls back to project name.
						columns.remove(i);
						i--;
						if (sortAttr.equals( scolId))
							sortAttrInView = false;
					}
					else {
						scol.setLabel( cc.getName());
						scol.setDataType( "CUSTOMCAT");

						// Categories whose properties contain "Global" use the project-level
						// function; all others use the plain one.
						boolean isProject = 
							cc.getProperties() != null && cc.getProperties().indexOf("Global") > -1;
						if (!isProject)
							buildColumnSQLWithQuotes(customCategoryColumns, categoryId, scolId, categoryColumnSQL);
						else
							buildColumnSQLWithQuotes(customCategoryColumns, categoryId, scolId, categoryProjectColumnSQL);
					}
				}
				else {
					columns.remove(i);
					i--;
				}
			}
			else {
			   // need to access database to ascertain correct source of data for this column
				LegaQuestion lq = lqSet.get( scolId);
				// lqSet is not null here, because this id was put into qIds in the first pass. Ids
				// that the batch lookup did not return are removed from the columns.
				if (lq != null) {
					if( lq.getLegaResponseTypeId().equals("000000000016")) {
						// Response type "000000000016" counts the file attachments whose component
						// id is the column id with its first character replaced by "Q", so "X123"
						// becomes "Q123".
						buildColumnSQLWithQuotes(legaSummaryColumns, "Q" + scolId.substring(1, scolId.length()), scolId, noOfQuestionAttachmentsSQL);
					}
					else if( lq.getLegaResponseTypeId().equals("000000000001") || lq.getLegaResponseTypeId().equals("000000000201")) {
						// Response types "000000000001" and "000000000201" read the numeric
						// summary, "000000000004" the people text, and all others the formatted
						// summary.
						buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummaryNumericSQL);
					}
					else if (lq.getLegaResponseTypeId().equals("000000000004")) {
						buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummaryPeopleSQL);
					}
					else {
						buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummarySQL);
					}	    			
				}
				else {
					columns.remove(i);
					i--;
				}
				
			}	    		
	    }
		
		// assemble the select list, where clause and order by
		projectSQL = projectSQL +"\n"+subscribedProjectSQL + "\n" + projectColumns.toString();
		// Order of assembly: the fixed project columns and isSubscribed, then each buffer, then
		// the from part and where clause. The tracking, archived, additional and portfolio pieces
		// that follow are each blank or begin with "and", so they extend the where clause.
		viewSQL.append(projectSQL);
		viewSQL.append("\n");
		viewSQL.append(profileColumns);
		viewSQL.append("\n");
		viewSQL.append(projectMetricColumns);
		viewSQL.append("\n");
		viewSQL.append(projectCoreMetricColumns);
		viewSQL.append("\n");
		viewSQL.append( customCategoryColumns);		
		viewSQL.append("\n");
		viewSQL.append( legaSummaryColumns);	    		    		
		viewSQL.append("\n");
		viewSQL.append( baseSQL);
		
		// The tracking condition applies for MyTrackerView and for filter id
		// "Global_000000000000"; both callers' count queries use the same test.
		if (viewName.equals("MyTrackerView") || "Global_000000000000".equals(filter.getViewFilterId())) {
			viewSQL.append("\n");
	    	viewSQL.append(myTrackingProjectsSQL);
		}
		
		viewSQL.append("\n");
    	viewSQL.append(archivedProjectsSQL);
    	if (additionalFilter != null)
    		viewSQL.append(additionalFilter);
    	viewSQL.append(portfolioFilterLogicSQL);
	
		viewSQL.append(" Order By ");
		// Without the sort column in the view, the query is ordered by P1.C_Name with no direction
		// keyword, and the saved ascending flag is not used.
		if (!sortAttrInView) {
			sortAttr =" P1.C_Name ";
			viewSQL.append( sortAttr);
			sortAttr = "COREDATA_Project";
			
		}
		else {
	    	
			populateSortAttribute(sortAttr, viewSQL, isAscending, ipModel);
		}
		return viewSQL.toString();
	}
	
	/**
	 * Turns a saved view filter into AND conditions on P1 and adds the search conditions. It may
	 * append joined tables to fromClause through buildSearchFilter. The returned text is blank or
	 * starts with "and", so it can follow a where clause.
	 */
	public String filterWithPortfolio(LegaViewFilter filter, StringBuffer fromClause, Expression searchExpression) {
	
		StringBuffer portfolioFilter = new StringBuffer();
		// With the ignore flag "TRUE", only the explicit project list applies and the search
		// expression is not used. For example, list "A,B" gives " and P1.C_Id in ( 'A','B' )".
		if ("TRUE".equals(filter.getIgnoreFilter())) {
			String columnList = StringUtil.isBlank(filter.getProjectList()) ? "" : " and P1.C_Id in ( ";
			String columnValueList = StringUtil.isBlank(filter.getProjectList()) ? "\n" : (convertListToString(filter.getProjectList()) + " )\n");
			portfolioFilter.append(columnList);
			portfolioFilter.append(columnValueList);
			return portfolioFilter.toString();
		}
		
		String startDateportfolioFilter = " and exists (select NULL from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='StartDate' and  PC1.C_Value  ";
		String completionDateportfolioFilter = " and exists (select NULL from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='CompletionDate' and  PC1.C_Value  ";
		String projectMemberFilter = "  exists (select NULL from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
		String projectSponsorFilter = "  exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
		String projectManagerFilter = "  exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
		String projectOwnerFilter = "  exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
	    String projectSubmittedToFilter = "  exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
				
		
		StringBuffer associationFilter = new StringBuffer();
		List<String> associationFilterList = new ArrayList<String>();
		
		// check Department List
		if (filter.getDepartmentList().length() != 0) {
			// For department, group and type, an id of "000000000000" in the list adds an is NULL
			// alternative through buildPortFolioFilterWithNotSetCondition. For process, the marker
			// that does this is "_NOTSET_".
			if (filter.getDepartmentList().indexOf("000000000000") != -1) {
				buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Department ",filter.getDepartmentList());
			}
			else
	    		buildPortfolioFilter(portfolioFilter, " and P1.C_Department in ( ", convertListToString(filter.getDepartmentList()));
		}
		
		// check Group List
		if (filter.getGroupList().length() != 0) {
			if (filter.getGroupList().indexOf("000000000000") != -1) {
				buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Group ", filter.getGroupList());
			}
			else
	    		buildPortfolioFilter(portfolioFilter, " and P1.C_Group in ( ", convertListToString(filter.getGroupList()));
		}
		
				
		// check Type List
		if (filter.getTypeList().length() != 0) {
			if (filter.getTypeList().indexOf("000000000000") != -1) {
				buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Type ", filter.getTypeList());
			}
			else
	    		buildPortfolioFilter(portfolioFilter, " and P1.C_Type in ( ", convertListToString( filter.getTypeList()));
		}
		
		// check Process List
		if (filter.getProcessList().length() != 0) {
			if (filter.getProcessList().indexOf("_NOTSET_") != -1) {
				buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_ProcessId ", filter.getProcessList());
			}
			else 
	    		buildPortfolioFilter(portfolioFilter, " and P1.C_ProcessId in ( ", convertListToString( filter.getProcessList()));
		}
		
				
		if (filter.getStatusList().length() != 0) {
			buildPortfolioFilter(portfolioFilter, " and P1.C_Status in ( ", convertListToString( filter.getStatusList()));
		}
		
		
		// Both bounds go into one exists subquery. A single bound is closed by
		// buildPortfolioFilter's " )". The values are compared as strings against C_Value.
		if (filter.getMinimumSD().length() != 0 && filter.getMaximumSD().length() != 0) {
			portfolioFilter.append( startDateportfolioFilter);
			portfolioFilter.append(" >= '");
			portfolioFilter.append(escapeSqlLiteral(filter.getMinimumSD()));
			portfolioFilter.append( "' and C_Value <= '");
			portfolioFilter.append( escapeSqlLiteral(filter.getMaximumSD()));
			portfolioFilter.append(" ')");
		}
		else if (filter.getMinimumSD().length() != 0 && filter.getMaximumSD().length() == 0){
			buildPortfolioFilter(portfolioFilter, startDateportfolioFilter + " >= '", escapeSqlLiteral(filter.getMinimumSD()) + "'");
    	}
    	else if (filter.getMinimumSD().length() == 0 && filter.getMaximumSD().length() != 0) {
			buildPortfolioFilter(portfolioFilter, startDateportfolioFilter + " <= '", escapeSqlLiteral(filter.getMaximumSD()) + "'");
    	}
		
		 
    	 if (filter.getMinimumPCD().length() != 0 && filter.getMaximumPCD().length() != 0) {
			 portfolioFilter.append( completionDateportfolioFilter);
			 portfolioFilter.append(" >= '");
			 portfolioFilter.append(escapeSqlLiteral(filter.getMinimumPCD()));
			 portfolioFilter.append("' and C_Value <= '");
			 portfolioFilter.append(escapeSqlLiteral(filter.getMaximumPCD()));
			 portfolioFilter.append(" ')");
    	 }
    	 else if (filter.getMinimumPCD().length() != 0 && filter.getMaximumPCD().length() == 0) {
    		 buildPortfolioFilter(portfolioFilter, completionDateportfolioFilter + " >= '", escapeSqlLiteral(filter.getMinimumPCD()) + "'");
    	 }
    	 else if (filter.getMinimumPCD().length() == 0 && filter.getMaximumPCD().length() != 0) {
    		 buildPortfolioFilter(portfolioFilter, completionDateportfolioFilter + " <= '", escapeSqlLiteral(filter.getMaximumPCD()) + "'");
    	 }
    	 
    	 
    	 // check association list
    	 boolean assocApplies = true;
    	 // The association setting has the form "users|associations", both comma lists. For
    	 // example, "U1,U2|000000000002" keeps projects whose managers include U1 or U2. A missing
    	 // half, or an empty half, disables the association filter.
    	 if (filter.getAssociationList().length() == 0)
    		 assocApplies = false;
    	 // "usersList|assocationList";
    	 Vector assocSettings = CommonConvertHelper.vectorFromPipeDelimitedString( filter.getAssociationList());
    	 String usersList = "";
    	 String assocList = "";
    	 if (assocSettings.size() == 2) {
    		 usersList = (String) assocSettings.elementAt( 0);
    		 assocList = (String) assocSettings.elementAt( 1);
    	 }
    	 else {
    		 assocApplies = false;
    	 }
    	 if ((usersList.length() == 0) || (assocList.length() == 0)) assocApplies = false;
    	 if (assocApplies) {
	   		 
     		// Each association id found anywhere in assocList adds one clause for the user list.
     		// "000000000008" adds two clauses, one for component owners and one for task
     		// resources.
     		if (assocList.indexOf("000000000001") != -1){
	     		buildPortfolioFilter(associationFilter, "  P1.C_RequestorId in ( ", convertListToString(usersList));
	     		associationFilterList.add(associationFilter.toString());
	     		associationFilter.delete( 0,associationFilter.length());
			}
	   		
			if (assocList.indexOf("000000000002") != -1){
	     		buildPortfolioFilter(associationFilter, projectManagerFilter, convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
	   		
			if (assocList.indexOf("000000000004") != -1){
	     		buildPortfolioFilter(associationFilter, projectSubmittedToFilter, convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
			
			if (assocList.indexOf("000000000005") != -1){
	     		buildPortfolioFilter(associationFilter, projectSponsorFilter, convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
			
			if (assocList.indexOf("000000000006") != -1){
	     		buildPortfolioFilter(associationFilter, projectOwnerFilter, convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
			
			if (assocList.indexOf("000000000007") != -1){
	     		buildPortfolioFilter(associationFilter, projectMemberFilter, convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
			if (assocList.indexOf("000000000008") != -1){
				String projectComponentWhere = "   exists ( select NULL from T_ProjectComponent PC1 where P1.C_Id = PC1.C_ProjectId and PC1.C_OwnerId in( ";
				  String taskResourceWhere = " exists ( select NULL from T_TaskResource PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_UserId in ( ";
					
				associationFilter.append( projectComponentWhere);
				associationFilter.append( convertListToString( usersList));
				associationFilter.append( " )) ");
				associationFilterList.add( associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				associationFilter.append( taskResourceWhere);
				associationFilter.append( convertListToString( usersList));
				associationFilter.append( " )) ");
				associationFilterList.add( associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());		
			}
			if (assocList.indexOf("000000000003") != -1){
	     		buildPortfolioFilter(associationFilter, "   exists( select NULL from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and \tP2.C_UserId in ( " , convertListToString(usersList));
	     		associationFilter.append(" )");
				associationFilterList.add(associationFilter.toString());
				associationFilter.delete( 0,associationFilter.length());
				
			}
	   		
			
			
			
		
			// The scratch buffer is cleared, so addConditionOperator writes into an empty one. The
			// clauses are ORed, so a project matches if any chosen association holds, and the
			// group is ANDed to the filter.
			associationFilter.delete( 0,associationFilter.length());
			
			addConditionOperator(associationFilter, associationFilterList, " OR ");
			portfolioFilter.append( " and ");
			portfolioFilter.append( associationFilter);
			
		}
       	 // thresholds and values
    	 List<String> teVector =  CommonConvertHelper.vectorFromList(filter.getVTEList());
    	 String thresholdPortfolioFilter = " and exists (select NULL from T_ProjectMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaComputationId = '";
    	 // Each entry has the form "computationId|operator|value". For example, "C1|GT|5" appends
    	 // an exists on computation 'C1' with " PC1.C_NumericValue  > '5.0'". Entries with an
    	 // empty operator or value are skipped.
    	 for (int i = 0; i < teVector.size();i++) {
    		 Vector oneEntry = CommonConvertHelper.vectorFromPipeDelimitedString(teVector.get(i));
    		 
    		 
    		 
    		 String compId = ((String)oneEntry.get( 0));
    		 Computation lc = PPMDAOFactory.getComputationDao().findById(compId);
    		 String oper = (String)oneEntry.elementAt( 1);
    		 String value = (String) oneEntry.elementAt( 2);
    		 // The value is parsed as a float and appended in Java's float text, so 5 becomes
    		 // '5.0'. A value that does not parse is compared as 0.
    		 if ((oper.length() != 0) && (!value.equals(""))) {
    			 float fValue = 0;
	    		 try {
	    			 fValue = Float.parseFloat( value);
	    		 }
	    		 catch(Exception e) {
	    			 e.printStackTrace();
	    		 }
	    		
				 portfolioFilter.append( thresholdPortfolioFilter);
				 portfolioFilter.append( escapeSqlLiteral(compId));
				 portfolioFilter.append( "'");
				String numericField = " PC1.C_NumericValue ";
				if (lc.getRollupTypeId()!= null && lc.getRollupTypeId().length() == 12) {
					numericField = " PC1.C_RollupNumericValue ";
				}
				if (oper.equals("EQ")) {
					portfolioFilter.append(" and " + numericField + " = ");
				} else if (oper.equals("LT")) {
					portfolioFilter.append(" and " + numericField + " < ");
				} else if (oper.equals("GT")) {
					portfolioFilter.append(" and " + numericField + " > ");
				}
				portfolioFilter.append("'");
				portfolioFilter.append(fValue);
				portfolioFilter.append("'");
				portfolioFilter.append(" )");
    		 }
    		 	 	
    	 }
	  
		String pCategoryIDList =  filter.getPCategoryIDList();
	    String pCategoryValueList = filter.getPCategoryValueList();
		logger.debug("**FilterValueList ="+pCategoryValueList);
		List<String> pCategoryIDVector = CommonConvertHelper.vectorFromList(pCategoryIDList);
		List<String> pCategoryValueVector = CommonConvertHelper.vectorFromList(pCategoryValueList);
		int pCategoryIDVectorSize = pCategoryIDVector.size();
		int pCategoryValueVectorSize = pCategoryValueVector.size();
		// Category ids and value lists are parallel lists. If their counts differ, no category
		// condition is added at all.
		if (pCategoryIDVectorSize == pCategoryValueVectorSize) {
			for(int p = 0; p < pCategoryIDVectorSize;p++) {
				String fullId =  escapeSqlLiteral(pCategoryIDVector.get(p));
				String filterValueList = pCategoryValueVector.get(p);
			
				if( filterValueList.length() != 0) {
					Vector valueIdList = CommonConvertHelper.vectorFromPipeDelimitedString(filterValueList);
					String projectCategoryportfolioFilter = "  P1.C_Id in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";
					String projectCategoryportfolioNotSetFilter = "  P1.C_Id not in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";

					// "_NOTSET_" alone matches projects with no relation for the category, or a
					// relation with an empty value. Combined with other values, it also accepts
					// any listed value. Values are matched with LIKE '%fullId|valueId%' on
					// C_ValueId.
					if (filterValueList.indexOf("_NOTSET_") != -1) {
						StringTokenizer stTknr = new StringTokenizer( filterValueList,"|");
						if (stTknr.countTokens() == 1) {
							portfolioFilter.append( " and (");
							portfolioFilter.append( projectCategoryportfolioNotSetFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "')");
							portfolioFilter.append( " Or  " );
							portfolioFilter.append( projectCategoryportfolioFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "' and PC1.C_ValueId = ''))");
						}
						else {
							portfolioFilter.append( " and ( ");
							portfolioFilter.append( projectCategoryportfolioFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "' and (");
							for(int q = 0; q < valueIdList.size(); q++) {
								String valueId = escapeSqlLiteral((String)valueIdList.elementAt(q));
									if( q >= 1){
										portfolioFilter.append(" OR ");
									}
									portfolioFilter.append(" PC1.C_ValueId like '%");
									portfolioFilter.append( fullId);
									portfolioFilter.append("|");
									portfolioFilter.append(valueId);
									portfolioFilter.append("%'");	
							}
							portfolioFilter.append( "))");
							portfolioFilter.append( " Or (");
							portfolioFilter.append( projectCategoryportfolioNotSetFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "')");
							portfolioFilter.append( " Or  " );
							portfolioFilter.append( projectCategoryportfolioFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "' and PC1.C_ValueId = '')))");
						}
					}
					else {
							portfolioFilter.append( " and ");
							portfolioFilter.append( projectCategoryportfolioFilter);
							portfolioFilter.append( fullId);
							portfolioFilter.append( "' and ( ");
							for(int q = 0; q < valueIdList.size(); q++) {
								String valueId = escapeSqlLiteral((String)valueIdList.elementAt(q));
								if( q >= 1){
									portfolioFilter.append(" OR ");
								}
								portfolioFilter.append(" PC1.C_ValueId like '%");
								portfolioFilter.append( fullId);
							    portfolioFilter.append("|");
								portfolioFilter.append(valueId);
								portfolioFilter.append("%'");	
							}
							portfolioFilter.append( "))");
						
					}
				}
			}
		}
		
    	 // Search conditions come after all the filter parts, so they fall inside the project-list
    	 // wrapper below.
    	 buildSearchFilter( portfolioFilter,searchExpression, fromClause);
    	 // An explicit project list widens the result. Everything built so far is wrapped in "(1=1
    	 // ...)" and ORed with the listed ids, so listed projects appear even when they fail the
    	 // other criteria or the search. Type T1 with list P9 gives " and ( (1=1  and P1.C_Type in
    	 // ( 'T1' ) ) OR P1.C_Id in ( 'P9' ) )", line breaks aside.
    	 if (filter.getProjectList().length() != 0) {
    		 portfolioFilter.insert(0, " and ( (1=1 ");
    		 portfolioFilter.append(")");
    		 buildPortfolioFilter(portfolioFilter, " OR P1.C_Id in ( ",  convertListToString(filter.getProjectList()));
    		 portfolioFilter.append(")");
    	 }
		
		return portfolioFilter.toString();
	}
	
	
  	/**
  	 * Returns the column list for a view. It comes from the user's saved column selection when the
  	 * sort record names one, and otherwise from the view's default summary columns in position
  	 * order. Sensitive columns are dropped unless canSeeSensitive is set, and at most MAX_COLUMNS
  	 * columns are kept. For MyTrackerView a participate column comes first.
  	 */
  	public List<SummaryColumn> getColumns(String userId, String viewName, boolean canSeeSensitive) {
		List<SummaryColumn> columns = new ArrayList<SummaryColumn>();
		
		LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById( userId, viewName);
		String columnSelectionColumnUserId ="";
		if (legaSort == null) {
			legaSort = new LegaSort();
		}
		String selectionId = legaSort.getColumnSelectionId();
			// A blank selection id is treated as "000000000000", which selects the defaults.
			// "Global_" ids are looked up under owner "GLOBAL" with the prefix removed, so
			// "Global_X" becomes "X".
			if( selectionId == null || selectionId.length() == 0) {
				selectionId = "000000000000";
				legaSort.setColumnSelectionId(selectionId);
				columnSelectionColumnUserId = userId;
	    	}
			else if( selectionId.startsWith("Global_")) {
				selectionId = selectionId.substring( 7, selectionId.length());
				columnSelectionColumnUserId = "GLOBAL";
			}
			else {
				legaSort.setColumnSelectionId(selectionId);
				columnSelectionColumnUserId = userId;
			}
	    if (viewName.equals("MyTrackerView")) {
	    	SummaryColumn participate = new SummaryColumn();
	    	participate.setLegaQuestionId("COREDATA_Participate");
	    	participate.setLabel(CommonFunctions.getTermFromResourceBundle("TempoCore", "alerts"));
	    	columns.add(0, participate);
	    }
			String columnIdList = "";
			// A saved selection that is missing, or has an empty id list, gives just the project
			// name column.
			if (selectionId.length() != 0 && !selectionId.equals("000000000000")) {
				ColumnSelection colSelection = DatabaseDaoFactory.getInstance().getColumnSelectionDao().findById( selectionId, columnSelectionColumnUserId, viewName);
					if (colSelection == null)
						columnIdList = "COREDATA_Project";
					else
						columnIdList = colSelection.getColumnIdList();
				if( columnIdList == null || columnIdList.length() == 0)
					columnIdList = "COREDATA_Project";
	    	   	convertStringToSummaryColumn(columns, viewName, columnIdList, userId, canSeeSensitive);
	    	} 
			else {
				SummaryColumnSet summaryColumnSet = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findByViewId( viewName);
				if (summaryColumnSet != null) {
					
					Vector sortedKeys = summaryColumnSet.sortObjects( "_NUM_Position", true);
					boolean done = false;
					List<SummaryColumn> allSummaryColumns = new ArrayList<SummaryColumn>();
					for( int i = 0; (i <sortedKeys.size()) && !done; i++) {
						SummaryColumn scol = summaryColumnSet.getLocalHashMap().get(sortedKeys.elementAt(i));
						if (populateSummaryColumnInfo(scol, userId, canSeeSensitive))
							columns.add(scol);
	    				if (columns.size() >= MAX_COLUMNS)
	    					done = true;
					}

					populateSummaryColumnInfo(columns, allSummaryColumns, userId, canSeeSensitive);
				}
				else {
					// With no summary column set for the view, only the project name column is
					// looked up and added.
					SummaryColumn sc = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findById( viewName, "COREDATA_Project");
					columns.add( sc);
				}
			} 
	   	
		return columns;
	}
    
	/**
	 * Fills the label, formatting and data type of each column in summaryColumns and appends the
	 * visible ones to columns. A core data id that is not found is skipped. One marked as not used
	 * ends the loop, so columns after it are not added. Custom-category columns are neither filled
	 * nor appended.
	 */
	private void populateSummaryColumnInfo(List<SummaryColumn> columns,List<SummaryColumn> summaryColumns, String userId, boolean isSensitive) {
		LegaCoreDataSet coreDataSet = DatabaseDaoFactory.getInstance().getLegaCoreDataDao().findAll();
		LegaCoreData lq;
		for (SummaryColumn scol:summaryColumns) {
			if (scol.getLegaQuestionId().startsWith( "COMPUTATION_")) {
				Computation lc = PPMDAOFactory.getComputationDao().findById(scol.getLegaQuestionId().substring(12, scol.getLegaQuestionId().length()));
				if (lc != null) {
					scol.setLabel( lc.getSummaryLabel());
					scol.setFormatting( lc.getFormatting());
					scol.setDataType("000000000001");
					if (isSensitiveColumn(lc.getAccess(), isSensitive))
						columns.add(scol);
				}
			}
			else if (scol.getLegaQuestionId().startsWith( "COREDATA_")) {
				lq = coreDataSet.get(scol.getLegaQuestionId().substring( 9, scol.getLegaQuestionId().length()));
		    	if (lq == null)
					continue;
		    	if (lq.getNotUsed().length() > 0) {
					break;
				}
				scol.setLabel( CommonFunctions.getActualSummaryLabel( userId, lq));
				scol.setFormatting( lq.getFormatting());
				// response types 000000000020 and 000000000021 are shown like 000000000015
				if (lq.getLegaResponseTypeId().equals("000000000015") || lq.getLegaResponseTypeId().equals( "000000000020") || lq.getLegaResponseTypeId().equals( "000000000021"))
					scol.setDataType("000000000015");
				else
					scol.setDataType( lq.getLegaResponseTypeId());
				if (isSensitiveColumn(lq.getAccess(), isSensitive))
					columns.add(scol);
			}
			else if (!scol.getLegaQuestionId().startsWith("CUSTOMCAT_")) {
				LegaQuestion lq2 = DatabaseDaoFactory.getInstance().getLegaQuestionDao().findById(scol.getLegaQuestionId());
				if (lq2 != null) {
					scol.setLabel(CommonFunctions.getSummaryLabel( userId, lq2));
					scol.setFormatting( lq2.getFormatting());
					scol.setDataType(lq2.getLegaResponseTypeId());
					if (isSensitiveColumn(lq2.getAccess(), isSensitive))
						columns.add(scol);
				}
			}
		}
	}
  	
/**
 * Reads the condition values held by the user's roles for template group "000000000001" and the
 * given action element. Returns "" when there are none. Otherwise the first row in descending
 * order decides: "U" gives "U" and any other value gives "C". Descending order puts "U" ahead of
 * "C" when the user's roles disagree.
 */
public String canViewProjectsUnconditionally(String userId, String action) {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sql = " select C_ConditionValue  from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 where t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ?"
						+  " order by C_ConditionValue DESC";
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( sql);
			pstmt.setString( 1, "000000000001");
			pstmt.setString( 2, action);
			pstmt.setString( 3, userId);
			logger.debug("CONDITIONAL POLICY  SQL = " + sql);

			rs = pstmt.executeQuery();
			// "" when no policy applies, "U" for unconditional, "C" for conditional
			if( !rs.next()) {

				return "";
			} else {
				if (!rs.getString( "C_CONDITIONVALUE").equals( "U"))
					return "C";
				else
					return "U";
			}
		} catch (Exception e) {
			logger.error(" CONDITIONAL POLICY SQL EXCEPTION:: " + sql, e );
			throw new DatabaseException(e);
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Builds an OR of condition groups from the user's conditional policy for the action. Rows are
	 * ordered by role and policy component. Each role and component pair collects type, status and
	 * association values, which are ANDed into one group when the pair changes. Returns "" when no
	 * rows match.
	 */
	public String filterConditionalPolicyPortfolio(String userId, String action) {
		long before = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean isFound = false;
		StringBuffer policySQL = new StringBuffer();
		List<String> policySQLList = new ArrayList<String>();
		
		String sql =  " SELECT t2.C_RoleId, t1.C_PolicyComponentId, t1.C_ConditionGroupId, t1.C_ConditionElementId " +
					  " FROM T_PolicyConditionElement t1, T_UserRoleRelationRole t2, T_PolicyCubeElement t3 " +
					  "  WHERE t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? and t3.C_PolicyComponentId = t1.C_PolicyComponentId" +
					  " and t3.C_RoleId = t2.C_RoleId  and t3.C_TemplateGroupId =? and t3.C_TemplateElementId = ? " + 
					  "ORDER BY t2.C_RoleId, t1.C_PolicyComponentId ";
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( sql);
			pstmt.setString( 1, userId);
			pstmt.setString( 2, "000000000001");
			pstmt.setString( 3, action);
			logger.debug("FILTER CONDITIONAL POLICY SQL = " + sql);
			rs = pstmt.executeQuery();
			StringBuffer typeCondition = new StringBuffer();		
			StringBuffer statusCondition = new StringBuffer();
			StringBuffer asscnCondition = new StringBuffer();
			String conditionGroupId;
			
			String prevRoleId = null;
			String prevPolicyComponentId =null;
			String roleId = null;
			String policyComponentId = null;
			String value;
			
			while (rs.next()) {
				isFound = true;
				prevRoleId = roleId;
				prevPolicyComponentId = policyComponentId;
				roleId = rs.getString( "C_RoleId");
				policyComponentId =rs.getString( "C_PolicyComponentId");
				conditionGroupId =  rs.getString( "C_ConditionGroupId");
				value =  rs.getString( "C_ConditionElementId");
				// A group is flushed when either the role or the component differs from the
				// previous row. On the first row both previous values are null, so nothing is
				// flushed.
				if (((prevRoleId != null) 
						&& (!prevRoleId.equals(roleId)))
						|| ((prevPolicyComponentId != null) 
						&& (!prevPolicyComponentId.equals(policyComponentId)))) {
					List<String> conditionSQLList= new ArrayList<String>();
					if( typeCondition.length() != 0) {
						if (logger.isDebugEnabled())
							logger.debug("TypeCondition =" + typeCondition.toString() + " Length =" +typeCondition.length());
						// A type list containing "000000000000" also admits projects whose type is
						// NULL.
						if (typeCondition.indexOf("000000000000") == -1) {
							conditionSQLList.add(" P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")");
						}
						else
							conditionSQLList.add(" (P1.C_Type in (" + convertListToString(typeCondition.toString()) + ") OR P1.C_Type is NULL )");
					}
					if ( statusCondition.length() != 0) {
						conditionSQLList.add(" P1.C_Status in ("+convertListToString(statusCondition.toString()) + ")");
					}
					if( asscnCondition.length() != 0) {
						conditionSQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition.toString(), userId));
					}
		    		if (!conditionSQLList.isEmpty())
		    		{
				    	StringBuffer conditionSQL = new StringBuffer();
				    	addConditionOperator(conditionSQL, conditionSQLList, " AND ");
				    	policySQLList.add(conditionSQL.toString());
				    	if (logger.isDebugEnabled())
				    		logger.debug("Condition SQL ="+conditionSQL.toString());
		    		}
					// The buffers are reset so the next group starts empty. The current row's
					// value is appended after the flush, so it goes into the new group.
					typeCondition.setLength( 0);
					statusCondition.setLength( 0);
					asscnCondition.setLength( 0);
				}
				// The condition group id decides where a value goes: "000000000003" to type,
				// "000000000002" to status and "000000000001" to association; other groups are
				// ignored. The trailing comma after each value yields no empty token in
				// convertListToString.
				if( conditionGroupId.equals("000000000003")) {
					typeCondition.append(value);
					typeCondition.append(",");
				}
				else {
					if( conditionGroupId.equals("000000000002")) {
						statusCondition.append(value);
						statusCondition.append(",");
					} 
					else if( conditionGroupId.equals("000000000001")) {
						asscnCondition.append(value);
						asscnCondition.append(",");
					}			
				}
			}
			// The last group is never followed by a change of pair, so it is flushed here after
			// the loop.
			List<String> conditionSQLList= new ArrayList<String>();
		 	if( typeCondition.length() != 0) {
		 		if (logger.isDebugEnabled())
		 			logger.debug("TypeCondition =" + typeCondition.toString() + " Length =" +typeCondition.length());
		 		 if (typeCondition.indexOf("000000000000") == -1) {
		 		 	conditionSQLList.add( " P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")");
		 		 }
		 		 else {
		 			conditionSQLList.add( " (P1.C_Type in (" + convertListToString(typeCondition.toString()) + ") OR P1.C_Type is NULL )");
		 		 }
			}
			if ( statusCondition.length() != 0) {
				conditionSQLList.add(" P1.C_Status in ("+convertListToString(statusCondition.toString())+")");
			}
			if (asscnCondition.length() != 0) {
				conditionSQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition.toString(), userId));
			}
	    	if(! conditionSQLList.isEmpty()) {
			    StringBuffer conditionSQL = new StringBuffer();
		    	addConditionOperator(conditionSQL, conditionSQLList, " AND ");
		    	policySQLList.add(conditionSQL.toString());
		    	if (logger.isDebugEnabled())
		    		logger.debug("Condition SQL ="+conditionSQL.toString());
			}
			
	    	// Example: group A with type T1 and status S1, and group B with type T2, give roughly
	    	// "( ( P1.C_Type in ('T1') AND P1.C_Status in ('S1') ) OR P1.C_Type in ('T2') )". A
	    	// single group is returned without the outer parentheses.
	    	addConditionOperator(policySQL, policySQLList, " OR ");
	    	

		} catch (Exception e) {
			logger.error(" FILTER CONDITIONAL POLICY SQL EXCEPTION:: " + sql, e);
			throw new DatabaseException(e);
		} finally {
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
			logger.debug("filterConditionalPolicyPortfolio took " + (after-before)); 
		}
		if( logger.isDebugEnabled())
			logger.debug("***POLICY SQL ="+policySQL.toString());
		return policySQL.toString();
	}
	
	
	/**
	 * Marks rows whose project matches the user's conditional policy for action. "000000000010"
	 * sets copy to Yes, and any other action sets delete to Yes. Rows with no match keep their
	 * flag unchanged. An empty policy drops the WHERE clause, so every project matches.
	 */
	public void executeCanDeleteInvestmentSql( GeneralTableView table, String userId, String action) {
		long before = System.currentTimeMillis();
		String policySQL = filterConditionalPolicyPortfolio(userId, action);
		Statement stmt = null;
		ResultSet rs = null;    
		String sql = " SELECT C_Id FROM T_Project P1 " +
				(policySQL.equals("") ? "" : " WHERE " + policySQL);
		Connection conn = null;
		try {
			conn = getConnection();
			stmt = conn.createStatement();
			logger.debug("DELETE SQL = " + sql);
			rs = stmt.executeQuery( sql);
			Vector tableVecor = table.getRowVector();
			
			List projectList = new ArrayList();
			
			while( rs.next()) {
				projectList.add( rs.getString( "C_Id"));
			}
			for (int i = 0; i < tableVecor.size(); i++) {
				GeneralTableRowView row = (GeneralTableRowView) tableVecor.get( i);
				String rowId = row.getId();
				for (Iterator itProj = projectList.iterator(); itProj.hasNext(); ) {
					String cid = (String) itProj.next();
					if (rowId.equals( cid)) {
						if ("000000000010".equals(action))
							row.setCopy("Yes");
						else
							row.setDelete("Yes");
						// Removing the matched id means each id marks at most one row, and later
						// rows scan a shorter list.
						itProj.remove();
						break;		// continue to next row
					}
				}
			}
		}
		catch( Exception e){
			logger.error(" DELETE  SQL EXCEPTION:: " + sql, e);
			throw new DatabaseException(e);
		}
		finally {
			long after = System.currentTimeMillis();	
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("executeCanDeleteInvestmentSql took " + (after-before)); 
		}
	}
	
	/**
	 * Returns the page size cap for the user, where 0 means no cap. It returns 0 when the user
	 * holds policy element "000000000246" of group "000000000002", or when "G_MAX_PAGESIZE" is
	 * empty or not a number. Otherwise it returns the parsed value.
	 */
	public int executePageSizeSql(String userId) {
		long before = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		ResultSet rs = null;    
		String sql = "SELECT count(*) FROM T_PolicyCubeElement t1, T_UserRoleRelationRole t2 " + 
			  		 "  WHERE   t2.C_RoleId = t1.C_RoleId " +
			         "  AND t1.C_TemplateGroupId = ? " +
			         "  AND t1.C_TemplateElementId = ? " +
			         "  AND t2.C_UserId = ? " ;
		boolean dontUseMaxPageSizeLimit = false;
		int maxPageSizeLimit = 0;
		// users with this policy are not limited by the maximum page size
		Connection conn = null;
		String page;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( sql);
			pstmt.setString( 1, "000000000002");
			pstmt.setString( 2, "000000000246");
			pstmt.setString( 3, userId);
	
		
			rs = pstmt.executeQuery();
			
			if (rs.next() && rs.getInt(1) > 0) {
				dontUseMaxPageSizeLimit = true;
			} 
			
			if( !dontUseMaxPageSizeLimit) {
				page = executeLegaResource("G_MAX_PAGESIZE");

				try {
					maxPageSizeLimit = Integer.parseInt(page);
				} catch (Exception e) {
					maxPageSizeLimit = 0;				
				}
			}
		}
		catch( Exception e){
			logger.error(" PAGE SIZE SQL EXCEPTION: " + sql, e);
			throw new DatabaseException(e);
		}
		finally {
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
			logger.debug("executePageSizeSql took " + (after-before)); 
		}
		return( maxPageSizeLimit);
	}
	
	/**
	 * Sets scol's label and the CUSTOMCAT type from the category with fullId. Returns "True" when
	 * the category's properties contain "Global" and "No" otherwise. Returns "" when the category
	 * is not found, in which case scol is left unchanged.
	 */
	public String executeCustomCatSql(String fullId, SummaryColumn scol) {
		long before = System.currentTimeMillis();	
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String isProject ="";
		
		String sql = "SELECT C_Name, "   										
					 + "(case (select count(*) FROM T_CustomCategory where C_FullId = ? " 
					 + " and C_Properties like '%Global%') WHEN 0 THEN 'No' ELSE 'True' END) isProject "
					 + "from T_CustomCategory where C_FullId = ?";		
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( sql);
			pstmt.setString( 1, fullId);
			pstmt.setString( 2, fullId);
		
			rs = pstmt.executeQuery();
			if( !rs.next()) {
				return "";
			}
//		 Retrieve column header information
			scol.setLabel(rs.getString("C_Name"));
			scol.setDataType("CUSTOMCAT");
			isProject =rs.getString("isProject");
		}
		catch( Exception e){
			logger.error("CUSTOMCAT SQL EXCEPTION: " + sql, e );
			throw new DatabaseException(e);
		}
		finally {
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
			logger.debug("executeCustomCatSql took " + (after-before)); 
		}
		return( isProject);
	}
		
	/**
	 * Returns the stored value for the resource id, or "" when no resource with that id exists.
	 */
	public String executeLegaResource(String legaResourceId) {
		LegaResource legaResource = DatabaseDaoFactory.getInstance().getLegaResourceDao().findById( legaResourceId);
		if (legaResource != null)
			return legaResource.getValue();
		
		return( "");
	}
	
	/**
	 * Returns, as text, the number of non-archived projects whose ids are not listed as release
	 * ids in T_ReleaseAttr. Returns "" if the count query gives no row.
	 */
	public String getNumProjects() {
		
		long before = System.currentTimeMillis();	
		
		Statement stmt = null;
		ResultSet rs = null;
		String count ="";
		String sql = " Select count(*) from T_Project P1 where C_Id not in (select C_ReleaseId from T_ReleaseAttr) " + filterArchivedProjects();
		Connection conn = null;
		try {
			conn = getConnection();
			stmt = conn.createStatement();
			logger.debug("PROJECT NUM SQL = " + sql);
			rs = stmt.executeQuery( sql);
			if( rs.next()) {
				count = rs.getString( 1);			
			}
		}
		catch( Exception e){
			logger.error("NUM PROJECTS SQL EXCEPTION: " + sql, e );
			throw new DatabaseException(e);
		}
		finally {
			long after = System.currentTimeMillis();	
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("getNumProjects took " + (after-before)); 
		}
		return( count);
	}
	
	/**
	 * Returns, as text, the number of non-archived projects the user is subscribed to.
	 */
	public String getNumTrackedProjects(String userId) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;    
		String count ="";
		String sql = "SELECT count(*) FROM T_Project P1 WHERE P1.C_Id in (SELECT C_ProjectId FROM T_SubscribedProject T2 WHERE T2.C_UserId = ?)";
		sql = sql+filterArchivedProjects();
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( sql);
			pstmt.setString( 1, userId);
	
		logger.debug("Tracked Projects SQL = " + sql +"UserId =" + userId);
	
		rs = pstmt.executeQuery();
		if( rs.next()) {
			count = rs.getString( 1);
			count =""+count;
		}
		}
		catch( Exception e) {
			logger.error("NUM PROJECTS SQL EXCEPTION: " + sql, e );
			throw new DatabaseException(e);
		}
		finally {
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
		}
		return( count);
	}
	
	/**
	 * Replaces placeholder names in the search query text with column expressions. It adds the
	 * needed table to fromClause and its join condition to portfolioFilter. Only the first
	 * placeholder kind found, in the order of the branches, is handled.
	 */
	public void buildSearchFilter(StringBuffer portfolioFilter, Expression searchExpression,StringBuffer fromClause) {
		String queryString = "";
		if( searchExpression != null)
			queryString = searchExpression.queryString();
		
		// "projectNameDescription" contains "projectName", so it is replaced first; in the reverse
		// order it would become " upper(P1.C_Name) Description". Vendors other than "MSSQL"
		// compare the description through upper().
		if (queryString.indexOf( "projectName") != -1	&& queryString.indexOf( "projectNameDescription") != -1) {
			if (dbVendor.equals("MSSQL"))
				queryString = queryString.replaceAll("projectNameDescription", " PD.C_Body ");
			else 
				queryString = queryString.replaceAll("projectNameDescription", " upper(PD.C_Body) ");
			queryString = queryString.replaceAll("projectName", " upper(P1.C_Name) ");

			fromClause.append( ", T_ProjectDescription PD ");
			portfolioFilter.append( " and  PD.C_ProjectId = P1.C_Id and ");
			portfolioFilter.append( queryString);
		}
		else if( queryString.indexOf( "projectName") != -1) {
			queryString = queryString.replaceAll("projectName", " upper(P1.C_Name) "); 
			portfolioFilter.append(" and ");
			System.out.println(" Query String "+queryString);
			portfolioFilter.append( queryString);

		}
		else if( queryString.indexOf( "projectDescription") != -1) {
			if (dbVendor.equals("MSSQL"))
				queryString = queryString.replaceAll("projectDescription", " PD.C_Body ");
			else
				queryString = queryString.replaceAll("projectDescription", " upper(PD.C_Body) ");
			fromClause.append( ", T_ProjectDescription PD ");
			portfolioFilter.append( " and PD.C_ProjectId = P1.C_Id and ");
			portfolioFilter.append( queryString);
		}
		else if( queryString.indexOf( "projectAttachment") != -1) {
			if (dbVendor.equals("MSSQL"))
			queryString = queryString.replaceAll("projectAttachment", " fa.C_FileName ");
			else
			queryString = queryString.replaceAll("projectAttachment", " upper(fa.C_FileName) ");
			fromClause.append( ", T_FileAttachment fa ");
			portfolioFilter.append( " and fa.C_ProjectId = P1.C_Id and ");
			portfolioFilter.append( queryString);
		}
		else if( queryString.indexOf( "formResponse") != -1) {
			queryString = queryString.replaceAll("formResponse", " upper(ls.C_FormattedSummary) "); 
			fromClause = fromClause.append( ", T_LegaSummary ls ");
			portfolioFilter.append( " and ls.C_ProjectId = P1.C_Id and ");
			portfolioFilter.append( queryString);
		}
		else {
			// A query without placeholders is appended as it stands. A null expression adds
			// nothing.
			if( searchExpression != null)
				portfolioFilter.append( " and " +queryString);
		}
	}
	
	
	
	/**
	 * Maps comma-separated association ids to conditions on the given user. "000000000001" tests
	 * the requestor column directly, and the others use exists on the matching relation table. The
	 * conditions are ORed; unknown ids are ignored, and if none is recognized the result is "".
	 */
	public String buildAssociationConditionalPolicyFilter (String columnValue, String userId) {
		StringBuffer sb = new StringBuffer();
		StringTokenizer stTknr = new StringTokenizer( columnValue,",");
		List<String> asscnList = new ArrayList<String>();
		String orgSQL = " exists (select NULL from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and P2.C_UserId ='"
						+ escapeSqlLiteral(userId) + "')";
		String memberSQL = "  exists (select NULL from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='"
							+ escapeSqlLiteral(userId) + "')";
		String sponsorSQL = " exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='"
							+ escapeSqlLiteral(userId) + "')";
		String managerSQL = " exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='"
							+ escapeSqlLiteral(userId) + "')";
		String ownerSQL = " exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='"
						  + escapeSqlLiteral(userId) + "')";
		String submittedToSQL = " exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='"
								  + escapeSqlLiteral(userId) + "')";
		    
		while( stTknr.hasMoreTokens()) {
			String value = stTknr.nextToken();
			if ("000000000001".equals(value)) {
		     		asscnList.add(" P1.C_RequestorId ='" + escapeSqlLiteral(userId) + "'");
			}
			else if ("000000000002".equals(value)) {
	     		asscnList.add(managerSQL);
			}
	   		else if ("000000000004".equals(value)) {
		     	asscnList.add(submittedToSQL);
			}
	   		else if ("000000000005".equals(value)) {
	     		asscnList.add(sponsorSQL);
	     	}
			else if ("000000000006".equals(value)) {
		     	asscnList.add(ownerSQL);
			}
	   		else if ("000000000003".equals(value)) {
	     		asscnList.add(orgSQL);
			}
	   		else if ("000000000007".equals(value)) {
	     		asscnList.add(memberSQL);
			} 
			
		}
		addConditionOperator(sb, asscnList, " OR ");
    	return( sb.toString());
	}
	
	/**
	 * The result follows the view's position order, not the order of columnIdList, and ids missing
	 * from the view's column set are skipped. For example, list "B,A" where the view puts A first
	 * gives A then B.
	 */
	private void convertStringToSummaryColumn(List<SummaryColumn> columns, String viewName, String columnIdList,String userId, boolean canSeeSensitive) {
		SummaryColumnSet scolSet = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findByViewId( viewName);
		Vector sortedKeys = scolSet.sortObjects( "_NUM_Position", true);
		List<String> columnList = CommonConvertHelper.vectorFromList(columnIdList);
		boolean done = false;
		for( int i = 0; (i <sortedKeys.size()) && !done; i++) {
			SummaryColumn scol = scolSet.getLocalHashMap().get(sortedKeys.elementAt(i));
			for (int j = 0; j < columnList.size(); j++) {
				String uId = columnList.get(j);
				if (uId.equals(scol.getLegaQuestionId())) {
					if (populateSummaryColumnInfo(scol, userId, canSeeSensitive))
						columns.add(scol);
					if (columns.size() >= MAX_COLUMNS)
						done = true;
					break;
				}
			}
	    }
	}
	
	/**
	 * Copies four alignment settings onto the table. A missing setting becomes "".
	 */
	private void populateAlignment( GeneralTableView table) {

		String stringAlignment = executeLegaResource( "G_STRING_ALIGNMENT");
		String dateAlignment = executeLegaResource( "G_DATE_ALIGNMENT");
		String numberAlignment = executeLegaResource( "G_NUMBER_ALIGNMENT");
		String currencyAlignment = executeLegaResource( "G_CURRENCY_ALIGNMENT");
		
		table.setStringAlignment( stringAlignment);
		table.setDateAlignment( dateAlignment);
		table.setCurrencyAlignment( currencyAlignment);
		table.setNumberAlignment( numberAlignment);
	}
	
	/**
	 * mps of 0 means no cap, so pageSize is returned unchanged. Otherwise a pageSize of 0 takes
	 * mps, and any other size takes the smaller of the two: mps 50 with 100 gives 50, with 20
	 * gives 20, and with 0 gives 50.
	 */
	public int getAdjustedPageSize(String userId, int pageSize) {
		if (userId != null) {
			int mps = executePageSizeSql(userId);		// returns zero if no value is set
			if( mps != 0) {
				if (pageSize == 0) {
					return( mps);
				} else
					return (Math.min( mps, pageSize));
			}
		}
   		return( pageSize);
	}
	
	/**
	 * Negative start indexes become 0, and all other values are returned unchanged.
	 */
	public Integer getAdjustedStartIndex(Integer startIndex) {
		if (startIndex.intValue() < 0)
			return( new Integer( 0));
		
		return(startIndex);
	}
	
	// a negative page size means the user's saved page size is used
	public Integer getAdjustedPageSize(String userId, Integer pageSize, String viewName) {
  
		// The saved size is parsed. A size above the configured maximum returns that maximum at
		// once, without the policy cap; for example, saved 500 with a maximum of 200 gives 200.
		// Unparsable text becomes DEFAULT_PAGE_SIZE and then goes through the policy cap.
		if (pageSize.intValue()<0) {
			PageSize pgSize = GeminiServiceFactory.getInstance().getUserService().findPageSizeById( userId, viewName);
			if (pgSize == null)
				return( new Integer( DEFAULT_PAGE_SIZE));
			
			String strPageSize = pgSize.getSize();
			
			try {
    				pageSize = new Integer(Integer.parseInt( strPageSize));
    				LegatoConfig.getInstance();
    				int maxPageSize =  LegatoConfig.getMaxPaging();
    				if (pageSize.intValue() > maxPageSize)
    					return( new Integer( maxPageSize));
    			}
    			catch( NumberFormatException nfe) {
    				pageSize = new Integer( DEFAULT_PAGE_SIZE);
    			}
		}
		return( getAdjustedPageSize(userId, pageSize.intValue()));
	}

	/**
	 * Appends ",", the given fragment, the quoted id, a closing parenthesis and then
	 * summaryColumnId as the alias, unchanged. The fragment must end with an open subquery and an
	 * "=" sign.
	 */
	public void buildColumnSQL(StringBuffer sb, String id, String summaryColumnId, String sql) {
		sb.append(",");
		sb.append(sql);
		sb.append("'");
		sb.append(id);
		sb.append("') ");
		sb.append( summaryColumnId);
		sb.append("\n");
	}
	/**
	 * Same as buildColumnSQL, but the alias comes from getAlias, which is what executeSql reads.
	 * For example, id "StartDate" with the core metric fragment gives ",(select ...
	 * C_LegaQuestionId ='StartDate') a<hash>".
	 */
	public void buildColumnSQLWithQuotes(StringBuffer sb, String id, String summaryColumnId, String sql) {
		sb.append(",");
		sb.append(sql);
		sb.append("'");
		sb.append(id);
		sb.append("') ");
		sb.append( getAlias(summaryColumnId));
		sb.append("\n");
	}
	/**
	 * The prefix must open the parenthesis that " )" closes. Returns sb, so calls can be chained.
	 */
	public StringBuffer buildPortfolioFilter(StringBuffer sb, String columnList, String columnValueList) {
		sb.append(columnList);
		sb.append(columnValueList);
		sb.append(" )");
		sb.append("\n");
		return sb;
	}
	
	/**
	 * Returns "||" for "Oracle" and "+" for "MSSQL". The project name column uses concat() for
	 * "MySQL" instead of this operator.
	 */
	public String getStringConcatOper() {
		if (dbVendor.equals("Oracle"))
			return "||";
		if (dbVendor.equals( "MSSQL"))
			return "+";
		return "";
	}
	
	/**
	 * An empty list appends nothing, and a single item is appended bare. Several items are joined
	 * with oper, the trailing operator is removed and the result is wrapped: ["a","b"] with " OR "
	 * gives "( a OR b )".
	 */
	public void addConditionOperator(StringBuffer conditionSQL, List<String> columnList, String oper) {
		String condition= "";
		StringBuffer sb = new StringBuffer();
		for (Iterator it = columnList.iterator(); it.hasNext();)
		{
			condition = (String)it.next();
			if ( columnList.size() == 1) {	
				conditionSQL.append(columnList.iterator().next());
				return;
			}
			else {
				sb.append(condition);
				sb.append(oper);
			}
		}
		if( sb.length() != 0) {
			if (sb.toString().endsWith(" AND "))
				condition = sb.toString().substring(0, sb.length() - 5);
			if (sb.toString().endsWith(" OR "))
				condition = sb.toString().substring(0, sb.length() - 4);
			
			conditionSQL.append("( ");
			conditionSQL.append( condition);
			conditionSQL.append(" )");
		}
	}
	
	/**
	 * A single value gives just "is NULL". More values give an IN list or NULL. For example,
	 * "000000000000,D1" gives " and ( P1.C_Department  in ( '000000000000','D1' ) or
	 * P1.C_Department is NULL ) ", spacing aside.
	 */
	public void buildPortFolioFilterWithNotSetCondition(StringBuffer portfolioFilter, String column,String columnValues) {
		StringTokenizer stTknr = new StringTokenizer(columnValues,",");
		String newStr = "";
		if (stTknr.countTokens() == 1) {
			portfolioFilter.append(" and ");
			portfolioFilter.append(column);
			portfolioFilter.append(" is NULL ");
		} 
		else { 
			newStr = convertListToString(columnValues);					
			buildPortfolioFilter(portfolioFilter, " and ( " + column + "  in ( " , newStr);
			portfolioFilter.append (" or ");
			portfolioFilter.append (column);
			portfolioFilter.append (" is  NULL ");
			portfolioFilter.append (" ) ");
		}	
	}
	
	/**
	 * Quotes and escapes each comma-separated value and drops "_NOTSET_": "A,_NOTSET_,B" gives
	 * "'A','B'". An empty result becomes "''", so IN ('') is still valid SQL.
	 */
	private String convertListToString(String str) {
    	
    	StringTokenizer stTknr = new StringTokenizer(str,",");
    	String newStr = "";
    	while(stTknr.hasMoreTokens()) {
    		String value = stTknr.nextToken();
    		if (!value.equals("_NOTSET_"))
    			newStr = newStr + "'"+escapeSqlLiteral(value)+"',";		
    	}
		if( newStr.length() > 0)
    		newStr = newStr.substring(0,newStr.length()-1);
		else
			newStr = "''";
    	
    	return newStr;
	}
	
	/**
	 * Quotes each comma-separated value except "000000000000". The input must keep at least one
	 * value, because the final substring removes the last character, the trailing comma.
	 */
	public String convertConditionalTypeListToString(String str) {
    	
    	StringTokenizer stTknr = new StringTokenizer(str,",");
    	String newStr = "";
    	while(stTknr.hasMoreTokens()) {
    		String value = stTknr.nextToken();
    		if (!value.equals("000000000000"))
    			newStr = newStr + "'"+value+"',";
    		
    	}
		
		newStr = newStr.substring(0,newStr.length()-1);
    	
    	return newStr;
	}
	
	/**
	 * Fills the label, formatting and data type for one column and returns whether it may be
	 * shown. A core data entry marked not used returns false. Custom categories and ids that are
	 * not found return true with scol unchanged.
	 */
	private boolean populateSummaryColumnInfo(SummaryColumn scol, String userId, boolean isSensitive) {
		if (scol.getLegaQuestionId().startsWith( "COMPUTATION_")) {
			Computation lc = PPMDAOFactory.getComputationDao().findById(scol.getLegaQuestionId().substring(12, scol.getLegaQuestionId().length()));
			if (lc != null) {
				scol.setLabel( lc.getSummaryLabel());
				scol.setFormatting( lc.getFormatting());
				scol.setDataType("000000000001");
				return (isSensitiveColumn(lc.getAccess(), isSensitive)); 
			}
		}
		else if (scol.getLegaQuestionId().startsWith( "COREDATA_")) {
			LegaCoreData lq = DatabaseDaoFactory.getInstance().getLegaCoreDataDao().findById( scol.getLegaQuestionId().substring( 9, scol.getLegaQuestionId().length()));
			if (lq != null) {
				if (lq.getNotUsed().length() > 0) {
					return false;
				}
				scol.setLabel( CommonFunctions.getActualSummaryLabel( userId, lq));
				scol.setFormatting( lq.getFormatting());
				// response types 000000000020 and 000000000021 are shown like 000000000015
				if (lq.getLegaResponseTypeId().equals("000000000015") || lq.getLegaResponseTypeId().equals( "000000000020") || lq.getLegaResponseTypeId().equals( "000000000021"))
					scol.setDataType("000000000015");
				else
					scol.setDataType( lq.getLegaResponseTypeId());
				return(isSensitiveColumn(lq.getAccess(), isSensitive)); 
			}
		}
		else if (!scol.getLegaQuestionId().startsWith("CUSTOMCAT_")) {
			LegaQuestion lq2 = DatabaseDaoFactory.getInstance().getLegaQuestionDao().findById(scol.getLegaQuestionId());
			if (lq2 != null) {
				scol.setLabel(CommonFunctions.getSummaryLabel( userId, lq2));
				scol.setFormatting( lq2.getFormatting());
				scol.setDataType(lq2.getLegaResponseTypeId());
				return(isSensitiveColumn(lq2.getAccess(), isSensitive));
			}
		}
		return( true);
	}
	
	/**
	 * Appends the order-by target and direction. It uses the isSubscribed alias for the tracking
	 * column, C_Id for the project name when the id prefix is "On", and otherwise the column's
	 * alias.
	 */
	private void populateSortAttribute(String sortAttr, StringBuffer viewSQL, String isAscending, String ipModel) {
		
    	if (sortAttr.equals("COREDATA_Tracking")) {
	   		sortAttr = "isSubscribed";   //special alias used
	    	viewSQL.append( sortAttr);   
	    }
	    else if (sortAttr.equals("COREDATA_Project")) {
	    	if ("On".equals(ipModel)) {
	    		viewSQL.append("C_Id");
	    	} else {
	    		viewSQL.append( getAlias(sortAttr));
	    	}
	    }
	    else {
	    	String sortAlias = getAlias(sortAttr);
	    	// The check is textual, on the whole SQL built so far. If the alias is not found, the
	    	// query is ordered by C_Id and a warning is logged.
	    	if (viewSQL.toString().contains(sortAlias)) {
	    		viewSQL.append( sortAlias);
	    	} else {
	    		viewSQL.append("C_Id");
	    		logger.warn("sort attribute is not in the select columns "+sortAttr);				    			
	    	}
	    }
	    // Only the exact text "FALSE" gives descending order; any other value gives ascending.
	    if (isAscending.equals("FALSE"))
	    	viewSQL.append( " DESC ");
	    else
	    	viewSQL.append( " ASC ");	    	
	}
	
	/**
	 * Returns true when any of the user's roles has policy element "000000000113" in group
	 * "000000000002".
	 */
	public boolean canSeeSensitiveData(String userId) {
		
		String sql = " select C_ConditionValue  from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 where t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ?"
			+  " order by C_ConditionValue DESC";
		
		Object result = getJdbcTemplate().query( sql, new String[] {"000000000002", "000000000113", userId}, new ResultSetExtractor() {
			public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					if (rs.next())
						return( Boolean.TRUE);
					return( Boolean.FALSE);
				}
			}
		);
		
		logger.debug("SENSITIVE DATA  SQL = " + sql);
		return( ((Boolean)result).booleanValue());
	}
		
	/**
	 * Returns whether a column may be shown: columns whose access is not "Sensitive" are shown,
	 * and sensitive ones only when canSeeSensitiveData is true.
	 */
	private boolean isSensitiveColumn(String access, boolean canSeeSensitiveData) {
		if ("Sensitive".equals(access))
			return canSeeSensitiveData;
		
		return true;
	}
	
	/**
	 * Sets the table's page-access flags from two queries. The first reads the access level of six
	 * core data items; each item that is not "Sensitive" enables its related pages. The second
	 * reads which of eight policy elements the user's roles hold. Each element enables one page,
	 * and six of them also need the matching core data flag.
	 */
	public void getContextMenu(String userId, GeneralTableView table) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean canSeeProjectReport = false;
		boolean canSeeProjectDescription = false;
		boolean canSeeInterDependency = false;
		boolean canSeeWBS = false;
		boolean canSeeProjectDiscussion = false;
		boolean canSeeProfileCurrency= false;
		
			
		String contextMenuSQL = " select C_TemplateElementId from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 " +
				" where  t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ?" +
				" and t1.C_TemplateElementId in(?,?,?,?,?,?,?,?)";
		
		String coreDataSQL = " select C_LegaQuestionId,C_Access from T_LegaCoreData where" +
				  " C_LegaQuestionId in (?,?,?,?,?,?)";
		
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement( coreDataSQL);
			pstmt.setString( 1,"ProjectDescription");
			pstmt.setString( 2,"ProjectReport");
			pstmt.setString( 3,"WBS");
			pstmt.setString( 4,"InterDependency");
			pstmt.setString( 5,"ProjectDiscussion");
			pstmt.setString( 6,"ProfileCurrency");
			rs = pstmt.executeQuery();
		    while (rs.next()) {
		    	String coreDataId = rs.getString( 1);
		    	String access = rs.getString( 2);
		    	if ( !"Sensitive".equals( access)) {
		    		if (coreDataId.equals("ProjectReport"))
		    			canSeeProjectReport = true;
		    		else if (coreDataId.equals("ProjectDescription"))
		    			canSeeProjectDescription = true;
		    		else if (coreDataId.equals("InterDependency"))
		    			canSeeInterDependency = true;
		    		else if (coreDataId.equals("WBS"))
		    			canSeeWBS = true;
		    		else if( coreDataId.equals( "ProjectDiscussion"))
		    			canSeeProjectDiscussion = true;
		    		else if( coreDataId.equals( "ProfileCurrency"))
		    			canSeeProfileCurrency = true;
		    	}
		    }
			rs.close();
			pstmt.close();
			
			pstmt = conn.prepareStatement( contextMenuSQL);
			pstmt.setString( 1, userId);

			pstmt.setString( 2, "000000000500");
			pstmt.setString( 3, "000000000505");
			pstmt.setString( 4, "000000000510");
			pstmt.setString( 5, "000000000515");
			pstmt.setString( 6, "000000000520");
			pstmt.setString( 7, "000000000525");
			pstmt.setString( 8, "000000000530");
			pstmt.setString( 9, "000000000535");

			rs = pstmt.executeQuery();
			// Every flag is reset to false before the rows are read, so only elements found for
			// the user turn a page on.
			table.setCanAccessGeneralInformationPage( false);
			table.setCanAccessAllChangesPage( false);
			table.setCanAccessFormSummaryPage( false);
			table.setCanAccessWBSPage( false);
			table.setCanAccessDependenciesPage( false);
			table.setCanAccessDiscussionPage( false);
			table.setCanAccessDocumentsPage( false);
			table.setCanAccessReportPage( false);
			
			while( rs.next()) {
				if( "000000000500".equals( rs.getString( 1)))
					table.setCanAccessGeneralInformationPage(true);
				else if( "000000000530".equals( rs.getString( 1)))
					table.setCanAccessAllChangesPage( true);
				else if( "000000000505".equals( rs.getString( 1)) && canSeeProfileCurrency)
					table.setCanAccessFormSummaryPage( true);
				else if( "000000000515".equals( rs.getString( 1)) && canSeeWBS)
					table.setCanAccessWBSPage( true);
				else if( "000000000520".equals( rs.getString( 1)) && canSeeInterDependency)
					table.setCanAccessDependenciesPage( true);
				else if( "000000000525".equals( rs.getString( 1)) && canSeeProjectDiscussion)
					table.setCanAccessDiscussionPage( true);
				else if( "000000000535".equals( rs.getString( 1)) && canSeeProjectDescription)
					table.setCanAccessDocumentsPage( true);
				else if( "000000000510".equals( rs.getString( 1)) && canSeeProjectReport)
					table.setCanAccessReportPage( true);
			}
		} catch (Exception e) {
			logger.error(" CONTEXT MENU SQL " + contextMenuSQL, e);
			throw new DatabaseException(e);
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
			releaseConnection(conn);
		}
	}
	
	public String filterMyTrackingProjects(String userId) {
		String sql = "  AND EXISTS (SELECT C_ProjectId FROM T_SubscribedProject WHERE C_ProjectId = C_Id and C_UserId = '"+escapeSqlLiteral(userId)+"') ";
		return(sql);
	}
	
	/**
	 * Returns an AND condition that excludes the configured archived statuses while keeping
	 * projects with no status, because NOT IN on a NULL status would drop them. Statuses S8 and S9
	 * give " AND (P1.C_Status IS NULL OR P1.C_Status NOT IN  ('S8','S9'))". With no configured
	 * statuses it returns "".
	 */
	public String filterArchivedProjects() {
		LegatoConfig.getInstance();

		String[] statusIdList = LegatoConfig.getArchivedStatusList();
		StringBuilder whereClause = new StringBuilder();
		if ((statusIdList != null) && (statusIdList.length > 0)) {
		whereClause.append( " AND (P1.C_Status IS NULL OR P1.C_Status NOT IN  (");
		for (int i = 0; i < statusIdList.length; i ++) {
			if (i > 0)
				whereClause.append( ",");
			whereClause.append( "'" + statusIdList[i] + "'");
		}
		whereClause.append( "))");
		}
		return( whereClause.toString());
	}
	
	/**
	 * Loads the user's profile into the context cache under "profile" plus the user id when it is
	 * not already there. Nothing is returned; the cache is the only effect.
	 */
	private void populateProfile(String userId) {
		HashMap contextCache = TempoContext.getContextCache();
		Profile profile = (Profile)contextCache.get("profile"+userId);
		if (profile == null) {
			profile = DatabaseDaoFactory.getInstance().getProfileDao().findById( userId);
			contextCache.put("profile"+userId, profile);
		}

	}
	
}
