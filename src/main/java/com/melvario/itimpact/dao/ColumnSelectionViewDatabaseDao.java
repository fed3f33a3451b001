/*
 * Turns a user's saved view settings into one SQL query over the project table, then runs it into
 * a GeneralTableView of rows and summary cells. executeTableSQLView resolves the active view
 * filter and sort. prepareSql uses getColumns to pick the visible columns and emits one aliased
 * select expression per column; executeSql reads each column back by the same getAlias name. The
 * WHERE part comes from getProjectCriteria, which chains confidentiality tests, role policy
 * conditions from filterConditionalPolicyPortfolio, archive bounds and the view filter from
 * filterWithPortfolio. Much of the SQL text varies with the database vendor, which is read once
 * into dbVendor.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.StringUtil;
import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.CCategory;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.CustomCategorySet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaCoreData;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.SummaryColumnSet;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.search.Expression;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Singleton DAO reached through getInstance(). Connections come from the inherited
 * getConnection/releaseConnection pair, and the two lookups built on ResultSetExtractor use the
 * inherited getJdbcTemplate.
 */
public class ColumnSelectionViewDatabaseDao extends DatabaseDao 
{
    private static Logger logger = LoggerFactory.getLogger(ColumnSelectionViewDatabaseDao.class.getName());

    /**
     * Created during class initialisation; the class adds no mutable instance fields, so this one
     * instance serves every caller.
     */
    private static ColumnSelectionViewDatabaseDao instance = new ColumnSelectionViewDatabaseDao();
    /**
     * Read once when the class loads. The comparisons below recognise "MSSQL", "Oracle", "MySQL"
     * and "DB2"; any other value takes the generic branch of each choice.
     */
    private static String dbVendor = LegatoConfig.getDatabaseVendor();
    public static final int DEFAULT_START_INDEX=0;
    public static final int DEFAULT_PAGE_SIZE=15;

    /**
     * Passed to Statement.setQueryTimeout in executeSql, so the unit is seconds. Only the main
     * table query gets this limit; the other queries in this class set none.
     */
    public static final int MAX_QUERY_TIMEOUT = 60;

    /**
     * Returns the eagerly built instance; no locking is needed because class initialisation
     * creates it before any call can see it.
     */
    public static ColumnSelectionViewDatabaseDao getInstance()
    {
        return instance;
    }

    /**
     * Derives a column alias from the column id's String.hashCode, so the select list built in
     * prepareSql and the reads in executeSql match only if both go through this method. The 'a'
     * prefix keeps the alias from starting with a digit or minus sign, and a negative hash's minus
     * becomes an underscore: a hash of -4711 gives 'a-4711', then 'a_4711'. The result depends
     * only on the id, so it is the same on every call.
     */
    private String getAlias(String columnName)
    {
        String alias = "a" + columnName.hashCode();
        return alias.replace('-', '_');
    }

    /**
     * Runs the generated SELECT and turns each result row into a GeneralTableRowView. The row's
     * summary vector holds one LegaSummary per entry of columns, in the same order, so columns
     * must be the exact list prepareSql built the aliases from. Alongside the cells it records
     * each row's sort value, and it tracks on the table the earliest start date and latest
     * completion date seen. Any failure is logged and rethrown as DatabaseException, and the
     * finally block releases the result set, statement and connection either way.
     */
    private void executeSql(String userId,String sqlString,Vector columns,String sortAttr,GeneralTableView table)
    {
        long before = System.currentTimeMillis();
        logger.debug(" TABLE SQL  =" + sqlString);
               
        Vector columnVector = null;
        GeneralTableRowView row=null;
        LegaSummary ls = null;
        Vector rowVector=new Vector();
        // The empty vector is attached before the query runs, so a table whose query returns no
        // rows, or fails, still holds a non-null row list.
        table.setRowVector(rowVector);
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            conn = getConnection();

            // scrollable so the probe for an empty result can be rewound
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
           
            stmt.setQueryTimeout(MAX_QUERY_TIMEOUT);
            rs = stmt.executeQuery(sqlString);

            String value = "";
            // Columns are attached before the empty-result check, so an empty table still carries
            // its column headers.
            table.setSummaryColumnVector(columns);
            boolean isProjectInfoComputed = false;

            // On an empty result this returns early, so setSortAttr at the end is not reached and
            // the table keeps whatever sort attribute it had.
            if (!rs.next()) {
                logger.debug (" QUERY RETURNED ZERO RESULTS ");
                return;
            }
            rs.beforeFirst();
            while ( rs.next()) {
                // The flag is reset once per row, not per column. Once a cost column sets it, that
                // column and every later column of the same row are marked 'compute'.
                isProjectInfoComputed=false;
                row = new GeneralTableRowView();

                // These read the fixed prefix of the SELECT rather than hashed aliases, so they
                // are present whatever columns the view shows.
                String projectId = rs.getString("ID");
                String pCOverride = rs.getString ("PCO");
                String sCOverride = rs.getString ("SCO");
                String currency = rs.getString("Currency");
                String type = rs.getString("Type");
                row.setId(projectId);
                row.setCurrency(currency);
                row.setType(type);
                columnVector=new Vector();
                for (int i=0 ; i < columns.size(); i++)
                {
                    SummaryColumn columnId = (SummaryColumn)columns.elementAt(i);
                    String columnName = columnId.getLegaQuestionId();
                    value = "";

                    // Tracking has no select expression: prepareSql matches none of its branches
                    // for this id. The value is therefore computed here per row from the
                    // subscription helper. It sets the row's subscribed flag to 'Yes' or 'No' and
                    // the cell to 'True' or 'False'.
                    if (columnName.equals("COREDATA_Tracking"))
                    {
                        row.setSubscribed(LegaTrackerHelper.isSubscribedToProject(userId, projectId) ? "Yes" : "No");
                        if ("Yes".equals(row.getSubscribed()))
                            value = "True";
                        else
                            value = "False";
                    }
                    else
                    {
                        // Every other column is read by its hashed alias. Any column id kept in
                        // the list needs a matching select expression in prepareSql; otherwise
                        // getString throws SQLException, and the catch below fails the whole
                        // table.
                        value = rs.getString (getAlias(columnName));
                    }

                    // SQL NULL, such as a project with no row for a column's subquery, becomes an
                    // empty string, so the comparisons and formatting below need no null checks.
                    if (value == null)
                        value = "";

                    // The user's sort attribute is compared against the full column id. When it
                    // matches, the cell value is copied into both sort fields of the row.
                    if (columnName.equals(sortAttr))
                    {
                        row.setSortAttr(value);
                        row.setF_SortAttr(value);
                    }
                    // Only columns whose data type and formatting are both '000000000001' qualify.
                    // populateSummaryColumnInfo assigns that data type to computation columns,
                    // while core-data columns take theirs from their definition.
                    if (columnId.getDataType().equals("000000000001") &&  columnId.getFormatting().equals("000000000001"))
                    {
                        // A spent-cost or planned-cost column is flagged when the project's
                        // matching override from the SELECT prefix (SCO or PCO) holds
                        // 'ProjectLevel'.
                        if ((columnName.equals("COREDATA_SpentCost") && "ProjectLevel".equals(sCOverride)) ||
                            (columnName.equals("COREDATA_PlannedCost") && "ProjectLevel".equals(pCOverride)))
                            isProjectInfoComputed=true;
                    }

                    // An empty type icon falls back to a fixed blank image name, so the cell still
                    // names an image file.
                    if (columnName.equals("COREDATA_TypeIcon") && value.equals(""))
                    {
                        value = "blank16x16.gif";
                    }
                    // Each cell carries its project id and column id plus an empty latest-response
                    // list; its summary text is the value read above.
                    ls = new LegaSummary();
                    ls.setSummary(value);
                    ls.setLatestResponse(new ArrayList());
                    ls.setProjectId(projectId);
                    ls.setLegaQuestionId (columnName);
                    if (isProjectInfoComputed)
                        ls.setProjectInfoComputed("compute");
                    else
                        ls.setProjectInfoComputed("");
                    columnVector.add(ls);

                    // Dates are compared as strings, which orders them correctly only when stored
                    // values sort lexicographically. An empty start value is ignored. Example:
                    // with earliest '20' and value '19', '20'.compareTo('19') > 0, so '19' becomes
                    // the earliest.
                    if (columnName.equals("COREDATA_StartDate"))
                    {
                        if (value.length() > 0 && (table.getEarliestDate().length() == 0 || table.getEarliestDate().compareTo(value) > 0))
                            table.setEarliestDate(value);
                    }
                    else if (columnName.equals("COREDATA_CompletionDate"))
                    {
                        // Unlike the start date, this has no empty check. An empty value never
                        // compares above a non-empty latest date, and while the latest date is
                        // still empty it is simply set to empty again.
                        if (table.getLatestDate().length() == 0 || table.getLatestDate().compareTo(value) < 0)
                            table.setLatestDate(value);
                    }
                                
                }
                row.setSummaryVector(columnVector);
                rowVector.add(row);
            }
            // The same vector object was attached at the start and filled in place; the sort
            // attribute is recorded only when at least one row was read.
            table.setRowVector(rowVector);
            table.setSortAttr(sortAttr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error ("executeSql", e);
            throw new DatabaseException(e);
        }
        finally
        {
            // Elapsed time is taken before the resources are closed, so the logged duration
            // excludes cleanup.
            long after = System.currentTimeMillis();

            closeResultSet(rs);
            closeStatement(stmt);
            releaseConnection(conn);

            logger.debug("executeSql took " + (after - before));

        }
    }


    /**
     * Resolves the view filter to apply: the user's active filter for the view, or the id
     * 'Global_000000000001' when none is active. Ids starting with 'Global_' are stored under the
     * owner id '000000000000', and any other id under the user's own id. If the lookup finds
     * nothing, it retries once with the global default, so the result is null only when that
     * default row is also absent.
     */
    protected LegaViewFilter getLegaViewFilter(String userId, String viewName)
    {
        String viewFilterId = "";
        ActiveViewFilter activeFilter
            = GeminiServiceFactory.getInstance().getUserService().findActiveViewFilterById(userId, viewName);
        String viewFilterUserId = "";

        if (activeFilter == null)
            viewFilterId = "Global_000000000001";
        else
            viewFilterId = activeFilter.getViewFilterId();

        if (viewFilterId.startsWith("Global_"))
            viewFilterUserId = "000000000000";
        else
            viewFilterUserId = userId;

        // The query binds id and owner as parameters; the returned set is keyed by filter id, so
        // get returns null when no row matched.
        LegaViewFilterSet filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find
            (" WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] { viewFilterId, viewFilterUserId });
        LegaViewFilter filter = filterSet.get(viewFilterId);

        if (filter == null)
        {
            viewFilterId = "Global_000000000001";
            viewFilterUserId = "000000000000";
            filterSet = DatabaseDaoFactory.getInstance().getLegaViewFilterDao().find
                (" WHERE C_ViewFilterId = ? AND C_UserId = ?", new String[] { viewFilterId, viewFilterUserId });
            filter = filterSet.get(viewFilterId);
        }
        return filter;
    }

    /**
     * Entry point for rendering one view. It resolves the filter, builds the SQL and its column
     * list together, then runs the query with the user's sort attribute. The columns vector must
     * be the one prepareSql filled, because prepareSql removes hidden or unresolved columns from
     * it and executeSql reads exactly the aliases of the columns left.
     */
    public GeneralTableView executeTableSQLView(String userId, String viewName)
    {
        long before = System.currentTimeMillis();
        try
        {
            logger.debug("executeTableSQLView getConnection took "+ (System.currentTimeMillis() - before));

            GeneralTableView table= new GeneralTableView();

            table.setTableId(viewName);
            StringBuilder baseSQL = new StringBuilder();

            Vector columns = new Vector();

            LegaViewFilter filter = getLegaViewFilter(userId, viewName);

            String sqlString = prepareSql(userId, viewName, baseSQL, columns, filter);
            LegaSort legaSort
                = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId,viewName);

            // Without saved sort settings the attribute is '', which matches no column id in
            // executeSql, so no row gets a sort value.
            String sortAttr = legaSort == null ? "" : legaSort.getAttr1();

            executeSql(userId, sqlString, columns, sortAttr, table);
            return table;
        }
        finally
        {
            long after = System.currentTimeMillis();
            logger.debug("executeTableSQLView took " + (after - before));
        }
    }

