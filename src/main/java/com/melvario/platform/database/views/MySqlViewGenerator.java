/*
 * Builds MySQL pivot views that give one row per project, with a fixed set of project columns and
 * one extra column for each question or custom category configured for a view id. execute first
 * makes sure three source views exist: v_all_category, v_project_q, and v_project_cc, which reads
 * from v_all_category. For each configured row, processQuestions and processCategories create a
 * small filtered view over a source view and append a column to the inherited selectClause and a
 * LEFT JOIN to joinClause. createViewSql then puts the accumulated clauses together under the
 * requested view name.
 */
package com.melvario.platform.database.views;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class is used to create/update pivot-style views for the MySQL RDBMS.
 */
public class MySqlViewGenerator extends ViewGenerator {

    /**
     * Driver class name passed to the superclass together with the connect string.
     */
    private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

    /**
     * Lists the question columns configured for one view id, ordered by question id.
     */
    private static final String GET_QUESTIONS = 
                "SELECT   q.c_legaquestionid id, " + NL + 
                "         v.c_colName " + NL +
                "FROM     t_legaquestion q, " + NL +
                "         t_viewcolumn v " + NL +
                "WHERE    q.c_legaquestionid = v.c_colid " + NL +
                "  AND    v.c_coltype = 'Q' " + NL +
                "  AND    v.c_viewid = ? " + NL +
                "ORDER BY q.c_legaquestionid" ;
    /**
     * Upper-cases the properties in SQL. processCategories upper-cases them again in Java before
     * checking for MULTIPLE.
     */
    private static final String GET_CATEGORIES = 
                "SELECT   c.c_fullid id, " + NL +
                "         v.c_colName, " + NL +
                "         UPPER(c.c_properties) " + NL +
                "FROM     t_customcategory c, " + NL +
                "         t_viewcolumn v " + NL +
                "WHERE    v.c_colid = c.c_fullid " + NL +
                "  AND    v.c_coltype = 'U' " + NL +
                "  AND    v.c_viewid = ? " + NL;
    /**
     * MySQL's CONCAT accepts several arguments, so first name, space and last name are joined in
     * one call.
     */
    private static final String SELECT_CLAUSE =
                "SELECT p.c_id AS PROJECT_ID, " + NL +
                "       SUBSTR(p.c_name, 1, 2000) AS NAME, " + NL +
                "       SUBSTR(d.c_departmentvalue, 1, 4000) AS ORGANIZATION, " + NL +
                "       g.c_groupvalue AS GROUPVALUE, " + NL +
                "       t.c_typevalue AS TYPEVALUE, " + NL +
                "       s.c_statusvalue  AS STATUSVALUE, " + NL +
                "       p.c_startdate  AS START_DATE, " + NL +
                "       p.c_plannedcompletiondate AS PLANNED_COMPLETION_DATE, " + NL +
                "       p.c_plannedmanhours AS PLANNED_MANHOURS, " + NL +
                "       p.c_spentmanhours AS SPENT_MANHOURS, " + NL +
                "       concat(r1.c_firstname,' ',r1.c_lastname) AS REQUESTOR, " + NL +
                "       concat(r2.c_firstname,' ',r2.c_lastname) AS PROJECT_MANAGER, " + NL +             
                "       p.c_requestdate AS REQUEST_DATE, " + NL +
                "       SUBSTR(pd.c_body, 1, 4000) AS DESCRIPTION ";
                
