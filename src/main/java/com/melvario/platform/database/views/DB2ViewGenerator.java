/*
 * Builds a DB2 CREATE VIEW statement that turns project data into one row per project: a fixed set
 * of project columns, then one extra column for each question or custom category configured for a
 * view id. The constants hold the base SELECT, FROM and WHERE texts. For each configured row,
 * processQuestions and processCategories append a column to the inherited selectClause and a LEFT
 * JOIN to fromClause, and they share the inherited counter so that aliases do not collide.
 * createViewSql joins those clauses, so both process methods must run before it for their columns
 * to appear.
 */
package com.melvario.platform.database.views;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * This class is used to create/update pivot-style views for the DB2 RDBMS.
 */
public class DB2ViewGenerator extends ViewGenerator {

	/**
	 * Driver class name passed to the superclass together with the connect string.
	 */
	private static final String DB2DRIVER = "com.ibm.db2.jcc.DB2Driver";
	/**
	 * Checks the DB2 catalog for an existing view in the current schema, where DROP VIEW and CREATE
	 * VIEW act. A row comes back only when the name bound to the single parameter matches.
	 */
	private static final String CHECK_SQL = "SELECT 1 FROM SYSIBM.VIEWS WHERE TABLE_SCHEMA = CURRENT SCHEMA AND TABLE_NAME = ?";
	
	/**
	 * Fixed project columns that open every generated view. DB2's CONCAT takes exactly two
	 * arguments, so first name, space and last name are joined with a nested call. Long text is
	 * cut to 2000 characters with SUBSTR.
	 */
	private static final String SELECT_CLAUSE = 
            "     SELECT p.c_id PROJECT_ID, " + NL +
            "            SUBSTR(p.c_name, 1, 2000) NAME, " + NL +
            "            SUBSTR(d.c_departmentvalue, 1, 2000) ORGANIZATION, " + NL +
            "            g.c_groupvalue GROUPVALUE, " + NL +
            "            t.c_typevalue TYPEVALUE,  " + NL +
            "            s.c_statusvalue STATUS, " + NL +
            "            p.c_startdate START_DATE, " + NL +
            "            p.c_plannedcompletiondate PLANNED_COMPLETION_DATE, " + NL +
            "            p.c_plannedmanhours PLANNED_MAN_HOURS, " + NL +
            "            p.c_spentmanhours SPENT_MAN_HOURS, " + NL +
            "            concat(concat(r1.c_firstname, ' '), r1.c_lastname) REQUESTOR, " + NL +
            "            concat(concat(r2.c_firstname, ' '), r2.c_lastname) PROJECT_MANAGER, " + NL +
            "            p.c_requestdate CREATION_DATE, " + NL +
            "            SUBSTR(pd.c_body, 1, 2000) DESCRIPTION ";
	/**
	 * Type and status use INNER JOINs, so a project with no matching type or status row is left
	 * out of the view. Every other lookup is a LEFT JOIN, so a missing department, profile, group
	 * or description only produces NULL.
	 */
	private static final String FROM_CLAUSE = 
			"     FROM   t_project p  INNER JOIN t_typevalue          t " + NL +
            "                             ON p.c_type        = t.c_typeid " + NL +
            "                         INNER JOIN t_statusvalue        s " + NL +
            "                             ON p.c_status      = s.c_statusid " + NL +
            "                         LEFT JOIN  t_projectdescription pd " + NL +
            "                             ON p.c_id          = pd.c_projectid " + NL +
            "                         LEFT JOIN  t_departmentvalue    d " + NL +
            "                             ON p.c_department  = d.c_departmentid " + NL +
            "                         LEFT JOIN  t_profile            r1 " + NL +
            "                             ON p.c_requestorid = r1.c_userid " + NL +
            "                         LEFT JOIN  t_profile            r2 " + NL +
            "                             ON p.c_managerid   = r2.c_userid " + NL +
            "                         LEFT JOIN  t_groupvalue         g  " + NL +
            "                             ON p.c_group       = g.c_groupid ";
    /**
     * The condition is always true and filters no rows.
     */
    private static final String WHERE_CLAUSE =
            "     WHERE   1 = 1";
	
    /**
     * Lists the question columns configured for one view id, ordered by question id so the
     * generated columns come out in a stable order.
     */
    private static final String GET_QUESTIONS = 
            "SELECT   q.c_legaquestionid ID, " + NL +
            "         v.c_colname        COLNAME " + NL +
            "FROM     t_legaquestion q, " + NL +
            "         t_viewcolumn v " + NL +
            "WHERE    q.c_legaquestionid = v.c_colid " + NL +
            "  AND    v.c_coltype = 'Q' " + NL +
            "  AND    v.c_viewid = ? " + NL +
            "ORDER BY q.c_legaquestionid ";
    /**
     * Lists the custom-category columns for one view id along with each category's properties
     * text. With no ORDER BY, the column order follows whatever order the database returns the
     * rows in.
     */
    private static final String GET_CATEGORIES =
            "SELECT   c.c_fullid ID, " + NL +
            "         v.c_colname COLNAME, " + NL +
            "         c.c_properties PROPERTIES " + NL +
            "FROM     t_customcategory c, " + NL +
            "         t_viewcolumn v " + NL +
            "WHERE    v.c_colid = c.c_fullid " + NL +
            "  AND    v.c_coltype = 'U' " + NL +
            "  AND    v.c_viewid = ? ";

    private DB2ViewGenerator() { }