    /**
     * Builds the full SELECT for the view and fills columns with the SummaryColumns to display,
     * removing any that are hidden or cannot be resolved. Select expressions are collected in
     * buffers by source and joined in a fixed order; each is a correlated subquery on the outer
     * alias P1 or a direct P1 column. The WHERE clause keeps only the project ids returned by
     * getProjectCriteria, and rows are ordered by project name.
     */
    private String prepareSql(String userId, String viewName, StringBuilder baseSQLBuilder, Vector columns,
                              LegaViewFilter filter)
    {
        LegaSort legaSort
            = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId,viewName);

        // A missing sort record is replaced by a default object, so getAttr1 below can be called
        // without a null check.
        if (legaSort == null)
            legaSort = new LegaSort();

        LegatoConfig.getInstance();
        // showNameOnly selects between person columns of the form 'Last,First' and ones that also
        // append the department in parentheses, or 'Not Set' when the profile has no department.
        boolean showNameOnly = LegatoConfig.isShowNameOnly();
        String sortAttr = legaSort.getAttr1();
        // Read once and used both inside getColumns, which drops sensitive computation, core-data
        // and question columns, and in the custom-category branch below.
        boolean canSeeSensitive = canSeeSensitiveData(userId);


        // getColumns returns columns in view position order with label, formatting and data type
        // filled in; custom-category columns are labelled later in this method.
        columns.addAll(getColumns(userId,viewName,canSeeSensitive));

        boolean sortAttrInView = false;

        // One buffer per source group. Every entry appended to them begins with a comma, so the
        // buffers can follow the fixed SELECT prefix directly.
        StringBuffer projectMetricColumns = new StringBuffer ();
        StringBuffer projectCoreMetricColumns = new StringBuffer ();
        StringBuffer projectColumns = new StringBuffer ();
        StringBuffer customCategoryColumns = new StringBuffer ();
        StringBuffer legaSummaryColumns = new StringBuffer ();
        StringBuffer profileColumns = new StringBuffer();
        StringBuffer viewSQL = new StringBuffer();
        String profileSQL = "";

        String categoryColumnSQL = "";
        String categoryProjectColumnSQL = "";

        // Used only to build the bracketed project label for vendors other than MySQL.
        String concatOper = getStringConcatOper();

        // These prefixes end in an open equality that buildColumnSQLWithQuotes completes with the
        // quoted id, a closing parenthesis and the alias. The two core-metric prefixes are
        // identical text, so both core-data groups below produce the same subquery form.
        String projectMetricColumnSQL = " (select PM.C_Value from T_ProjectMetric PM where P1.C_Id = PM.C_ProjectId  and PM.C_LegaComputationId =";
        String projectCoreMetricColumnSQL = "(select PCM.C_Value from T_ProjectCoreMetric PCM where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";
        String projectCoreMetricNumericColumnSQL = "(select PCM.C_Value from T_ProjectCoreMetric PCM where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";

        // The custom-category functions are called with the dbo. schema on MSSQL and unqualified
        // elsewhere. The 'ProjMV' variant is chosen for categories whose properties mention
        // 'Global'.
        if (!dbVendor.equals("MSSQL"))
        {
            categoryColumnSQL = " (select customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
            categoryProjectColumnSQL = " (select customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id = PCT.C_ProjectId  and PCT.C_FullId = ";
        }
        else
        {
            categoryColumnSQL = " (select dbo.customcatMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
            categoryProjectColumnSQL = " (select dbo.customcatProjMV(PCT.C_ValueId) from T_ProjectCategoryRelation PCT where P1.C_Id =  PCT.C_ProjectId  and PCT.C_FullId = ";
        }

        // Question columns read the formatted summary, numeric question types read the numeric
        // summary, and attachment-type questions count file attachments linked to a component id
        // derived from the question id.
        String legaSummarySQL = " (select LS.C_FormattedSummary from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
        String legaSummaryNumericSQL = " (select LS.C_NumericSummary from T_LegaSummary LS where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId  = ";
        String noOfQuestionAttachmentsSQL = " (Select count(*) from T_FileAttachment TF where P1.C_Id = TF.C_ProjectId and TF.C_ComponentId =";

        // Each profile prefix ends in an open 'where' that the RequestorId branch completes. The
        // left outer join keeps people without a department, whose department part then shows 'Not
        // Set'.
        if (!showNameOnly)
        {
            if (dbVendor.equals("MSSQL"))
            {
                // MSSQL concatenates with '+' and ISNULL, Oracle with '||' and NVL, MySQL with
                // concat and ifnull, and any other vendor with '||' and coalesce.
                profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName + '(' + ISNULL(P12.C_DepartmentValue,'Not Set') + ')' " +
                    " from T_Profile P11 LEFT OUTER JOIN  T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId where  ";
            }
            else if (dbVendor.equals("Oracle"))
            {
                profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || NVL(P12.C_DepartmentValue,'Not Set') || ')'" +
                    " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON P11.C_DepartmentId = P12.C_DepartmentId where  ";
            }
            else if (dbVendor.equals("MySQL"))
            {
                profileSQL = " (select  concat(P11.C_LastName, ',',P11.C_FirstName,' (',ifnull(P12.C_DepartmentValue,'Not Set'),')')" +
                    " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON " +
                    "  P11.C_DepartmentId = P12.C_DepartmentId where ";
            }
            else
            {
                profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName || '(' || coalesce(P12.C_DepartmentValue,'Not Set') || ')'" +
                    " from T_Profile P11 LEFT OUTER JOIN T_DepartmentValue P12 ON " +
                    "  P11.C_DepartmentId = P12.C_DepartmentId where ";
            }

        }
        else
        {
            if (dbVendor.equals("MSSQL"))
            {
                profileSQL = " (select  P11.C_LastName + ',' + P11.C_FirstName" +
                    " from T_Profile P11 where  ";
            }
            else if (dbVendor.equals("Oracle"))
            {
                profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName" +
                    " from T_Profile P11 where  ";
            }
            else if (dbVendor.equals("MySQL"))
            {
                profileSQL = " (select  concat(P11.C_LastName, ',',P11.C_FirstName)" +
                    " from T_Profile P11 where ";
            }
            else
            {
                profileSQL = " (select  P11.C_LastName || ',' || P11.C_FirstName" +
                    " from T_Profile P11 where ";
            }
        }

        // Resolves the image file for the project's type through the type-to-icon mapping; a type
        // with no icon yields NULL.
        String legaIconSQL =  " (select  LI.C_ImageFile from T_LegaIcon LI,T_TypeIcon TI where LI.C_IconId   = TI.C_IconId and P1.C_Type = TI.C_TypeId ) ";


        String projectSQL = " SELECT P1.C_Id ID " +   // columns are read back by these aliases
                    ",P1.C_SCOverride SCO,P1.C_PCOverride PCO,P1.C_Currency Currency" +
                   ", (select TT.C_TypeValue from T_TypeValue TT where P1.C_Type = TT.C_TypeId ) Type ";

        // Lookup subqueries that turn ids stored on P1 into display values. The three count
        // subqueries give the number of interdependency, member and notification-recipient rows
        // for each project.
        String statusSQL =  " (select  TS.C_StatusValue from T_StatusValue TS where P1.C_Status   = TS.C_StatusId )  ";
        String typeSQL =  " (select TT.C_TypeValue from T_TypeValue TT where P1.C_Type = TT.C_TypeId ) ";
        String processSQL =  " (select C_Name from T_CustomCategory where P1.C_ProcessId = C_FullId ) ";
        String deptSQL =  " (select TD.C_DepartmentValue from T_DepartmentValue TD where P1.C_Department = TD.C_DepartmentId ) ";
        String groupSQL =  " (select TG.C_GroupValue from T_GroupValue TG where P1.C_Group = TG.C_GroupId ) ";
        String confidentialitySQL = " ( select PC.C_Confidentiality from T_ProjectConfidentiality PC where P1.C_Id = PC.C_ProjectId ) ";
        String interdependencySQL = " ( select count(*) from T_InterDependency where P1.C_Id = C_ProjectId  ) ";
        String projectMembersSQL = " ( select count(*) from T_ProjectMember where P1.C_Id = C_ProjectId ) ";
        String notificationRcpntsSQL = " ( select count(*) from T_ProjectNotificationRecipient where P1.C_Id = C_ProjectId ) ";
        // Points from the current user's own subscription to each project, or NULL when the user
        // has none, so this column differs between viewers.
        String myPointsSQL = " (select C_Points from T_ProjectSubscription where P1.C_Id = C_ProjectId and C_SubscriberId = '" + userId + "') ";
        // Shared FROM text. It is appended to the caller's builder here and reused before the
        // criteria subquery at the end.
        String baseSQL = " From T_Project P1 Where ";

        baseSQLBuilder.append(baseSQL);


        // which of the 3 summary columns do I have?!?

        List qIds = new ArrayList();
        List ccIds = new ArrayList();

        // First pass: collects the ids that need a definition lookup, so each kind is fetched with
        // one IN query rather than one query per column. Computation and core-data ids need none
        // here, because getColumns has already resolved them.
        for (int i=0 ; i < columns.size(); i++)
        {
            SummaryColumn scol = (SummaryColumn) columns.elementAt(i);
            String scolId = scol.getLegaQuestionId();
            if (scolId.startsWith("COMPUTATION_") || scolId.startsWith("COREDATA_"))
                ;
            else if (scolId.startsWith("CUSTOMCAT_"))
            {
                // Strips the 10-character 'CUSTOMCAT_' prefix, so 'CUSTOMCAT_C42' yields 'C42'.
                String categoryId = scolId.substring(10);
                ccIds.add(categoryId);
            }
            else
                qIds.add(scolId);
        }

        // Stays null when no question columns exist. The second loop dereferences it only for ids
        // this pass classified as questions, using the same tests, so it is non-null whenever it
        // is used.
        LegaQuestionSet lqSet = null;

        if (qIds.size() > 0)
        {
            // One placeholder per id, with the ids bound in the same order. Three ids give ' where
            // C_LegaQuestionId in (?,?,?)'.
            String[] lqParams = new String[qIds.size()];
            StringBuilder lqWhereClause = new StringBuilder(" where C_LegaQuestionId in (");
            for (int i = 0 ; i < qIds.size(); i++)
            {
                if (i > 0)
                    lqWhereClause.append(",");
                lqWhereClause.append("?");
                lqParams[i] = (String) qIds.get(i);
            }
            lqWhereClause.append(")");

            lqSet = DatabaseDaoFactory.getInstance().getLegaQuestionDao().find(lqWhereClause.toString(), lqParams);
        }

        // Same batching for custom categories; as with lqSet, it is non-null whenever a CUSTOMCAT_
        // column reaches the second loop.
        CustomCategorySet ccSet = null;