    /**
     * Holds only the keyword. createViewSql appends t_project p after it, and the joins follow in
     * joinClause.
     */
    private static final String FROM_CLAUSE = 
                "FROM   ";
    /**
     * Every lookup is a LEFT JOIN, so a project missing any type, status or other lookup row still
     * appears, with NULL in that column.
     */
    private static final String JOIN_CLAUSE =
                "LEFT JOIN t_statusvalue        s  ON p.c_status      = s.c_statusid" + NL +
                "LEFT JOIN t_typevalue          t  ON p.c_type        = t.c_typeid" + NL +
                "LEFT JOIN t_projectdescription pd ON p.c_id          = pd.c_projectid" + NL +
                "LEFT JOIN t_departmentvalue    d  ON p.c_department  = d.c_departmentid" + NL +
                "LEFT JOIN t_profile            r1 ON p.c_requestorid = r1.c_userid" + NL +
                "LEFT JOIN t_profile            r2 ON p.c_managerid   = r2.c_userid" + NL +
                "LEFT JOIN t_groupvalue         g  ON p.c_group       = g.c_groupid     " + NL;
    private static final String WHERE_CLAUSE = 
                "WHERE  1=1";
    private static final String CHECK_VIEW = 
                "SELECT table_name FROM information_schema.views WHERE table_schema = DATABASE() AND table_name = ?";
    
    /**
     * One row per project-category relation, with the relation's own fullid renamed to pc_fullid.
     * The category details come from the value the relation points to.
     */
    private static final String V_ALL_CATEGORY =
                "CREATE VIEW v_all_category AS " + NL +
                "    SELECT pc.c_projectid, pc.c_fullid AS pc_fullid, pc.c_valueid, " + NL +
                "           cc.c_categoryid, cc.c_fullid, cc.c_parentid, cc.c_value, " + NL +
                "           cc.c_currencyv, cc.c_properties, cc.c_applicableids, " + NL +
                "           cc.c_subsetsize, cc.c_access, cc.c_name, cc.c_description, " + NL +
                "           cc.c_parentname, cc.c_displaylist " + NL +
                "    FROM   t_projectcategoryrelation pc " + NL +
                "           LEFT JOIN t_customcategory cc ON pc.c_valueid = cc.c_fullid ";
    /**
     * One row per project and summary pair. A project with no summaries still gives one row, with
     * NULL summary columns.
     */
    private static final String V_PROJECT_Q =
                "CREATE VIEW v_project_q AS " + NL +
                "    SELECT * " + NL +
                "    FROM   t_project p " + NL +
                "           LEFT JOIN t_legasummary ls ON p.c_id = ls.c_projectid ";
    /**
     * Renames the category's c_name to c_categoryname, which the single-value category column
     * reads. It also exposes p.c_id as c_id, which each per-column join matches on.
     */
    private static final String V_PROJECT_CC =
                "CREATE VIEW v_project_cc AS " + NL +
                "    SELECT p.c_id, p.c_department, p.c_group, p.c_type, p.c_status, " + NL +
                "           p.c_requestorid, p.c_managerid, p.c_submittedtoid, " + NL +
                "           p.c_sponsorid, p.c_ownerid, p.c_requestdate, " + NL +
                "           p.c_plannedcompletiondate, p.c_startdate, p.c_plannedcost, " + NL +
                "           p.c_spentcost, p.c_currencypc, p.c_currencysc, " + NL +
                "           p.c_plannedmanhours, p.c_spentmanhours, " + NL +            
                "           p.c_timesheetmodel, p.c_totalsubscribers, p.c_compositepoints, " + NL +
                "           p.c_timestamp, p.c_baselinestartdate, " + NL +   
                "           p.c_baselineplannedcompletiondate, p.c_baselineplannedcost, " + NL +
                "           p.c_currencyblpc, p.c_baselineplannedmanhours, " + NL +
                "           p.c_forcedhealth, p.c_pcoverride, p.c_scoverride, " + NL +
                "           p.c_pmoverride, p.c_smoverride, p.c_cdoverride, p.c_sdoverride, " + NL +
                "           p.c_externalid, p.c_tdcalendar, p.c_tscalendar, p.c_currency, " + NL +
                "           p.c_name, p.c_syncdata, " + NL +
                /* vc = containing view */
                "           vc.c_projectid, vc.pc_fullid, vc.c_valueid, vc.c_categoryid, " + NL +
                "           vc.c_fullid, vc.c_parentid, vc.c_value, vc.c_currencyv, " + NL +
                "           vc.c_properties, vc.c_applicableids, vc.c_subsetsize, " + NL + 
                "           vc.c_access, vc.c_name AS c_categoryname, vc.c_description, " + NL +
                "           vc.c_parentname, vc.c_displaylist" + NL +
                "    FROM   t_project p " + NL +
                "           LEFT JOIN v_all_category vc ON p.c_id = vc.c_projectid";
    