    /**
     * Doubles embedded single quotes, so O'Brien becomes 'O''Brien'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Upper-cases the name with the root locale and doubles embedded double quotes, so Risk Level
     * becomes "RISK LEVEL".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
    }

	public DB2ViewGenerator(String connectString) throws SQLException {
		super(DB2DRIVER, connectString, false);
	}
	
    protected String getCheckViewSql() throws SQLException  {
    	return CHECK_SQL;
    }
    
    /**
     * Puts the accumulated clauses, including any columns and joins appended by the process
     * methods, under the given view name.
     */
    protected String createViewSql(String viewName) throws SQLException {
        String sql = "CREATE VIEW " + viewName + " AS " + NL;
        sql += selectClause + NL;
        sql += fromClause + NL;
        sql += whereClause;
        return sql;
    }
    
    protected String getSelectClause() {
    	return SELECT_CLAUSE;
    }
    
    protected String getFromClause() {
        return FROM_CLAUSE;
    }
    
    protected String getWhereClause() {
        return WHERE_CLAUSE;
    }
    
    @SuppressWarnings("unused")
	protected void processQuestions(long viewId) throws SQLException {
        String qTabAlias = "";
        String questionId = "";
        String colName = "";
        PreparedStatement stmt = conn.prepareStatement(GET_QUESTIONS);
        stmt.setLong(1, viewId);
        try {
	        ResultSet rs = stmt.executeQuery();
	        while (rs.next()) {
	            counter++;
	            qTabAlias = "q" + counter;
	            questionId = rs.getString(1);
	            colName = rs.getString(2);
	            // A blank column name falls back to question plus the counter, such as question3.
	            if (colName.trim().length() == 0) {
	            	colName = "question" + counter;
	            }
	            // db2 restricts names to 30 chars
	            if (colName.length() > 30) {
	                // Keeps only the first 30 characters, so a 35-character name loses its last 5.
	                colName = colName.substring(0, 30);
	            }
	            selectClause += ", " + NL +
	                    "           SUBSTR(" + qTabAlias + ".c_summary, 1, 2000) " + quoteIdentifier(colName) ;
	            String tabExpression = 
	                    "(SELECT c_projectid, c_summary FROM t_legasummary " +
	                    " WHERE c_legaquestionid = " + quoteLiteral(questionId) + ") ";
	            fromClause += NL +
	                    "                         LEFT JOIN  " + tabExpression + " " + qTabAlias + " " + NL +
	                    "                             ON p.c_id = " + qTabAlias + ".c_projectid ";
	        } 
        } finally {
	        if (stmt != null) {
	            stmt.close();
	        }
        }
    }

    @SuppressWarnings("unused")
	protected void processCategories(long viewId) throws SQLException {
        String categoryId = "";
        String colName = "";
        String properties = "";
        String pcTabAlias = "";
        String ccTabAlias = "";
        PreparedStatement stmt = conn.prepareStatement(GET_CATEGORIES);
        try {
	        stmt.setLong(1, viewId);
	        ResultSet rs = stmt.executeQuery();
	        while (rs.next()) {
	            counter++;
	            pcTabAlias = "pc" + counter;
	            ccTabAlias = "cc" + counter;
	            categoryId = rs.getString(1);
	            colName = rs.getString(2);
	            if (colName.trim().length() == 0) {
	            	colName = "category" + counter;
	            }
	            // A NULL properties value counts as single-valued at the MULTIPLE check below.
	            properties = rs.getString(3);
	            // db2 restricts names to 30 chars
	            if (colName.length() > 30) {
	                colName = colName.substring(0, 30);
	            }
	            if (properties != null && properties.toUpperCase().contains("MULTIPLE")) {
	                selectClause += ", " + NL +
	                        "           customcatMV(" + pcTabAlias + ".c_valueid) " + quoteIdentifier(colName) + " ";
	                String tabExpression =
	                        "(SELECT t1.c_projectid, t1.c_fullid, t1.c_valueid " +
	                        "FROM t_projectcategoryrelation t1 " +
	                        "LEFT JOIN t_customcategory t2 " +
	                        "ON t1.c_fullid = t2.c_fullid " + 
	                        "WHERE t1.c_fullid = " + quoteLiteral(categoryId) + ") ";
	                fromClause += NL +
	                        "                         LEFT JOIN  " + tabExpression + " " + pcTabAlias + " " + 
	                        "                             ON p.c_id = " + pcTabAlias + ".c_projectid ";
	            } else {
	                selectClause += ", " + NL +
	                        "            SUBSTR(" + pcTabAlias + ".c_name, 1, 2000) " + quoteIdentifier(colName);
	                String tabExpression =
	                        "(SELECT t1.c_projectid, t2.c_name " +
	                        "FROM t_projectcategoryrelation t1 " +
	                        "LEFT OUTER JOIN t_customcategory t2 ON t1.c_valueid = t2.c_fullid " + 
	                        " WHERE t1.c_fullid = " + quoteLiteral(categoryId) + ") ";
	                fromClause += NL +
	                        "                         LEFT JOIN  " + tabExpression + " " + pcTabAlias + " " + NL +
	                        "                             ON p.c_id = " + pcTabAlias + ".c_projectid ";
	            }
	        } 
        } finally {
	        if (stmt != null) {
	            stmt.close();
	        }
        }
    }
    
    /**
     * Exit status is 1 for wrong arguments, 2 for an SQLException and 0 after execute returns.
     */
    public static void main(String[] args) {
    	String connectionString = null;
    	if (args.length != 1) {
    		System.err.println( "Usage:  DB2ViewGenerator [connectString]" );
    		System.exit(1);
    	} else {
    		connectionString = args[0];
    		try {
    			DB2ViewGenerator gen = new DB2ViewGenerator(connectionString);
    			gen.execute();
    			System.exit(0);
    		} catch (SQLException ex) {
    			System.err.println("Error executing view generator: " + ex.getMessage());
    			ex.printStackTrace();
    			System.exit(2);
    		}
    	}
    }
}
