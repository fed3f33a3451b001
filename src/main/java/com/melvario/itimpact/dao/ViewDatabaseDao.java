/*
 * Builds SQL text over the project tables and runs it through JDBC to fill paged project tables, a
 * dependency-ordered view of one project's dependents, and grouped or plotted chart data. For
 * tables, getLegaViewFilter turns a stored view into a filter. prepareSql turns the view's columns
 * into aliased scalar subqueries and joins policy, confidentiality and filterWithPortfolio clauses
 * into a WHERE clause. executeSql then runs a count query and a paged query and reads each column
 * back by its getAlias alias. Chart methods embed getViewCriteria as an "in (...)" subquery of
 * project ids, and the static dbVendor value picks the SQL dialect throughout.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DepthFirstGraphVisitor;
import com.borland.bms.common.util.Graph;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.view.MyView;
import com.borland.bms.ppm.view.View;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;
import com.borland.bms.teamfocus.teamboard.BubbleData;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.ScatterData;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.CCategory;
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
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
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
import java.util.Collection;
import java.util.Collections;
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

public class ViewDatabaseDao extends DatabaseDao 
{
	private static Logger logger = LoggerFactory.getLogger(ViewDatabaseDao.class.getName());
	/**
	 * Read once when the class loads. The branches below compare it with "MSSQL", "Oracle" and
	 * "MySQL", and any other value gets the generic SQL forms.
	 */
	private static String dbVendor = LegatoConfig.getDatabaseVendor();

    public static final int DEFAULT_START_INDEX = 0;
    public static final int DEFAULT_PAGE_SIZE = 15;
    public static final int MAX_COLUMNS = 100;
    /**
     * In seconds, as JDBC setQueryTimeout expects. It is applied only to the paged data query in
     * executeSql, not to the count query that runs before it.
     */
    public static final int MAX_QUERY_TIMEOUT = 60;

    /**
     * Turns a column id into a SQL column alias: "a" followed by the id's hashCode, with a minus
     * sign replaced by an underscore so a negative hash still forms an identifier. For example, a
     * hashCode of -42 gives "a_42". prepareSql names each select column with this alias and
     * executeSql reads it back with the same call, so both sides must keep using it. A null id
     * returns null.
     */
    private String getAlias(String alias) 
    {
    	if (alias == null)
    		return null;
    	
        alias = "a" + alias.hashCode();
        alias = alias.replace('-', '_');

        return alias;
    }
	
    /**
     * Runs the view's table query for a project and its dependents, then rebuilds the rows in
     * dependency-tree order. Rows come back from executeSql ordered by name. They are indexed by
     * id, matched against a pruned copy of the dependency graph, turned into a Node tree and
     * flattened depth first. Columns of some computation rollup types are then replaced by totals
     * or means over leaf dependents. startIndex and pageSize are unboxed into int parameters of
     * executeSql, so they must not be null.
     */
    public GeneralTableView getProjectHierarchy(String userId, String viewId, 
    		String myViewId, Integer startIndex, Integer pageSize,
    		String projectId) 
    {
        long before = System.currentTimeMillis();
        try 
        {
	        LegaViewFilter filter = getLegaViewFilter(userId, viewId, myViewId);
		
	        String additionalFilter = "";
	        // The view is fetched directly for its properties; getLegaViewFilter above has already
	        // thrown if it does not exist.
	        View view = ServiceFactory.getInstance().getViewService().getView(viewId);
		
	        // The "viewHierarchy" property decides how the dependents narrow the query. "true"
	        // adds an IN clause on the dependent ids. "all" switches the filter to ignore mode
	        // with the ids as its project list. Any other value, or none, leaves the normal view
	        // filter with no restriction to the dependents.
	        String viewHierarchyValue = view.getPropertyValue("viewHierarchy");
	        // The master-dependents list is read before the query so the ids are known for the SQL
	        // restriction; it is recomputed later from a pruned graph copy.
	        List<Graph.Info<String>> depProjectIds = 
	            ProjectDependencyGraph.getInstance().getMasterDependentsInfo(projectId);
	        // If the parent/project node and all it's dependents in this graph are
	        // returned in one result, this becomes equivalent to the user filtering by
	        // C_Id in (list of project ids)
	        if ("true".equals(viewHierarchyValue)) {
	            StringBuilder sb = new StringBuilder();
	            for (Graph.Info<String> dependantId : depProjectIds) {
	                if (sb.length() > 0) {
	                    sb.append(",");
	                }
	                // Each vertex is quoted here because additionalFilter is pasted into the SQL
	                // as it stands. With vertices 1 and 2 the result is " and P1.C_Id in
	                // ('1','2')".
	                sb.append("'" + dependantId.getVertice() + "'");
	            }
	            additionalFilter = " and P1.C_Id in (" + sb.toString() + ")";
	            System.out.println("getProjectHierarchy: " + additionalFilter);
	      
	        } 
	        else if ("all".equals(viewHierarchyValue)) 
	        {
	            // With ignore mode on, filterWithPortfolio applies only the project list and the
	            // view's dependant types, and returns before adding any other view clauses.
	            filter.setIgnoreFilter("TRUE");
	            StringBuilder sb = new StringBuilder();
	            for (Graph.Info<String> dependantId : depProjectIds) {
	                if (sb.length() > 0) {
	                    sb.append(",");
	                }
	                // Left unquoted, since filterWithPortfolio passes the project list through
	                // convertListToString, which quotes each comma-separated id.
	                sb.append(dependantId.getVertice());
	            }
	            filter.setProjectList(sb.toString());
	        }
	
	        GeneralTableView table = new GeneralTableView();
	        table.setTableId(viewId);
	        
	        StringBuilder baseSQLBuilder = new StringBuilder();
	        StringBuilder portfolioFilterLogicSQLBuilder = new StringBuilder();
	        List<SummaryColumn> columns = new ArrayList<SummaryColumn>();
	        
	        // sortField is null, so no column matches it and prepareSql orders by P1.C_Name.
	        // additionalFilter is appended to the WHERE clause of the data query.
	        String sqlString = prepareSql(userId, viewId, myViewId, startIndex,
	                pageSize, null, baseSQLBuilder, portfolioFilterLogicSQLBuilder,
	                columns, filter, additionalFilter, null, true);
	        // The count query repeats the FROM and WHERE pieces of the data query so the total
	        // matches. The pieces come in a different order, which does not change the result
	        // because each one starts with AND.
	        executeSql(sqlString, "Select count(*) " + baseSQLBuilder.toString()
	                + " " + filterArchivedProjects() + additionalFilter
	                + portfolioFilterLogicSQLBuilder.toString()
	                + (viewId.equals("MyTrackerView") || "Global_000000000000".equals(filter.getViewFilterId())
	                ? filterMyTrackingProjects(userId) : ""), columns, table,
	                startIndex, pageSize, null, true);
	
	        // This Vector is the one executeSql placed on the table. The flags and alignment set
	        // below apply to it before the rows are reordered.
	        Vector rowVector = table.getRowVector();
	        if (!rowVector.isEmpty()) {
	            
	            // The action id 000000000011 drives the Delete flag and 000000000010 the Copy
	            // flag, as executeCanDeleteInvestmentSql shows.
	            String deleteItemAction = 
	              canViewProjectsUnconditionally(userId, "000000000011");
	            String copyItemAction = 
	              canViewProjectsUnconditionally(userId, "000000000010");
	            
	            // "C" defers to executeCanDeleteInvestmentSql, which marks only rows whose project
	            // satisfies the conditional policy. "" marks every row "No", and "U" marks every
	            // row "Yes".
	            if (deleteItemAction.equals("C")){
	              executeCanDeleteInvestmentSql(table, userId, "000000000011");
	            }
	            else if (deleteItemAction.equals("")){
	              Vector v = table.getRowVector();
	              for (int i=0; i<v.size(); i++){
	                GeneralTableRowView row = (GeneralTableRowView)v.elementAt(i);
	                row.setDelete("No");
	              }
	            }
	            else if (deleteItemAction.equals("U")){
	              Vector v = table.getRowVector();
	              for (int i=0; i<v.size(); i++){
	                GeneralTableRowView row = (GeneralTableRowView)v.elementAt(i);
	                row.setDelete("Yes");
	              }            
	            }
	      
	            // The same three-way choice for the Copy flag. executeCanDeleteInvestmentSql sets
	            // Copy rather than Delete when it is given 000000000010.
	            if (copyItemAction.equals("C")){
	              executeCanDeleteInvestmentSql(table, userId, "000000000010");
	            }
	            else if (copyItemAction.equals("")){
	              Vector v = table.getRowVector();
	              for (int i=0; i<v.size(); i++){
	                GeneralTableRowView row = (GeneralTableRowView)v.elementAt(i);
	                row.setCopy("No");
	              }
	            }
	            else if (copyItemAction.equals("U")){
	              Vector v = table.getRowVector();
	              for (int i=0; i<v.size(); i++){
	                GeneralTableRowView row = (GeneralTableRowView)v.elementAt(i);
	                row.setCopy("Yes");
	              }
	            }
	            
	            // Alignment settings come from four stored resources and are set on the table only
	            // when there is at least one row.
	            populateAlignment(table);            
	        }
	        
	        // from here need to re-order the list depending on dependency hierarchy
	        Map<String, GeneralTableRowView> viewMap = new HashMap<>();
	        for (int i=0; i<rowVector.size(); i++) {
	            GeneralTableRowView row = (GeneralTableRowView)rowVector.get(i);
	            viewMap.put(row.getId(), row);
	        }
	        System.out.println("getProjectHierarchy # of results " + rowVector.size());
	        // Works on the object returned by clone(), so vertices can be removed without calling
	        // removeVertex on the graph held by ProjectDependencyGraph.
	        try {
	            Graph<String> copy  = (Graph<String>)
	                ProjectDependencyGraph.getInstance().getDirectGraph().clone();
	            // The dependent list is taken once before any removal, so the loop walks the full
	            // original set even as the copy shrinks.
	            List<String> allDependents = copy.getAllDependents(projectId);
	            // remove all elements in this copy of the graph which are not in the result
	            for (String id : allDependents) {
	                GeneralTableRowView row = viewMap.get(id);
	                // A dependent missing from the results is dropped, together with the
	                // dependents the copy still reports for it. This keeps anything below a
	                // filtered-out project out of the tree.
	                if (row == null) {
	                    // this id must be removed from the graph,
	                    copy.removeVertex(id);
	                    List<String> thisItemDependents = copy.getAllDependents(id);
	                    for (String depId : thisItemDependents) {
	                        copy.removeVertex(depId);
	                    }
	                }
	            }
	            // The recomputed list carries each remaining dependent with its level, and is
	            // consumed by the tree builder below and by the second pass.
	            depProjectIds = copy.getAllDependentsInfo(projectId);
	        } 
	        catch (CloneNotSupportedException cnse) {
	            // shouldn't happen
	            // just use original depProjectIds
	        }
	
	        // Collects the reordered rows that replace the table's row list.
	        Vector newRowVector = new Vector();
	        // key: project id.computation id, value: rolled-up computation value
	        Map<String, String> result = new HashMap<>();
	        // Sentinel root with level -1 and no row, so level-0 entries become its children.
	        // getAllChildren never adds the root itself, so its null row is never read.
	        Node topNode = new Node(null, -1, null);
	        Node currentNode = topNode;
	        if (depProjectIds != null && depProjectIds.size() > 0) {
	            int previousLevel = -1;
	            // Builds the tree from (vertex, level) pairs. A deeper level becomes a child of
	            // the current node, a shallower level climbs back up first, and an equal level
	            // becomes a sibling. For levels 0,1,2,1,0 with ids A to E: A goes under the root,
	            // B under A and C under B. D climbs from C to B and is added to A, and E climbs
	            // from D to A and is added to the root.
	            for (Graph.Info<String> depProjectInfo : depProjectIds) 
	            {
	                GeneralTableRowView row = viewMap.get(depProjectInfo.getVertice());
	                // Vertices without a fetched row are skipped without changing previousLevel,
	                // so the next entry is compared with the last one placed.
	                if (row == null)
	                    continue;
	                // A jump of more than one level still makes the new node a direct child of the
	                // current one.
	                if (depProjectInfo.getLevel() > previousLevel) {
	                    // create node and add it to the current
	                    Node newChild = new Node(row, depProjectInfo.getLevel(),
	                            currentNode);
	                    currentNode.addChild(newChild);
	                    currentNode = newChild;
	                    previousLevel = depProjectInfo.getLevel();
	                } 
	                else if (depProjectInfo.getLevel() < previousLevel) {
	                    // Climbs until the current node's level is no deeper than the new entry's.
	                    // The entry is then attached to that node's parent, making it a sibling of
	                    // the node where the climb stopped.
	                    while (currentNode.getLevel() > depProjectInfo.getLevel()) {
	                        currentNode = currentNode.getParent();
	                    }
	                    Node newChild = new Node(row, depProjectInfo.getLevel(),
	                            currentNode.getParent());
	                    currentNode.getParent().addChild(newChild);
	                    currentNode = newChild;
	                    previousLevel = depProjectInfo.getLevel();
	                } 
	                else if (depProjectInfo.getLevel() == previousLevel) {
	                    // Same level as the previous entry, so the new node joins the same parent;
	                    // previousLevel already equals this level.
	                    Node newChild = new Node(row, depProjectInfo.getLevel(),
	                            currentNode.getParent());
	                    currentNode.getParent().addChild(newChild);
	                    currentNode = newChild;
	                }
	            }
	        }
	
	        // need to sort the nodes if sorting is set
	        if (view.getPropertyValue("sortDependants") != null) {
	            // Only the presence of the "sortDependants" property matters, not its value. Every
	            // sibling list is sorted recursively by Node.compareTo, by type and then id, so
	            // parents stay above their own dependents.
	            topNode.sortChildren();
	        }
	        
	        List<Node> orderedRows = new ArrayList<>();
	        // Flattens the tree depth first, each parent followed by its whole subtree, which is
	        // the order the rows take in the table.
	        topNode.getAllChildren(orderedRows);
	
	        // For each ordered row, records the level on the project column and prepares rolled-up
	        // computation values in result, keyed as "projectId.computationId".
	        for (Node row : orderedRows) 
	        {
	            newRowVector.add(row.getRow());
	            List<LegaSummary> summaryVector = row.getRow().getSummaryVector();
	            for (int j = 0; j < summaryVector.size(); j++) 
	            {
	                LegaSummary legaSummary = summaryVector.get(j);
	                if (legaSummary.getLegaQuestionId().equals("COREDATA_Project"))
	                {
	                    // The level is stored as text, e.g. "2" for a dependent two steps below
	                    // the project.
	                    legaSummary.setProjectInfoComputed(row.getLevel() + "");
	                } 
	                else if (legaSummary.getLegaQuestionId().startsWith("COMPUTATION_")) 
	                {
	                    // substring(12) strips the 12-character "COMPUTATION_" prefix to get the
	                    // computation id for the admin cube lookup.
	                    LegaComputation lc = SystemManager.getAdministrator()
	                            .getAdminCube().getLegaComputation(
	                                    legaSummary.getLegaQuestionId().substring(12));
	
	                    // Rollup type 000000000008 keeps the row's own summary as its value.
	                    if ("000000000008"
	                            .equals(lc.getRollupTypeId())) {
	                        result.put(row.getRow().getId() + "."
	                                + lc.getLegaComputationId(), legaSummary
	                                .getSummary());
	                    } else if ("000000000001"
	                            .equals(lc.getRollupTypeId())
	                            || "000000000002"
	                            .equals(lc.getRollupTypeId())) {
	                        // need to visit hierarchy
	                        MyVisitor mv = new MyVisitor(viewMap, j);
	                        // Types 000000000001 and 000000000002 walk the full dependency graph
	                        // from this row. MyVisitor reads column j of each leaf row, which
	                        // works because executeSql builds every row's summary list in the same
	                        // column order.
	                        mv
	                                .traverse(ProjectDependencyGraph
	                                        .getInstance().getDirectGraph(),
	                                        row.getRow().getId());
	                        // Type 000000000001 stores the leaf total, e.g. leaves 10, 20 and
	                        // "n/a" give "30.0". The other type stores total divided by count,
	                        // giving "10.0" for the same leaves because the unparsable leaf is
	                        // still counted. It stores nothing when no leaf was found.
	                        if ("000000000001"
	                                .equals(lc.getRollupTypeId())) {
	                            result.put(row.getRow().getId() + "."
	                                    + lc.getLegaComputationId(), ""
	                                    + mv.getTotal());
	                        } else if (mv.getCount() > 0) {
	                            result.put(row.getRow().getId() + "."
	                                    + lc.getLegaComputationId(), ""
	                                    + (mv.getTotal() / mv.getCount()));
	                        }
	                    }
	                }
	            }
	        }
	        
	        // Replaces the table's rows with the tree order. Fetched rows that never entered the
	        // tree are left out of the table.
	        table.setRowVector(newRowVector);
	        
	        // set the hierarchy level and the rolled-up computation values on the rows
	        for (Graph.Info<String> depProjectInfo : depProjectIds) 
	        {
	            // In this second pass over the pruned dependents, the level is written again. For
	            // rollup types 000000000001 and 000000000002 the value from result goes into the
	            // row's summary, and a row with no stored value gets null from result.get.
	            GeneralTableRowView row = viewMap.get(depProjectInfo.getVertice());
	            if (row == null)
	                continue;
	            List<LegaSummary> summaryVector = row.getSummaryVector();
	            for (int j = 0; j < summaryVector.size(); j++) {
	                LegaSummary legaSummary = summaryVector.get(j);
	                if (legaSummary.getLegaQuestionId().equals(
	                        "COREDATA_Project")) {
	                    System.out.println("project level "
	                            + depProjectInfo.getVertice() + ": "
	                            + depProjectInfo.getLevel() + "");
	                    legaSummary.setProjectInfoComputed(depProjectInfo.getLevel()
	                            + "");
	                } else if (legaSummary.getLegaQuestionId().startsWith(
	                        "COMPUTATION_")) {
	                    LegaComputation lc = SystemManager.getAdministrator()
	                            .getAdminCube().getLegaComputation(
	                                    legaSummary.getLegaQuestionId().substring(
	                                            12));
	                    if ("000000000001"
	                            .equals(lc.getRollupTypeId())
	                            || "000000000002"
	                            .equals(lc.getRollupTypeId())) {
	                        legaSummary.setSummary(result.get(row.getId()
	                                + "." + lc.getLegaComputationId()));
	                    }
	                }
	            }
	        }
	        
	        // Sets the context-menu access flags for this user and caches the profile before
	        // returning.
	        getContextMenu(userId, table);
	        populateProfile(userId);
	        return  table;
        }
        finally 
        {
	        long after = System.currentTimeMillis();
	        // Logs the elapsed time even when an exception leaves the method.
	        logger.debug("getProjectHierarchy took " + (after - before));
        }
    }

    /**
     * Tree node for the hierarchy view. It holds a table row, its dependency level and links to
     * its parent and children; the root sentinel has a null row.
     */
    public class Node implements Comparable<Node> {
        GeneralTableRowView row;

        /**
         * Dependency depth taken from the graph info; the root uses -1.
         */
        int level;

        /**
         * Stays null until the first addChild, so readers check for null rather than for an empty
         * list.
         */
        List<Node> children = null;

        Node parent;

        public Node(GeneralTableRowView row, int level, Node parent) {
            this.row = row;
            this.level = level;
            this.parent = parent;
        }

        /**
         * Also sets the child's parent to this node, replacing whatever parent the child was
         * constructed with.
         */
        public void addChild(Node child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            child.setParent(this);
            children.add(child);
        }

        public List<Node> getChildren() {
            return children;
        }

        public GeneralTableRowView getRow() {
            return row;
        }

        public void setRow(GeneralTableRowView row) {
            this.row = row;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public Node getParent() {
            return parent;
        }

        public void setParent(Node parent) {
            this.parent = parent;
        }
        
        /**
         * Sorts this node's children in place and recurses into each child that has children; a
         * node without children does nothing.
         */
        public void sortChildren() {
            if (children != null) {
                Collections.sort(children);
                for (Node child : children) {
                    if (child.getChildren() != null) {
                        child.sortChildren();
                    }
                }
            }
        }

        /**
         * Appends descendants in pre-order: each child, then that child's own descendants. This
         * node itself is not added.
         */
        public void getAllChildren(List<Node> allChildren) {
            if (children != null) {
                for (Node child : children) {
                    allChildren.add(child);
                    child.getAllChildren(allChildren);
                }
            }
        }
        
        /**
         * Orders by row type and then by row id, both compared as strings. Only children are ever
         * sorted, so the root's null row is never compared.
         */
        @Override
        public int compareTo(Node obj1) {
            if (!getRow().getType().equals(obj1.getRow().getType()))
                return getRow().getType().compareTo(obj1.getRow().getType());

            return getRow().getId().compareTo(obj1.getRow().getId());
        }        
    }
	
    /**
     * Graph visitor that totals one summary column over the leaf vertices reached by a depth-first
     * traversal. The traverse call drives visit for each vertex, and the caller reads getTotal and
     * getCount afterwards.
     */
    class MyVisitor extends DepthFirstGraphVisitor<String> 
    {

        double total;

        int count;

        /**
         * Rows by project id, shared with getProjectHierarchy, so leaves outside the fetched rows
         * are ignored.
         */
        Map<String, GeneralTableRowView> viewMap;

        /**
         * Index into each row's summary list, not a SQL column number.
         */
        int column;

        public MyVisitor(Map<String, GeneralTableRowView> viewMap, int column) 
        {
            this.viewMap = viewMap;
            this.column = column;
        }

        /**
         * Only leaves count. A leaf with a row always increments count, but its summary is added
         * to total only if Double.parseDouble accepts it. An empty or text value therefore pulls a
         * mean down as if it were zero.
         */
        @Override
        public void visit(String projectId, boolean isLeaf) 
        {
            if (!isLeaf)
                return;
            GeneralTableRowView row = viewMap.get(projectId);
            if (row == null)
                return;

            List<LegaSummary> summaryVector = row.getSummaryVector();
            LegaSummary legaSummary = summaryVector.get(column);
            try {
                total += Double.parseDouble(legaSummary.getSummary());
            } 
            catch (Exception ex) 
            {
                // ignore
            }
            count++;
        }

        public int getCount() {
            return count;
        }

        public double getTotal() {
            return total;
        }

    }
    	
    /**
     * Runs countSql for the total, then sqlString for one page. It fills the table with rows,
     * column summaries, the date range of start and completion columns, and paging labels. Each
     * row's summary list follows the order of columns, which MyVisitor and the hierarchy code rely
     * on. Any failure is logged and rethrown as DatabaseException, and the connection is released
     * in every case.
     */
    private void executeSql(String sqlString, String countSql, 
        List<SummaryColumn> columns,
        GeneralTableView table, int startIndex, int pageSize, String sortField, 
        boolean asc)
    {
        long before = System.currentTimeMillis();
        logger.debug(" TABLE SQL  =" + sqlString);
        List<LegaSummary> columnVector = null;
        Vector rowVector = new Vector();
        // The table gets an empty list first, so it holds no rows when the page query returns
        // nothing.
        table.setRowVector(rowVector);
        Statement stmt=null;
        ResultSet rs=null;
        LegaSummary ls = null;
        int rowSize = 0;
        Connection conn = null;
        try 
        {  
            conn = getConnection();
            stmt = conn.createStatement();
            // countSql is expected to return one number in its first column; with no row the total
            // stays 0.
            rs = stmt.executeQuery(countSql);

            if(rs.next())
            {
               rowSize = rs.getInt(1);
            }
            // The count result set and statement are closed before stmt is reused for the
            // scrolling statement.
            rs.close();
            stmt.close();
            logger.debug(" NUMBER OF ROWS  = " + rowSize + " took " + 
              (System.currentTimeMillis() - before));
            // The total is the full match count, not the page size. The paging figures below are
            // derived from it.
            table.setTotal(rowSize);
            // A scroll-insensitive, read-only statement is needed for the absolute() and
            // beforeFirst() repositioning below.
            stmt = conn.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE, 
                        ResultSet.CONCUR_READ_ONLY);
      
            if (pageSize > 0)
            {
              // Caps the fetch at the end of the wanted page, e.g. startIndex 30 and pageSize 15
              // fetch at most 45 rows. A pageSize of 0 or less fetches every row.
              stmt.setMaxRows(startIndex + pageSize);
              logger.debug("maxRows = " + stmt.getMaxRows());
            }
            stmt.setQueryTimeout(MAX_QUERY_TIMEOUT);
        
            rs=stmt.executeQuery(sqlString);
            logger.debug("TABLE SQL  " + sqlString);
            // The column list is set on the table whether or not rows are found.
            table.setSummaryColumnVector(columns);
            // This first next() only tests for an empty result; the cursor is repositioned right
            // after.
            if(!rs.next()) 
            {
                logger.debug(" QUERY RETURNED ZERO RESULTS "); 
            }
            else
            {

                if (startIndex != 0)
                {
                  // absolute(30) puts the cursor on row 30, so the next() below returns row 31,
                  // the first row of the page. With startIndex 0 the cursor goes back before the
                  // first row instead.
                  rs.absolute(startIndex);
                }
                else
                {
                  rs.beforeFirst();
                }
                  
                while (rs.next()) 
                {
                    // Declared per row, so once one column sets it, the later columns of the same
                    // row are also marked "compute".
                    boolean isProjectInfoComputed = false;
                    // if pagesize is 0 we are not doing paging so we should fall through
                    if ( pageSize != 0 && rs.getRow() > pageSize + startIndex )
                    {
                        // Rows past the page end are skipped, e.g. row 46 when the page is 31 to
                        // 45. continue keeps reading the result set to its end.
                        continue;
                    } 
                    GeneralTableRowView row = new GeneralTableRowView();
                    // These names are the fixed aliases of the select list built in prepareSql:
                    // ID, isSubscribed, PCO, SCO, SDO, CDO, statusId, Currency and Type.
                    String projectId = rs.getString("ID");
                    String isSubscribed = rs.getString("isSubscribed");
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
                    columnVector = new ArrayList<>();
                    // One LegaSummary per column in the order of columns, so an index into the
                    // summary list equals the column index.
                    for (int i = 0; i < columns.size(); i++ ) {
                        SummaryColumn columnId = columns.get(i);
                        String columnName = columnId.getLegaQuestionId();
                        String value = "";
                        // tracking and participate are not read from the result set
                        if( columnName.equals("COREDATA_Tracking") )
                        {
                            // Tracking comes from isSubscribed and Participate is always empty.
                            // prepareSql therefore adds no aliased column for either.
                            value = "Yes".equals(row.getSubscribed()) ? "True" : "False";
                        } 
                        else if( columnName.equals("COREDATA_Participate") )
                        {
                            value = "";
                        } 
                        else 
                        {
                          // Reads the column by the same hashed alias prepareSql gave it. SQL NULL
                          // becomes the empty string just below.
                          value = rs.getString(getAlias(columnName));
                        }
                        if ( value == null )
                        {
                            value = "";
                        }
                        
                        // get the sort attr value string
                        if(columnName.equals(getAlias(sortField)))
                        {
                          row.setSortAttr(value);
                          row.setF_SortAttr(value);
                        }
                        
                        // Marks spent or planned cost columns as "compute" when the data type and
                        // formatting are both 000000000001 and the row's SCO or PCO override,
                        // respectively, is "ProjectLevel".
                        if ("000000000001".equals(
                           columnId.getDataType()) && 
                           "000000000001".equals(
                              columnId.getFormatting()) &&
                           (columnName.equals("COREDATA_SpentCost") && 
                           "ProjectLevel".equals(sCOverride) ||
                           columnName.equals("COREDATA_PlannedCost") && 
                           "ProjectLevel".equals(pCOverride)))
                        {
                          isProjectInfoComputed = true;
                        }                           
                        
                        // use a blank icon when the type has none
                        if (columnName.equals("COREDATA_TypeIcon")
                              && value.equals(""))
                        {
                        	value = "blank16x16.gif";
                        }
                        
                        // Every summary carries the row's project id, the column id and an empty
                        // latest-response list.
                        ls = new LegaSummary();
                        ls.setSummary(value);
                        ls.setLatestResponse(new ArrayList<>());
                        ls.setProjectId(projectId);
                        ls.setLegaQuestionId(columnName);
                        if (isProjectInfoComputed)
                          ls.setProjectInfoComputed("compute");
                        else
                          ls.setProjectInfoComputed("");
                        columnVector.add(ls);         
                        // Tracks the earliest start and latest completion across all fetched rows
                        // by string comparison, so the order is lexical. Empty values never
                        // replace the current bound.
                        if (columnName.equals("COREDATA_StartDate")) 
                        {
                            if ((table.getEarliestDate().length() == 0
                                    || table.getEarliestDate().compareTo(value) > 0)
                                    && value != null && value.length() > 0)
                                table.setEarliestDate(value);
                        } 
                        else if (columnName.equals("COREDATA_CompletionDate")) 
                        {
                            if ((table.getLatestDate().length() == 0
                                    || table.getLatestDate().compareTo(value) < 0)
                                    && value != null && value.length() > 0)
                                table.setLatestDate(value);
                        }
                    }
                    
                    // The finished summary list is attached before the row joins the table's list.
                    row.setSummaryVector(columnVector);
                    
                    // add row to the list
                    rowVector.add(row);
                }
                // set the row list on the table
                table.setRowVector(rowVector);
                
                // set the sort attribute
                table.setSortAttr(sortField);
                
                // compute the paging parameters
                // check for invalid start index
                if ( startIndex < 0 ) 
                {
                  // The page figures below use normalised copies of startIndex and pageSize; the
                  // fetch above already ran with the values passed in.
                  startIndex = 0;
                }
                // check for invalid page size
                if ( pageSize < 1 )
                {
                  // setting start index and counting from begin 
                  // and set the page size to rows size (all)
                  startIndex = 0; 
                  // A page size below 1 means one page holding every row.
                  pageSize = rowSize;
                }
                // check for invalid start index
                if ( startIndex >= rowSize )
                {
                  // setting start index and counting from begin
                  startIndex = 0;
                }
                // Page labels and the active page are set only when there is at least one matching
                // project.
                if ( rowSize > 0 )
                {
                  if ( pageSize < rowSize )
                    table.setRequiresPaging("Yes");
                  //create a placeholder for the links at the footer of the table
                  Vector pageLabelVector = new Vector();
                  table.setPageLabelVector(pageLabelVector);
                  //calculate how many pages are needed based on results and page size
                  int numPages = (int)Math.floor(rowSize/pageSize);
                  if (numPages*pageSize < rowSize)
                      numPages++;
                  for(int i=0;i<numPages;i++)
                  {
                    pageLabelVector.add("");
                  }
                  // activePage is zero-based, e.g. startIndex 30 with pageSize 15 gives page 2.
                  // rowSize > 0 above keeps pageSize from being 0 here.
                  int activePage = 0;
                  //set which page is active
                  if (pageSize > 0)
                      activePage = startIndex/pageSize;
                  table.setActivePage("" + activePage);
                }
            }
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql",e); 
            throw new DatabaseException(e); 
        } 
        finally 
        {
        	long after = System.currentTimeMillis();
            // rs and stmt were reassigned to the page query, so these calls close the second
            // result set and statement; the count ones were closed earlier.
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("executeSql took " + (after - before));
        }
    }
 
    /**
     * Copies a stored view's settings into a new LegaViewFilter as comma-separated lists:
     * departments, types, processes, groups, statuses and users, minus those the personal MyView
     * marks invisible. It also copies date bounds, thresholds, association settings and custom
     * category pairs. filterWithPortfolio later turns these lists back into SQL. An unknown viewId
     * throws a RuntimeException, and a null myViewId skips the personal adjustments.
     */
    protected LegaViewFilter getLegaViewFilter(String userId, String viewId,
            String myViewId) 
    {

        // A new filter per call, so callers such as getProjectHierarchy can set ignore mode or a
        // project list without affecting other calls.
        LegaViewFilter filter = new LegaViewFilter();
        filter.setUserId(userId);

        View view = ServiceFactory.getInstance().getViewService().getView(viewId);
        if (view == null) {
            throw new RuntimeException("view not found for viewId: " + viewId);
        }

        MyView myview = null;
        if (myViewId != null) {
            myview = ServiceFactory.getInstance().getViewService().getMyView(myViewId);
        }

        Collection<String> departmentIds = view.getDepartmentIds();
        if (myview != null) {
            departmentIds.removeAll(myview.getInvisibleDepartmentIds());
        }
        filter.setDepartmentList(StringUtil.convertListToCsv(departmentIds));

        Collection<String> typeIds = view.getTypeIds();
        if (myview != null) {
            typeIds.removeAll(myview.getInvisibleTypeIds());
        }
        filter.setTypeList(StringUtil.convertListToCsv(typeIds));
        
        Collection<String> dependantTypeIds = view.getDependantTypeIds();
        // Dependant types have no personal override. filterWithPortfolio uses them only in ignore
        // mode.
        filter.setDependantTypeList(StringUtil.convertListToCsv(dependantTypeIds));

        Collection<String> processIds = view.getProcessIds();
        if (myview != null) {
            processIds.removeAll(myview.getInvisibleProcessIds());
        }

        filter.setProcessList(StringUtil.convertListToCsv(processIds));

        Collection<String> groupIds = view.getGroupIds();
        if (myview != null) {
            groupIds.removeAll(myview.getInvisibleGroupIds());
        }
        filter.setGroupList(StringUtil.convertListToCsv(groupIds));

        Collection<String> statusIds = view.getStatusIds();
        if (myview != null) {
            statusIds.removeAll(myview.getInvisibleStatusIds());
        }
        filter.setStatusList(StringUtil.convertListToCsv(statusIds));

        List<String> userIds = view.getUserIds();
        if ( myview != null)
        {
          userIds.removeAll(myview.getInvisibleUserIds());
        }
        // The placeholder "LoggedInUser" is replaced by the current user's id, e.g. [LoggedInUser,
        // 7] for user 5 becomes [5, 7].
        Collections.replaceAll(userIds, "LoggedInUser", userId);
        filter.setUserList(StringUtil.convertListToCsv(userIds));

        // Start and completion date bounds pass through as stored; filterWithPortfolio applies
        // each bound only when it is not blank.
        filter.setMinimumSD(view.getMinimumSD());
        filter.setMaximumSD(view.getMaximumSD());

        filter.setMinimumPCD(view.getMinimumPCD());
        filter.setMaximumPCD(view.getMaximumPCD());

        Collection<String>  thresholdIds = view.getThresholdIds();
        // Threshold entries are stored as given; filterWithPortfolio splits each one by "|" into
        // computation id, operator and value.
        filter.setVTEList(StringUtil.convertListToCsv(thresholdIds));

        List<String> associationIds = view.getAssociationIds();
        Collections.replaceAll(associationIds, "LoggedInUser", userId);

    	// The association list is "users|associations": users from a fresh getUserIds call with
    	// the same placeholder replacement, then the association codes. filterWithPortfolio splits
    	// it back into these two parts.
    	userIds = view.getUserIds();
    	Collections.replaceAll(userIds, "LoggedInUser", userId);

        filter.setAssociationList(StringUtil.convertListToCsv(userIds) + "|"
        	+ StringUtil.convertListToCsv(associationIds));
        
        List<String> customCategories = view.processCustomCategories();
        // Applied only when processCustomCategories returns exactly two entries: the category id
        // list and the matching value list.
        if ( customCategories != null && customCategories.size() == 2)
        {
          filter.setPCategoryIDList(customCategories.get(0));
          filter.setPCategoryValueList(customCategories.get(1));
        }                       

        return filter;
    }
    
    /**
     * Loads a stored view filter by id. A null id means "Global_000000000001". Ids starting with
     * "Global_" are stored under user "000000000000" and all others under userId. If the requested
     * filter is not found the global default is loaded instead, and if that is missing too, null
     * is returned.
     */
    protected LegaViewFilter getLegaViewFilterByPortfolioId(String userId,
            String portfolioId) 
    {
        String viewFilterId = "";
        String viewFilterUserId = "";
        if (portfolioId == null) {
            viewFilterId = "Global_000000000001";
        } else {
            viewFilterId = portfolioId;
        }
        if (viewFilterId.startsWith("Global_")) {
            viewFilterUserId = "000000000000";
        } else {
            viewFilterUserId = userId;
        }
        // The lookup binds filter id and owner as parameters; get picks the entry for the id from
        // the returned set.
        LegaViewFilterSet filterSet = DatabaseDaoFactory.getInstance()
            .getLegaViewFilterDao().find(
                "WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] {
                    viewFilterId, viewFilterUserId });

        LegaViewFilter filter = filterSet.get(viewFilterId);

        // If specified filter is not found then use Global_000000000001
        if (filter == null) {
            // Fallback to the global default, always owned by user "000000000000".
            viewFilterId = "Global_000000000001";
            viewFilterUserId = "000000000000";

            filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao()
                .find(" WHERE C_ViewFilterId = ? AND C_UserId = ?",
                    new String[] { viewFilterId, viewFilterUserId });

            filter = filterSet.get(viewFilterId);
        }

        return filter;
    }
    
    /**
     * Builds and runs the paged table query for a view, sorted by sortField in the asc direction,
     * with an optional search expression. It then sets per-row Copy and Delete flags, alignment,
     * context-menu access and the cached profile. startIndex and pageSize are unboxed, so null
     * values fail, and a pageSize of 0 fetches every row as one page.
     */
    public GeneralTableView executeTableView(String userId, String viewId,
            String myViewId, Integer startIndex, Integer pageSize,
            Expression searchExpression, String sortField, boolean asc) 
    {
        long before = System.currentTimeMillis();
        try 
        {
	        logger.debug("executeTableSQLView getConnection took " + (System.currentTimeMillis() - before));
	        
	        GeneralTableView table = new GeneralTableView();
	        // The requested page size is kept on the table as text.
	        table.setMaxPageSize("" + pageSize);
	        
	        StringBuilder baseSQLBuilder = new StringBuilder();
	        StringBuilder portfolioFilterLogicSQLBuilder = new StringBuilder();
	        Vector columns = new Vector();
	        String sqlString = "";
	        LegaViewFilter filter = getLegaViewFilter(userId, viewId, myViewId);
            // The Vector overload passes a null additionalFilter. columns is filled by prepareSql
            // and may lose entries for deleted questions, categories or computations.
            sqlString = prepareSql(userId, viewId, myViewId, startIndex,
                    pageSize, searchExpression, baseSQLBuilder, portfolioFilterLogicSQLBuilder,
                    columns, filter, sortField, asc);
	        // The tracking restriction applies to "MyTrackerView" or to filter id
	        // "Global_000000000000", the same condition prepareSql uses for the data query.
	        boolean trackedProjectsOnly = viewId.equals("MyTrackerView")
	                || "Global_000000000000".equals(filter.getViewFilterId());
	        String trackedSQL = "";
	        if (trackedProjectsOnly)
	        {
	             trackedSQL = filterMyTrackingProjects(userId);     	
	        }
          
	        // The count query reuses the FROM and WHERE text captured by prepareSql, so the total
	        // matches the rows the data query can return.
	        executeSql(sqlString, "Select count(*) " + baseSQLBuilder.toString() +
	                 portfolioFilterLogicSQLBuilder.toString() + " "+
	                 filterArchivedProjects() + " " + trackedSQL,
	          columns, table, startIndex, pageSize, sortField, asc);          
	  
	        Vector rowVector = table.getRowVector();
	        if (!rowVector.isEmpty()) 
	        {
	            // Same three-way Delete and Copy handling as getProjectHierarchy: "C" checks each
	            // row against the conditional policy SQL, "" sets "No" and "U" sets "Yes".
	            String deleteItemAction = canViewProjectsUnconditionally(
	                    userId, "000000000011");
	            String copyItemAction = canViewProjectsUnconditionally(
	                    userId, "000000000010");
	            
	            if (deleteItemAction.equals("C")) {
	                executeCanDeleteInvestmentSql(table, userId,
	                        "000000000011");
	            } else if (deleteItemAction.equals("")) {
	                Vector v = table.getRowVector();
	                for (int i = 0; i < v.size(); i++) {
	                    GeneralTableRowView row = (GeneralTableRowView) v.elementAt(i);
	                    row.setDelete("No");
	                }
	            } else if (deleteItemAction.equals("U")) {
	                Vector v = table.getRowVector();
	                for (int i = 0; i < v.size(); i++) {
	                    GeneralTableRowView row = (GeneralTableRowView) v.elementAt(i);
	                    row.setDelete("Yes");
	                }
	            }

	            if (copyItemAction.equals("C")) {
	                executeCanDeleteInvestmentSql(table, userId,
	                        "000000000010");
	            } else if (copyItemAction.equals("")) {
	                Vector v = table.getRowVector();
	                for (int i = 0; i < v.size(); i++) {
	                    GeneralTableRowView row = (GeneralTableRowView) v.elementAt(i);
	                    row.setCopy("No");
	                }
	            } else if (copyItemAction.equals("U")) {
	                Vector v = table.getRowVector();
	                for (int i = 0; i < v.size(); i++) {
	                    GeneralTableRowView row = (GeneralTableRowView) v.elementAt(i);
	                    row.setCopy("Yes");
	                }
	            }

	            populateAlignment(table);
	        }

	        // Runs even with no rows, so the table always carries its context-menu flags.
	        getContextMenu(userId, table); 
	        populateProfile(userId);
	        return table;
        }
        finally 
        {
	        long after = System.currentTimeMillis();
	        logger.debug("executeTableSQLView took " + (after - before));
        }
    }
  
    /**
     * Overload for callers without an extra filter; the raw Vector is passed where a
     * List<SummaryColumn> is expected.
     */
    private String prepareSql(String userId, String viewId, String myViewId,
        Integer startIndex, Integer pageSize, Expression searchExpression,
        StringBuilder baseSQLBuilder, StringBuilder portfolioFilterLogicSQLBuilder,
        Vector columns, LegaViewFilter filter, String sortField, boolean asc) 
    {
        return prepareSql(userId, viewId, myViewId, startIndex, pageSize, 
            searchExpression, baseSQLBuilder, portfolioFilterLogicSQLBuilder,
            columns, filter, null, sortField, asc);
    }
    
    /**
     * Assembles the data query for a view and returns it. It also fills three out-parameters:
     * columns with the visible summary columns, baseSQLBuilder with the FROM and access-control
     * WHERE text, and portfolioFilterLogicSQLBuilder with the view-filter clauses, which callers
     * reuse for the count query. The select list has one aliased scalar subquery per column, named
     * by getAlias, so each column is one value per project without joins.
     */
    private String prepareSql(String userId, String viewId, String myViewId,
        Integer startIndex, Integer pageSize, Expression searchExpression,
        StringBuilder baseSQLBuilder, StringBuilder portfolioFilterLogicSQLBuilder,
        List<SummaryColumn> columns, LegaViewFilter filter, String additionalFilter,
        String sortField, boolean asc) 
    {
    	
        // log all compute rows parameters
        logger.debug("StartIndex =" + startIndex);
        logger.debug("PageSize =" + pageSize);
        logger.debug("SortAttr  =" + sortField);
        logger.debug("isAscending =" + asc);

        // get if sensitive data should be visible
        // for this user
        boolean canSeeSensitive = canSeeSensitiveData(userId);
        // canSeeSensitive decides whether sensitive custom category columns stay in the list
        // below. showNameOnly selects the shorter name-only people subqueries and the 'yes' flag
        // for the project people functions.
        LegatoConfig.getInstance();
        boolean showNameOnly =  LegatoConfig.isShowNameOnly();
        // The user id is embedded in several literals below, so its single quotes are doubled
        // first.
        String safeUserId = escapeSqlLiteral(userId);
        
        // policyCheck is initialised for the user before getColumns asks it which core data
        // columns may be shown.
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initialize(userId);
        // columns is the caller's list and starts with every column getColumns allows; entries can
        // still be removed in the second pass below.
        columns.addAll(getColumns(userId, viewId, myViewId, canSeeSensitive, policyCheck));
        
        String policySQL = ""; 
		String confItemSQL = "";
        // "C" and "" both ask for conditional policy SQL. For "" the user's roles hold no matching
        // cube element, so filterConditionalPolicyPortfolio, which joins the same table, finds no
        // rows and returns "", and no policy clause is added. "U" also leaves policySQL empty.
        String viewItemAction = 
          canViewProjectsUnconditionally(userId, "000000000096");
        if (viewItemAction.equals("C") || viewItemAction.equals("")){
          policySQL = 
            filterConditionalPolicyPortfolio(userId, "000000000096");
        }
		// For the confidential-item action, "C" or "" gets conditional policy SQL and "U" skips
		// the confidentiality check. Any other value sets confItemSQL to null, which also drops
		// the check below.
		String viewConfItemAction = 
		  canViewProjectsUnconditionally(userId, "000000000104");		  
		boolean isUnconditionalViewConfidentialItem = false;
		if (viewConfItemAction.equals("C") || viewConfItemAction.equals(""))
		{
		  confItemSQL = 
			filterConditionalPolicyPortfolio(userId, "000000000104");
		}
		else if (viewConfItemAction.equals("U"))
		{
		  isUnconditionalViewConfidentialItem = true;
		}
		else
		{
		  confItemSQL = null;
		}
      
		StringBuffer sb = new StringBuffer();
		// The MSSQL NOLOCK hint applies only to the project table.
		sb.append(" from T_Project P1" + 
          (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : ""));
		// The confidentiality table is joined as P7 only when the check is applied, since the
		// unconditional branch below never refers to P7.
		if(isUnconditionalViewConfidentialItem == false)
		{
           sb.append(" LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
		}
		
        // filterWithPortfolio may append search joins to sb, so sb is turned into text only after
        // this call.
        String portfolioFilterLogicSQL = filterWithPortfolio(filter, sb, searchExpression);
        
        portfolioFilterLogicSQLBuilder.append(portfolioFilterLogicSQL);
        String archivedProjectsSQL = filterArchivedProjects();
        // Computed on every call but used only when the tracking condition below holds.
        String myTrackingProjectsSQL = filterMyTrackingProjects(userId);
        
        boolean sortAttrInView = false;
      
        String ipModel = "";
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
        // Concatenation operator for the Project column: "||" on Oracle and "+" on SQL Server.
        // Other vendors get "", and MySQL uses concat() instead.
        String concatOper = getStringConcatOper();
        // Each subquery prefix ends at "C_LegaQuestionId =", and buildColumnSQLWithQuotes
        // completes it with "'id') alias", e.g. "...C_LegaQuestionId ='StartDate') a_42".
        String projectCoreMetricColumnSQL = 
          "(select PCM.C_Value from T_ProjectCoreMetric PCM" + 
          " where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =" ;
        
        String projectCoreMetricNumericColumnSQL = 
          "(select PCM.C_NumericValue from T_ProjectCoreMetric PCM" + 
          " where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =" ;
        
        // The custom category functions are schema-qualified with dbo only on SQL Server.
        if (!dbVendor.equals("MSSQL")) 
        {
            categoryColumnSQL = 
              " (select customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT" +
              " where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
            categoryProjectColumnSQL = 
              " (select customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT" + 
              " where P1.C_Id = PCT.C_ProjectId  and PCT.C_FullId = ";
        } 
        else
        {
            categoryColumnSQL = 
              " (select dbo.customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT" +
              " where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
            categoryProjectColumnSQL = 
              " (select dbo.customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT" +
              " where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
        }
      
        String legaSummarySQL = " (select LS.C_FormattedSummary from T_LegaSummary LS" +
          " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = " ;

        String legaSummaryNumericSQL = " (select LS.C_NumericSummary from T_LegaSummary LS" + 
          " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = " ;        
                
        // People response columns read C_Summary, wrapped in a vendor-specific substring call on
        // SQL Server and Oracle.
        String legaSummaryPeopleSQL = "";
        if (dbVendor.equals("MSSQL")){
        	legaSummaryPeopleSQL = " (select SUBSTRING(LS.C_Summary,1,1000) from T_LegaSummary LS" +
        	  " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
        } 
        else if (dbVendor.equals("Oracle")){
        	legaSummaryPeopleSQL = " (select dbms_lob.substr(LS.C_Summary,0,1000) from T_LegaSummary LS" +
        	  " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
        }else {
        	legaSummaryPeopleSQL = " (select LS.C_Summary from T_LegaSummary LS" + 
        	  " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
        }
        
        // Counts the attachments of a question component; buildColumnSQLWithQuotes appends the
        // component id.
        String noOfQuestionAttachmentsSQL = " (Select count(*) from T_FileAttachment TF" +
          " where P1.C_Id = TF.C_ProjectId and TF.C_ComponentId =";
        
        // Person-name subquery for the requestor, ending in "where " so the caller appends the
        // join condition, closing parenthesis and alias. Without showNameOnly, the department
        // name, or "Not Set", follows in parentheses.
        if (!showNameOnly) {
        	if(dbVendor.equals("MSSQL"))
        		profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName + '(' + ISNULL(P12.C_DepartmentValue,'Not Set') + ')' " +
        		            " from T_Profile P11" +
    		                 " LEFT OUTER JOIN  T_DepartmentValue P12" +
    		                 " ON P11.C_DepartmentId = P12.C_DepartmentId" +
        	                 " where  ";
        	else if(dbVendor.equals("Oracle"))
        		profileSQL =  " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || NVL(P12.C_DepartmentValue,'Not Set') || ')'" +
        		            " from T_Profile P11" +
                            " LEFT OUTER JOIN T_DepartmentValue P12" +
                            " ON P11.C_DepartmentId = P12.C_DepartmentId" +                            
                            " where  ";
        	else if(dbVendor.equals("MySQL"))
        		profileSQL = " (select  concat(P11.C_LastName, ',',P11.C_FirstName,' (',ifnull(P12.C_DepartmentValue,'Not Set'),')')" +
        		            " from T_Profile P11" +
                            " LEFT OUTER JOIN T_DepartmentValue P12" +
                            " ON  " +
                            " P11.C_DepartmentId = P12.C_DepartmentId" +
        	                " where ";
        	else
        		profileSQL =  " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || coalesce(P12.C_DepartmentValue,'Not Set') || ')'" +
        	            " from T_Profile P11" +
                        " LEFT OUTER JOIN T_DepartmentValue P12" +
                        " ON  " +
                        " P11.C_DepartmentId = P12.C_DepartmentId" +
                        " where ";
        } 
        else {
        	if(dbVendor.equals("MSSQL"))
        		profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName" +
        		            " from T_Profile P11" +
        	                 " where  ";
        	else if(dbVendor.equals("Oracle"))
        		profileSQL =  " (select  P11.C_LastName || ',' || P11.C_FirstName" +
        				    " from T_Profile P11" + 
        	                " where  ";
        	else if(dbVendor.equals("MySQL"))
        		profileSQL = " (select  concat(P11.C_LastName, ',',P11.C_FirstName)" +
        		            " from T_Profile P11" + 
        	                " where ";
        	else
        		profileSQL =  " (select  P11.C_LastName || ',' || P11.C_FirstName" +
        				" from T_Profile P11" + 
        	                " where ";
        }
        
        String legaIconSQL =  " (select  LI.C_ImageFile from T_LegaIcon LI" +
  	      ",T_TypeIcon TI" + 
  	      " where LI.C_IconId   = TI.C_IconId and P1.C_Type = TI.C_TypeId ) ";
        // Fixed select columns that executeSql reads by these aliases for every row, whatever
        // columns the view has.
        String projectSQL = " SELECT P1.C_Id ID, P1.C_SDOverride SDO, P1.C_CDOverride CDO," +
        		" P1.C_SCOverride SCO, P1.C_PCOverride PCO, P1.C_Status statusId, " +
        		"P1.C_Currency Currency, " +
        		"(select TT.C_TypeValue from T_TypeValue TT" + " where P1.C_Type = TT.C_TypeId ) Type ";
        String statusSQL = " (select  TS.C_StatusValue from T_StatusValue TS" + 
          " where P1.C_Status   = TS.C_StatusId )  ";
        String typeSQL = " (select TT.C_TypeValue from T_TypeValue TT" + " where P1.C_Type = TT.C_TypeId ) ";
        String processSQL = " (select C_Name from T_CustomCategory" + " where P1.C_ProcessId = C_FullId ) ";
        String deptSQL = " (select TD.C_DepartmentValue from T_DepartmentValue TD" + 
          " where P1.C_Department = TD.C_DepartmentId ) ";
        String groupSQL = " (select TG.C_GroupValue from T_GroupValue TG" + " where P1.C_Group = TG.C_GroupId ) ";
        String confidentialitySQL = " ( select PC.C_Confidentiality from T_ProjectConfidentiality PC" + 
          " where P1.C_Id = PC.C_ProjectId ) ";
        // Yields 'Yes' when the current user has a T_SubscribedProject row for the project and
        // 'No' otherwise; executeSql turns it into the Tracking column.
        String subscribedProjectSQL = " ," + 
          "(CASE (select count(*) from T_SubscribedProject PC" + 
          " where P1.C_Id = PC.C_ProjectId and PC.C_UserId = '" + safeUserId + "' ) ";
        subscribedProjectSQL += " WHEN 0 THEN 'No' ELSE 'Yes'  END ) isSubscribed";
        String interdependencySQL = " ( select count(*) from T_InterDependency" + " where P1.C_Id = C_ProjectId  ) ";
        String projectMembersSQL = " ( select count(*) from T_ProjectMember" + " where P1.C_Id = C_ProjectId ) ";
        String notificationRcpntsSQL = " ( select count(*) from T_ProjectNotificationRecipient" + " where P1.C_Id = C_ProjectId ) ";
        String myPointsSQL = " (select C_Points from T_ProjectSubscription" + " where P1.C_Id = C_ProjectId and C_SubscriberId = '" + safeUserId + "') ";
        
        // baseSQL starts with the FROM clause, including any joins filterWithPortfolio added,
        // followed by " Where " and the conditions below.
        String baseSQL = sb.toString() + "  Where ";          

        // Opens two parentheses: the second is closed right after "IN ('', 'No')" and the first
        // after the whole confidentiality condition.
        String projConfSQL = " ( P7.C_Confidentiality is null or ( P7.C_Confidentiality IN ('', 'No') ";		  
        // Three outcomes. A non-blank conditional policy lets confidential projects through when
        // the policy matches or the user id is in the access list. A blank policy without
        // unconditional access allows only the access list. Otherwise "P1.C_Id IS NOT NULL" keeps
        // every project and gives later " and " clauses a condition to follow.
        if (confItemSQL != null)
        {
          if (StringUtil.isNotBlank(confItemSQL))
		  {		    
		    baseSQL += projConfSQL + " )"; 
		    // The access list is matched with LIKE '%id%', so the user id is found anywhere in the
		    // stored text.
		    baseSQL += " OR (P7.C_Confidentiality ='Yes' AND ( (" + confItemSQL + ") OR P7.C_AccessList LIKE '%" + safeUserId + "%' ) )";
		    baseSQL += " ) ";
		  }
          else if (isUnconditionalViewConfidentialItem == false)
		  {
		    baseSQL += projConfSQL + " )"; 
		    baseSQL += " OR (P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%" + safeUserId + "%' ) )";
		    baseSQL += " ) ";
		  }
          else
          {
		    baseSQL += "  P1.C_Id IS NOT NULL ";
          }
        } 
 	    else 
        {
		  baseSQL += "  P1.C_Id IS NOT NULL ";
        }

        // add the policy filter if necessary
        if ( !policySQL.equals("") )
        {
          // The view-item policy conditions, when present, are ANDed on after the confidentiality
          // part.
          baseSQL += " and " + policySQL;
        }

        // baseSQLBuilder now holds FROM plus the access-control WHERE, without the view filter,
        // tracking or archive clauses; callers add those for the count query.
        baseSQLBuilder.append(baseSQL);		

        List<String> qIds = new ArrayList<>();
        List<String> ccIds = new ArrayList<>();
        // The first pass only sorts ids. Question ids and custom category ids are collected so
        // each kind can be loaded in one query; COMPUTATION_ and COREDATA_ columns wait for the
        // second pass.
        for (int i = 0; i < columns.size(); i++) 
        {
          SummaryColumn scol = columns.get(i);
          String scolId = scol.getLegaQuestionId();
        
          if (scolId.startsWith("COMPUTATION_"))
          {
        
          } 
          else if (scolId.startsWith("COREDATA_"))
          {
        
          }
          else if (scolId.startsWith("CUSTOMCAT_"))
          {
            // substring(10) strips "CUSTOMCAT_" to get the category's full id.
            String categoryId = scolId.substring(10);
            ccIds.add(categoryId);           
          } 
          else
          {
            qIds.add(scolId);
          }
        }

        LegaQuestionSet lqSet = null;
        if (qIds.size() > 0) 
        {
          // Builds " where C_LegaQuestionId in (?,?,...)" with one placeholder per id, so ids are
          // bound as parameters. The set stays null when there are no question columns, and the
          // second pass reads it only for such columns.
          String[] lqParams = new String[qIds.size()];
          StringBuilder lqWhereClause = new StringBuilder(" where C_LegaQuestionId in (");
          for (int i=0; i<qIds.size(); i++) 
          {
            if (i > 0)
            {
              lqWhereClause.append(",");
            }
            lqWhereClause.append("?");
            lqParams[i] = qIds.get(i); 
          }
          lqWhereClause.append(")");
          lqSet = DatabaseDaoFactory.getInstance().getLegaQuestionDao()
              .find(lqWhereClause.toString(), lqParams);          
        }

        CustomCategorySet ccSet = null;
        if (ccIds.size() > 0) 
        {
          String[] ccParams = new String[ccIds.size()];
          StringBuilder ccWhereClause = new StringBuilder(" where C_FullId in (");
          for (int i=0; i<ccIds.size(); i++) 
          {
            if (i > 0)
            {
              ccWhereClause.append(",");
            }
            ccWhereClause.append("?");
            ccParams[i] = ccIds.get(i); 
          }
          ccWhereClause.append(")");
          ccSet = DatabaseDaoFactory.getInstance().getCustomCategoryDao()
              .find(ccWhereClause.toString(), ccParams);          
        }
        
        // The second pass builds the select fragments in column order and removes columns whose
        // definitions are missing or hidden. After remove(i), i-- makes the loop look at the
        // element that moved into position i.
        for (int i = 0; i < columns.size(); i++) 
        {
          SummaryColumn scol = columns.get(i);
          String scolId = scol.getLegaQuestionId();
        
          // Checked before any removal, so a sort field whose column is removed below still counts
          // as in view; only the custom category branch resets the flag.
          if (!sortAttrInView && scolId.equals(sortField))
          {
            sortAttrInView = true;
          }
          if (scolId.startsWith("COMPUTATION_")) 
          {  
            String computationId = scolId.substring(12);
            Computation lc = PPMDAOFactory.getComputationDao().findById(computationId);        
            
            // A computation that no longer exists loses its column.
            if (lc == null)
            {
              columns.remove(i); 
              i--;
            }
            else 
            {
                String numericField = " PM.C_NumericValue ";
                // A twelve-character rollup type id selects the C_RollupNumericValue column
                // instead of C_NumericValue.
                if( lc.getRollupTypeId()!=null && lc.getRollupTypeId().length()==12 )
                {
                	numericField = " PM.C_RollupNumericValue ";
                }
                String projectMetricColumnSQL = " (select " + numericField + 
                  " from T_ProjectMetric PM" + " where P1.C_Id = PM.C_ProjectId  and PM.C_LegaComputationId =";
                buildColumnSQLWithQuotes(projectMetricColumns, computationId, scolId, projectMetricColumnSQL);  
            }
          } 
          else if (scolId.startsWith("COREDATA_")) 
          {
            // COREDATA_ SummaryColumn
        
            String coreDataId = scolId.substring(9);
            // get the Coredata value values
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
                "ClosedTasks".equals(coreDataId))  
            {
            	// Cost, hours and task counts read the numeric value from T_ProjectCoreMetric.
            	buildColumnSQLWithQuotes(projectCoreMetricColumns, coreDataId, scolId, 
                projectCoreMetricNumericColumnSQL); 
            } 
            else if ("StartDate".equals(coreDataId) || 
                 "CompletionDate".equals(coreDataId) ||
                 "ProjectHealth".equals(coreDataId) ||
                 "ProfileCurrency".equals(coreDataId) ||
                 "ProgressCurrency".equals(coreDataId) ||
                 "ProjectPercent".equals(coreDataId)) 
            {
                // Dates, health, currencies and percent read the text value C_Value.
                buildColumnSQLWithQuotes(projectCoreMetricColumns, coreDataId, scolId, projectCoreMetricColumnSQL); 
            } 
            else if ("RequestDate".equals(coreDataId) ||
                     "CompositePoints".equals(coreDataId) ||
                     "TimeStamp".equals(coreDataId) || "Id".equals(coreDataId) ) 
            {
                // These map to project columns of the same name, e.g. COREDATA_RequestDate selects
                // P1.C_RequestDate.
                projectColumns.append(",P1.C_");
                projectColumns.append(coreDataId);
                projectColumns.append(" ");
                projectColumns.append(getAlias(scolId));                
            }
            else if (coreDataId.equals("MyPoints"))
            {
              // MyPoints reads the current user's points from T_ProjectSubscription.
              profileColumns.append(",");
              profileColumns.append(myPointsSQL);
              profileColumns.append(getAlias(scolId));                
            } 
            else if ("RequestorId".equals(coreDataId)) 
            {
                profileColumns.append(",");
                // Completes the person subquery with "P1.C_RequestorId =P11.C_UserId )" and the
                // alias.
                profileColumns.append(profileSQL);
                profileColumns.append("P1.C_");
                profileColumns.append(coreDataId);
                profileColumns.append(" =P11.C_UserId ) ");
                profileColumns.append(getAlias(scolId));
            } 
            else if ("SponsorId".equals(coreDataId))
            {
                // Sponsor, submitted-to, manager and owner names come from database functions
                // called per project, with 'yes' passed when only names are shown.
                profileColumns.append(" ,(");
            	if(dbVendor.equals("MSSQL"))
            		profileColumns.append(" dbo.getProjectSponsor(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	else
            		profileColumns.append(" getProjectSponsor(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
                profileColumns.append(getAlias(scolId));
            } 
            else if ("SubmittedToId".equals(coreDataId))
            {
            	profileColumns.append(" ,(");
            	if(dbVendor.equals("MSSQL"))
            		profileColumns.append(" dbo.getProjectSubmittedTo(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	else
            		profileColumns.append(" getProjectSubmittedTo(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	profileColumns.append(getAlias(scolId));
            } 
            else if ("ManagerId".equals(coreDataId)) 
            {
            	profileColumns.append(" ,(");
            	if(dbVendor.equals("MSSQL"))
            		profileColumns.append(" dbo.getProjectManager(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	else
            		profileColumns.append(" getProjectManager(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
                profileColumns.append(getAlias(scolId));
            } 
            else if ("OwnerId".equals(coreDataId)) 
            {
            	profileColumns.append(" ,(");
            	if(dbVendor.equals("MSSQL"))
            		profileColumns.append(" dbo.getProjectOwner(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	else
            		profileColumns.append(" getProjectOwner(P1.C_Id,"+ (showNameOnly ? "'yes'" : "''") +")) ");
            	profileColumns.append(getAlias(scolId));
            } 
            else if ("MembersId".equals(coreDataId)) 
            {
                profileColumns.append(",");
                profileColumns.append(projectMembersSQL);
                profileColumns.append(getAlias(scolId));
            } 
            else if ("NotificationRecipients".equals(coreDataId)) 
            {
                profileColumns.append(",");
                profileColumns.append(notificationRcpntsSQL);
                profileColumns.append(getAlias(scolId));
            } 
            else if ("Status".endsWith(coreDataId))
            {
                profileColumns.append(",");
                profileColumns.append(statusSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Type".equals(coreDataId)) 
            {
                profileColumns.append(",");
            	profileColumns.append(typeSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Process".equals(coreDataId))
            {
                profileColumns.append(",");
                profileColumns.append(processSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Department".equals(coreDataId))
            {
                profileColumns.append(",");
                profileColumns.append(deptSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Group".equals(coreDataId))
            {
                profileColumns.append(",");
                profileColumns.append(groupSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Confidentiality".equals(coreDataId))
            {
                profileColumns.append(",");
                profileColumns.append(confidentialitySQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("ProjectDiscussion".equals(coreDataId))
            {
            	projectColumns.append(",P1.C_LastDiscussion");
            	projectColumns.append(" ");
            	projectColumns.append(getAlias(scolId));                
            }
            else if ("TypeIcon".equals(coreDataId))
            {
            	profileColumns.append(",");
                profileColumns.append(legaIconSQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Project".equals(coreDataId)) 
            {
                // The G_PROJECT_ID_PREFIX resource decides the Project column text. With "On" it
                // is "[" + id without leading zeros + "]" + name, e.g. id 000000000042 and name
                // Alpha give "[42]Alpha". The MySQL branch keeps the id as stored.
                LegaResource ipValue = DatabaseDaoFactory.getInstance()
                      .getLegaResourceDao().findById(
                          "G_PROJECT_ID_PREFIX");
                // ipModel is also passed to populateSortAttribute, which sorts the Project column
                // by C_Id when it is "On".
                ipModel = ipValue.getValue();
                if ("On".equals(ipModel)) 
                {
                  if(dbVendor.equals("MySQL")){
                    profileColumns.append(", concat('[' ," ).append(" P1.C_Id, ']' ," ).append("P1.C_Name )").append(getAlias(scolId));                
                  } 
                  else 
                  {                  
                    profileColumns.append(", '['");
                    profileColumns.append(concatOper);
                    if(dbVendor.equals("MSSQL")) 
                    {
                      // SQL Server drops leading zeros by casting the id to INT and back to text;
                      // other vendors use two-argument LTRIM.
                      profileColumns.append(" CAST(CAST(C_Id AS INT) AS VARCHAR(12))  ");
                    } 
                    else 
                    {
                      profileColumns.append(" LTRIM(P1.C_Id, '0')  ");
                    }
                    profileColumns.append(concatOper);
                    profileColumns.append(" ']' ");
                    profileColumns.append(concatOper);
                    profileColumns.append(" P1.C_Name ");
                    profileColumns.append(getAlias(scolId));                
                  }
                } 
                else 
                {
                    profileColumns.append(",");
                    profileColumns.append("P1.C_Name ");
                    profileColumns.append(getAlias(scolId));                
                }
            }
            else if ("InterDependency".equals(coreDataId))
            {
            	profileColumns.append(",");
                profileColumns.append(interdependencySQL);
                profileColumns.append(getAlias(scolId));
            }
            else if ("Participate".equals(coreDataId))
            {
            	// Participate adds an unaliased empty value; executeSql never reads it and fills
            	// the column with "".
            	profileColumns.append(", '' ");
            }
        
          }  
          else if (scolId.startsWith("CUSTOMCAT_"))
          {
            String categoryId = scolId.substring(10);
            
            // ccSet is non-null here because this column's id was collected in the first pass.
            CCategory cc = ccSet.get(categoryId);
            if (cc != null)
            {
              // A sensitive category the user may not see is removed, and if it was the sort field
              // the query falls back to name order.
              if (!isSensitiveColumn(cc.getAccess(), canSeeSensitive)) 
              {
                columns.remove(i); 
                i--;
                if (scolId.equals(sortField))
                  sortAttrInView = false;           
              }
              else
              {
                // Label and data type are taken from the category definition.
                scol.setLabel(cc.getName());
                scol.setDataType("CUSTOMCAT");
                // Categories whose properties contain "Global" use the customcatProjMV function,
                // the others customcatMV.
                boolean isProject = 
                  cc.getProperties() != null && cc.getProperties().indexOf("Global") > -1;
                if (!isProject)
                {
                  buildColumnSQLWithQuotes(customCategoryColumns, categoryId, scolId, categoryColumnSQL); 
                } 
                else 
                {
                    buildColumnSQLWithQuotes(customCategoryColumns, categoryId, scolId, 
                    categoryProjectColumnSQL); 
                }
              }
            }
            else
            {
              // the category was deleted or something is wrong
              //remove the column as it's pointless
              columns.remove(i);
              i--;
            }
          } 
          else
          {
            // lqSet is non-null because this question id was collected in the first pass.
            LegaQuestion lq = lqSet.get(scolId); 
            if (lq != null)
            {
              // Response type 000000000016 counts attachments; the component id is the question id
              // with its first character replaced by "Q".
              if (lq.getLegaResponseTypeId().equals("000000000016") )
              { 
                buildColumnSQLWithQuotes(legaSummaryColumns, "Q"+scolId.substring(1, scolId.length()), scolId, noOfQuestionAttachmentsSQL); 
              } 
              else if ( lq.getLegaResponseTypeId().equals( "000000000001" ) ||
                        lq.getLegaResponseTypeId().equals( "000000000201" ) )
              {
                // Types 000000000001 and 000000000201 read the numeric summary, 000000000004 the
                // people text, and all others the formatted summary.
                buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummaryNumericSQL); 
              }
              else if( lq.getLegaResponseTypeId().equals("000000000004"))
              {
                buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummaryPeopleSQL); 
              }
              else 
              {
                buildColumnSQLWithQuotes(legaSummaryColumns, scolId, scolId, legaSummarySQL); 
              }
              
            }
            else 
            {
              // the question no longer exists, drop the column
              columns.remove(i); 
              i--; 
            }
          }    
        }

        // Select list order: fixed project columns, isSubscribed, direct project columns, people
        // and lookup columns, metrics, core metrics, custom categories, question summaries. Every
        // fragment starts with a comma, so any group may be empty.
        projectSQL += "\n" + subscribedProjectSQL + "\n" + projectColumns.toString();
        viewSQL.append(projectSQL);
        viewSQL.append("\n");
        viewSQL.append(profileColumns);
        viewSQL.append("\n");
        viewSQL.append(projectMetricColumns);
        viewSQL.append("\n");
        viewSQL.append(projectCoreMetricColumns);
        viewSQL.append("\n");
        viewSQL.append(customCategoryColumns);
        viewSQL.append("\n");
        viewSQL.append(legaSummaryColumns);
        viewSQL.append("\n");
        // Then FROM and WHERE, the tracking restriction for MyTrackerView or filter
        // Global_000000000000, the archive filter, the caller's extra filter and the view-filter
        // clauses, each beginning with its own AND.
        viewSQL.append(baseSQL);
        if (viewId.equals("MyTrackerView") || "Global_000000000000".equals(filter.getViewFilterId()))
        {
          viewSQL.append("\n");
          viewSQL.append(myTrackingProjectsSQL);
        }      
        viewSQL.append("\n");
        viewSQL.append(archivedProjectsSQL);
        
        if (additionalFilter != null) {
            viewSQL.append(additionalFilter);
        }
      
        viewSQL.append(portfolioFilterLogicSQL);
        
        viewSQL.append(" Order By ");      
        // With no usable sort column, the query orders by P1.C_Name.
        if (!sortAttrInView)
        {
          sortField = " P1.C_Name ";
          viewSQL.append(sortField);
          sortField = "COREDATA_Project";
        }
        else
        {
          // Otherwise populateSortAttribute appends the sort column and the ASC or DESC keyword.
          populateSortAttribute(sortField, viewSQL, asc, ipModel);
        }
	   
        return viewSQL.toString();
    }

	/**
	 * Turns a LegaViewFilter into SQL text made of " and ..." clauses on project P1, and may
	 * append joins for a search expression to sb, the FROM clause buffer. In ignore mode only the
	 * project list and dependant types apply. Otherwise departments, groups, types, processes,
	 * statuses, date ranges, associations, thresholds and custom categories are added. Then come
	 * the search clause and, for a non-empty project list, an OR that always includes those
	 * projects.
	 */
	public String filterWithPortfolio(LegaViewFilter filter, StringBuffer sb,
		Expression searchExpression) 
	{
		StringBuffer portfolioFilter = new StringBuffer();
		
		
		// Ignore mode returns early, so neither the search expression nor the project-list OR
		// wrapper at the end applies.
		if ("TRUE".equals(filter.getIgnoreFilter()))
		{
	        // Example: project list "1,2" gives " and P1.C_Id in ( '1','2' )" plus a newline; an
	        // empty list adds only a newline.
	        String columnList = (StringUtil.isBlank(filter.getProjectList())) ? ""
	            : " and P1.C_Id in ( ";
	        String columnValueList = (StringUtil.isBlank(filter.getProjectList())) ? "\n"
	            : convertListToString(filter.getProjectList()) + " )\n";
	        portfolioFilter.append(columnList);
	        portfolioFilter.append(columnValueList);
	        
	        // restrict to the dependant types of the view
	        String dependantTypeList = (StringUtil.isBlank(filter.getDependantTypeList())) ? ""
	                : " and P1.C_Type in ( ";
	            // In ignore mode the view's dependant types restrict the project type in the same
	            // way.
	            String dependantTypeValueList = 
	                (StringUtil.isBlank(filter.getDependantTypeList())) ? "\n"
	                : convertListToString(filter.getDependantTypeList()) + " )\n";
	            portfolioFilter.append(dependantTypeList);
	            portfolioFilter.append(dependantTypeValueList);	        
	            return portfolioFilter.toString();
		}
		else
		{
			// Date filters are EXISTS subqueries on T_ProjectCoreMetric, opened here and closed by
			// the bounds appended below.
			String startDateportfolioFilter = 
			  " and exists (select NULL from T_ProjectCoreMetric PC1" + 
			  " where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='StartDate' and  PC1.C_Value  ";
			String completionDateportfolioFilter = 
			  " and exists (select NULL from T_ProjectCoreMetric PC1" + 
			   " where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='CompletionDate' and  PC1.C_Value  ";
			// These prefixes leave "in ( " open: buildPortfolioFilter closes the list and the
			// caller appends " )" to close the EXISTS.
			String projectMemberFilter = "  exists (select NULL from T_ProjectMember PC1" + " where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
			String projectSponsorFilter = "  exists (select NULL from T_ProjectSponsor PC1" + " where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
			String projectManagerFilter = "  exists (select NULL from T_ProjectManager PC1" + " where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
			String projectOwnerFilter = "  exists (select NULL from T_ProjectOwner PC1" + " where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
			String projectSubmittedToFilter = "  exists (select NULL from T_ProjectSubmittedTo PC1" + " where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";

			StringBuffer associationFilter = new StringBuffer();
			List<String> associationFilterList = new ArrayList<>();

			// 1.Department
			if (filter.getDepartmentList().length() != 0) 
			{
				// A list containing 000000000000 also accepts projects with no value, through
				// buildPortFolioFilterWithNotSetCondition and its IS NULL alternative.
				if (filter.getDepartmentList().indexOf("000000000000") != -1)
				{
					buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Department ", filter.getDepartmentList());       
				} 
				else 
				{
					buildPortfolioFilter(portfolioFilter, " and P1.C_Department in ( ", 
					  convertListToString(filter.getDepartmentList()));
				}
			}

			// 2.Group
			if (filter.getGroupList().length() != 0) 
			{
				if (filter.getGroupList().indexOf("000000000000") != -1)
				{
					buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Group ", filter.getGroupList());        
				} 
				else 
				{
					buildPortfolioFilter(portfolioFilter, " and P1.C_Group in ( ", 
					  convertListToString(filter.getGroupList()));
				}
			}

			// 3.Type
			if (filter.getTypeList().length() != 0) 
			{
				if (filter.getTypeList().indexOf("000000000000") != -1)
				{
					buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Type ", filter.getTypeList());        
				} 
				else 
				{
					buildPortfolioFilter(portfolioFilter, " and P1.C_Type in ( ", 
					  convertListToString(filter.getTypeList()));
				}
			}
			
			// 4. Process
			if (filter.getProcessList().length() != 0) 
			{
				if (filter.getProcessList().indexOf("000000000000") != -1)
				{
					buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_ProcessId ", filter.getProcessList());        
				} 
				else
				{
					buildPortfolioFilter(portfolioFilter, " and P1.C_ProcessId in ( ", 
					  convertListToString(filter.getProcessList())); 
				}
			}
			
			// 5. Status
			if (filter.getStatusList().length() != 0) 
			{
				if (filter.getStatusList().indexOf("000000000000") != -1)
				{
					buildPortFolioFilterWithNotSetCondition(portfolioFilter, " P1.C_Status ", filter.getStatusList());        
				}
				else 
				{
					buildPortfolioFilter(portfolioFilter, " and P1.C_Status in ( ", 
					  convertListToString(filter.getStatusList()));
				}
			}
			// 6. Start and Completion Date
			if ( StringUtil.isNotBlank(filter.getMinimumSD()) && 
				StringUtil.isNotBlank(filter.getMaximumSD()))
			{
				// Both start bounds give a range on C_Value compared as text, with each bound's
				// single quotes doubled.
				portfolioFilter.append(startDateportfolioFilter);
				portfolioFilter.append(" >= '");
				portfolioFilter.append(escapeSqlLiteral(filter.getMinimumSD()));
				portfolioFilter.append("' and C_Value <= '");
			    portfolioFilter.append(escapeSqlLiteral(filter.getMaximumSD()));
			    portfolioFilter.append(" ')");
			} 
			else if ( StringUtil.isNotBlank(filter.getMinimumSD()) && 
					StringUtil.isBlank(filter.getMaximumSD()))
			{
				// With only a minimum or only a maximum, buildPortfolioFilter's closing " )" ends
				// the EXISTS opened by the prefix.
				buildPortfolioFilter(portfolioFilter, startDateportfolioFilter + " >= '", 
				  escapeSqlLiteral(filter.getMinimumSD()) + "'");
			}
			else if ( StringUtil.isBlank(filter.getMinimumSD()) && 
					StringUtil.isNotBlank(filter.getMaximumSD()))
			{
				buildPortfolioFilter(portfolioFilter, startDateportfolioFilter + " <= '", 
				  escapeSqlLiteral(filter.getMaximumSD()) + "'");
			}


			if ( StringUtil.isNotBlank(filter.getMinimumPCD()) &&  
				StringUtil.isNotBlank(filter.getMaximumPCD()))
			{
				portfolioFilter.append(completionDateportfolioFilter);
				portfolioFilter.append(" >= '");
			    portfolioFilter.append(escapeSqlLiteral(filter.getMinimumPCD()));
			    portfolioFilter.append("' and C_Value <= '");
			    portfolioFilter.append(escapeSqlLiteral(filter.getMaximumPCD()));
			    portfolioFilter.append(" ')");
			}
			else if ( StringUtil.isNotBlank(filter.getMinimumPCD()) && 
					StringUtil.isBlank(filter.getMaximumPCD()))
			{
				buildPortfolioFilter(portfolioFilter, completionDateportfolioFilter + " >= '", 
				  escapeSqlLiteral(filter.getMinimumPCD()) + "'");        
			}
			else if ( StringUtil.isBlank(filter.getMinimumPCD()) &&
					StringUtil.isNotBlank(filter.getMaximumPCD()))
			{
				buildPortfolioFilter(portfolioFilter, completionDateportfolioFilter + " <= '", 
				  escapeSqlLiteral(filter.getMaximumPCD()) + "'");
			}

			// 7. Association List
			boolean assocApplies = true;
			// The association clause applies only when the list has both parts, users and codes,
			// and neither is empty.
			if(filter.getAssociationList().length()==0)
				assocApplies = false;
	        // The list is "users|codes", as built by getLegaViewFilter.
	        Vector assocSettings = 
	        CommonConvertHelper.vectorFromPipeDelimitedString(filter.getAssociationList());
			String usersList = "";
			String assocList = "";
	        if ( assocSettings.size() == 2)
			{
				usersList  = (String)assocSettings.elementAt(0);
				assocList = (String)assocSettings.elementAt(1);
			}
			else
				assocApplies = false;
			if(usersList.length()==0 || assocList.length()==0)
				assocApplies = false;

			if ( assocApplies )
			{
				// Each code adds one alternative and is found with indexOf on the code string. For
				// example, 000000000001 matches the requestor column and 000000000002 needs a
				// T_ProjectManager row for any listed user.
				if (assocList.indexOf("000000000001") != -1)
				{
					buildPortfolioFilter(associationFilter, "  P1.C_RequestorId in ( ", 
					  convertListToString(usersList));
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000002") != -1)
				{
					buildPortfolioFilter(associationFilter, projectManagerFilter, 
					  convertListToString(usersList));
					associationFilter.append(" )");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000004") != -1)
				{
					buildPortfolioFilter(associationFilter, projectSubmittedToFilter,  
					  convertListToString(usersList));
					associationFilter.append(" )");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000005") != -1)
				{
					buildPortfolioFilter(associationFilter, projectSponsorFilter,  
					  convertListToString(usersList));
					associationFilter.append(" )");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000006") != -1)
				{
					buildPortfolioFilter(associationFilter, projectOwnerFilter,  
					  convertListToString(usersList));
					associationFilter.append(" )"); 
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000007") != -1)
				{
					buildPortfolioFilter(associationFilter, projectMemberFilter,  
					  convertListToString(usersList));
					associationFilter.append(" )");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				// Code 000000000008 adds two alternatives: component ownership and task resource
				// assignment.
				if (assocList.indexOf("000000000008") != -1)
				{
					String projectComponentWhere =  
					  "   exists ( select NULL from T_ProjectComponent" + 
					  " PC1 where P1.C_Id = PC1.C_ProjectId and PC1.C_OwnerId in( ";
					String taskResourceWhere =  
					  " exists ( select NULL from T_TaskResource" + 
					  " PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_UserId in ( ";

					associationFilter.append(projectComponentWhere);
					associationFilter.append(convertListToString(usersList));
					associationFilter.append(" )) ");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());

					associationFilter.append(taskResourceWhere);
					associationFilter.append(convertListToString(usersList));
					associationFilter.append(" )) ");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				if (assocList.indexOf("000000000003") != -1)
				{
					buildPortfolioFilter(associationFilter, 
					  "   exists( select NULL from T_Profile P2 where " + 
					  "P1.C_Department = P2.C_DepartmentId and \tP2.C_UserId in ( ",
					  convertListToString(usersList));
					associationFilter.append(" )");
					associationFilterList.add(associationFilter.toString());
					associationFilter.delete(0, associationFilter.length());
				}

				// The buffer is cleared because every alternative is already in
				// associationFilterList.
				associationFilter.delete(0, associationFilter.length());

				// Alternatives are joined with OR into "( a OR b )", or left bare when there is
				// only one, and the result is ANDed to the filter.
				addConditionOperator(associationFilter, associationFilterList, " OR ");
				portfolioFilter.append(" and ");
				portfolioFilter.append(associationFilter);
			}                        

			// 8. Thresholds
			List<String> teVector = CommonConvertHelper.vectorFromList(filter.getVTEList());
			// Each threshold entry is "computationId|operator|value". Entries with fewer than
			// three parts, an empty operator or an empty value are skipped.
			String thresholdPortfolioFilter = " and exists (select NULL from T_ProjectMetric PC1" + " where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaComputationId = '";
			for (int i = 0; i < teVector.size(); i++)
			{
				Vector oneEntry = 
					CommonConvertHelper.vectorFromPipeDelimitedString(teVector.get(i));
				if (oneEntry.size() >= 3) 
				{
					String compId = (String) oneEntry.get(0);
					Computation lc = 
					  PPMDAOFactory.getComputationDao().findById(compId);
					// The operator and value stay text; lc is the computation definition looked up
					// by the entry's id.
					String oper = (String) oneEntry.get(1);
					String value = (String) oneEntry.get(2);

					if ((oper.length() != 0) && (!value.equals(""))) 
					{
					    float fValue = 0;
						try
						{
							// A value that does not parse leaves 0, so the clause compares against
							// 0.0.
							fValue = Float.parseFloat(value);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
				      
						portfolioFilter.append(thresholdPortfolioFilter);
						portfolioFilter.append(escapeSqlLiteral(compId));
						portfolioFilter.append("'");
						String numericField = " PC1.C_NumericValue ";
	              		// As in prepareSql, a twelve-character rollup type reads the rollup
	              		// numeric column.
	              		if( lc.getRollupTypeId()!=null && lc.getRollupTypeId().length()==12 )
	              		{
	              			numericField = " PC1.C_RollupNumericValue ";
	              		}
						// EQ, LT and GT map to =, < and >. Any other operator leaves only the
						// existence check on the computation id.
						if (oper.equals("EQ")) 
						{
							portfolioFilter.append(" and " + numericField + " = ");
						} 
						else if (oper.equals("LT")) 
						{
							portfolioFilter.append(" and " + numericField + " < ");
						} 
						else if (oper.equals("GT")) 
						{
							portfolioFilter.append(" and " + numericField + " > ");
						}
						// The float is written as a quoted literal, e.g. '12.5'.
						portfolioFilter.append("'");
						portfolioFilter.append(fValue);
						portfolioFilter.append("'");
						portfolioFilter.append(" )");
					}
				}
			}
	        
			String pCategoryIDList = filter.getPCategoryIDList();
			String pCategoryValueList = filter.getPCategoryValueList();
	        logger.debug("**FilterValueList ="+pCategoryValueList);
			List<String> pCategoryIDVector = CommonConvertHelper.vectorFromList(pCategoryIDList);
			List<String> pCategoryValueVector = CommonConvertHelper.vectorFromList(pCategoryValueList);
		      
			int pCategoryIDVectorSize = pCategoryIDVector.size();
			int pCategoryValueVectorSize = pCategoryValueVector.size();
	              
			// Category ids and value lists are parallel; when their counts differ, no category
			// filter is added at all.
			if (pCategoryIDVectorSize == pCategoryValueVectorSize) 
			{
			    for (int p = 0; p < pCategoryIDVectorSize; p++) 
			    {
			        String fullId = escapeSqlLiteral(pCategoryIDVector.get(p));
			        String filterValueList = pCategoryValueVector.get(p);
			        // Each value list is pipe-delimited, and an empty one adds nothing for that
			        // category.
			        if ( filterValueList.length()!=0 )
			        {
			          Vector valueIdList = CommonConvertHelper.vectorFromPipeDelimitedString(filterValueList);
			          String projectCategoryportfolioFilter = "  P1.C_Id in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";
			          String projectCategoryportfolioNotSetFilter = "  P1.C_Id not in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";
			          // "_NOTSET_" alone matches projects with no relation row for the category or
			          // with an empty value id. Together with other values it also accepts the
			          // listed values.
			          if (filterValueList.indexOf("_NOTSET_") != -1)
			          {
			            StringTokenizer stTknr = new StringTokenizer(filterValueList, "|");      
			            if (stTknr.countTokens() == 1) 
			            {
			              portfolioFilter.append(" and (");
			              portfolioFilter.append(projectCategoryportfolioNotSetFilter);
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("')");
			              portfolioFilter.append(" Or  ");
			              portfolioFilter.append(projectCategoryportfolioFilter);
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("' and PC1.C_ValueId = ''))");
			            } 
			            else
			            {
			              portfolioFilter.append(" and ( ");
			              portfolioFilter.append(projectCategoryportfolioFilter);
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("' and (");
			    
			              for (int q = 0; q < valueIdList.size(); q++) 
			              {
			                String valueId = escapeSqlLiteral((String) valueIdList.elementAt(q));
			                if (q >= 1)
			                {
			                  portfolioFilter.append(" OR ");
			                }
			              
			                // Value ids are matched inside C_ValueId with LIKE '%fullId|valueId%'.
			                portfolioFilter.append(" PC1.C_ValueId like '%");
			                portfolioFilter.append(fullId);
			                portfolioFilter.append("|");
			                portfolioFilter.append(valueId);
			                portfolioFilter.append("%'");
			              }
			              portfolioFilter.append("))");
			              portfolioFilter.append(" Or (");
			              portfolioFilter.append(projectCategoryportfolioNotSetFilter);
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("')");
			              portfolioFilter.append(" Or  ");
			              portfolioFilter.append(projectCategoryportfolioFilter);
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("' and PC1.C_ValueId = '')))");
			     
			            }         
			          } 
			          else
			          {
			            // Without "_NOTSET_", the project must have a relation row for the
			            // category whose value matches one of the listed ids.
			            portfolioFilter.append(" and ");
			            portfolioFilter.append(projectCategoryportfolioFilter);
			            portfolioFilter.append(fullId);
			            portfolioFilter.append("' and ( ");         
			        
			            for (int q = 0; q < valueIdList.size(); q++) 
			            {
			              String valueId = escapeSqlLiteral((String) valueIdList.elementAt(q));
			              if (q >= 1)
			              {
			                portfolioFilter.append(" OR ");
			              }
			              portfolioFilter.append(" PC1.C_ValueId like '%");
			              portfolioFilter.append(fullId);
			              portfolioFilter.append("|");
			              portfolioFilter.append(valueId);
			              portfolioFilter.append("%'");
			            }
			            portfolioFilter.append("))");
			          } 
			        }
			      }
			}
		}    
		// The search clause is appended last, and any join it needs goes into sb.
		buildSearchFilter(portfolioFilter, searchExpression, sb);
        if (filter.getProjectList().length() != 0) 
        {
            // Example: filter " and X" with project list "1" becomes " and ( (1=1  and X) OR
            // P1.C_Id in ( '1' )\n)". Listed projects are therefore included whatever the other
            // clauses say.
            portfolioFilter.insert(0, " and ( (1=1 ").append(")");
            buildPortfolioFilter(portfolioFilter, " OR P1.C_Id in ( ", 
              convertListToString(filter.getProjectList()));
            portfolioFilter.append(")");
        }

        
		return portfolioFilter.toString();
	}
    
    /**
     * Returns the view's column ids, or the personal view's when myViewId is set and not "0", as
     * SummaryColumn objects that hold only the id. COREDATA_ columns are dropped when policyCheck
     * forbids them or CommonFunctions reports them unused. The "QUESTION_" prefix is stripped, and
     * other ids pass unchanged.
     */
    public List<SummaryColumn> getColumns(String userId, String viewId, String myViewId,
            boolean canSeeSensitive, PolicyCheck policyCheck) 
    {
        List<SummaryColumn> columns = new ArrayList<>();
        
        View view = ServiceFactory.getInstance().getViewService().getView(viewId);
        Collection<String> columnIds = null;
        // A personal view id of "0" counts as none.
        if ( myViewId != null && !"0".equals(myViewId))
        {
          MyView myview = 
            ServiceFactory.getInstance().getViewService().getMyView(myViewId);
          columnIds = myview.getColumnIds();
        }
        else
        {
          columnIds = view.getColumnIds();
        }
        for (String colId : columnIds)
        {
          SummaryColumn summaryColumn = new SummaryColumn();
          if (colId.startsWith("COREDATA_"))
          {
            if (!policyCheck.canSeeCoreData(colId.substring(9)) ||
                  !CommonFunctions.isUsed(colId.substring(9)) )
              continue;
          }
          else if (colId.startsWith("QUESTION_"))
          {
            // "QUESTION_" is 9 characters. The bare question id is what prepareSql treats as a
            // question column.
            colId = colId.substring(9);
          }
          summaryColumn.setLegaQuestionId(colId);
          columns.add(summaryColumn);
        }

        return columns;
    }     
                                                                                    
    /**
     * Fills label, formatting and data type for computation, core data and question columns from
     * their definitions. A column is added to columns only when its definition exists and its
     * access allows the user. Custom category columns are never added here.
     */
    private void populateSummaryColumnInfo(List<SummaryColumn> columns, List<SummaryColumn> summaryColumns,
        String userId, boolean isSensitive)
    {
        LegaCoreDataSet coreDataSet = DatabaseDaoFactory.getInstance()
        .getLegaCoreDataDao().findAll();
        
        for (SummaryColumn scol : summaryColumns) 
        {
            // substring(12) strips "COMPUTATION_"; computation columns always get data type
            // 000000000001.
            if (scol.getLegaQuestionId().startsWith("COMPUTATION_")) 
            {
                Computation lc = PPMDAOFactory.getComputationDao().findById(
                        scol.getLegaQuestionId().substring(12));
                
                if (lc != null)
                {
                    scol.setLabel(lc.getSummaryLabel());
                    scol.setFormatting(lc.getFormatting());
                    scol.setDataType("000000000001");
                    if (isSensitiveColumn(lc.getAccess(), isSensitive))
                      columns.add(scol);
                }
            } 
            else if (scol.getLegaQuestionId().startsWith("COREDATA_")) 
            {               
              LegaCoreData lq = coreDataSet.get(scol.getLegaQuestionId()
                    .substring(9));

                if (lq != null)
                {
                    scol.setLabel(CommonFunctions.getActualSummaryLabel(userId, lq));
                    scol.setFormatting(lq.getFormatting());

                    if (lq.getLegaResponseTypeId().equals(
                    		"000000000015")
                            || lq.getLegaResponseTypeId().equals(
                            		"000000000020")
                            || lq.getLegaResponseTypeId().equals(
                            		"000000000021")) {
                        // Response types 000000000015, 000000000020 and 000000000021 are all
                        // reported with data type 000000000015.
                        scol.setDataType("000000000015");
                    } 
                    else
                        scol.setDataType(lq.getLegaResponseTypeId());
                    if (isSensitiveColumn(lq.getAccess(), isSensitive))
                      columns.add(scol);
                }
            } 
            else if ( scol.getLegaQuestionId().startsWith("CUSTOMCAT_") )
            {
              // nothing to do for custom categories
            }
            else 
            {
                LegaQuestion lq = DatabaseDaoFactory.getInstance()
                        .getLegaQuestionDao().findById(scol.getLegaQuestionId());

                if (lq != null)
                {
	                scol.setLabel(CommonFunctions.getSummaryLabel(userId, lq));
                    scol.setFormatting(lq.getFormatting());
                    scol.setDataType(lq.getLegaResponseTypeId());
                    if (isSensitiveColumn(lq.getAccess(), isSensitive))
                      columns.add(scol);
                }
            }
        }
    }    
    /**
     * Returns "U" when one of the user's roles holds the action under template group 000000000001
     * with condition value "U", "C" when the top value is anything else, and "" when no role holds
     * it. The descending order puts "U" ahead of "C", so a single role with "U" is enough.
     */
    public String canViewProjectsUnconditionally(String userId, String action) 
    {
      PreparedStatement pstmt = null;
      ResultSet rs=null;
      // Parameters, in order: template group, action, user.
      String sql = " select C_ConditionValue  from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 " +
                   "where t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and " +
                   "t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? order by C_ConditionValue DESC";        
      Connection conn = null;
      try
      {
        conn = getConnection();
              pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, "000000000001");
                pstmt.setString(2, action);
                pstmt.setString(3, userId);
        logger.debug("CONDITIONAL POLICY  SQL = " + sql);
              rs=pstmt.executeQuery();
              if(rs.next())
              {
                if ( !rs.getString("C_CONDITIONVALUE").equals("U") )
                  return "C";      
                else
                  return "U";
              }
              else
                return "";
      }
      catch (Exception e) 
      {
        logger.error(" CONDITIONAL POLICY SQL EXCEPTION:: " + sql,e); 
        throw new DatabaseException(e); 
      }
      finally 
      {
        closeResultSet(rs);
        closeStatement(pstmt);
        releaseConnection(conn);
      }  
    }
    /**
     * Builds the SQL condition for the user's conditional policies on an action. Consecutive rows
     * with the same role and policy component form one group; its type, status and association
     * conditions are ANDed, and the groups are ORed. For example, a group with type T1 and status
     * S1 plus a group with type T2 give roughly "( ( P1.C_Type in ('T1') AND P1.C_Status in ('S1')
     * ) OR P1.C_Type in ('T2') )". No rows give "".
     */
    public String filterConditionalPolicyPortfolio(String userId, String action) 
    {
        long before = System.currentTimeMillis();
            PreparedStatement pstmt = null;
            ResultSet rs=null;
            boolean isFound = false;
            StringBuffer policySQL = new StringBuffer();
            List<String> policySQLList = new ArrayList<>();        
        // Joins the user's roles to their condition elements for the action's policy components,
        // ordered so that rows of one role and component are consecutive.
        String sql = " SELECT t2.C_RoleId, t1.C_PolicyComponentId, t1.C_ConditionGroupId, t1.C_ConditionElementId " + 
                     " FROM T_PolicyConditionElement t1, T_UserRoleRelationRole t2, T_PolicyCubeElement t3 " + 
                     "  WHERE t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? and "  +
                     "t3.C_PolicyComponentId = t1.C_PolicyComponentId and t3.C_RoleId = t2.C_RoleId  "+
                     "and t3.C_TemplateGroupId =? and t3.C_TemplateElementId = ? "+
                     "ORDER BY t2.C_RoleId, t1.C_PolicyComponentId ";
        Connection conn = null;
      try
      {
        conn = getConnection();
              pstmt=conn.prepareStatement(sql);
              pstmt.setString(1, userId);
              pstmt.setString(2, "000000000001");
              pstmt.setString(3, action);
        logger.debug("FILTER CONDITIONAL POLICY SQL = " + sql);
      
              rs = pstmt.executeQuery();
      
              StringBuffer typeCondition = new StringBuffer();
              StringBuffer statusCondition = new StringBuffer();
              StringBuffer asscnCondition = new StringBuffer();
              String prevRoleId = null;
              String prevPolicyComponentId = null;
              String roleId = null;
              String policyComponentId = null;
            
              while (rs.next()) 
              {
                  isFound = true;
                  prevRoleId = roleId;
                  prevPolicyComponentId = policyComponentId;
                  roleId = rs.getString("C_RoleId");
                  policyComponentId = rs.getString("C_PolicyComponentId");
                  String conditionGroupId = rs.getString("C_ConditionGroupId");
                  String value = rs.getString("C_ConditionElementId");
                  // A change of role or component closes the previous group before this row's
                  // value is added, so the buffers start the new group with this row.
                  if ( ( (prevRoleId != null) && (!prevRoleId.equals(roleId)) ) ||
                       ( (prevPolicyComponentId != null) && (!prevPolicyComponentId.equals(policyComponentId)) ) )
                  {
                    List<String> conditionSQLList = new ArrayList<>();        
                    if (typeCondition.length() != 0) 
                    {
                      if (logger.isDebugEnabled()) 
                      {
                        logger.debug("TypeCondition =" + typeCondition.toString() +
                                   " Length =" + typeCondition.length());
                      }
                      // A type list containing 000000000000 also accepts projects with no type.
                      if (typeCondition.indexOf("000000000000") == -1)
                        conditionSQLList.add(" P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")");
                      else
                        conditionSQLList.add(" (P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")" + " OR P1.C_Type is NULL )");
                    }
                  
                    if (statusCondition.length() != 0)
                        conditionSQLList.add(" P1.C_Status in (" + convertListToString(statusCondition.toString()) + ")");
                    
                    if (asscnCondition.length() != 0)
                        conditionSQLList.add(
                          buildAssociationConditionalPolicyFilter(asscnCondition.toString(), userId));
                    
                    if ( !conditionSQLList.isEmpty() )
                    {
                      StringBuffer conditionSQL = new StringBuffer();
                      addConditionOperator(conditionSQL, conditionSQLList, " AND ");
                      policySQLList.add(conditionSQL.toString());
                      if (logger.isDebugEnabled()) 
                      {
                        logger.debug("Condition SQL ="+conditionSQL.toString());
                      }                    
                    }
                    typeCondition.setLength(0);
                    statusCondition.setLength(0);
                    asscnCondition.setLength(0);
                  }
                  // Condition group 000000000003 collects types, 000000000002 statuses and
                  // 000000000001 association codes. Each value gets a trailing comma, which
                  // convertListToString ignores.
                  if (conditionGroupId.equals("000000000003")) 
                  {
                    typeCondition.append(value);
                    typeCondition.append(",");
                  } 
                  else if (conditionGroupId.equals("000000000002"))
                  {
                    statusCondition.append(value);
                    statusCondition.append(",");
                  } 
                  else if (conditionGroupId.equals("000000000001")) 
                  {
                    asscnCondition.append(value);
                    asscnCondition.append(",");
                  }
              }
         
        // The last group is never followed by a key change, so it is closed here after the loop.
        List<String> conditionSQLList = new ArrayList<>();
        if (typeCondition.length() != 0) 
        {
          if (logger.isDebugEnabled()) 
          {
            logger.debug("TypeCondition =" + typeCondition.toString() +
                       " Length =" + typeCondition.length());
          }
          if (typeCondition.indexOf("000000000000") == -1)
            conditionSQLList.add(" P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")");
          else
            conditionSQLList.add(" (P1.C_Type in (" + convertListToString(typeCondition.toString()) + ")" + " OR P1.C_Type is NULL )");
        }
      
        if (statusCondition.length() != 0)
            conditionSQLList.add(" P1.C_Status in (" + convertListToString(statusCondition.toString()) + ")");
        
        if (asscnCondition.length() != 0)
            conditionSQLList.add(
              buildAssociationConditionalPolicyFilter(asscnCondition.toString(), userId));
        
        if ( !conditionSQLList.isEmpty() )
        {
          StringBuffer conditionSQL = new StringBuffer();
          addConditionOperator(conditionSQL, conditionSQLList, " AND ");
          policySQLList.add(conditionSQL.toString());
          if (logger.isDebugEnabled()) 
          {
            logger.debug("Condition SQL ="+conditionSQL.toString());
          }                    
        }
         
              // A single group is used bare; several are wrapped and joined with OR.
              addConditionOperator(policySQL, policySQLList, " OR ");      
      }
      catch (Exception e) 
      {
        logger.error(" FILTER CONDITIONAL POLICY SQL EXCEPTION:: " + sql,e); 
        throw new DatabaseException(e); 
      }
              finally 
              {
              long after = System.currentTimeMillis();
              closeResultSet(rs);
              closeStatement(pstmt);
              releaseConnection(conn);  
                logger.debug("filterConditionalPolicyPortfolio took " + (after - before));
              }  
      
        if ( logger.isDebugEnabled() )
          logger.debug("***POLICY SQL =" + policySQL.toString());    
          
        return policySQL.toString();
    }
    /**
     * Sets the Copy flag (action 000000000010) or the Delete flag (any other action) to "Yes" on
     * rows whose project satisfies the user's conditional policy. Other rows keep their current
     * flag.
     */
    public void executeCanDeleteInvestmentSql(GeneralTableView table, String userId,
            String action) 
    {
        long before = System.currentTimeMillis();
        String policySQL = filterConditionalPolicyPortfolio(userId,action);  
        Statement stmt=null;
        ResultSet rs=null;
        // With an empty policy there is no WHERE clause, and every project id is returned.
        String sql = " SELECT C_Id FROM T_Project" +
            		" P1 " + (policySQL.equals("") ? "" : " WHERE "+policySQL);
        Connection conn =null;
        try
        {
            conn = getConnection();
            stmt=conn.createStatement();
          logger.debug("DELETE SQL = " + sql);
              rs=stmt.executeQuery(sql);
              Vector tableVecor = table.getRowVector();
              List projectList = new ArrayList();
              while (rs.next()) 
              {
                  projectList.add(rs.getString("C_Id"));            
              }
            
              // Each match removes the id from projectList, so later rows scan a shorter list; the
              // work is still rows times ids in the worst case.
              for(int i=0; i<tableVecor.size(); i++ )
              {
                GeneralTableRowView row = (GeneralTableRowView)tableVecor.get(i);
                String rowId = row.getId();
                Iterator itProj = projectList.iterator();
                while(itProj.hasNext()) 
                { 
                  String cid = (String)itProj.next();
                  if ( rowId.equals(cid) )
                  {
                    if ("000000000010".equals(action))
                      row.setCopy("Yes");
                    else
                      row.setDelete("Yes");
                    itProj.remove();
                    break;
                  } 
                }
              }
      }
      catch (Exception e) 
      {
        logger.error(" DELETE  SQL EXCEPTION:: " + sql,e); 
        throw new DatabaseException(e); 
      }   
          finally 
          {
              long after = System.currentTimeMillis();
              closeResultSet(rs);
              closeStatement(stmt);
              releaseConnection(conn);  
              logger.debug("executeCanDeleteInvestmentSql took " + (after - before));
          }  
    }
    /**
     * Returns 0 when one of the user's roles holds element 000000000246 of template group
     * 000000000002. Otherwise it returns the G_MAX_PAGESIZE resource as an int, with 0 again when
     * that resource is missing or not a number.
     */
    public int executePageSizeSql(String userId) 
    {
      long before = System.currentTimeMillis();
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      String sql = 
        "SELECT count(*) FROM T_PolicyCubeElement" +
        " t1, T_UserRoleRelationRole" + " t2" +
        "   WHERE   " +
        "t2.C_RoleId = t1.C_RoleId " +
        "  AND t1.C_TemplateGroupId = ? " +
         "  AND t1.C_TemplateElementId = ? " +
        "  AND t2.C_UserId = ? ";
      boolean dontUseMaxPageSizeLimit = false;
      int maxPageSizeLimit = 0; 
      Connection conn = null;
        try
        {
        conn = getConnection();
        pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, "000000000002");
        pstmt.setString(2, "000000000246");
        pstmt.setString(3, userId);
            rs=pstmt.executeQuery();
      
            // the user has a policy that lifts the page size limit
            if(rs.next() && rs.getInt(1) > 0) 
            {
          // Any positive count of matching cube elements lifts the limit, and the resource is not
          // read.
          dontUseMaxPageSizeLimit = true;
            }        
        if( !dontUseMaxPageSizeLimit ) 
        {
              String page = executeLegaResource(
                      "G_MAX_PAGESIZE");
          try 
                {
                  maxPageSizeLimit = Integer.parseInt(page); 
          } 
                catch (Exception e) 
                {
                  //Not a number
              }
        }
      }
      catch (Exception e) 
      {
        logger.error(" PAGE SIZE SQL EXCEPTION: " + sql,e); 
        throw new DatabaseException(e); 
      }
      finally 
      {
        long after = System.currentTimeMillis();
        closeResultSet(rs);
        closeStatement(pstmt);
        releaseConnection(conn);  
        logger.debug("executePageSizeSql took " + (after - before));
      }
      
      return maxPageSizeLimit;
    }

    /**
     * Sets the column's label and type from the custom category. Returns "True" when the
     * category's properties contain "Global", "No" otherwise, and "" when the category is not
     * found.
     */
    public String executeCustomCatSql(String fullId, SummaryColumn scol) {
        long before = System.currentTimeMillis();
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        String isProject = "";
        // The inner count looks for "Global" in the category's properties, the same test
        // prepareSql uses to choose customcatProjMV.
        String sql = "SELECT C_Name, (case (select count(*) " +
          "FROM T_CustomCategory" + 
          " where C_FullId = ?  and C_Properties like '%Global%')"
                    + " WHEN 0 THEN 'No' ELSE 'True' END) isProject from T_CustomCategory where C_FullId = ?";
        Connection conn = null;
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, fullId);
            pstmt.setString(2, fullId);
            rs = pstmt.executeQuery();
            if(rs.next()) 
            {
                scol.setLabel(rs.getString("C_Name"));
                scol.setDataType("CUSTOMCAT");
                isProject = rs.getString("isProject");
            }
            
            
        } 
        catch (Exception e) 
        {
            logger.error("CUSTOMCAT SQL EXCEPTION: " + sql,e);
            throw new DatabaseException(e); 
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(pstmt);
            releaseConnection(conn);
            logger.debug("executeCustomCatSql took " + (after - before));
        }  
        
        return isProject;
    }    
    
    /**
     * Returns the stored resource value, or "" for an unknown id.
     */
    public String executeLegaResource(String legaResourceId) 
    {
            
        LegaResource legaResource  = 
          DatabaseDaoFactory.getInstance().getLegaResourceDao().findById(legaResourceId);          
        if (legaResource != null)
        {
          return legaResource.getValue();
        }
        return "";
    }    

    /**
     * Counts projects that are neither release ids nor archived, as text; "" only if the count
     * query returns no row.
     */
    public String getNumProjects()
    {
      long before = System.currentTimeMillis();
      Statement stmt = null;
      ResultSet rs = null;
      String count = "";
      // filterArchivedProjects begins with " AND", so it follows the existing WHERE condition.
      String sql = " Select count(*) from T_Project" +
                   " P1 where C_Id not in (select C_ReleaseId from T_ReleaseAttr) " + 
                   filterArchivedProjects();
      Connection conn = null;
      try
      {  
        conn = getConnection();
        stmt = conn.createStatement();
        logger.debug("PROJECT NUM SQL = " + sql);
        rs = stmt.executeQuery(sql);
        if (rs.next()) 
        {
            count = rs.getString(1);
        }            
      }
      catch (Exception e) 
      {
          logger.error("NUM PROJECTS SQL EXCEPTION: " + sql,e);
          throw new DatabaseException(e); 
      }
      finally 
      {
        long after = System.currentTimeMillis();
        closeResultSet(rs);
        closeStatement(stmt);
        releaseConnection(conn);
        logger.debug("getNumProjects took " + (after - before));
      }
      return count;
  }
    
    /**
     * Counts the user's subscribed projects that are not archived, returned as text.
     */
    public String getNumTrackedProjects(String userId) 
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String count = "";
          
        String sql = "SELECT count(*) FROM T_Project" +
          " P1 WHERE P1.C_Id in (SELECT C_ProjectId FROM T_SubscribedProject" +
          " T2 WHERE T2.C_UserId = ?)";

        sql += filterArchivedProjects();
        Connection conn = null;
        try
        {
          conn = getConnection();
          pstmt = conn.prepareStatement(sql);
          pstmt.setString(1, userId);
          logger.debug("Tracked Projects SQL = " + sql + "UserId =" + userId);
          rs = pstmt.executeQuery();
          if(rs.next()) 
          {
            count = rs.getString(1);
            count = count + "";
          }
        }
        catch (Exception e) 
        {
          logger.error("NUM PROJECTS SQL EXCEPTION: " + sql,e);
          throw new DatabaseException(e); 
        }
        finally 
        {
          closeResultSet(rs);
          closeStatement(pstmt);
          releaseConnection(conn);
        }  
        
        return count;
    }  
    
    //Search - start
    
    
    public void buildSearchFilter(StringBuffer portfolioFilter,
        Expression searchExpression, StringBuffer fromClause) 
    {
        // Translates the placeholders projectName, projectNameDescription, projectDescription,
        // projectAttachment and formResponse in the search query string into columns. A needed
        // table goes into fromClause and its join condition into portfolioFilter, so callers must
        // read fromClause after this call. Only the first matching branch applies, and a null
        // expression adds nothing.
        String queryString = "";
        
        if (searchExpression != null)
        {
          queryString = searchExpression.queryString();
        }
        // projectNameDescription is replaced before projectName, because "projectName" is a prefix
        // of it and would otherwise leave " upper(P1.C_Name) Description".
        if ((queryString.indexOf("projectName") != -1)
                && (queryString.indexOf("projectNameDescription") != -1)) 
        {
            // Outside SQL Server the description is wrapped in upper(); project names are wrapped
            // for every vendor.
            if (dbVendor.equals("MSSQL")) 
            {
                queryString = queryString.replaceAll("projectNameDescription",
                        " PD.C_Body ");
            } 
            else 
            {
                queryString = queryString.replaceAll("projectNameDescription",
                        " upper(PD.C_Body) ");
            }
            queryString = queryString.replaceAll("projectName",
                    " upper(P1.C_Name) ");
            fromClause.append(", T_ProjectDescription PD ");
            portfolioFilter.append(" and  PD.C_ProjectId = P1.C_Id and ");
            portfolioFilter.append(queryString);
        } 
        else if (queryString.indexOf("projectName") != -1) {
            queryString = queryString.replaceAll("projectName",
                    " upper(P1.C_Name) ");
            portfolioFilter.append(" and ");
            System.out.println(" Query String " +queryString);
            portfolioFilter.append(queryString);
        } 
        else if (queryString.indexOf("projectDescription") != -1) {
            if (dbVendor.equals("MSSQL")) 
            {
                queryString = queryString.replaceAll("projectDescription",
                        " PD.C_Body ");
            } 
            else 
            {
                queryString = queryString.replaceAll("projectDescription",
                        " upper(PD.C_Body) ");
            }
            fromClause.append(", T_ProjectDescription PD ");
            portfolioFilter.append(" and PD.C_ProjectId = P1.C_Id and ");
            portfolioFilter.append(queryString);
        } 
        else if (queryString.indexOf("projectAttachment") != -1) 
        {
            if (dbVendor.equals("MSSQL")) 
            {
                queryString = queryString.replaceAll("projectAttachment",
                        " fa.C_FileName ");
            } 
            else 
            {
                queryString = queryString.replaceAll("projectAttachment",
                        " upper(fa.C_FileName) ");
            }
            fromClause.append(", T_FileAttachment fa ");
            portfolioFilter.append(" and fa.C_ProjectId = P1.C_Id and ");
            portfolioFilter.append(queryString);
        } 
        else if (queryString.indexOf("formResponse") != -1) 
        {
            queryString = queryString.replaceAll("formResponse",
                    " upper(ls.C_FormattedSummary) ");
            fromClause = fromClause.append(", T_LegaSummary ls ");
            portfolioFilter.append(" and ls.C_ProjectId = P1.C_Id and ");
            portfolioFilter.append(queryString);
        }
        else if (searchExpression != null)
        {
          // A query string with none of the placeholders is ANDed as it is.
          portfolioFilter.append(" and " + queryString);
        }
    }    
        
    //Search - end
    
    public String buildAssociationConditionalPolicyFilter(String columnValue, String userId) 
    {
      // Turns comma-separated association codes into conditions on the current user, ORed
      // together. The codes are 000000000001 requestor, 000000000002 manager, 000000000003
      // department, 000000000004 submitted-to, 000000000005 sponsor, 000000000006 owner and
      // 000000000007 member. Other codes are ignored, and when no known code is present the result
      // is "".
      StringBuffer sb = new StringBuffer();
      StringTokenizer stTknr = new StringTokenizer(columnValue, ",");  
      List<String> asscnList = new ArrayList<>();  
      String safeUserId = escapeSqlLiteral(userId);
      String orgSQL = 
        " exists (select NULL from T_Profile" + 
        " P2 where " + 
        "P1.C_Department = P2.C_DepartmentId and P2.C_UserId ='" + safeUserId + "')";
      String memberSQL = 
        "  exists (select NULL from T_ProjectMember" + 
        " PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='" + safeUserId + "')";
      String sponsorSQL = 
        " exists (select NULL from T_ProjectSponsor" + 
        " PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='" + safeUserId + "')";
      String managerSQL = 
        " exists (select NULL from T_ProjectManager" + 
        " PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='" + safeUserId + "')";
      String ownerSQL = 
          " exists (select NULL from T_ProjectOwner" + 
          " PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='" + safeUserId + "')";
      String submittedToSQL = 
          " exists (select NULL from T_ProjectSubmittedTo" + 
          " PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId ='" + safeUserId + "')";      
      
      while (stTknr.hasMoreTokens()) 
      {
        String value = stTknr.nextToken();
        if("000000000001".equals(value))
        {
          asscnList.add(" P1.C_RequestorId ='" + safeUserId + "'");
        }
        else if("000000000002".equals(value))
        {
          asscnList.add(managerSQL);
        }
        else if("000000000004".equals(value))
        {
          asscnList.add(submittedToSQL);
        }
        else if("000000000005".equals(value))
        {
          asscnList.add(sponsorSQL);
        }
        else if("000000000006".equals(value))
        {
            asscnList.add(ownerSQL);
        }
        else if("000000000003".equals(value))
        {
            asscnList.add(orgSQL);
        }
        else if("000000000007".equals(value))
        {
            asscnList.add(memberSQL);
        }
      }
      addConditionOperator(sb, asscnList, " OR ");
      return sb.toString();
    }   
    
    /**
     * Copies four alignment resources to the table; a missing resource gives "".
     */
    private void populateAlignment(GeneralTableView table) 
    {
      String stringAlignment = executeLegaResource("G_STRING_ALIGNMENT");        
      String dateAlignment = executeLegaResource("G_DATE_ALIGNMENT");        
      String numberAlignment = executeLegaResource("G_NUMBER_ALIGNMENT");        
      String currencyAlignment = executeLegaResource("G_CURRENCY_ALIGNMENT");        
        
        table.setStringAlignment(stringAlignment);
        table.setDateAlignment(dateAlignment);
        table.setCurrencyAlignment(currencyAlignment);
        table.setNumberAlignment(numberAlignment);
    }    
    
    /**
     * Appends ", <sql>'id') <summaryColumnId>", using the raw id as the alias, unlike
     * buildColumnSQLWithQuotes.
     */
    public void buildColumnSQL(StringBuffer sb, String id, String summaryColumnId,
        String sql) 
    {
      sb.append(",");
      sb.append(sql).append("'").append(escapeSqlLiteral(id)).append("') ").append(summaryColumnId).append("\n");
    }
    
    /**
     * Appends ", <sql>'id') <alias>" with the id's quotes doubled and the getAlias alias, closing
     * a subquery prefix that ends in "=".
     */
    public void buildColumnSQLWithQuotes(StringBuffer sb, String id, String summaryColumnId,
            String sql) 
    {
      sb.append(",");
      sb.append(sql).append("'").append(escapeSqlLiteral(id)).append("') ").append(getAlias(summaryColumnId)).append("\n");
    }
    
    /**
     * Appends prefix, values, " )" and a newline, e.g. (" and P1.C_Type in ( ", "'A','B'") gives "
     * and P1.C_Type in ( 'A','B' )". Prefixes that open an EXISTS need one more " )" from the
     * caller.
     */
    public StringBuffer buildPortfolioFilter(StringBuffer sb, String columnList, 
        String columnValueList)
    {
      sb.append(columnList).append(columnValueList).append(" )").append("\n");
      return sb;
    }
    
    /**
     * Used only for the Project column's id prefix; MySQL builds that text with concat() and never
     * reaches the "" result.
     */
    public String getStringConcatOper() 
    {
      if (dbVendor.equals("Oracle"))
      {
          return "||";
      }
      else if(dbVendor.equals("MSSQL"))
      {
          return "+";
      }
      else 
      {
          return "";
      }
    }
    /**
     * Appends the conditions joined by oper. One condition is appended bare and several are
     * wrapped, e.g. ["a", "b"] with " OR " gives "( a OR b )"; an empty list appends nothing. The
     * trailing operator is trimmed only for " AND " and " OR ".
     */
    public void addConditionOperator(StringBuffer conditionSQL, List<String> columnList, String oper) {
      String condition = "";
      StringBuffer sb = new StringBuffer();
      Iterator it = columnList.iterator();
        if ( columnList.size()==1  )
        {
          conditionSQL.append(columnList.iterator().next());           
          return;
        }
      while ( it.hasNext() )
      {
        condition = (String)it.next();
        sb.append(condition);
        sb.append(oper);
      }
      if ( sb.length() != 0 )
      {
        if (sb.toString().endsWith(" AND "))
            condition = sb.toString().substring(0, sb.length()-5);

        if (sb.toString().endsWith(" OR "))
            condition = sb.toString().substring(0, sb.length()-4);                           
        conditionSQL.append("( ");
        conditionSQL.append(condition);
        conditionSQL.append(" )");
      } 
    }
    /**
     * Builds a condition that also accepts NULL in the column. A single value, which callers pass
     * only when it is 000000000000, gives "and column is NULL". Several values give "and ( column
     * in (...) or column is NULL )", quoted by convertListToString.
     */
    public void buildPortFolioFilterWithNotSetCondition(StringBuffer portfolioFilter, 
        String column, String columnValues) 
    {
      StringTokenizer stTknr = new StringTokenizer(columnValues, ",");
        String newStr = "";
        if (stTknr.countTokens() == 1) 
        {
          portfolioFilter.append(" and ");
          portfolioFilter.append(column);
          portfolioFilter.append(" is NULL ");
        } 
        else 
        {
          newStr = convertListToString(columnValues);              
      
          buildPortfolioFilter(portfolioFilter, " and ( " + column +"  in ( ", newStr);        
          portfolioFilter.append(" or ");
          portfolioFilter.append(column);
          portfolioFilter.append(" is  NULL ");
          portfolioFilter.append(" ) ");
        }
    }
    
    /**
     * Quotes each comma-separated value after doubling its single quotes, drops "_NOTSET_" and
     * joins with commas, e.g. "A,_NOTSET_,B" gives "'A','B'". When nothing is left it returns
     * "''", so an IN list is still valid SQL.
     */
    private String convertListToString(String str) 
    {
        StringTokenizer stTknr = new StringTokenizer(str, ",");
        String newStr = "";
    
        while (stTknr.hasMoreTokens()) {
          String value = stTknr.nextToken();
          if ( !value.equals("_NOTSET_") )
          newStr += "'" + escapeSqlLiteral(value) + "'" + ",";
        }
        if ( newStr.length() > 0 )
          newStr = newStr.substring(0, newStr.length() - 1);
        else 
        {
          newStr = "''";
        }
    
        return newStr;
    }

    // Doubles single quotes so the value can be embedded in a SQL string literal.
    private String escapeSqlLiteral(String value)
    {
        // A null value returns null; e.g. O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Quotes each comma-separated value except 000000000000, without doubling quotes. At least one
     * value must remain, since substring(0, -1) throws otherwise.
     */
    public String convertConditionalTypeListToString(String str) 
    {
        StringTokenizer stTknr = new StringTokenizer(str, ",");
        String newStr = "";
    
        while (stTknr.hasMoreTokens()) 
        {
            String value = stTknr.nextToken();
            if (!value.equals("000000000000"))
                newStr += "'" + value + "'" + ",";
        }
    
        newStr = newStr.substring(0, newStr.length() - 1);
    
        return newStr;
    }    
    
    /**
     * Appends the ORDER BY column and direction. Tracking sorts by the isSubscribed alias, and
     * Project by C_Id when the id prefix model is "On" or by its alias otherwise. Any other field
     * sorts by its alias when that alias occurs in the SQL text so far, else by C_Id with a
     * warning.
     */
    private void populateSortAttribute(String sortAttr, StringBuffer viewSQL, 
      boolean asc , String ipModel)
      {
        if(sortAttr.equals("COREDATA_Tracking") )
        {
          sortAttr = "isSubscribed";
          viewSQL.append(sortAttr);
        } 
        else if (sortAttr.equals("COREDATA_Project")) 
        {
            if ("On".equals(ipModel)) 
            {
              viewSQL.append("C_Id");
            } 
            else 
            {
                viewSQL.append(getAlias(sortAttr));              
            }
        } 
        else 
        {
            String sortAlias = getAlias(sortAttr);
            // contains() checks the whole SQL text, so the alias only has to appear somewhere in
            // it.
            if(viewSQL.toString().contains(sortAlias))
            {
                viewSQL.append(sortAlias);              
            }
            else 
            {
              viewSQL.append("C_Id");
              logger.warn("sort attribute is not in the select columns " + sortAttr);
            }
        }
        viewSQL.append(asc ? " ASC " : " DESC ");
    }   
  
      /**
       * True when any of the user's roles has element 000000000113 of template group 000000000002;
       * only the existence of a row matters, not its value. Runs through the Spring JdbcTemplate
       * rather than the connection helpers used elsewhere.
       */
      public boolean canSeeSensitiveData(String userId) 
      {
          final String sql = " select C_ConditionValue  from T_PolicyCubeElement t1," +
            "T_UserRoleRelationRole t2 " +
                         "where t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and " +
                         "t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? order by C_ConditionValue DESC";
          // Parameters in order: template group, element, user. The extractor answers from the
          // first row alone and reads no further.
          Object result = getJdbcTemplate().query(sql, new String[] { "000000000002", "000000000113", userId }, new ResultSetExtractor() {
    
                  @Override
                  public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                      if(rs.next())// means we found a value
                          return Boolean.TRUE;
                      else
                          return Boolean.FALSE;
                  }
              });
          logger.debug("SENSITIVE DATA  SQL = " + sql);
          return (Boolean) result;
      }
  
      /**
       * Returns whether a column may be shown: "Sensitive" access depends on the user's right, and
       * any other access, including null, is shown.
       */
      private  boolean isSensitiveColumn(String access, boolean canSeeSensitiveData) 
      {
          if("Sensitive".equals(access))
          {
              // need to check if this user has the sensitive rights
              return canSeeSensitiveData;
          }
          else
          {
              return true;
          }
      }
      /**
       * Sets the table's eight page-access flags. All start false, and each template element held
       * by the user's roles turns one on; six of them also need the matching core data item to
       * exist with access other than "Sensitive". Both queries share one connection, and the first
       * result set and statement are closed before the second is prepared.
       */
      public void getContextMenu(String userId, GeneralTableView table) 
      {
          PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean canSeeProjectReport = false;
        boolean canSeeProjectDescription = false;
        boolean canSeeInterDependency = false;
        boolean canSeeWBS = false;
        boolean canSeeProjectDiscussion = false;
        boolean canSeeProfileCurrency = false;
      
          // The user id fills the first placeholder and the eight page elements fill the rest.
          String contextMenuSQL = " select C_TemplateElementId from T_PolicyCubeElement t1," +
            "T_UserRoleRelationRole t2 " +
                               " where  t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? and t1.C_TemplateElementId in(?,?,?,?,?,?,?,?)";
          // Access settings of the six core data items that gate pages.
          String coreDataSQL = " select C_LegaQuestionId,C_Access from T_LegaCoreData where C_LegaQuestionId in (?,?,?,?,?,?)";
          Connection conn = null;
          try
          {
            conn = getConnection();
            pstmt=conn.prepareStatement(coreDataSQL);
            pstmt.setString(1, "ProjectDescription");
            pstmt.setString(2, "ProjectReport");
            pstmt.setString(3, "WBS");
            pstmt.setString(4, "InterDependency");
            pstmt.setString(5, "ProjectDiscussion");
            pstmt.setString(6, "ProfileCurrency");
      
                  rs=pstmt.executeQuery();
                  while(rs.next())
                  {
                    String coreDataId = rs.getString(1);
                    String access = rs.getString(2);
                    // Core data items missing from T_LegaCoreData keep their flag false, so the
                    // pages that depend on them stay closed.
                    if(!"Sensitive".equals(access))
                    {                    
                      if(coreDataId.equals("ProjectReport"))
                      {
                          canSeeProjectReport = true;
                      }
                      else if(coreDataId.equals("ProjectDescription"))
                      {
                          canSeeProjectDescription = true;
                      }
                      else if(coreDataId.equals("InterDependency"))
                      {
                          canSeeInterDependency = true;
                      }
                      else if(coreDataId.equals("WBS"))
                      {
                          canSeeWBS = true;
                      }
                      else if(coreDataId.equals("ProjectDiscussion"))
                      {
                          canSeeProjectDiscussion = true;
                      }
                      else if(coreDataId.equals("ProfileCurrency"))
                      {
                          canSeeProfileCurrency = true;
                      }
                    }
                  }
                  rs.close();
                  pstmt.close();
                  pstmt=conn.prepareStatement(contextMenuSQL);
                  pstmt.setString(1, userId);
                  pstmt.setString(2, "000000000500");
                  pstmt.setString(3, "000000000505");
                  pstmt.setString(4, "000000000510");
                  pstmt.setString(5, "000000000515");
                  pstmt.setString(6, "000000000520");
                  pstmt.setString(7, "000000000525");
                  pstmt.setString(8, "000000000530");
                  pstmt.setString(9, "000000000535");
                  rs=pstmt.executeQuery();
                  
                    // All flags start false, so pages the user's roles do not grant stay closed.
                    table.setCanAccessGeneralInformationPage(false);
                    table.setCanAccessAllChangesPage(false); 
                    table.setCanAccessFormSummaryPage(false);
                    table.setCanAccessWBSPage(false);
                    table.setCanAccessDependenciesPage(false);
                    table.setCanAccessDiscussionPage(false);
                    table.setCanAccessDocumentsPage(false);
                    table.setCanAccessReportPage(false);
                  
                  while(rs.next())
                  {
                    
                    
                      // 000000000500 and 000000000530 need no core data check; the others are
                      // honoured only when their core data flag is set.
                      if("000000000500".equals(rs.getString(1)))
                      {
                          table.setCanAccessGeneralInformationPage(true);
                      }
                      else if("000000000530".equals(rs.getString(1)))
                      {
                          table.setCanAccessAllChangesPage(true);
                      }
                       else if(("000000000505".equals(rs.getString(1))) 
                               && canSeeProfileCurrency )                             
                      {
                          table.setCanAccessFormSummaryPage(true);
                      }
                       else if(("000000000515".equals(rs.getString(1))) 
                               && canSeeWBS )                             
                      {
                          table.setCanAccessWBSPage(true);
                      }
                       else if(("000000000520".equals(rs.getString(1))) 
                               && canSeeInterDependency )                             
                      {
                          table.setCanAccessDependenciesPage(true);
                      }
                      else if(("000000000525".equals(rs.getString(1))) 
                              && canSeeProjectDiscussion )                                                       
                      {
                          table.setCanAccessDiscussionPage(true);
                      }
                       else if(("000000000535".equals(rs.getString(1))) 
                               && canSeeProjectDescription )                             
                      {
                          table.setCanAccessDocumentsPage(true);
                      }
                       else if(("000000000510".equals(rs.getString(1))) 
                               && canSeeProjectReport )                             
                      {
                          table.setCanAccessReportPage(true);
                      }
                      
                  }   
          }
          catch (Exception e) 
          {
            logger.error(" CONTEXT MENU SQL " + contextMenuSQL,e); 
            throw new DatabaseException(e); 
          }
          finally 
          {
            closeResultSet(rs);
            closeStatement(pstmt);  
            releaseConnection(conn);      
          }
      }
    
    /**
     * Returns " AND (P1.C_Status IS NULL OR P1.C_Status NOT IN ('10','20'))" for configured
     * archived statuses 10 and 20, or "" when none are configured. It must follow an existing
     * WHERE condition.
     */
    public String filterArchivedProjects() {
      LegatoConfig.getInstance();
      String[] statusIdList = LegatoConfig.getArchivedStatusList();
      StringBuilder whereClause = new StringBuilder();
    
      if ( statusIdList !=  null && statusIdList.length > 0 )
      {
        whereClause.append(
        	" AND (P1.C_Status IS NULL OR P1.C_Status NOT IN  (");
        for (int i=0; i<statusIdList.length; i++) 
        {
          if (i>0)
          {
            whereClause.append(",");
          }
          whereClause.append("'" + statusIdList[i] + "'");
        }
        whereClause.append("))");
      } 
    
      return whereClause.toString();    
    }
    
    /**
     * Returns an AND EXISTS clause for projects the user has subscribed to, correlated on C_Id of
     * the enclosing query, with the user id's quotes doubled.
     */
    public String filterMyTrackingProjects(String userId) 
    {
    	String sql = "  AND EXISTS (SELECT C_ProjectId FROM T_SubscribedProject WHERE C_ProjectId = C_Id and C_UserId = '" + escapeSqlLiteral(userId) + "') ";
    	return sql;
    }
    
    /**
     * Caches the user's Profile in the context cache under "profile" + userId and loads it only on
     * a miss. A null lookup result is stored, but it is reloaded on the next call because get
     * returns null again.
     */
    private void populateProfile(String userId)
    {
      HashMap contextCache = TempoContext.getContextCache();
      Profile profile = (Profile)contextCache.get("profile" + userId);
      
      if (profile == null)
      {
    	  profile = DatabaseDaoFactory.getInstance().getProfileDao().findById(userId);
    	  contextCache.put("profile"+userId, profile);
      } 
    }    

	/**
	 * Returns one bubble per project in the view. y1, y2 and y3 name the x, y and size values as
	 * "coreData_<id>" or "computation_<id>", and group names the grouping. Values are read with
	 * getInt, so fractions are cut off, and bubbles come largest size first.
	 */
	public List<BubbleData> getBubbleData(String userId, String viewId, 
			String y1, String y2, String y3, String group) 
	{
		System.out.println("getBubbleData y1 = " + y1 + ", y2 = " + y2 + ", y3 = " + y3);
		String s1 = null;
		String s2 = null;
		String s3 = null;
		String groupByName = "";
		String groupById = "";
		boolean customCat = false;

		String[] typeId1, typeId2, typeId3;
		// split("_") puts only the text between the first and second underscore in index 1, so an
		// id containing "_" is cut short.
		typeId1 = y1.split("_");
		typeId2 = y2.split("_");
		typeId3 = y3.split("_");

		if ("coreData".equals(typeId1[0])) 
		{
			s1 = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
					+ escapeSqlLiteral(typeId1[1]) + "')";
		} 
		else if ("computation".equals(typeId1[0])) 
		{
			s1 = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
					+ escapeSqlLiteral(typeId1[1]) + "')";
		}

		if ("coreData".equals(typeId2[0])) 
		{
			s2 = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
					+ escapeSqlLiteral(typeId2[1]) + "')";
		} 
		else if ("computation".equals(typeId2[0])) 
		{
			s2 = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
					+ escapeSqlLiteral(typeId2[1]) + "')";
		}

		if ("coreData".equals(typeId3[0])) 
		{
			s3 = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
					+ escapeSqlLiteral(typeId3[1]) + "')";
		} 
		else if ("computation".equals(typeId3[0])) 
		{
			s3 = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
					+ escapeSqlLiteral(typeId3[1]) + "')";
		}

		// Known groups are a core data dimension, "customCat_<fullId>", or any value starting with
		// "system", which groups each project by itself.
		if ("coreData_Type".equals(group)) 
		{
			groupByName = "(SELECT C_TypeValue FROM T_TypeValue WHERE T_TypeValue.C_TypeId = T_Project.C_Type)";
			groupById = "C_Type";
		} 
		else if ("coreData_Department".equals(group)) 
		{
			groupByName = "(SELECT C_DepartmentValue FROM T_DepartmentValue WHERE T_DepartmentValue.C_DepartmentId = T_Project.C_Department)";
			groupById = "C_Department";
		} 
		else if ("coreData_Status".equals(group))
		{
			groupByName = "(SELECT C_StatusValue FROM T_StatusValue WHERE T_StatusValue.C_StatusId = T_Project.C_Status)";
			groupById = "C_Status";
		} 
		else if ("coreData_Group".equals(group)) 
		{
			groupByName = "(SELECT C_GroupValue FROM T_GroupValue WHERE T_GroupValue.C_GroupId = T_Project.C_Group)";
			groupById = "C_Group";
		} 
		else if ("coreData_Process".equals(group)) 
		{
			groupByName = "(SELECT C_Name FROM T_CustomCategory WHERE T_CustomCategory.C_FullId = T_Project.C_ProcessId)";
			groupById = "C_ProcessId";
		} 
		else if (group.startsWith("customCat")) 
		{
			customCat = true;
			// For custom categories the relation table is joined in and the group is the value id.
			groupByName = "(select C_Name from T_CustomCategory where C_FullId = C_ValueId)";
			groupById = "C_ValueId";
		} 
		else if (group.startsWith("system")) 
		{
			groupById = "C_Id";
			groupByName = "(select C_Name from T_Project p where p.C_Id = T_Project.C_Id)";
		} 
		else
		{
			System.out.println("Invalid group " + group);
		}		
		// getViewCriteria returns a select of the view's visible project ids, embedded below as
		// "C_Id in (...)".
		String criteria = getViewCriteria(userId, viewId, null);
		// The size value is aliased s3 so the result can be ordered by it.
		String sql = "select " + s1 + ", " + s2 + ", " + s3
				+ " s3, " + groupByName + "," + groupById + ", C_Id, C_Name  from T_Project ";
		System.out.println("sql = " + sql);

		if (customCat) 
		{
			String[] customCatTypeId;
			customCatTypeId = group.split("_");
			sql = sql
					+ ", T_ProjectCategoryRelation where T_Project.C_Id = T_ProjectCategoryRelation.C_ProjectId AND    "
					+ "T_ProjectCategoryRelation.C_FullId = '"
					+ escapeSqlLiteral(customCatTypeId[1])
					+ "' AND    C_Id in ("
					+ criteria + ")";
		} 
		else
		{
			// Without a category join, only the view's project ids are kept.
			sql = sql + " where C_Id in ("
					+ criteria + ")";
		}
		// Descending by size, so the largest bubbles come first.
		sql = sql + " order by s3 desc";
		long before = System.currentTimeMillis();
		List<BubbleData> result = new ArrayList<>();
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try
		{
			conn = getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) 
			{
				BubbleData bd = new BubbleData();
				bd.setXValue(rs.getInt (1));
				bd.setYValue(rs.getInt(2));
				bd.setSize(rs.getInt(3));
				bd.setGroupName(rs.getString(4));
				bd.setGroupId(rs.getString(5));
				bd.setProjectId(rs.getString(6));
				bd.setProjectName(rs.getString(7));
				result.add(bd);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error("executeSql " + sql, e);
			throw new DatabaseException(e); 			
		}
		finally 
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("getBubbleData took " + (after - before));
		}
		return result;
	}

	/**
	 * Returns the x and y values per project in the view as floats, using the same "coreData_<id>"
	 * and "computation_<id>" forms as getBubbleData.
	 */
	public List<ScatterData> getScatterData(String userId, String viewId, 
			String y1, String y2) 
	{
		String s1 = null;
		String s2 = null;
		String[] typeId1, typeId2;

		typeId1 = y1.split("_");
		typeId2 = y2.split("_");
		
		if ("coreData".equals(typeId1[0])) 
		{
			s1 = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
					+ escapeSqlLiteral(typeId1[1]) + "')";
		} 
		else if ("computation".equals(typeId1[0])) 
		{
			s1 = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
					+ escapeSqlLiteral(typeId1[1]) + "')";
		}

		if ("coreData".equals(typeId2[0])) 
		{
			s2 = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
					+ escapeSqlLiteral(typeId2[1]) + "')";
		} 
		else if ("computation".equals(typeId2[0])) 
		{
			s2 = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
					+ escapeSqlLiteral(typeId2[1]) + "')";
		}

		String criteria = getViewCriteria(userId, viewId, null);
		// Projects are limited to those in the view's criteria subquery.
		String sql = "select " + s1 + ", " + s2
				+ ", C_Id, C_Name from T_Project " +
				"where C_Id in ("
				+ criteria + ")";
		System.out.println("sql = " + sql);
		long before = System.currentTimeMillis();
		List<ScatterData> result = new ArrayList<>();
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try
		{
			conn = getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) 
			{
				ScatterData scatterData = new ScatterData();
				scatterData.setXValue(rs.getFloat(1));
				scatterData.setYValue(rs.getFloat(2));
				scatterData.setProjectId(rs.getString(3));
				scatterData.setProjectName(rs.getString(4));
				result.add(scatterData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException(e); 			
		}
		finally 
		{
			long after = System.currentTimeMillis();
			closeResultSet(rs);
			closeStatement(stmt);
			releaseConnection(conn);
			logger.debug("getScatterData took " + (after - before));
		}
		return result;
	}	
    
    /**
     * Counts the project's components per status id, with the status name from T_CustomCategory
     * under parent 'TaskStatus'.
     */
    public List<DataCount> getTaskCountByStatus(String projectId) {
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        String sql = "SELECT C_StatusId,"
             + "    (SELECT C_Name "
             + " FROM   T_CustomCategory "
             + " WHERE  C_CategoryId = C_StatusId "
             + " AND C_ParentId = 'TaskStatus'),"
             + "    count(*) "
             + "FROM   T_ProjectComponent "
             + "WHERE  C_ProjectId = ? "
             + "GROUP  BY C_StatusId ";
        System.out.println("sql = " + sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try 
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
      stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                result.add(new DataCount(rs.getString(1), rs.getString(2), rs
                        .getInt(3)));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
            throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("getTaskCountByStatus took " + (after - before));
        }
        return result;
    }    
    
    /**
     * Counts components per priority id. The query returns an empty name column, and the name is
     * set in Java: 000000000001 Low, 000000000002 Medium, 000000000003 High, anything else
     * including null Not Set.
     */
    public List<DataCount> getTaskCountByPriority(String projectId) {
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        String sql = "SELECT C_PriorityId,   '',   count(*) FROM   T_ProjectComponent "
                +"WHERE  C_ProjectId = ? GROUP  BY C_PriorityId ";
        System.out.println("sql = " + sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try 
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                DataCount dc = new DataCount(rs
                        .getString(1), rs.getString(2), rs
                        .getInt(3));
                if ("000000000001".equals(dc.getDataId())) {
                    dc.setDataName("Low");
                } else if ("000000000002".equals(dc.getDataId())) {
                    dc.setDataName("Medium");
                } else if ("000000000003".equals(dc.getDataId())) {
                    dc.setDataName("High");
                } else
                {
                  dc.setDataName("Not Set");                  
                }
                result.add(dc);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
            throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("getTaskCountByPriority took " + (after - before));
        }
        return result;
    }
    
    /**
     * Counts components per type id, named from T_CustomCategory under parent 'TaskType'.
     */
    public List<DataCount> getTaskCountByType(String projectId) {
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        String sql = "SELECT C_TypeId,"
             + "   (SELECT C_Name "
             + " FROM   T_CustomCategory "
             + " WHERE  C_CategoryId = C_TypeId "
             + " AND C_ParentId = 'TaskType'),"
             + "   count(*) "
             + "FROM   T_ProjectComponent "
             + "WHERE  C_ProjectId = ? "
             + "GROUP  BY C_TypeId ";
        System.out.println("sql = " + sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try 
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
      stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                result.add(new DataCount(rs.getString(1), rs.getString(2), rs
                        .getInt(3)));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
            throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("getTaskCountByType took " + (after - before));
        }
        return result;
    }    
    
    /**
     * Counts components per owner id, with the owner's "Last, First" name built in each vendor's
     * concatenation syntax.
     */
    public List<DataCount> getTaskCountByOwner(String projectId) {
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        
        String nameSql = "";
        if ("MSSQL".equals(dbVendor))
        {
            nameSql = "   (SELECT C_LastName + ', ' + C_FirstName FROM T_Profile WHERE C_UserId = C_OwnerId ),  ";
        }
        else if ("MySQL".equals(dbVendor))
        {
           nameSql = "   (SELECT concat(C_LastName, ', ', C_FirstName) FROM T_Profile WHERE C_UserId = C_OwnerId ),  "; 
        }
        else
        {
           nameSql = "   (SELECT C_LastName || ', ' || C_FirstName FROM T_Profile WHERE C_UserId = C_OwnerId ),  ";                    
        }
        String sql = "SELECT C_OwnerId, "
             + nameSql            
             + "  count(*) "
             + "FROM   T_ProjectComponent "
             + "WHERE  C_ProjectId = ? "
             + "GROUP  BY C_OwnerId ";
        System.out.println("sql = " + sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try 
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
      stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                result.add(new DataCount(rs.getString(1), rs.getString(2), rs.getInt(3)));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
            throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("getTaskCountByType took " + (after - before));
        }
        return result;
    }
    
    /**
     * Sums planned, spent and remaining hours of the project's task metrics, converting the stored
     * values to numbers. The aggregate query returns one row, so three entries with ids "1", "2"
     * and "3" and resource-bundle labels are returned. getInt turns a NULL sum into 0 and cuts off
     * fractions.
     */
    public List<DataCount> getTaskHoursCount(String projectId) {
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        String sql = "";
        String key = ""; 
        String name =""; 
      if ("Oracle".equals(dbVendor))
      {
        sql = "select  sum(to_binary_double(C_PlannedManHours)), " +
          "sum(to_binary_double(C_SpentManHours)), " +
              "sum(to_binary_double(C_RemainingManHours)) from T_TaskMetric" + 
          " where C_ProjectId = ? ";    
      }
      else 
      {
        sql = "select  sum(cast(C_PlannedManHours as float)), "
         + "sum(cast(C_SpentManHours as float)), "
         + "sum(cast(C_RemainingManHours as float)) from T_TaskMetric" + 
          " where C_ProjectId = ? ";
        }
        System.out.println("sql = " + sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try 
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            if (rs.next()) 
            {
              // Labels come from the CustomLabels bundle under "coredata.customlabel.<field>".
              key = "coredata.customlabel" + "." +
                "PlannedManHours";
              name = CommonFunctions.getTermFromResourceBundle("DONTCARE", 
                "CustomLabels" , key);
                result.add(new DataCount("1", name, rs.getInt(1)));
              key = "coredata.customlabel" + "." +
                "SpentManHours";
              name = CommonFunctions.getTermFromResourceBundle("DONTCARE", 
                "CustomLabels" , key);
                result.add(new DataCount("2", name, rs.getInt(2)));
              key = "coredata.customlabel" + "." +
                "RemainingManHours";
              name = CommonFunctions.getTermFromResourceBundle("DONTCARE", 
                "CustomLabels", key);
                result.add(new DataCount("3", name, rs.getInt(3)));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
            throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);
            logger.debug("getTaskCountByType took " + (after - before));
        }
        return result;
    }       
  
  /**
   * True when the computation exists and has a non-blank rollup type; an unknown computation gives
   * false.
   */
  private boolean isRollUpComputation(String computationId) 
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    String sql = "select C_RollupTypeId from T_LegaComputation" + 
        " where C_LegaComputationId = ?";
    try
    {
      conn = getConnection();
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, computationId);
        rs = stmt.executeQuery();
        if (rs.next())
        {
          String rollupType = rs.getString(1);
          return !StringUtil.isBlank(rollupType); 
        }
        return false;
    }
    catch (Exception e) 
    {
        e.printStackTrace();
        logger.error("executeSql", e);
        throw new DatabaseException(e);
    }
    finally 
    {
        closeResultSet(rs);
        closeStatement(stmt);
        releaseConnection(conn);
    }        
  }
  
    /**
     * Groups the view's projects by x and returns one count or sum per group. For y, "_count"
     * counts projects, "coreData_<id>" sums that core metric and "computation_<id>" sums that
     * metric, using the rollup column when isRollUpComputation says so. x accepts the same forms
     * as the group argument of getBubbleData.
     */
    public List<DataCount> getDataCount(String userId, String viewId, String x, String y) 
    {
      System.out.println("getDataCount " + viewId + " " + x + " " + y);
        long before = System.currentTimeMillis();
        List<DataCount> result = new ArrayList<>();
        String criteria = getViewCriteria(userId, viewId, null);
        String groupBy = "";
        String groupByName = "";
        String countBy = "";
        boolean customCat = false;
        if ("coreData_Type".equals(x)) 
        {
            groupBy = "C_Type";
            groupByName =  "(SELECT C_TypeValue FROM T_TypeValue WHERE T_TypeValue.C_TypeId = T_Project.C_Type)";
        }
        else if ("coreData_Department".equals(x)) 
        {
            groupBy = "C_Department";
            groupByName =  "(SELECT C_DepartmentValue FROM T_DepartmentValue WHERE T_DepartmentValue.C_DepartmentId = T_Project.C_Department)";        
        }
        else if ("coreData_Status".equals(x)) 
        {
            groupBy = "C_Status";
            groupByName =  "(SELECT C_StatusValue FROM T_StatusValue WHERE T_StatusValue.C_StatusId = T_Project.C_Status)";
        }
        else if ("coreData_Group".equals(x)) 
        {
            groupBy = "C_Group";
            groupByName =  "(SELECT C_GroupValue FROM T_GroupValue WHERE T_GroupValue.C_GroupId = T_Project.C_Group)";        
        }
        else if ("coreData_Process".equals(x)) 
        {
            groupBy = "C_ProcessId";        
            groupByName =  "(SELECT C_Name FROM T_CustomCategory WHERE T_CustomCategory.C_FullId = T_Project.C_ProcessId)";        
        } 
        else if (x.startsWith("customCat")) 
        {
            customCat = true;
            groupBy = "T_ProjectCategoryRelation.C_ValueId";
            groupByName = "(select C_Name from T_CustomCategory where C_FullId = C_ValueId)";
        } 
            else if (x.startsWith("system")) 
            {
                groupBy = "C_Id";
            groupByName = "(select C_Name from T_Project p where p.C_Id = T_Project.C_Id)";
            }
        String sql = null;
        // "_count".split("_") gives ["", "count"], so the explicit "_count" checks are tested
        // before the typeId checks.
        String[] typeId = y.split("_");

        if (customCat) 
        {
            String[] customCatTypeId;
            customCatTypeId = x.split("_");
            // A custom category x joins the relation table filtered to that category and groups by
            // its value id.
            if ("_count".equals(y)) 
            {
        countBy = "count(*)";
                sql = "SELECT " + groupBy + ", " + groupByName + ", " + countBy + " from T_Project, T_ProjectCategoryRelation " +
                        		" where T_Project.C_Id = T_ProjectCategoryRelation.C_ProjectId AND    "
                        		+ "T_ProjectCategoryRelation.C_FullId = '"
                        		+ escapeSqlLiteral(customCatTypeId[1]) + "'" + " AND    C_Id "
                        		+ "in (" + criteria + ") GROUP BY "+groupBy;
            } 
            else if ("coreData".equals(typeId[0])) 
            {
                countBy = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
                    + escapeSqlLiteral(typeId[1]) + "')";
                sql = "SELECT " + groupBy + ", " + groupByName + ", sum(C_NumericValue) "
                				+ " from T_Project, T_ProjectCoreMetric, T_ProjectCategoryRelation " +
                				" where T_Project.C_Id = T_ProjectCategoryRelation.C_ProjectId AND    " +
                				"T_Project.C_Id = T_ProjectCoreMetric.C_ProjectId AND    " +
                				"T_ProjectCategoryRelation.C_FullId = '"
                				+ escapeSqlLiteral(customCatTypeId[1]) + "' AND    " +
                				"T_ProjectCoreMetric.C_LegaQuestionId = '"
                				+ escapeSqlLiteral(typeId[1]) + "' " +
                				"AND    C_Id in ("
                				+ criteria + ") GROUP BY " + groupBy;
            } 
            else if ("computation".equals(typeId[0])) 
            {
        // Computation sums read the rollup column when the computation has a rollup type.
        boolean rollupType = isRollUpComputation(typeId[1]);
                countBy = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
                    + escapeSqlLiteral(typeId[1]) + "')";
                sql = "SELECT " + groupBy + ", " + groupByName + ", sum("
                + (rollupType ? "C_RollupNumericValue" : "C_NumericValue")
                + ") " + " from T_Project, T_ProjectMetric, T_ProjectCategoryRelation " +
                		" where T_Project.C_Id = T_ProjectCategoryRelation.C_ProjectId " +
                		"AND    T_ProjectCategoryRelation.C_FullId = '"
                		+ escapeSqlLiteral(customCatTypeId[1]) + "' AND  " +
                		" T_Project.C_Id = T_ProjectMetric.C_ProjectId AND    " +
                		"T_ProjectMetric.C_LegaComputationId = '"
                		+ escapeSqlLiteral(typeId[1]) + "' AND    C_Id in ("
                		+ criteria + ") GROUP BY " + groupBy;
            }

        } 
        else if ("_count".equals(y)) 
        {
      countBy = "count(*)";
            // Plain count of the view's projects per group.
            sql = "SELECT " + groupBy + ", " + groupByName + ", " + countBy + " from T_Project where "
            		+ "C_Id in (" + criteria + ") GROUP BY "+groupBy;
        }
        else if ("coreData".equals(typeId[0])) 
        {
            countBy = "(select C_NumericValue from T_ProjectCoreMetric where C_ProjectId = C_Id and C_LegaQuestionId = '"
                + escapeSqlLiteral(typeId[1]) + "')";
            sql = "SELECT " + groupBy + ", " + groupByName + ", sum(C_NumericValue) "
            		+ " from T_Project, T_ProjectCoreMetric where T_Project.C_Id = T_ProjectCoreMetric.C_ProjectId and  "
            		+ "T_ProjectCoreMetric.C_LegaQuestionId = '"
            		+ escapeSqlLiteral(typeId[1]) + "' " +
            				"and  C_Id in ("
            				+ criteria + ") GROUP BY " + groupBy;
        } 
        else if ("computation".equals(typeId[0])) 
        {
      boolean rollupType = isRollUpComputation(typeId[1]);
            countBy = "(select C_NumericValue from T_ProjectMetric where C_ProjectId = C_Id and C_LegaComputationId = '"
                + escapeSqlLiteral(typeId[1]) + "')";
            sql = "SELECT " + groupBy + ", " + groupByName + ", sum(" 
                    + (rollupType ? "C_RollupNumericValue" : "C_NumericValue") + ") " +
            		" from T_Project, T_ProjectMetric where T_Project.C_Id = T_ProjectMetric.C_ProjectId and "
            		+ " T_ProjectMetric.C_LegaComputationId = '"
            		+ escapeSqlLiteral(typeId[1]) + "' and  C_Id in (" + criteria + ") GROUP BY "+groupBy;
        }
        
        System.out.println("sql = " + sql);
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) 
            {
                result.add(new DataCount(rs.getString(1), rs.getString(2), rs
                        .getInt(3)));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            logger.error("executeSql", e);
      throw new DatabaseException(e);
        }
        finally 
        {
            long after = System.currentTimeMillis();
            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn); 
            logger.debug("getDataCount took " + (after - before));        
        }
        return result;
    }
    
    /**
     * Returns a select of the project ids the user may see in the view, for use inside "C_Id in
     * (...)"; a blank viewId returns every project id. It repeats prepareSql's confidentiality
     * rules and view filter. It adds the view-item policy only when the action is "C", applies the
     * tracking restriction only for filter id Global_000000000000, and has no select columns or
     * ordering.
     */
    public String getViewCriteria(String userId, String viewId, Expression searchExpression)
    {
      if (StringUtil.isBlank(viewId))
      {
        return "SELECT C_Id FROM T_Project";
      }
        LegaViewFilter filter = this.getLegaViewFilter(userId, viewId, null);
        String archivedProjectsSQL = filterArchivedProjects();
        String myTrackingProjectsSQL = filterMyTrackingProjects(userId);
      String portfolioFilterLogicSQL = null;
      
        String policySQL = ""; 
      String confItemSQL = "";
        String viewItemAction = 
          canViewProjectsUnconditionally(userId, "000000000096");
        // Only "C" adds the policy clause; "" and "U" add none.
        if (viewItemAction.equals("C"))
        {
          policySQL = 
            filterConditionalPolicyPortfolio(userId, "000000000096");
        }
      String viewConfItemAction = 
        canViewProjectsUnconditionally(userId, "000000000104");       
      boolean isUnconditionalViewConfidentialItem = false;
        if (viewConfItemAction.equals("C") || viewConfItemAction.equals(""))
        { 
          confItemSQL = 
            filterConditionalPolicyPortfolio(userId, "000000000104");
        }
        else 
        {
          if (viewConfItemAction.equals("U"))
            isUnconditionalViewConfidentialItem = true;
        }
        // Same FROM as prepareSql without the SQL Server hint; the confidentiality table is joined
        // only when it is checked.
        StringBuffer fromClause = new StringBuffer();
        fromClause.append(" from T_Project P1 ");
        if(isUnconditionalViewConfidentialItem == false) 
        {
            fromClause.append(" LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
        }
        // filterWithPortfolio may add search joins to fromClause, so it runs before fromClause is
        // copied into the select below.
        if ( filter != null )
        {
          portfolioFilterLogicSQL = filterWithPortfolio(filter, fromClause, searchExpression);
        }
        StringBuffer sqlStmt = new StringBuffer();
        sqlStmt.append("select C_Id " + fromClause.toString());

        sqlStmt.append("Where ");
        String projConfSQL = " ( P7.C_Confidentiality is null or ( P7.C_Confidentiality " + 
          "IN ('', 'No') ";            
        // Same three confidentiality outcomes as in prepareSql.
        if (confItemSQL != null)
        {
          if (StringUtil.isNotBlank(confItemSQL))
          {          
            sqlStmt.append(projConfSQL + " )"); 
            sqlStmt.append(" OR (P7.C_Confidentiality ='Yes' AND ( (" + 
              confItemSQL + ") OR P7.C_AccessList LIKE '%" + escapeSqlLiteral(userId) + "%' ) )");
            sqlStmt.append(" ) ");
          }
            else if (isUnconditionalViewConfidentialItem == false)
          {
            sqlStmt.append(projConfSQL + " )"); 
            sqlStmt.append(" OR (P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%" + escapeSqlLiteral(userId) + "%' ) )");
            sqlStmt.append(" ) ");
              }
          else
          {
            sqlStmt.append("  P1.C_Id IS NOT NULL ");
            }
        } 
     else 
     {
       sqlStmt.append("  P1.C_Id IS NOT NULL ");
        }
        if ( !"".equals(policySQL) )
        {
          sqlStmt.append(" and ");        
          sqlStmt.append(policySQL);
        }
        
        // getLegaViewFilter either returns a filter or throws, so filter is set here.
        if ( "Global_000000000000".equals(filter.getViewFilterId()) )
        {
            sqlStmt.append(myTrackingProjectsSQL);
        }
            // The archive filter and the view-filter clauses close the WHERE clause, each
            // beginning with AND.
            sqlStmt.append(archivedProjectsSQL);
        if(filter != null)
        {
            sqlStmt.append(portfolioFilterLogicSQL);
        }
      return sqlStmt.toString(); 
    }
}