        if (ccIds.size() > 0)
        {
            String[] ccParams = new String[ccIds.size()];
            StringBuilder ccWhereClause = new StringBuilder(" where C_FullId in (");
            for (int i = 0 ; i < ccIds.size(); i++)
            {
                if (i > 0)
                    ccWhereClause.append(",");
                ccWhereClause.append("?");
                ccParams[i] = (String) ccIds.get(i);
            }
            ccWhereClause.append(")");

            ccSet = DatabaseDaoFactory.getInstance().getCustomCategoryDao().find(ccWhereClause.toString(), ccParams);
        }

        // Second pass: emits one select expression per column. Unresolvable or hidden columns are
        // removed from columns in place, and i is decremented after each removal so the element
        // that shifts into slot i is not skipped.
        for (int i=0 ; i < columns.size(); i++)
        {
            SummaryColumn scol = (SummaryColumn) columns.elementAt(i);
            String scolId = scol.getLegaQuestionId();
            if (!sortAttrInView && scolId.equals(sortAttr))
                sortAttrInView = true;
            if (scolId.startsWith("COMPUTATION_"))
            {
                // Strips the 12-character 'COMPUTATION_' prefix; the metric subquery matches the
                // rest against C_LegaComputationId.
                String computationId = scolId.substring(12);
                buildColumnSQLWithQuotes(projectMetricColumns,computationId,scolId,projectMetricColumnSQL);
            }
            else if (scolId.startsWith("COREDATA_"))
            {
                // Strips the 9-character 'COREDATA_' prefix. The nested tests route the id as
                // follows. Cost, hour and task figures go to the numeric core-metric subquery.
                // Start and completion dates, health and the two currency ids go to the
                // core-metric subquery. RequestDate, CompositePoints, TimeStamp and Id become
                // plain P1 columns. Every other id goes through the named branches, and an id with
                // no branch gets no select expression.
                String coreDataId= scolId.substring(9);
                
                if (!"PlannedCost".equals(coreDataId) && !"SpentCost".equals(coreDataId) && !"RemainingCost".equals(coreDataId)
                    && !"PlannedManHours".equals(coreDataId) && !"SpentManHours".equals(coreDataId) && !"RemainingManHours".equals(coreDataId)
                    && !"PlannedLaborCost".equals(coreDataId) && !"SpentLaborCost".equals(coreDataId) && !"RemainingLaborCost".equals(coreDataId)
                    && !"TotalTasks".equals(coreDataId) && !"OpenTasks".equals(coreDataId) && !"ClosedTasks".equals(coreDataId))
                {
                    if (!"StartDate".equals(coreDataId) && !"CompletionDate".equals(coreDataId) && !"ProjectHealth".equals(coreDataId) && !"ProfileCurrency".equals(coreDataId) && !"ProgressCurrency".equals(coreDataId)) 
                    {
                        if (!"RequestDate".equals(coreDataId) && !"CompositePoints".equals(coreDataId) && !"TimeStamp".equals(coreDataId) && !"Id".equals(coreDataId))
                        {
                            // MyPoints uses the per-user subscription subquery, so each viewer
                            // sees their own points.
                            if (coreDataId.equals("MyPoints"))
                            {
                                profileColumns.append(",");
                                profileColumns.append(myPointsSQL);
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("RequestorId".equals(coreDataId))
                            {
                                profileColumns.append(",");
                                profileColumns.append(profileSQL);
                                profileColumns.append("P1.C_");
                                profileColumns.append(coreDataId);
                                profileColumns.append(" =P11.C_UserId ) ");
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("SponsorId".equals(coreDataId))
                            {
                                // Sponsor, submitted-to, manager and owner names come from
                                // database functions. Each takes the project id plus 'yes' when
                                // only names are shown and '' otherwise; on MSSQL the functions
                                // are called with the dbo. schema.
                                profileColumns.append(" ,(");
                                if (dbVendor.equals("MSSQL"))
                                    profileColumns.append(" dbo.getProjectSponsor(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                else
                                    profileColumns.append(" getProjectSponsor(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("SubmittedToId".equals(coreDataId))
                            {
                                profileColumns.append(" ,(");
                                if (dbVendor.equals("MSSQL"))
                                    profileColumns.append(" dbo.getProjectSubmittedTo(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                else
                                    profileColumns.append(" getProjectSubmittedTo(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("ManagerId".equals(coreDataId))
                            {
                                profileColumns.append(" ,(");
                                if (dbVendor.equals("MSSQL"))
                                    profileColumns.append(" dbo.getProjectManager(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                else
                                    profileColumns.append(" getProjectManager(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("OwnerId".equals(coreDataId))
                            {
                                profileColumns.append(" ,(");
                                if (dbVendor.equals("MSSQL"))
                                    profileColumns.append(" dbo.getProjectOwner(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                else
                                    profileColumns.append(" getProjectOwner(P1.C_Id," + (showNameOnly ? "'yes'" : "''") + ")) ");
                                profileColumns.append(getAlias(scolId));
                            }
                            else if ("MembersId".equals(coreDataId))
                            {
                                // Members and notification recipients are shown as counts, not
                                // names.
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
                            else if("ProjectDiscussion".equals(coreDataId))
                            {
                                // The discussion value is read directly from P1.C_LastDiscussion,
                                // so it goes into the plain project columns rather than the
                                // subqueries.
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
                                // The project label depends on the resource G_PROJECT_ID_PREFIX.
                                // When its value is 'On', the id is prefixed in brackets, so
                                // project 'P7' named 'Alpha' shows as '[P7]Alpha'. Otherwise only
                                // the name is shown. MySQL uses concat() because
                                // getStringConcatOper returns no operator for it.
                                LegaResource ipValue = DatabaseDaoFactory.getInstance().getLegaResourceDao().findById("G_PROJECT_ID_PREFIX");
                                String ipModel = ipValue.getValue();
                                if ("On".equals(ipModel))
                                {
                                    if (!dbVendor.equals("MySQL"))
                                    {
                                        profileColumns.append(", '['");
                                        profileColumns.append(concatOper);
                                        profileColumns.append(" P1.C_Id  ");
                                        profileColumns.append(concatOper);
                                        profileColumns.append (" ']' ");
                                        profileColumns.append (concatOper);
                                        profileColumns.append(" P1.C_Name ");
                                        profileColumns.append(getAlias(scolId));
                                    }
                                    else
                                    {
                                        profileColumns.append(", concat('[' , P1.C_Id, ']' ," +
                                                              "P1.C_Name )");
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
                        }else {
                            // Maps the id onto the P1 column of the same name, so 'Id' becomes
                            // P1.C_Id and 'RequestDate' becomes P1.C_RequestDate.
                            projectColumns.append(",P1.C_");
                            projectColumns.append(coreDataId);
                            projectColumns.append(" ");
                            projectColumns.append(getAlias(scolId));
                        }
                    }
                    else // rest of corecolumns like statrtdate/completiondate/ProjectHealth
                    {
                        buildColumnSQLWithQuotes(projectCoreMetricColumns,coreDataId,scolId,projectCoreMetricColumnSQL);
                    }
                }
                else // (PLanned Cost','Spent Cost','TotalTasks',' Open Tasks',' RemainingTask', MAnhours spent //planned/only as numeric.
                {
                    buildColumnSQLWithQuotes(projectCoreMetricColumns,coreDataId,scolId,projectCoreMetricNumericColumnSQL);
                }

            }
            else if (scolId.startsWith("CUSTOMCAT_"))
            {
                String categoryId = scolId.substring(10); // individual Category ID
                // ccSet is keyed by full category id; a null result means no category row was
                // found, and the column is dropped in the else branch.
                CCategory cc = ccSet.get(categoryId);
                if (cc != null)
                {
                    // isSensitiveColumn returns true when the column may be shown. This branch
                    // therefore removes sensitive categories for users without the sensitive-data
                    // permission, and clears sortAttrInView when the removed column was the sort
                    // column.
                    if (!isSensitiveColumn(cc.getAccess(),canSeeSensitive ))
                    {
                        columns.remove(i);
                        i -- ;
                        if (sortAttr.equals(scolId))
                            sortAttrInView = false;

                    }
                    else {
                        // Custom-category columns take their label from the category and the
                        // marker data type 'CUSTOMCAT', because populateSummaryColumnInfo leaves
                        // them untouched.
                        scol.setLabel(cc.getName());
                        scol.setDataType("CUSTOMCAT");
                        // A category counts as project-wide when its properties contain 'Global';
                        // null properties count as not project-wide.
                        boolean isProject =  (cc.getProperties() == null ? false : cc.getProperties().indexOf("Global") > -1);
                        if (!isProject)
                            buildColumnSQLWithQuotes (customCategoryColumns,categoryId,scolId,categoryColumnSQL);
                        else
                            buildColumnSQLWithQuotes (customCategoryColumns,categoryId,scolId,categoryProjectColumnSQL);
                    }
                } else {
                    columns.remove(i);
                    i --;
                }

            }
            else
            {

                // Question definitions come from the batch set; a question with no row is removed
                // from the columns.
                LegaQuestion lq = lqSet.get(scolId);
                if (lq != null)
                {
                    //if question response type is attachment get the number of question attachments
                    if(lq.getLegaResponseTypeId().equals("000000000016"))
                    {
                        // The component id replaces the question id's first character with 'Q', so
                        // question id 'X123' counts attachments with component id 'Q123'.
                        buildColumnSQLWithQuotes(legaSummaryColumns,"Q" + scolId.substring(1, scolId.length()), scolId, noOfQuestionAttachmentsSQL);
                    }
                    else if(!lq.getLegaResponseTypeId().equals("000000000001") && !lq.getLegaResponseTypeId().equals("000000000201"))
                    {
                        // Response types other than '000000000001' and '000000000201' read the
                        // formatted summary; those two fall through to the numeric branch.
                        buildColumnSQLWithQuotes (legaSummaryColumns,scolId, scolId,legaSummarySQL);
                    }
                    // For Numeric Pick List
                    else
                    {
                        buildColumnSQLWithQuotes(legaSummaryColumns,scolId, scolId, legaSummaryNumericSQL);
                    }
                }
                else
                {
                    columns.remove(i);
                    i --;
                }
            }           
        }

        // build the final merged SQL
        projectSQL = projectSQL + "\n" + projectColumns.toString();
        // The buffers are joined in select-list order: fixed prefix and plain P1 columns, then
        // profile, metric, core-metric, custom-category and question columns. executeSql reads by
        // alias, so this order does not affect reading.
        viewSQL.append(projectSQL);
        viewSQL.append("\n");
        viewSQL.append (profileColumns);
        viewSQL.append ("\n");
        viewSQL.append (projectMetricColumns);
        viewSQL.append ("\n");
        viewSQL.append (projectCoreMetricColumns);
        viewSQL.append("\n");
        viewSQL.append (customCategoryColumns);
        viewSQL.append("\n");
        viewSQL.append(legaSummaryColumns);
        viewSQL.append("\n");
        viewSQL.append(baseSQL);
        viewSQL.append("\n");
        // The criteria are built without a search expression, so no search joins are added; the
        // ids they select feed the IN test on C_Id.
        String criteriaSql =
            getProjectCriteria(userId, viewName, null);
        viewSQL.append("C_Id in ( ");
        viewSQL.append(criteriaSql);
        viewSQL.append(")");
        // Rows come back ordered by project name. The user's sort attribute is not applied in SQL;
        // executeSql only copies its value into each row.
        viewSQL.append(" Order By P1.C_Name");
        return viewSQL.toString();

    }


    /**
     *
     * @param filter LegaViewFilter object from the default DB.
     */
     public String filterWithPortfolio(LegaViewFilter filter, StringBuffer fromClause, Expression searchExpression)
     {
         // Every condition appended here starts with ' and', or is wrapped in one, so the returned
         // text can follow an existing WHERE condition directly. fromClause is changed only by
         // buildSearchFilter at the end, which adds the tables a search term needs.
         StringBuffer portfolioFilter = new StringBuffer();

         // With ignore set to 'TRUE', only the explicit project list applies, and the search
         // expression is skipped because the method returns before buildSearchFilter. Example:
         // list 'A,B' gives " and P1.C_Id in ( 'A','B' )" plus a newline; an empty list gives just
         // a newline.
         if(filter.getIgnoreFilter().equals("TRUE"))
         {
             String columnList = StringUtil.isBlank(filter.getProjectList()) ? "" : " and P1.C_Id in ( ";
             String columnValueList = StringUtil.isBlank(filter.getProjectList())
                 ? "\n" : convertListToString(filter.getProjectList()) + " )\n";
             portfolioFilter.append(columnList);
             portfolioFilter.append(columnValueList);
             return portfolioFilter.toString();
         }

         // These prefixes end in an open comparison or IN list that the code below completes. On
         // DB2, three of them use 'select 1' in place of 'select NULL' inside exists.
         String startDateportfolioFilter = " and exists (select NULL from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='StartDate' and  PC1.C_Value  ";
         String completionDateportfolioFilter = " and exists (select NULL from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='CompletionDate' and  PC1.C_Value  ";
         String projectMemberFilter = "  exists (select NULL from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
         String projectSponsorFilter = "  exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
         String projectManagerFilter = "  exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
         String projectOwnerFilter  = "  exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
         String projectSubmittedToFilter  = "  exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";

         if ( dbVendor.equals ("DB2"))
         {
             startDateportfolioFilter = " and exists (select 1 from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='StartDate' and  PC1.C_Value  ";
             completionDateportfolioFilter = " and exists (select 1 from T_ProjectCoreMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaQuestionId ='CompletionDate' and  PC1.C_Value  ";
             projectMemberFilter = " exists (select 1 from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId in ( ";
         }

         StringBuffer associationFilter = new StringBuffer();
         List associationFilterList = new ArrayList();

         // Department, group, type and process lists are comma-separated ids. A '_NOTSET_' entry
         // also admits projects whose column is NULL, via buildPortFolioFilterWithNotSetCondition.
         // Example: department list 'D1,D2' gives " and P1.C_Department in ( 'D1','D2' )".
         if (filter.getDepartmentList().length() != 0)
         {
             if (filter.getDepartmentList().indexOf("_NOTSET_") != -1)  //If not set condition exits
                 buildPortFolioFilterWithNotSetCondition(portfolioFilter," P1.C_Department " ,filter.getDepartmentList());
             else
                 buildPortfolioFilter(portfolioFilter, " and P1.C_Department in ( ", convertListToString(filter.getDepartmentList()));
         }
         if (filter.getGroupList().length() != 0)
         {
             if (filter.getGroupList().indexOf("_NOTSET_") != -1) //If not set condition exits
                 buildPortFolioFilterWithNotSetCondition(portfolioFilter," P1.C_Group " ,filter.getGroupList());
             else
                 buildPortfolioFilter(portfolioFilter, " and P1.C_Group in ( ", convertListToString(filter.getGroupList()));
         }
         if (filter.getTypeList().length() != 0)
         {
             if (filter.getTypeList().indexOf("_NOTSET_") != -1) //If not set condition exits
                 buildPortFolioFilterWithNotSetCondition(portfolioFilter," P1.C_Type " ,filter.getTypeList());
             else
                 buildPortfolioFilter(portfolioFilter, " and P1.C_Type in ( ", convertListToString(filter.getTypeList()));
         }
         if (filter.getProcessList().length() != 0)
         {
             if (filter.getProcessList().indexOf("_NOTSET_") != -1) //If not set condition exits
                 buildPortFolioFilterWithNotSetCondition(portfolioFilter," P1.C_ProcessId " ,filter.getProcessList());
             else
                 buildPortfolioFilter(portfolioFilter, " and P1.C_ProcessId in ( ", convertListToString(filter.getProcessList()));
         }
         // Status has no _NOTSET_ handling: the whole list goes into the IN test, and any
         // '_NOTSET_' entry is dropped by convertListToString.
         if (filter.getStatusList().length() != 0)
         {
             buildPortfolioFilter(portfolioFilter, " and P1.C_Status in ( ", convertListToString(filter.getStatusList()));
         }

         // A start-date range with both bounds goes into one exists clause. With a single bound,
         // buildPortfolioFilter closes the exists with ' )'. Bounds are quoted and compared as
         // strings against the stored metric value, so min 'M' alone gives "... PC1.C_Value   >=
         // 'M' )".
         if (filter.getMinimumSD().length() != 0 && filter.getMaximumSD().length() != 0)
         {
             portfolioFilter.append (startDateportfolioFilter);
             portfolioFilter.append(" >= '");
             portfolioFilter.append(filter.getMinimumSD());
             portfolioFilter.append("' and C_Value <= '");
             portfolioFilter.append(filter.getMaximumSD());
             portfolioFilter.append (" ')");
         }
         else if (filter.getMinimumSD().length() != 0 && filter.getMaximumSD().length() == 0)
         {
             buildPortfolioFilter(portfolioFilter,startDateportfolioFilter + " >= '", filter.getMinimumSD() + "'");
         }
         else if (filter.getMinimumSD().length() == 0 && filter.getMaximumSD().length() != 0)
         {
             buildPortfolioFilter(portfolioFilter,startDateportfolioFilter + " <= '", filter.getMaximumSD() + "'");
         }
         // Completion dates follow the same three cases against the 'CompletionDate' metric.
         if (filter.getMinimumPCD().length() != 0 && filter.getMaximumPCD().length() != 0)
         {
             portfolioFilter.append (completionDateportfolioFilter);
             portfolioFilter.append(" >= '");
             portfolioFilter.append(filter.getMinimumPCD());
             portfolioFilter.append("' and C_Value <= '");
             portfolioFilter.append(filter.getMaximumPCD());
             portfolioFilter.append (" ')");
         }
         else if (filter.getMinimumPCD().length() != 0 && filter.getMaximumPCD().length() == 0)
         {
             buildPortfolioFilter(portfolioFilter,completionDateportfolioFilter + " >= '", filter.getMinimumPCD() + "'");
         }
         else if (filter.getMinimumPCD().length() == 0 && filter.getMaximumPCD().length() != 0)
         {
             buildPortfolioFilter(portfolioFilter,completionDateportfolioFilter + " <= '", filter.getMaximumPCD() + "'");
         }

         // Association filtering needs a value of the form 'users|codes' with exactly two parts,
         // both non-empty; each part is comma-separated. Example: 'U1,U2|000000000002' keeps
         // projects that have U1 or U2 in T_ProjectManager.
         boolean assocApplies = true;
         if (filter.getAssociationList().length() == 0)
             assocApplies = false;


         Vector assocSettings = CommonConvertHelper.vectorFromPipeDelimitedString(filter.getAssociationList());

         String usersList = "";
         String assocList = "";
         if (assocSettings.size() == 2)
         {
            usersList = (String) assocSettings.elementAt(0);
            assocList = (String) assocSettings.elementAt(1);
         }
         else
            assocApplies = false;

         if (usersList.length() == 0 || assocList.length() == 0)
             assocApplies = false;

         // Each code found in the code list adds one alternative, and code '000000000008' adds
         // two. The alternatives are OR-joined by addConditionOperator, parenthesised when there
         // is more than one, and ANDed onto the filter. The scratch buffer is cleared after each
         // use so the next alternative starts empty.
         if (assocApplies)
         {

             if ( assocList.indexOf("000000000001") != -1 )
             {
                 // The requestor is a P1 column, so this alternative needs no exists subquery and
                 // no extra closing parenthesis.
                 buildPortfolioFilter(associationFilter, "  P1.C_RequestorId in ( ",convertListToString(usersList));
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000002") != -1 )
             {

                 // The exists prefixes leave both the IN list and the exists open;
                 // buildPortfolioFilter closes the IN list, and the extra ' )' closes the exists.
                 buildPortfolioFilter(associationFilter,projectManagerFilter,convertListToString(usersList));
                 associationFilter.append (" )");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000004") != -1 )
             {
                 buildPortfolioFilter(associationFilter,projectSubmittedToFilter,convertListToString(usersList));
                 associationFilter.append (" )");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000005") != -1 )
             {
                 buildPortfolioFilter(associationFilter,projectSponsorFilter,convertListToString(usersList));
                 associationFilter.append (" )");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000006") != -1 )
             {
                 buildPortfolioFilter(associationFilter,projectOwnerFilter,convertListToString(usersList));
                 associationFilter.append (" )");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000007") != -1 )
             {
                 buildPortfolioFilter(associationFilter,projectMemberFilter,convertListToString(usersList));
                 associationFilter.append (" )");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

             if ( assocList.indexOf("000000000008") != -1 )
             {
                 // Keeps projects where a listed user owns any project component or is a resource
                 // on any task. Both parentheses are closed in one append here instead of through
                 // buildPortfolioFilter.
                 String projectComponentWhere ="   exists ( select NULL from T_ProjectComponent PC1 where P1.C_Id = PC1.C_ProjectId and PC1.C_OwnerId in( ";

                 String taskResourceWhere = "  exists ( select NULL from T_TaskResource PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_UserId in ( ";

                 if (dbVendor.equals("DB2"))
                 {
                     projectComponentWhere = "   exists ( select PC1.C_ProjectId from T_ProjectComponent PC1 where P1.C_Id = PC1.C_ProjectId and PC1.C_OwnerId in( ";

                     taskResourceWhere = "  exists ( select 1 from T_TaskResource PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_UserId in ( ";
                 }

                 associationFilter.append(projectComponentWhere);
                 associationFilter.append(convertListToString(usersList));
                 associationFilter.append (" )) ");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());


                 associationFilter.append(taskResourceWhere);
                 associationFilter.append(convertListToString(usersList));
                 associationFilter.append (" )) ");
                 associationFilterList.add(associationFilter.toString());
                 associationFilter.delete(0,associationFilter.length());
             }

               if ( assocList.indexOf("000000000003") != -1 )
               {
                   if (!dbVendor.equals("DB2"))
                   {
                       // Department match: keeps projects whose department equals the department
                       // on a listed user's profile.
                       buildPortfolioFilter(associationFilter,"   exists( select NULL from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and \tP2.C_UserId in ( " ,convertListToString(usersList));
               }
                   else
                   {
                       buildPortfolioFilter(associationFilter," " +
                                            "  exists ( select 1 from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and \tP2.C_UserId in ( " ,convertListToString(usersList));
                   }
                                            associationFilter.append(" )");
                   associationFilterList.add(associationFilter.toString());
                   associationFilter.delete(0,associationFilter.length());
                   
             }

             // Cleared again before use as the output of addConditionOperator, which appends
             // rather than overwrites.
             associationFilter.delete(0, associationFilter.length());
             addConditionOperator(associationFilter,associationFilterList, " OR ");
             portfolioFilter.append(" and ");
             portfolioFilter.append (associationFilter);
         }

         // Each VTE entry is a threshold on a computed metric and needs at least three
         // pipe-separated parts; entries with an empty operator or value are skipped.
         List teVector = CommonConvertHelper.vectorFromList(filter.getVTEList());

         String thresholdPortfolioFilter = " and exists (select NULL from T_ProjectMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaComputationId = ";


                  if ( dbVendor.equals ("DB2"))
                  {
                      thresholdPortfolioFilter = " and exists (select 1 from T_ProjectMetric PC1 where P1.C_Id = PC1.C_ProjectId  and PC1.C_LegaComputationId = ";
                  }

         for(int i =0; i<teVector.size(); i++)
         {
               //This vector is of the form
               //[compId, oper, Filtervalue] ='00001|GT|123'
               List oneEntry = CommonConvertHelper.vectorFromPipeDelimitedString((String)teVector.get(i));

               String compId = (String)oneEntry.get(0);
               String oper = (String) oneEntry.get(1);
               String value = (String) oneEntry.get(2);

               if (oper.length() == 0 || value.equals(""))
                   continue;

               // A value that does not parse as a float is logged and compared as 0. The float's
               // string form is written into the SQL, so '00001|GT|123' appends "...
               // C_LegaComputationId = '00001' and  PC1.C_NumericValue > '123.0' )".
               float fValue = 0;
               try
               {
                   fValue = Float.parseFloat(value);
               }
               catch(Exception e)
               {
                   e.printStackTrace();
               }


               portfolioFilter.append(thresholdPortfolioFilter);
               portfolioFilter.append('\'');
               portfolioFilter.append(compId);
               portfolioFilter.append('\'');

               // Only EQ, LT and GT are mapped to a comparison operator on the numeric metric
               // value.
               if (oper.equals("EQ"))
                   portfolioFilter.append (" and  PC1.C_NumericValue = ");
               else if (oper.equals("LT"))
                   portfolioFilter.append (" and  PC1.C_NumericValue < ");
               else if (oper.equals("GT"))
                   portfolioFilter.append (" and  PC1.C_NumericValue > ");

               portfolioFilter.append('\'');
               portfolioFilter.append(fValue);
               portfolioFilter.append('\'');
               portfolioFilter.append(" )");
         }

         // Category filters arrive as two parallel lists: the category full ids, and at the same
         // index a pipe-separated list of selected value ids.
         String pCategoryIDList = filter.getPCategoryIDList();
         String pCategoryValueList = filter.getPCategoryValueList();

         logger.debug ("**FilterValueList ="+ pCategoryValueList);

         List pCategoryIDVector = CommonConvertHelper.vectorFromList(pCategoryIDList);
         List pCategoryValueVector = CommonConvertHelper.vectorFromList(pCategoryValueList);


         int pCategoryIDVectorSize = pCategoryIDVector.size();
         int pCategoryValueVectorSize = pCategoryValueVector.size();

         //Category filters are applied only when ids and values match up
         if(pCategoryIDVectorSize == pCategoryValueVectorSize)
         {
         String fullId = "";
         String filterValueList = "";

         //For loop for filtering
         for(int p=0; p<pCategoryIDVectorSize; p++)
         {
             fullId = (String)pCategoryIDVector.get(p);
             filterValueList = (String)pCategoryValueVector.get(p);

             // A category with no selected values adds nothing.
             if(filterValueList.length() == 0)
                 continue;

             Vector valueIdList = CommonConvertHelper.vectorFromPipeDelimitedString(filterValueList);
             String valueId;

             String projectCategoryportfolioFilter =  "  P1.C_Id in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";

             String projectCategoryportfolioNotSetFilter =  "  P1.C_Id not in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";

             if (dbVendor.equals ("DB2"))
             {
                 projectCategoryportfolioFilter =  "  P1.C_Id in  (select PC1.C_ProjectId from  T_ProjectCategoryRelation PC1  where P1.C_Id = PC1.C_ProjectId and PC1.C_FullId = '";
             }

             // When '_NOTSET_' is the only value, the clause admits projects with no relation row
             // for the category, or with a relation whose value id is empty. With more values, it
             // also admits projects whose value id contains 'fullId|valueId' for any listed value.
             if(filterValueList.indexOf("_NOTSET_") != -1)
             {
                 StringTokenizer stTknr = new StringTokenizer(filterValueList,"|");
                 if(stTknr.countTokens() == 1)
                 {
                     portfolioFilter.append(" and (");
                     portfolioFilter.append(projectCategoryportfolioNotSetFilter);
                     portfolioFilter.append(fullId);
                     portfolioFilter.append("')"); // End of havinng Or for Project Filters with C_Id = '' for NOT SET CASE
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
                     for(int q=0; q<valueIdList.size(); q++)
                     {
                         valueId = (String)valueIdList.elementAt(q);
                         if(q >=1)
                             portfolioFilter.append(" OR ");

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
                     portfolioFilter.append("')"); // End of havinng Or for Project Filters with C_Id = '' for NOT SET CASE
                     portfolioFilter.append(" Or  ");
                     portfolioFilter.append(projectCategoryportfolioFilter);
                     portfolioFilter.append(fullId);
                     portfolioFilter.append("' and PC1.C_ValueId = '')))");
                }
                 //Condition to include the project if there are no customValues assoicated to it for a particular customCategory
             }
             else
             {
                 // Without '_NOTSET_', a project needs a relation for the category whose value id
                 // contains one of the listed values. Example: category 'C1' with values 'V1|V2'
                 // tests like '%C1|V1%' OR like '%C1|V2%'.
                 portfolioFilter.append(" and ");
                 portfolioFilter.append(projectCategoryportfolioFilter);
                 portfolioFilter.append(fullId);
                 portfolioFilter.append("' and ( ");
                 for(int q=0; q<valueIdList.size(); q++)
                 {
                     valueId = (String)valueIdList.elementAt(q);
                     if(q >=1)
                         portfolioFilter.append(" OR ");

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

         // An explicit project list widens everything built so far: the filters become " and ((1=1
         // <filters>) OR P1.C_Id in ( ... ) )", so a listed project passes even when it fails
         // them. The search filter is appended after this wrap, so it still applies to listed
         // projects.
         if (filter.getProjectList().length()!= 0)
         {
             portfolioFilter.insert(0, " and ((1=1 ");
             buildPortfolioFilter(portfolioFilter, ") OR P1.C_Id in ( ", convertListToString(filter.getProjectList()));
             portfolioFilter.append(")");
         }
         buildSearchFilter(portfolioFilter,searchExpression,fromClause);
         return portfolioFilter.toString();

     }


    public Vector getColumns(String userId, String viewName,boolean canSeeSensitive)
    {
        // Returns the SummaryColumns to show for the user and view, already labelled and filtered
        // by populateSummaryColumnInfo. A saved column selection named in the user's sort record
        // is used when present; otherwise the view's default columns apply.
        Vector columns = new Vector();

        LegaSort legaSort
            = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId,viewName);
        String columnSelectionColumnUserId = "";
        // If this view-user combo has no LegaSort create a new one
        if(legaSort == null)
            legaSort = new LegaSort();

        String selectionId = legaSort.getColumnSelectionId();
        // A missing or empty selection id becomes '000000000000', which the check below treats as
        // having no saved selection, so the view defaults are used.
        if( selectionId == null  || selectionId.length() == 0)
        {
            selectionId = "000000000000";
            legaSort.setColumnSelectionId(selectionId);
            columnSelectionColumnUserId = userId;

        }
        else
        {
            // A 'Global_' selection id loses its 7-character prefix and is looked up under the
            // owner 'GLOBAL'; any other id is looked up under the user.
            if(selectionId.startsWith("Global_") )
            {
                selectionId = selectionId.substring(7);
                columnSelectionColumnUserId = "GLOBAL";
            }
            else
            {
                legaSort.setColumnSelectionId(selectionId);
                columnSelectionColumnUserId = userId;
            }
        }

        String columnIdList="";
        if(selectionId.length() != 0 && !selectionId.equals("000000000000") )
        {
            ColumnSelection colSelection
                = DatabaseDaoFactory.getInstance().getColumnSelectionDao().findById(selectionId,columnSelectionColumnUserId,viewName);
            // A selection that is missing, or that has an empty id list, falls back to the single
            // column COREDATA_Project.
            if(colSelection == null)
                columnIdList = "COREDATA_Project";
            else
                columnIdList = colSelection.getColumnIdList();

            if (columnIdList == null || columnIdList.length() == 0)
                columnIdList = "COREDATA_Project";  //just a Project as a default Column
            convertStringToSummaryColumn(columns,viewName,columnIdList,userId,canSeeSensitive);
        }
        else {
            // View defaults are sorted ascending by their numeric position and filtered through
            // populateSummaryColumnInfo, which drops hidden or unused columns. A view with no
            // defined columns gets only COREDATA_Project, which is added without that check.
            SummaryColumnSet summaryColumnSet = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findByViewId(viewName);
            Vector sortedKeys = summaryColumnSet.sortObjects("_NUM_Position",true);

            if (!sortedKeys.isEmpty()) {
                for(int i=0;i<sortedKeys.size();i++)
                {
                    SummaryColumn sc = summaryColumnSet.getLocalHashMap().get(sortedKeys.elementAt(i));

                    if (populateSummaryColumnInfo(sc,userId,canSeeSensitive))
                        columns.add(sc);
                }
            }else {
                SummaryColumn sc = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findById(viewName,"COREDATA_Project");
                columns.add(sc);
            }
        }

        return columns;
    }
    

    /**
     * Can the user view all projects unconditionally
     *
     * @param userId
     * @param action
     * @return ConditionValue of PolicyCube for a particular action  ex(C-conditional,U-Unconditionally viewable,Blank-Nothing viewable)
     */
    public String  canViewProjectsUnconditionally(String userId,String action)
    {
        // Looks up the condition values that the user's roles hold for the action under template
        // group '000000000001'. Rows are sorted descending, so a 'U' sorts ahead of a 'C'. Only
        // the first row is read: the result is 'U' when it holds 'U', 'C' for any other value, and
        // '' when no role has an entry.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = " select C_ConditionValue  from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 where " +
            "t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? order by C_ConditionValue DESC";
        Connection conn = null;
        try
        {
            conn = getConnection ();
            pstmt = conn.prepareStatement (sql);
            pstmt.setString (1, "000000000001");
            pstmt.setString(2,action);
            pstmt.setString (3, userId);
            logger.debug ("CONDITIONAL POLICY  SQL = " + sql);
            rs = pstmt.executeQuery ();
            if (rs.next())
            {
                // JDBC matches column labels without regard to case, so the upper-case name finds
                // C_ConditionValue.
                if (rs.getString ("C_CONDITIONVALUE").equals("U"))
                    return "U";//unconditicional viewing
                else
                    return "C";//Conditional viewing
            }
            else
            {
                return "";
            }
        }
        catch (Exception e) {
            logger.error (" CONDITIONAL POLICY SQL EXCEPTION:: " + sql, e);
            throw new DatabaseException(e);
        }
        finally
        {
            closeResultSet (rs);
            closeStatement (pstmt);
            releaseConnection (conn);
        }

    }

    /**
     *conditional logic ('T_PolicyConditionElement'); component ID is 'Portfolio'(000000000002); then a condition on type and/or Status is a selection
     * fo each will have to be saved and then applied as a filter on the users project portfolio
     * return encoded string of the conditionGroupID and ConditiomElementID
     */

    public String filterConditionalPolicyPortfolio(String userId,String action)
    {
         // Collects the user's role policy conditions for the action and turns them into a WHERE
         // fragment. Rows are grouped by policy component ('000000000002' to '000000000006') and
         // by condition group, accumulating comma-terminated id lists. Within one component, the
         // type, status and association conditions are ANDed; the component fragments are then
         // ORed, so a project passes if it meets every condition of any one component. Returns ''
         // when the user has no condition rows, and also when no row falls into a known component
         // and group.
         long before = System.currentTimeMillis();
         PreparedStatement pstmt = null;
         ResultSet rs = null;

         boolean isFound = false;
         StringBuffer policySQL = new StringBuffer();
         String sql= " SELECT t1.C_PolicyComponentId, t1.C_ConditionGroupId,t1.C_ConditionElementId  FROM T_PolicyConditionElement t1,T_UserRoleRelationRole t2 ,T_PolicyCubeElement t3   WHERE t2.C_RoleId = t1.C_RoleId and " +
                            "t2.C_UserId = ? and t3.C_PolicyComponentId = t1.C_PolicyComponentId and t3.C_RoleId = t2.C_RoleId  and t3.C_TemplateGroupId =? and t3.C_TemplateElementId = ? ORDER BY t1.C_PolicyComponentId ";

        StringBuffer typeCondition2 = new StringBuffer();
        StringBuffer statusCondition2 = new StringBuffer();
        StringBuffer typeCondition3 = new StringBuffer();
        StringBuffer statusCondition3 = new StringBuffer();
        StringBuffer typeCondition4 = new StringBuffer();
        StringBuffer statusCondition4 = new StringBuffer();
        StringBuffer typeCondition5 = new StringBuffer();
        StringBuffer statusCondition5 = new StringBuffer();
        StringBuffer typeCondition6 = new StringBuffer();
        StringBuffer statusCondition6 = new StringBuffer();

        StringBuffer asscnCondition2 = new StringBuffer();
        StringBuffer asscnCondition3 = new StringBuffer();
        StringBuffer asscnCondition4 = new StringBuffer();
        StringBuffer asscnCondition5 = new StringBuffer();
        StringBuffer asscnCondition6 = new StringBuffer();

        List policySQLList = new ArrayList();

        Connection conn = null;
        try
        {
             conn = getConnection ();
            pstmt = conn.prepareStatement (sql);
            pstmt.setString (1, userId);
            pstmt.setString (2, "000000000001");
            pstmt.setString(3,action);
            logger.debug ("FILTER CONDITIONAL POLICY SQL = " + sql);
            rs = pstmt.executeQuery ();
            while (rs.next()) {
                isFound = true;
                //Building the Condition 2 Stringbuffer
                String policyComponentId = rs.getString ("C_PolicyComponentId");
                String conditionGroupId = rs.getString ("C_ConditionGroupId");
                String value = rs.getString ("C_ConditionElementId");

                // Rows for components or condition groups not handled here are read but add
                // nothing.
                if (policyComponentId.equals("000000000002")) // for portfolio component
                {
                    if (conditionGroupId.equals("000000000003")) //TYPE
                    {
                        // Each value gets a trailing comma, so the list looks like 'T1,T2,'. The
                        // tokenizer in convertListToString skips the empty last token and gives
                        // "'T1','T2'".
                        typeCondition2.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000002")) // for status
                    {
                        statusCondition2.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000001")) // for association
                    {
                        asscnCondition2.append(value).append(",");
                    }
                }
                else if (policyComponentId.equals("000000000003"))// for WIP component
                {
                    if (conditionGroupId.equals("000000000003")) //TYPE
                    {
                        typeCondition3.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000002")) // for status
                    {
                        statusCondition3.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000001")) // for association
                    {
                        asscnCondition3.append(value).append(",");
                    }
                }// Pipeline component
                else if (policyComponentId.equals("000000000004"))
                {
                    if (conditionGroupId.equals("000000000003")) //TYPE
                    {
                        typeCondition4.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000002")) // for status
                    {
                        statusCondition4.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000001")) // for association
                    {
                        asscnCondition4.append(value).append(",");
                    }
                }// PastProjects
                else if (policyComponentId.equals("000000000005"))
                {
                    if (conditionGroupId.equals("000000000003")) //TYPE
                    {
                        typeCondition5.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000002")) // for status
                    {
                        statusCondition5.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000001")) // for association
                    {
                        asscnCondition5.append(value).append(",");
                    }
                }// Archive Component
                else if (policyComponentId.equals("000000000006"))
                {
                    if (conditionGroupId.equals("000000000003")) //TYPE
                    {
                        typeCondition6.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000002")) // for status
                    {
                        statusCondition6.append(value).append(",");
                    }
                    else if (conditionGroupId.equals("000000000001")) // for association
                        asscnCondition6.append(value).append(",");
                }
            }//End of while

            if (!isFound)
                return ""; //Return an empty string for no conditional conditions

            StringBuffer condition2SQL = new StringBuffer();
            StringBuffer condition3SQL = new StringBuffer();
            StringBuffer condition4SQL = new StringBuffer();
            StringBuffer condition5SQL = new StringBuffer();
            StringBuffer condition6SQL = new StringBuffer();

            List condition2SQLList = new ArrayList();
            List condition3SQLList = new ArrayList();
            List condition4SQLList = new ArrayList();
            List condition5SQLList = new ArrayList();
            List condition6SQLList = new ArrayList();


            // A type list containing '000000000000' also admits projects with no type, by OR-ing
            // 'P1.C_Type is NULL' onto the IN test; the value itself stays in the IN list.
            // Example: 'T1,000000000000,' gives " ( P1.C_Type in ('T1','000000000000') OR
            // P1.C_Type is NULL )".
            if (typeCondition2.length() != 0) {
                logger.debug ("TyepCondition 2 =" + typeCondition2.toString() + " Length =" + typeCondition2.length());
                if (typeCondition2.indexOf("000000000000") == -1) {
                    condition2SQL.append(" P1.C_Type in (");
                    condition2SQL.append(convertListToString(typeCondition2.toString()));
                    condition2SQL.append(")");
                    condition2SQLList.add(condition2SQL.toString());
                    // The buffer is emptied after each condition is stored, so it is empty when
                    // addConditionOperator appends into it below.
                    condition2SQL.delete(0,condition2SQL.length());
                }else {
                    condition2SQL.append(" ( P1.C_Type in (");
                    condition2SQL.append(convertListToString(typeCondition2.toString()));
                    condition2SQL.append(")");
                    condition2SQL.append(" OR P1.C_Type is NULL )");
                    condition2SQLList.add(condition2SQL.toString());
                    condition2SQL.delete(0,condition2SQL.length());
                }
            }

            if (statusCondition2.length() != 0) {
                condition2SQL.append(" P1.C_Status in (");
                condition2SQL.append(convertListToString(statusCondition2.toString()));
                condition2SQL.append(")");
                condition2SQLList.add(condition2SQL.toString());
                condition2SQL.delete(0,condition2SQL.length());
            }

            // Association codes become OR-joined exists tests on the current user, built by
            // buildAssociationConditionalPolicyFilter.
            if(asscnCondition2.length() != 0)
                condition2SQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition2.toString(),userId));

            // A single condition stays bare, several become '( a AND b )', and the component's
            // fragment then joins the OR list.
            if(!condition2SQLList.isEmpty())
            {
                addConditionOperator(condition2SQL,condition2SQLList,  " AND ");
                policySQLList.add(condition2SQL.toString());
                logger.debug("Condition2 SQL =" + condition2SQL.toString());
            }

            // The four blocks that follow repeat the same type, status and association steps for
            // components '000000000003' to '000000000006', each with its own buffers.
            if (typeCondition3.length() != 0) {
                if (typeCondition3.indexOf("000000000000") == -1) {
                    condition3SQL.append("  P1.C_Type in (");
                    condition3SQL.append(convertListToString(typeCondition3.toString()));
                    condition3SQL.append(")");
                    condition3SQLList.add(condition3SQL.toString());
                    condition3SQL.delete(0,condition3SQL.length());
                }else {
                    condition3SQL.append("( P1.C_Type in (");
                    condition3SQL.append(convertListToString(typeCondition3.toString()));
                    condition3SQL.append(")");
                    condition3SQL.append(" OR P1.C_Type is NULL )");
                    condition3SQLList.add(condition3SQL.toString());
                    condition3SQL.delete(0,condition3SQL.length());
                }
            }

            if (statusCondition3.length() != 0) {
                condition3SQL.append(" P1.C_Status in (");
                condition3SQL.append(convertListToString(statusCondition3.toString()));
                condition3SQL.append(")");
                condition3SQLList.add(condition3SQL.toString());
                condition3SQL.delete(0,condition3SQL.length());
            }

            if(asscnCondition3.length() != 0)
                condition3SQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition3.toString(),userId));

            if(!condition3SQLList.isEmpty())
            {
                addConditionOperator(condition3SQL,condition3SQLList, " AND ");
                policySQLList.add(condition3SQL.toString());
                logger.debug("Condition3 SQL =" + condition3SQL.toString());
            }


            if (typeCondition4.length() != 0) {
                if (typeCondition4.indexOf("000000000000") == -1) {
                    condition4SQL.append(" P1.C_Type in (");
                    condition4SQL.append(convertListToString(typeCondition4.toString()));
                    condition4SQL.append(")");
                    condition4SQLList.add(condition4SQL.toString());
                    condition4SQL.delete(0,condition4SQL.length());
                }else {
                    condition4SQL.append("( P1.C_Type in (");
                    condition4SQL.append(convertListToString(typeCondition4.toString()));
                    condition4SQL.append(")");
                    condition4SQL.append(" OR P1.C_Type is NULL )");
                    condition4SQLList.add(condition4SQL.toString());
                    condition4SQL.delete(0,condition4SQL.length());
                }
            }

            if (statusCondition4.length() != 0) {
                condition4SQL.append(" P1.C_Status in (");
                condition4SQL.append(convertListToString(statusCondition4.toString()));
                condition4SQL.append(")");
                condition4SQLList.add(condition4SQL.toString());
                condition4SQL.delete(0,condition4SQL.length());
            }

            if(asscnCondition4.length() != 0)
                condition4SQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition4.toString(),userId));

            if(!condition4SQLList.isEmpty())
            {
                addConditionOperator(condition4SQL,condition4SQLList, " AND ");
                policySQLList.add(condition4SQL.toString());
                logger.debug("Condition4 SQL =" + condition4SQL.toString());
            }

            if (typeCondition5.length() != 0) {
                if (typeCondition5.indexOf("000000000000") == -1) {
                    condition5SQL.append(" P1.C_Type in (");
                    condition5SQL.append(convertListToString(typeCondition5.toString()));
                    condition5SQL.append(")");
                    condition5SQLList.add(condition5SQL.toString());
                    condition5SQL.delete(0,condition5SQL.length());
                }else {
                    condition5SQL.append("( P1.C_Type in (");
                    condition5SQL.append(convertListToString(typeCondition5.toString()));
                    condition5SQL.append(")");
                    condition5SQL.append(" OR P1.C_Type is NULL )");
                    condition5SQLList.add(condition5SQL.toString());
                    condition5SQL.delete(0,condition5SQL.length());
                }
            }

            if (statusCondition5.length() != 0) {
                condition5SQL.append(" P1.C_Status in (");
                condition5SQL.append(convertListToString(statusCondition5.toString()));
                condition5SQL.append(")");
                condition5SQLList.add(condition5SQL.toString());
                condition5SQL.delete(0,condition5SQL.length());
            }

            if(asscnCondition5.length() != 0)
                condition5SQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition5.toString(),userId));

            if(!condition5SQLList.isEmpty())
            {
                addConditionOperator(condition5SQL,condition5SQLList, " AND ");
                policySQLList.add(condition5SQL.toString());
                logger.debug("Condition5 SQL =" + condition5SQL.toString());
            }

            if (typeCondition6.length() != 0) {
                if (typeCondition6.indexOf("000000000000") == -1) {
                    condition6SQL.append(" P1.C_Type in (");
                    condition6SQL.append(convertListToString(typeCondition6.toString()));
                    condition6SQL.append(")");
                    condition6SQLList.add(condition6SQL.toString());
                    condition6SQL.delete(0,condition6SQL.length());
                }else {
                    condition6SQL.append("( P1.C_Type in (");
                    condition6SQL.append(convertListToString(typeCondition6.toString()));
                    condition6SQL.append(")");
                    condition6SQL.append(" OR P1.C_Type is NULL )");
                    condition6SQLList.add(condition6SQL.toString());
                    condition6SQL.delete(0,condition6SQL.length());
                }

            }

            if (statusCondition6.length() != 0) {
                condition6SQL.append(" P1.C_Status in (");
                condition6SQL.append(convertListToString(statusCondition6.toString()));
                condition6SQL.append(")");
                condition6SQLList.add(condition6SQL.toString());
                condition6SQL.delete(0,condition6SQL.length());
            }

            if(asscnCondition6.length() != 0)
                condition6SQLList.add(buildAssociationConditionalPolicyFilter(asscnCondition6.toString(),userId));

            if(!condition6SQLList.isEmpty())
            {
                addConditionOperator(condition6SQL,condition6SQLList,  " AND ");
                policySQLList.add(condition6SQL.toString());
                logger.debug("Condition6 SQL =" + condition6SQL.toString());
            }

            // Components are ORed into the result; a single component's fragment is returned
            // without outer parentheses, and callers place it after ' and '. Example: component 2
            // with type T1 and status S1, plus component 3 with status S2, gives roughly ( (
            // P1.C_Type in ('T1') AND P1.C_Status in ('S1') ) OR P1.C_Status in ('S2') ), spacing
            // aside.
            addConditionOperator(policySQL,policySQLList,  " OR ");

        }
        catch (Exception e)
        {
            logger.error (" FILTER CONDITIONAL POLICY SQL EXCEPTION:: " + sql, e);
            throw new DatabaseException(e);
        }
        finally
        {
            // The return below the finally block runs only when no exception occurred, and by then
            // the connection has already been released.
            long after = System.currentTimeMillis();

            closeResultSet (rs);
            closeStatement (pstmt);
            releaseConnection (conn);

            logger.debug("filterConditionalPolicyPortfolio took " + (after - before));

        }
        logger.debug ("***POLICY SQL =" +policySQL.toString());
        return policySQL.toString();
    }



     public void buildSearchFilter(StringBuffer portfolioFilter, Expression searchExpression,StringBuffer fromClause)
     {
         // Rewrites field names in the search expression's query string into column expressions,
         // appends the result to the filter, and adds any table it needs to fromClause. A null
         // expression gives an empty query, so nothing is appended.
         String queryString = "";
         if(searchExpression != null)
             queryString=searchExpression.queryString();
         // projectNameDescription is handled first because it contains 'projectName'. Replacing
         // 'projectName' first would leave ' upper(P1.C_Name) Description'. On MSSQL the
         // description body is compared as is; other vendors wrap it in upper().
         if((queryString.indexOf("projectName") != -1) && (queryString.indexOf("projectNameDescription") != -1))
         {

             if (dbVendor.equals("MSSQL"))
                 queryString = queryString.replaceAll("projectNameDescription", " PD.C_Body ");
             else
                 queryString = queryString.replaceAll("projectNameDescription", " upper(PD.C_Body) ");

             queryString = queryString.replaceAll("projectName", " upper(P1.C_Name) ");
             fromClause.append(", T_ProjectDescription PD ");
             portfolioFilter.append(" and  PD.C_ProjectId = P1.C_Id and ");
             portfolioFilter.append(queryString);
         }
         // After the block above has run, no 'projectName' remains, so this test does not match
         // again. When a description term is also present, appending is left to the description
         // block, which adds the whole query string together with its join.
         if(queryString.indexOf("projectName") != -1)
         {

             queryString = queryString.replaceAll("projectName", " upper(P1.C_Name) ");
             if (queryString.indexOf("projectDescription") == -1)
             {
                 portfolioFilter.append(" and ");
                 System.out.println(" Query String "+queryString);
                 portfolioFilter.append(queryString);
             }
         }

         if(queryString.indexOf("projectDescription") != -1)
         {
             if (dbVendor.equals("MSSQL"))
                 queryString = queryString.replaceAll("projectDescription", " PD.C_Body ");
             else
                 queryString = queryString.replaceAll("projectDescription", " upper(PD.C_Body) ");

             fromClause.append(", T_ProjectDescription PD ");
             portfolioFilter.append(" and PD.C_ProjectId = P1.C_Id and ");
             portfolioFilter.append(queryString);
         }

         // Attachment and form-response terms join T_FileAttachment and T_LegaSummary in the same
         // way; every block that matches appends the full query string again.
         if(queryString.indexOf("projectAttachment") != -1)
         {
             if (dbVendor.equals("MSSQL"))
                 queryString = queryString.replaceAll("projectAttachment", " fa.C_FileName ");
             else
                 queryString = queryString.replaceAll("projectAttachment", " upper(fa.C_FileName) ");
             fromClause.append(", T_FileAttachment fa ");
             portfolioFilter.append(" and fa.C_ProjectId = P1.C_Id and ");
             portfolioFilter.append(queryString);
         }
         if(queryString.indexOf("formResponse") != -1)
         {
                 queryString = queryString.replaceAll("formResponse", " upper(ls.C_FormattedSummary) ");
                 fromClause = fromClause.append(", T_LegaSummary ls ");
                 portfolioFilter.append(" and ls.C_ProjectId = P1.C_Id and ");
                 portfolioFilter.append(queryString);
         }
     }


     public String buildAssociationConditionalPolicyFilter(String columnValue,String userId)
     {

         // Turns a comma-separated list of association codes into OR-joined tests that the current
         // user holds that role on the project. Codes not listed below are skipped, and a repeated
         // code adds a repeated alternative. Returns '' when no code matches; otherwise one test
         // bare or several in parentheses. Example: '000000000002,000000000007,' gives ( manager
         // test OR member test ).
         String newStr = "";
         StringBuffer sb = new StringBuffer();
         StringTokenizer stTknr = new StringTokenizer(columnValue, ",");
         List asscnList = new ArrayList();
         String orgSQL = " exists (select NULL from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and P2.C_UserId =" +"'" + userId +"')" ;
         String memberSQL = "  exists (select NULL from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId +"')";
         String sponsorSQL = " exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId +"')";
         String managerSQL = " exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId +"')";
         String ownerSQL = " exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId + "')";
         String submittedToSQL = " exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId +"')";

         // On DB2 only the organisation and member tests switch to 'select 1'.
         if (dbVendor.equals ("DB2"))
         {
             orgSQL= "  exists (select 1 from T_Profile P2 where P1.C_Department = P2.C_DepartmentId and P2.C_UserId =" +"'" + userId +"')" ;
             memberSQL= "  exists (select 1 from T_ProjectMember PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId =" + "'" + userId +"')";
         }
         while(stTknr.hasMoreTokens())
         {

            String value = stTknr.nextToken();
            if ("000000000001".equals(value))
                asscnList.add(" P1.C_RequestorId =" + "'" + userId +"'");
            else if ("000000000002".equals(value))
                asscnList.add(managerSQL);
            else if ("000000000004".equals(value))
                asscnList.add(submittedToSQL);
            else if ("000000000005".equals(value))
                asscnList.add(sponsorSQL);
            else if ("000000000006".equals(value))
                asscnList.add(ownerSQL);
            else if ("000000000003".equals(value))
                asscnList.add(orgSQL);
            else if ("000000000007".equals(value))
                asscnList.add(memberSQL);

         }
         addConditionOperator(sb,asscnList," OR ");
         if (sb.length() != 0)
             newStr = sb.substring(0, sb.length());
         return newStr;
     }



    /**
     * Keeps the view's columns whose id appears in columnIdList, walking the view definitions in
     * position order, so the result follows the view's order rather than the list's. Ids not
     * defined for the view are ignored. The break ends the inner scan at the first match, so a
     * repeated id does not add a column twice. Example: list 'B,A' with view positions A=1 and B=2
     * yields A, then B.
     */
    private void convertStringToSummaryColumn(Vector columns,String viewName,String columnIdList,String userId,boolean canSeeSensitive) {
        SummaryColumnSet scolSet = DatabaseDaoFactory.getInstance().getSummaryColumnDao().findByViewId(viewName);
        Vector sortedKeys = scolSet.sortObjects("_NUM_Position",true);

        List columnList = CommonConvertHelper.vectorFromList(columnIdList);

        for(int i=0;i<sortedKeys.size();i++)
        {
            SummaryColumn scol = scolSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            for (int j=0;j<columnList.size();j++)
            {
                String uId = (String)columnList.get(j);
                if (uId.equals(scol.getLegaQuestionId()))
                {
                    if (populateSummaryColumnInfo(scol,userId,canSeeSensitive))
                        columns.add(scol);
                    break;
                }
            }

         }



    }

    /**
     * Appends one select expression aliased with the raw summary column id.
     * buildColumnSQLWithQuotes hashes the alias through getAlias instead, and executeSql reads
     * only hashed aliases.
     */
    public void buildColumnSQL(StringBuffer sb, String id, String summaryColumnId, String sql)
    {
        sb.append(",");
        sb.append(sql);
        sb.append("'");
        sb.append(id);
        sb.append("') ");
        sb.append(summaryColumnId);
        sb.append("\n");
    }

    /**
     * Completes an open subquery prefix with the quoted id and a closing parenthesis, then the
     * hashed alias. Example: id 'StartDate' with column 'COREDATA_StartDate' appends "," + prefix
     * + "'StartDate') a<hash>" and a newline.
     */
    public void buildColumnSQLWithQuotes (StringBuffer sb, String id, String summaryColumnId, String sql)
    {
        sb.append(",");
        sb.append(sql);
        sb.append("'");
        sb.append(id);
        sb.append("') ");
        sb.append(getAlias(summaryColumnId));
        sb.append("\n");
    }

    /**
     * Appends the prefix, the values, a closing ' )' and a newline, and returns the same buffer;
     * the prefix must leave exactly one parenthesis open for that ' )' to close.
     */
    public StringBuffer buildPortfolioFilter(StringBuffer sb, String columnList, String columnValueList)
    {
        sb.append(columnList);
        sb.append(columnValueList);
        sb.append(" )");
        sb.append("\n");
        return sb;
    }

    /**
     * Infix string concatenation operator for the vendor. MySQL and any unlisted vendor get '', so
     * the MySQL branches use concat() instead.
     */
    public String getStringConcatOper()
    {
        if (dbVendor.equals("Oracle") || dbVendor.equals("DB2")) return "||";
        else if (dbVendor.equals("MSSQL")) return "+";
        else return "";
    }


    /**
     * Joins the conditions with oper into conditionSQL, appending rather than replacing. One
     * condition is appended bare. Several become '( a OR b )' after the trailing operator is
     * trimmed, which happens only for ' AND ' and ' OR '. An empty list appends nothing. Example:
     * ['x','y'] with ' AND ' gives '( x AND y )'.
     */
    public void addConditionOperator(StringBuffer conditionSQL,List columnList,String oper)
    {
        String condition = "";
        StringBuffer sb = new StringBuffer();
        Iterator it = columnList.iterator();
        if (columnList.size() == 1)
        {
            conditionSQL.append((String)columnList.iterator().next());
            return ;
        }
        while(it.hasNext())
        {
            condition = (String)it.next();
            sb.append(condition);
            sb.append(oper);
        }
        if (sb.length() != 0)
        {
            if(sb.toString().endsWith(" AND "))
                condition = sb.toString().substring(0,sb.length() -5);

            if(sb.toString().endsWith(" OR "))
                condition = sb.toString().substring(0,sb.length() - 4);

             conditionSQL.append("( ");
             conditionSQL.append(condition);
             conditionSQL.append(" )");
        }
    }


    /**
     * Called when columnValues contains '_NOTSET_'. A single token gives ' and <column> is NULL'.
     * Otherwise the remaining values form an IN list ORed with the NULL test. Example:
     * 'D1,_NOTSET_' on the department column gives " and (  P1.C_Department   in ( 'D1' )", a
     * newline, then " or  P1.C_Department  is  NULL  ) ".
     */
    public void buildPortFolioFilterWithNotSetCondition(StringBuffer portfolioFilter,String column, String columnValues)
    {
        StringTokenizer stTknr = new StringTokenizer(columnValues, ",");
        String newStr = "";
        if (stTknr.countTokens() == 1) {
            portfolioFilter.append(" and ");
            portfolioFilter.append(column);
            portfolioFilter.append(" is NULL ");
        }else {
            newStr = convertListToString(columnValues);
            buildPortfolioFilter(portfolioFilter," and ( " +column +"  in ( ",newStr);
            portfolioFilter.append(" or ");
            portfolioFilter.append(column);
            portfolioFilter.append(" is  NULL ");
            portfolioFilter.append(" ) ");
        }
    }



    /**
     * Quotes each comma-separated token and joins them with commas, dropping '_NOTSET_' entries
     * and empty tokens; 'A,_NOTSET_,B,' gives "'A','B'". At least one token other than '_NOTSET_'
     * is required, because the final substring removes one character from the end of the built
     * string.
     */
    public String convertListToString(String str)
    {
        StringTokenizer stTknr = new StringTokenizer(str, ",");
        String newStr = "";
        while (stTknr.hasMoreTokens()) {
            String value = stTknr.nextToken();
            if(!value.equals("_NOTSET_"))
                newStr = newStr + "'" + value + "'" + ",";
        }
        newStr = newStr.substring(0, newStr.length() - 1);
        return newStr;
    }

    /**
     * Same conversion as convertListToString, but it drops '000000000000' entries instead of
     * '_NOTSET_' and has the same need for at least one kept token.
     */
    public String convertConditionalTypeListToString(String str)
    {
        StringTokenizer stTknr = new StringTokenizer(str, ",");
        String newStr = "";
        while (stTknr.hasMoreTokens()) {
            String value = stTknr.nextToken();
            if(!value.equals("000000000000"))
                newStr = newStr + "'" + value + "'" + ",";
        }
        newStr = newStr.substring(0, newStr.length() - 1);
        return newStr;
    }


    /**
     * Fills label, formatting and data type from the column's definition and returns whether the
     * column should be shown; the third parameter is the user's permission to see sensitive data.
     * Computation ids take the computation's summary label and data type '000000000001'. Core-data
     * ids are rejected when marked not used, and other non-custom ids are looked up as questions.
     * Custom-category ids, and ids with no definition, return true unchanged.
     */
    private boolean populateSummaryColumnInfo(SummaryColumn scol,String userId,boolean isSensitive)
    {
        if (scol.getLegaQuestionId().startsWith("COMPUTATION_"))
        {
            LegaComputation lc
                = DatabaseDaoFactory.getInstance().getLegaComputationDao().findById(scol.getLegaQuestionId().substring(12));
            if (lc != null)
            {
                scol.setLabel(lc.getSummaryLabel());
                scol.setFormatting(lc.getFormatting());
                scol.setDataType("000000000001");
                return isSensitiveColumn(lc.getAccess(),isSensitive);
            }
        }
        else if (scol.getLegaQuestionId().startsWith("COREDATA_"))
        {
            LegaCoreData lq
                = DatabaseDaoFactory.getInstance().getLegaCoreDataDao().findById(scol.getLegaQuestionId().substring(9));
            if (lq != null)
            {

                if (lq.getNotUsed().length() > 0)
                    return false;
                scol.setLabel(CommonFunctions.getActualSummaryLabel(userId, lq));        //Never translated
                scol.setFormatting(lq.getFormatting());
                //SET Type icon default here
                if (lq.getLegaResponseTypeId().equals("000000000015") || lq.getLegaResponseTypeId().equals("000000000020")||
                    lq.getLegaResponseTypeId().equals("000000000021"))
                    scol.setDataType("000000000015");
                else
                    scol.setDataType(lq.getLegaResponseTypeId());
                return isSensitiveColumn(lq.getAccess(),isSensitive);
            }
        }
        else if (!scol.getLegaQuestionId().startsWith("CUSTOMCAT_"))
        {
            LegaQuestion lq
                = DatabaseDaoFactory.getInstance().getLegaQuestionDao().findById(scol.getLegaQuestionId());
            if (lq != null)
            {
                scol.setLabel(CommonFunctions.getSummaryLabel(userId, lq));
                scol.setFormatting(lq.getFormatting());
                scol.setDataType(lq.getLegaResponseTypeId());
                return isSensitiveColumn(lq.getAccess(),isSensitive);
            }
        }

        return true;
    }

    /**
     * True when any role of the user has an entry for template group '000000000002' and element
     * '000000000113', whatever its condition value; the ordering clause does not change the
     * result.
     */
    public boolean canSeeSensitiveData(String userId)
    {
        String sql = " select C_ConditionValue  from T_PolicyCubeElement t1,T_UserRoleRelationRole t2 where " +
            "t1.C_TemplateGroupId = ? and t1.C_TemplateElementId = ? and t2.C_RoleId = t1.C_RoleId and t2.C_UserId = ? order by C_ConditionValue DESC";

        Object result = getJdbcTemplate().query(sql, new String[] {"000000000002", "000000000113", userId },
                                                new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                if (rs.next()) 
                    return Boolean.TRUE;
                else 
                    return Boolean.FALSE;
            }
        });
        logger.debug("SENSITIVE DATA  SQL = " + sql);

        return (Boolean) result;
    }

    /**
     * Returns true when the column may be shown: anything not marked 'Sensitive' is visible, and
     * sensitive items only to users with the permission.
     */
    private boolean isSensitiveColumn(String access, boolean  canSeeSensitiveData)
    {
        if ("Sensitive".equals(access))
        {
            if (canSeeSensitiveData)
                return true;
            else
                return false;
        }
        else
            return true;
    }
    /*
     * Apply the filter for archive projects logic 
     * always ignore projects with lower id then the lowestId and
     * higher id then higherId and Ignore statuses specified in ignoreStatusList
     */
    
    public String filterArchivedProjects ()
    {
        
        // Reads the id bounds and the ignored-status list from load row '000000000001' and turns
        // them into AND clauses for the project query. Ids are compared as strings, so the bounds
        // follow the database's string ordering. Without a row all three values stay null and the
        // result is ''. Example: bounds 'L' and 'H' with statuses 'S1,S2' give " AND P1.C_Id >=
        // 'L' AND P1.C_Id <= 'H' AND (P1.C_Status IS NULL OR P1.C_Status NOT IN  ('S1','S2'))".
        String sql = " select C_LowestId,C_HighestId,C_IgnoreStatusIdList from T_TempoDataLoad where C_LoadId = ?";		
		String lowestId = "";
		String highestId = "";
		String statusIdList = "";
        StringBuilder whereClause = new StringBuilder();

        try
        {
                String[] result = (String[]) getJdbcTemplate().query
                (sql, new String[] {"000000000001" }, new ResultSetExtractor()
                {
                    public Object extractData(ResultSet rs) throws SQLException, DataAccessException
                    {
                      String[] strArr = new String[3];
                      if (rs.next())
                      {
                        strArr[0] = rs.getString("C_LowestId");
                        strArr[1] = rs.getString("C_HighestId");
                        strArr[2] = rs.getString ("C_IgnoreStatusIdList");
                      }
                      return strArr;
                    }
                });
                lowestId = result[0];
                highestId = result [1];
                statusIdList = result[2];
        }

        catch (Exception e)
        {
            logger.error (" Archive SQL " + sql, e);
            throw new DatabaseException(e);
        }
        if (lowestId != null && lowestId.trim().length() > 0 )
        {
            whereClause.append (" AND P1.C_Id >= '" + lowestId + "'");
        }
        if (highestId != null && highestId.trim().length() > 0 )
        {
            whereClause.append(" AND P1.C_Id <= '" + highestId + "'");
        }
        // Projects with no status are kept. The list is split on commas without trimming, so any
        // spaces become part of the ids.
        if (statusIdList != null && statusIdList.length() > 0)
        {
            whereClause.append (" AND (P1.C_Status IS NULL OR P1.C_Status NOT IN  (");
            String[] statuses = statusIdList.split(",");
            for (int i=0; i < statuses.length; i++)
            {
                if (i > 0)
                    whereClause.append(",");
                whereClause.append ("'" + statuses[i] + "'");
            }
            whereClause.append ("))");
        }
        return whereClause.toString();
    }

    public String getProjectCriteria(String userId, String viewId, Expression searchExpression)
    {
                // Builds 'select C_Id from ... Where ...', which returns the ids of projects the
                // user may see under the view's filter; prepareSql embeds it in an IN test.
                // filterWithPortfolio runs before fromClause is read, because its search step may
                // append joined tables to it.
                LegaViewFilter filter = getLegaViewFilter(userId, viewId);
                StringBuffer fromClause = new StringBuffer();
                fromClause.append(" from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
                String archivedProjectsSQL = filterArchivedProjects();
                String portfolioFilterLogicSQL = filterWithPortfolio(filter, fromClause, searchExpression);
                String policySQL = "";
                String confItemSQL = "";

                // For the view action, only 'C' adds role conditions; 'U' and '' leave the policy
                // part out.
                String viewItemAction = canViewProjectsUnconditionally(userId, "000000000096");
                if(viewItemAction.equals("C")){
                    policySQL = filterConditionalPolicyPortfolio(userId, "000000000096");
                }
                // for viewing confidential items
                String viewConfItemAction = canViewProjectsUnconditionally(userId, "000000000104");
                // For the confidential-item action, both 'C' and '' fetch conditions; the result
                // is '' when none exist, which leaves only the fixed confidentiality tests.
                if(viewConfItemAction.equals("C") || viewConfItemAction.equals("")){
                    confItemSQL = filterConditionalPolicyPortfolio(userId, "000000000104");
                }

        // select C_Id from T_project P1, fileAttachment FA.... where
        StringBuffer sqlStmt = new StringBuffer();
        // The left join on T_ProjectConfidentiality keeps projects without a confidentiality row,
        // and their NULL value passes the first test.
        sqlStmt.append("select C_Id " + fromClause.toString());
        sqlStmt.append("Where ( P7.C_Confidentiality is null OR P7.C_Confidentiality !='Yes'");
        // A confidential project is visible when the user id occurs anywhere in its access list
        // text, or when the user is its requestor, sponsor, submitted-to person, owner or manager.
        sqlStmt.append(" OR P7.C_AccessList LIKE '%");
        sqlStmt.append(userId);
        sqlStmt.append("%'");
        sqlStmt.append(" OR P1.C_RequestorId = '");
        sqlStmt.append(userId);
        sqlStmt.append("'");
        sqlStmt.append(" OR exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '");
        sqlStmt.append(userId); sqlStmt.append("' )");
        sqlStmt.append(" OR exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '");
        sqlStmt.append(userId); sqlStmt.append("' )");
        sqlStmt.append(" OR exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '");
        sqlStmt.append(userId); sqlStmt.append("' )");
        sqlStmt.append(" OR exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId  and  PC1.C_UserId = '");
        sqlStmt.append(userId); sqlStmt.append("' )");
        // The conditional confidential-item fragment joins the same OR group; either branch closes
        // the parenthesis opened after Where.
        if (!"".equals(confItemSQL)){
            sqlStmt.append(" OR ");
            sqlStmt.append(confItemSQL);
            sqlStmt.append(" )");
        }else {
            sqlStmt.append(" )");
        }
                // Role policy conditions, archive bounds and the portfolio filter are ANDed after
                // the group; the last two bring their own leading AND.
                if(!"".equals(policySQL)){
            sqlStmt.append(" and ");
            sqlStmt.append(policySQL);
        }
        sqlStmt.append(archivedProjectsSQL);
                sqlStmt.append(portfolioFilterLogicSQL);
        return sqlStmt.toString();
    }

}