    private MySqlViewGenerator() {}

    /**
     * Doubles backslashes first and then single quotes, because MySQL treats backslash as an
     * escape character in string literals by default. For example, the input a\b'c becomes
     * 'a\\b''c'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Wraps the name in backticks and doubles any backtick inside it. Letter case is kept.
     */
    private static String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    public MySqlViewGenerator(String connectString) throws SQLException {
        super(MYSQL_DRIVER, connectString, true);
    }

    /**
     * The source views are created before the base run, because every filtered view built by
     * createView selects from v_project_q or v_project_cc.
     */
    public void execute() throws SQLException {
        createMySqlViews();
        super.execute();
    }

    protected String getSelectClause() { return SELECT_CLAUSE; }
    protected String getFromClause()   { return FROM_CLAUSE;   }
    protected String getJoinClause()   { return JOIN_CLAUSE;   }  
    protected String getWhereClause()  { return WHERE_CLAUSE;  }  
    
    protected String getCheckViewSql() { return CHECK_VIEW; }

    /*
     * Check for MySQL pivot source view(s) - create if does
     * not exist
     */
    private void createMySqlViews() throws SQLException {
        // The order matters: v_project_cc selects from v_all_category, so v_all_category has to
        // exist before V_PROJECT_CC is run. Each view is created only when checkView reports it
        // missing.
        Statement stmt = this.conn.createStatement();
        try {
            if (!checkView("v_all_category")) {
                stmt.execute(V_ALL_CATEGORY);
            }
            if (!checkView("v_project_q")) {
                stmt.execute(V_PROJECT_Q);
            }
            if (!checkView("v_project_cc")) {
                stmt.execute(V_PROJECT_CC);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * For example, viewName v_pivot produces CREATE VIEW v_pivot AS, then the select list, then
     * FROM t_project p, then the base and per-column LEFT JOINs.
     */
    protected String createViewSql(String viewName) {
        String sql = "CREATE VIEW " + viewName + " AS " + NL;
        sql += selectClause + NL;
        sql += fromClause + "t_project p " + NL;
        sql += joinClause + NL;
        return sql;
    }

    private String createQuestionView(String id, String suffix) 
    throws SQLException {
        return createView("v_project_q", "c_legaquestionid", id, suffix);
    }
    
    private String createCategoryView(String id, String suffix)
    throws SQLException {
        return createView("v_project_cc", "pc_fullid", id, suffix);
    }
    
    /**
     * Builds one filtered view per column. For example, createQuestionView("42", "7_3") drops and
     * then recreates v_project_q7_3 with the rows where c_legaquestionid = '42'.
     */
    private String createView(String sourceName, String colName, String id, String suffix)
    throws SQLException {
        // The drop comes first because CREATE VIEW fails when a view with that name already
        // exists.
        String viewName = sourceName + suffix;
        dropIfExists(viewName);
        // The IS NULL branch keeps source rows where the column is NULL, such as a project with no
        // summary in v_project_q. A project whose rows all belong to other ids drops out of this
        // view, but the outer LEFT JOIN still keeps that project, with NULL in this column.
        String viewSql = 
            "CREATE VIEW " + viewName + " AS " + NL +
            "    SELECT * " + NL +
            "    FROM   " + sourceName + NL +
            "    WHERE  " + colName + " = " + quoteLiteral(id) + " " + NL +
            "       OR  " + colName + " IS NULL ";
        Statement stmt = this.conn.createStatement();
        try {
            stmt.execute(viewSql);
            return viewName;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * For each question row, creates a filtered view named v_project_q plus the view id, an
     * underscore and the counter. It then appends that view's c_summary, cut to 4000 characters,
     * as a column and LEFT JOINs the view on the project id.
     */
    protected void processQuestions(long viewId) throws SQLException {
        String qTabAlias = "";
        String questionId = "";
        String colName = "";
        PreparedStatement stmt = this.conn.prepareStatement(GET_QUESTIONS);
        ResultSet rs = null;
        try {
            stmt.setLong(1,viewId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // The shared counter makes both the alias and the view suffix unique across
                // questions and categories of one view; the view's id keeps its views apart from
                // those of the other views.
                counter++;
                qTabAlias = "q" + counter;
                questionId = rs.getString(1);
                colName = rs.getString(2);
                String qViewName = createQuestionView(questionId, viewId + "_" + counter);
                selectClause += ", " + NL +
                    "           SUBSTR(" + qTabAlias + ".c_summary, 1, 4000) AS " + quoteIdentifier(colName) ;
                joinClause += NL +
                    "LEFT JOIN " + qViewName + " " + qTabAlias + " ON p.c_id = " + qTabAlias + ".c_id" ;
            }
        } finally {
            closeResultSet(rs);
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        }
        System.out.println("Processed " + counter + " questions");
    }

    /**
     * For each category row, creates a filtered v_project_cc view for that category and LEFT JOINs
     * it on the project id under the pc alias. The column is customcatmv of c_valueid when the
     * properties contain MULTIPLE, and otherwise c_categoryname cut to 4000 characters.
     */
    protected void processCategories(long viewId) throws SQLException {
        String rTabAlias = "";
        String pcTabAlias = "";
        String colName = "";
        String properties = "";
        String catId = "";
        PreparedStatement stmt = this.conn.prepareStatement(GET_CATEGORIES);
        ResultSet rs = null;
        try {
            stmt.setLong(1, viewId);
            rs = stmt.executeQuery();
            System.out.println("Executing with param value " + viewId + NL + GET_CATEGORIES);
            while (rs.next()) {
                counter++;
                rTabAlias = "rc" + counter;
                pcTabAlias = "pc" + counter;
                catId = rs.getString(1);
                colName = rs.getString(2);
                // A blank name falls back to category plus the counter, such as category4.
                if (colName.trim().length() == 0) {
                    colName = "category" + counter;
                }
                System.out.println("Retrieved column name " + colName);
                properties = rs.getString(3);
                // One filtered view is created per category row, before the column form is chosen.
                // A null c_properties is treated as a single value.
                String viewName = createCategoryView(catId, viewId + "_" + counter);
                if (properties != null && properties.toUpperCase().contains("MULTIPLE")) {
                    selectClause += ", " + NL +
                            "           customcatmv(" + pcTabAlias + ".c_valueid) AS " + quoteIdentifier(colName);
                    // A multi-value category joins its view once, under the pc alias, which is
                    // read in the select list.
                    joinClause += NL +
                            "LEFT JOIN " + viewName + " " + pcTabAlias + " ON p.c_id = " + pcTabAlias + ".c_id " + NL;                                                                                                                                  
                } else {
                    selectClause += ", " + NL +
                            "           SUBSTR(" + pcTabAlias + ".c_categoryname, 1, 4000) AS " + quoteIdentifier(colName);
                    joinClause += NL +
                            "LEFT JOIN " + viewName + " " + pcTabAlias + " ON p.c_id = " + pcTabAlias + ".c_id";
                }
            } 
        } finally {
            closeResultSet(rs);
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }                    
        }
    }
    
    /**
     * Exit status is 1 for wrong arguments, 2 for an SQLException and 0 on success. The connection
     * is closed in the finally block whether execute succeeds or throws.
     */
    public static void main(String[] args) {
    	String connectionString = null;
    	if (args.length != 1) {
    		System.err.println( "Usage:  MySQLViewGenerator [connect string]" );
    		System.exit(1);
    	} else {
    		connectionString = args[0];
    		try {
    			MySqlViewGenerator gen = new MySqlViewGenerator(connectionString);
                try {
    			    gen.execute();
                } finally {
                    gen.closeConnection();
                }
    			System.exit(0);
    		} catch (SQLException ex) {
    			System.err.println("Error executing view generator: " + ex.getMessage());
    			System.exit(2);
    		}
    	}
    }
}
