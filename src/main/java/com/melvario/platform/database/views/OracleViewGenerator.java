/*
 * Builds an Oracle CREATE VIEW statement for project reporting. The base query reads t_project and
 * its lookup tables using Oracle (+) outer joins. processQuestions and processCategories read the
 * configured columns for one view id and append to the inherited selectClause, fromClause and
 * whereClause. Each table they add gets a unique alias from the shared counter. createViewSql
 * joins the three clause fields, so it only includes the appended columns if it runs after both
 * process methods.
 */
package com.melvario.platform.database.views;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleViewGenerator extends ViewGenerator {

  private static final String ORACLE_DRIVER   = "oracle.jdbc.driver.OracleDriver";
  
  /**
   * Oracle stores unquoted view names in upper case in user_views, and this equality test is
   * case-sensitive, so the bound name must match that stored form.
   */
  private static final String CHECK_VIEW = 
     "SELECT 1 FROM user_views WHERE view_name = ?";

  /**
   * DBMS_LOB.substr cuts each LOB column to 4000 characters so it can be returned as a plain
   * string column in the view.
   */
  private static final String SELECT_CLAUSE = 
     "     SELECT p.c_id PROJECT_ID, " + NL +
     "            DBMS_LOB.substr(p.c_name, 4000) NAME, " + NL +
     "            DBMS_LOB.substr(d.c_departmentvalue, 4000) ORGANIZATION, " + NL +
     "            g.c_groupvalue GROUPVALUE, " + NL +
     "            t.c_typevalue TYPEVALUE,  " + NL +
     "            s.c_statusvalue STATUS, " + NL +
     "            p.c_startdate START_DATE, " + NL +
     "            p.c_plannedcompletiondate PLANNED_COMPLETION_DATE, " + NL +
     "            p.c_plannedmanhours PLANNED_MAN_HOURS, " + NL +
     "            p.c_spentmanhours SPENT_MAN_HOURS, " + NL +
     "            r1.c_firstname||' '||r1.c_lastname REQUESTOR, " + NL +
     "            r2.c_firstname||' '||r2.c_lastname PROJECT_MANAGER, " + NL +
     "            p.c_requestdate CREATION_DATE, " + NL +
     "            DBMS_LOB.substr(pd.c_body, 4000) DESCRIPTION ";

  /**
   * Lists the tables with commas only; every join condition is in WHERE_CLAUSE, so these two
   * strings must be changed together.
   */
  private static final String FROM_CLAUSE = 
     "     FROM   t_project            p,  " + NL +
     "            t_projectdescription pd, " + NL +
     "            t_typevalue          t,  " + NL +
     "            t_statusvalue        s,  " + NL +
     "            t_departmentvalue    d,  " + NL +
     "            t_profile            r1, " + NL +
     "            t_profile            r2, " + NL +
     "            t_groupvalue         g  ";

  /**
   * The (+) marks the optional side, so projects with no description, requestor, manager,
   * department or group still appear. Status and type are inner joins, so a project without a
   * matching status or type row drops out.
   */
  private static final String WHERE_CLAUSE = 
     "     WHERE  p.c_status      = s.c_statusid " + NL +
     "       AND  p.c_id          = pd.c_projectid(+) " + NL +
     "       AND  p.c_type        = t.c_typeid " + NL +
     "       AND  p.c_requestorid = r1.c_userid(+) " + NL +
     "       AND  p.c_managerid   = r2.c_userid(+) " + NL +
     "       AND  p.c_department  = d.c_departmentid(+) " + NL +
     "       AND  p.c_group       = g.c_groupid(+)";

  // questions
  private static final String GET_QUESTIONS =
     "SELECT   DISTINCT q.c_legaquestionid id, " + NL +
     "         v.c_colName colName " + NL +
     "FROM     t_legaquestion q, " + NL +
     "         t_viewcolumn v " + NL +
     "WHERE    q.c_legaquestionid = v.c_colid " + NL +
     "  AND    v.c_coltype = 'Q' " + NL +
     "  AND    v.c_viewid = ? " + NL +
     "ORDER BY q.c_legaquestionid ";

  // custom categories 
  private static final String GET_CATEGORIES =
     "SELECT   DISTINCT c.c_fullid id, " + NL +
     "         v.c_colName, " + NL +
     "         UPPER(c.c_properties) " + NL +
     "FROM     t_customcategory c, " + NL +
     "         t_viewcolumn v " + NL +
     "WHERE    v.c_colid = c.c_fullid " + NL +
     "  AND    v.c_coltype = 'U' " + NL +
     "  AND    v.c_viewid = ? ";
  
  private OracleViewGenerator() { }

  /**
   Creates an instance of ViewGenerator with the default Oracle
   driver class name.  Fails if the driver cannot be found 
   (usually means jar not loaded in classpath).
  
   @param connectString String - Oracle thin client driver connect string
  */
  public OracleViewGenerator(String connectString) 
    throws SQLException
  {
    super(ORACLE_DRIVER, connectString, false);
  }

  protected String getCheckViewSql() throws SQLException {
    return CHECK_VIEW;
  }
    
  /**
   * Reads the instance clause fields rather than the constants, so it picks up whatever the
   * process methods have appended.
   */
  protected String createViewSql(String viewName) throws SQLException {
    String sql = "CREATE VIEW " + viewName + " AS " + NL;
    sql = sql + selectClause + NL;
    sql = sql + fromClause + NL;
    sql = sql + whereClause;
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

  /**
   * Doubles each single quote so the value can sit inside a SQL string literal, so O'Brien becomes
   * O''Brien. A null stays null, and string concatenation then writes it as the text null.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  protected void processQuestions(long viewId) throws SQLException
  {    
    String qTabAlias = "";
    String questionId = "";
    String colName = "";
    PreparedStatement stmt = conn.prepareStatement(GET_QUESTIONS);
    
    stmt.setLong(1, viewId);
      
    try {
      
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
  	 
        // The counter is shared with processCategories, so aliases never collide across the two.
        // For example, two questions and then one category give q1, q2, pc3 and cc3.
        counter++;
        qTabAlias = "q" + counter;
        questionId = rs.getString(1);
        colName = rs.getString(2);
        selectClause = selectClause + ", " + NL +
         "           DBMS_LOB.SUBSTR(" + qTabAlias + ".c_summary, 4000) " + colName;
        fromClause = fromClause + ", " + NL +
         "           t_legasummary " + qTabAlias;
        // Both conditions carry (+), so a project with no summary for this question keeps its row
        // and gets a null in this column.
        whereClause = whereClause + NL +
         "      AND  " + qTabAlias + ".c_projectid(+) = p.c_id " + NL +
         "      AND  " + qTabAlias + ".c_legaquestionid(+) = '" + escapeLiteral(questionId) + "' ";
      }
  	  
    } finally {
      // Closing the statement also closes the ResultSet it produced.
      if (stmt != null) stmt.close();
    }
    
  }
    
  protected void processCategories(long viewId) throws SQLException
  {        
    String categoryId;
    String colName;
    String properties;
    String pcTabAlias = "";
    String ccTabAlias = "";
    
    PreparedStatement stmt = conn.prepareStatement(GET_CATEGORIES);
    try {
      
      stmt.setLong(1, viewId);
      
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {

        // Both pcN and ccN use the same counter value, which keeps each relation table paired with
        // its own category table.
        counter++;
        pcTabAlias = "pc" + counter;
        ccTabAlias = "cc" + counter;
        categoryId = rs.getString(1);
        colName = rs.getString(2);
        properties = rs.getString(3);

        // properties comes from UPPER(...) and is null when c_properties is null; such a category
        // is treated as single-valued.
        if (properties != null && properties.toUpperCase().contains("MULTIPLE")) {

          // For a multi-valued category, the column is computed by customcatmv from the relation's
          // value id, and cc is joined on the category's own full id.
          selectClause = selectClause + ", " + NL +
    	    "           customcatmv(" + pcTabAlias + ".c_valueid) " +
            colName + " ";
          fromClause = fromClause + ", " + NL +
    	    "           t_customcategory " + ccTabAlias + ", " + NL +
            "           t_projectcategoryrelation " + pcTabAlias + " ";
          whereClause = whereClause + NL +
            "      AND  " + pcTabAlias + ".c_projectid(+) = p.c_id " + NL +
            "      AND  " + pcTabAlias + ".c_fullid = " + ccTabAlias + ".c_fullid(+) " + NL +
            "      AND  " + pcTabAlias + ".c_fullid(+) = '" + escapeLiteral(categoryId) + "' ";
    	    
        } else {

          // For a single-valued category, the column shows the name of the chosen value: cc is
          // matched on the relation's value id, not its category id.
          selectClause = selectClause + ", " + NL +
   	    "            DBMS_LOB.SUBSTR(" + ccTabAlias + ".c_name, 4000) " +
            colName;
          fromClause = fromClause + ", " + NL +
  	    "            t_customcategory " + ccTabAlias + ", " + NL +
  	    "            t_projectcategoryrelation " + pcTabAlias;
          whereClause = whereClause + NL +
            "      AND  " + pcTabAlias + ".c_projectid(+) = p.c_id " + NL +
            "      AND  " + pcTabAlias + ".c_valueid = " + ccTabAlias + ".c_fullid(+) " + NL +
            "      AND  " + pcTabAlias + ".c_fullid(+) = '" + escapeLiteral(categoryId) + "' ";
        }

      }

      
    } finally {
      if (stmt != null) stmt.close();
    }
    
  }
    
  
  /**
   * Exits with 1 on a wrong argument count, 0 after a successful run, and 2 when an SQLException
   * is thrown.
   */
  public static void main(String[] args) {

    String connectionString = null;
    if (args.length != 1) {
      System.err.println("Usage:  OracleViewGenerator [connectString]");
      System.exit(1);
    } else {
       connectionString = args[0];
       try {
     	  OracleViewGenerator gen = new OracleViewGenerator(connectionString);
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
