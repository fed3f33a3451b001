package com.melvario.platform.database.views;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SQL Server flavour: it uses ANSI LEFT OUTER JOINs and pushes each question or category filter
 * into its own small per-item view.
 */
public class SqlServerViewGenerator extends ViewGenerator {

  private static final String SQLSERVER_DRIVER   = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

  // questions
  private static final String GET_QUESTIONS =
     "SELECT   q.c_legaquestionid id, " + NL +
     "         v.c_colName " + NL +
     "FROM     t_legaquestion q, " + NL +
     "         t_viewcolumn v " + NL +
     "WHERE    q.c_legaquestionid = v.c_colid " + NL +
     "  AND    v.c_coltype = 'Q' " + NL +
     "  AND    v.c_viewid = ? " + NL +
     "ORDER BY q.c_legaquestionid";

  // custom categories 
  private static final String GET_CATEGORIES =
     "SELECT   c.c_fullid id, " + NL +
     "         v.c_colName, " + NL +
     "         UPPER(c.c_properties) " + NL +
     "FROM     t_customcategory c, " + NL +
     "         t_viewcolumn v " + NL +
     "WHERE    v.c_colid = c.c_fullid " + NL +
     "  AND    v.c_coltype = 'U' " + NL +
     "  AND    v.c_viewid = ? " + NL;
  
  private static final String SELECT_CLAUSE =
	 "SELECT p.c_id AS PROJECT_ID, " + NL +
	 "       SUBSTRING(p.c_name, 1, 2000) AS NAME, " + NL +
	 "       SUBSTRING(d.c_departmentvalue, 1, 4000) AS ORGANIZATION, " + NL +
	 "       g.c_groupvalue AS GROUPVALUE, " + NL +
	 "       t.c_typevalue AS TYPEVALUE, " + NL +
	 "       s.c_statusvalue  AS STATUSVALUE, " + NL +
	 "       p.c_startdate  AS START_DATE, " + NL +
	 "       p.c_plannedcompletiondate AS PLANNED_COMPLETION_DATE, " + NL +
	 "       p.c_plannedmanhours AS PLANNED_MANHOURS, " + NL +
	 "       p.c_spentmanhours AS SPENT_MANHOURS, " + NL +
	 "       r1.c_firstname + ' ' + r1.c_lastname AS REQUESTOR, " + NL +
	 "       r2.c_firstname + ' ' + r2.c_lastname AS PROJECT_MANAGER, " + NL +
	 "       p.c_requestdate AS REQUEST_DATE, " + NL +
	 "       SUBSTRING(pd.c_body, 1, 4000) AS DESCRIPTION ";
	  
  
  private static final String FROM_CLAUSE =  
	 "FROM   ";
	  
  /**
   * Unlike Oracle, status and type are outer-joined here, so projects with missing lookups are
   * kept.
   */
  private static final String JOIN_CLAUSE =  
	 "LEFT OUTER JOIN t_statusvalue        s  ON p.c_status      = s.c_statusid" + NL +
	 "LEFT OUTER JOIN t_typevalue          t  ON p.c_type        = t.c_typeid"  + NL +
     "LEFT OUTER JOIN t_projectdescription pd ON p.c_id          = pd.c_projectid" + NL +
	 "LEFT OUTER JOIN t_departmentvalue    d  ON p.c_department  = d.c_departmentid" + NL +
	 "LEFT OUTER JOIN t_profile            r1 ON p.c_requestorid = r1.c_userid" + NL +
	 "LEFT OUTER JOIN t_profile            r2 ON p.c_managerid   = r2.c_userid" + NL +
	 "LEFT OUTER JOIN t_groupvalue         g  ON p.c_group       = g.c_groupid     " + NL;
  
   
  /**
   * 1=1 is a neutral WHERE clause; createViewSql does not append it, since all filtering lives in
   * the joins.
   */
  private static final String WHERE_CLAUSE =  
	  "WHERE  1=1";

  private static final String CHECK_VIEW = 
	     "SELECT 1 FROM information_schema.views WHERE table_name = ?";
  
  /**
   * These three views are prerequisites for the per-item views from createView, and v_project_cc
   * reads v_all_category, so it must be created after it.
   */
  private static final String V_ALL_CATEGORY =
	  "CREATE VIEW v_all_category AS " + NL +
	  "    SELECT pc.c_projectid, pc.c_fullid AS pc_fullid, pc.c_valueid, " + NL +
	  "           cc.c_categoryid, cc.c_fullid, cc.c_parentid, cc.c_value, " + NL +
	  "           cc.c_currencyv, cc.c_properties, cc.c_applicableids, " + NL +
	  "           cc.c_subsetsize, cc.c_access, cc.c_name, cc.c_description, " + NL +
	  "           cc.c_parentname, cc.c_displaylist " + NL +
	  "    FROM   t_projectcategoryrelation pc " + NL + 
	  "           LEFT OUTER JOIN t_customcategory cc ON pc.c_valueid = cc.c_fullid ";
  
  private static final String V_PROJECT_Q = 
		  "CREATE VIEW v_project_q AS " + NL +
		  "    SELECT * " + NL + 
		  "    FROM   t_project p " + NL +
		  "           LEFT OUTER JOIN t_legasummary ls ON p.c_id = ls.c_projectid ";
  	  
  /**
   * Category columns are listed explicitly so that vc.c_name can be renamed c_categoryname,
   * avoiding a clash with p.c_name.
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
		  "           vc.c_projectid, vc.pc_fullid, vc.c_valueid, vc.c_categoryid, " + NL +
		  "           vc.c_fullid, vc.c_parentid, vc.c_value, vc.c_currencyv, " + NL +
		  "           vc.c_properties, vc.c_applicableids, vc.c_subsetsize, " + NL +
		  "           vc.c_access, vc.c_name AS c_categoryname, vc.c_description, " + NL +
		  "           vc.c_parentname, vc.c_displaylist" + NL +
		  "    FROM   t_project p " + NL +
		  "           LEFT OUTER JOIN v_all_category vc ON p.c_id = vc.c_projectid";
  		  
  
  private SqlServerViewGenerator() { }

  /**
   Creates an instance of SqlServerViewGenerator.  Fails if 
   the driver cannot be found (usually means driver jar or 
   native dll not in the classpath).  Requires a sqlserver-type
   (eg jdbc:sqlserver) JDBC connect string.
  	 
   SQL Server can use either SQL Server authentication or
   integrated security, but the latter requires special handling.
   In order for integrated security to work, the following steps 
   must be performed.
   <ol>
   <li>Ensure the sqljdbc_auth.dll is in the path.  The exact
       location will depend on the JDBC release.  Note that this
       file comes in 32-bit and 64-bit flavors, and must match the 
       release of JVM that will be running the view generator.
   <li>Ensure the user id running the view generator program similarly 
       also belongs to a role in SQL Server Manager (in the Security
       -> Logins) that has at least 'public' privileges.  NOTE: setting
       the 'Enforce password policy' checkbox causes an error since the
       user id is not a security principal - be sure to uncheck this.
   <li>Ensure that appropriate schema permissions are granted for 
       each schema that needs to be referenced in order to create the
       views.  These permissions must include:   
         <ul compact="compact">
          <li>ALTER
          <li>CONTROL
          <li>EXECUTE
         </ul>
        See the list of available schemas in SQL Server Manager under
        the Security -> Schemas node.
   </ol>
   Issuing a "whoami" query to SQL Server will show if the user
   id is handled properly.

   See {@link ViewGenerator.usage#ViewGenerator} for a description of supported parameters 
   when executing from the command line.
   
   @param connectString String - SQL Server jdbc connect string
  */
  public SqlServerViewGenerator(String connectString)
    throws SQLException
  {
    super(SQLSERVER_DRIVER, connectString, true);
  }

  /**
   Execute the SqlServerViewGenerator.  Creates the table-centric 
   SQL Server views first, then calls super.execute.
  */
  public void execute() throws SQLException {
     // The base views must exist before super.execute, which calls processQuestions and
     // processCategories and builds views on top of them.
     createSqlServerViews();
     super.execute();
  }
    
  protected String getSelectClause() {
     return SELECT_CLAUSE;
  }
  
  protected String getFromClause() {
     return FROM_CLAUSE;
  }

  protected String getJoinClause() {
	     return JOIN_CLAUSE;
  }
  
  protected String getWhereClause() {
     return WHERE_CLAUSE;
  }

  protected String getCheckViewSql() {
	return CHECK_VIEW;
  }
  
  private void createSqlServerViews() throws SQLException {

	Statement stmt = conn.createStatement();
	  
	try {
		  
      // Each view is created only when missing, so running again leaves existing definitions as
      // they are.
      if (!checkView("v_all_category"))
          stmt.execute(V_ALL_CATEGORY);

      if (!checkView("v_project_q"))
          stmt.execute(V_PROJECT_Q);

	  if (!checkView("v_project_cc"))
		  stmt.execute(V_PROJECT_CC);		  
 
	} finally {
		if (stmt != null) stmt.close();
	}
	
  }
  
  protected String createViewSql(String viewName) {
     String sql = "CREATE VIEW " + viewName + " AS " + NL;
     sql = sql + selectClause + NL;
     // The base table and its alias are put in here because FROM_CLAUSE holds only the keyword;
     // the join lines depend on the alias p.
     sql = sql + fromClause + "t_project p " + NL;
     sql = sql + joinClause + NL;
     return sql;
  }

  private String createQuestionView(String id, String suffix) throws SQLException {
    return createView("v_project_q", "c_legaquestionid", id, suffix);
  }

  private String createCategoryView(String id, String suffix) throws SQLException {
    return createView("v_project_cc", "pc_fullid", id, suffix);
  }
 
  
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  private String createView(String sourceName, String colName, String id, String suffix) 
     throws SQLException 
  {
	   // The name includes the view's id and the shared counter, so category 5 of view 7 becomes
	   // v_project_cc7_5 and is dropped and rebuilt on every run.
	   String viewName = sourceName + suffix;

	   dropIfExists(viewName);
	  
       String viewSql =
         "CREATE VIEW " + viewName + " AS " + NL +
         "    SELECT * " + NL + 
         "    FROM   " + sourceName + NL +
         "    WHERE  " + colName + " = '" + escapeLiteral(id) + "' " + NL +
    	 "       OR  " + colName + " IS NULL ";
	   
	   Statement stmt = conn.createStatement();
	   
	   try {
		   stmt.execute(viewSql);
	   } finally {
		   if (stmt != null) stmt.close();
	   }
	   
	   return viewName;
  }

  
  protected void processQuestions(long viewId) throws SQLException
  {    
    String qTabAlias = "";
    String questionId = "";
    String colName = "";
    String qViewName = "";
    
    PreparedStatement stmt = conn.prepareStatement(GET_QUESTIONS);
    ResultSet rs = null;
    
    try {
     
      stmt.setLong(1, viewId);    
      rs = stmt.executeQuery();
      
      while (rs.next()) {
    	
    	// counter continues across questions and categories, keeping per-item view names and
    	// aliases distinct.
    	counter++;
    	qTabAlias = "q" + counter;
    	
    	questionId = rs.getString(1);
    	colName = rs.getString(2);
    	
    	// The per-item view is created before the column is appended, so it exists by the time the
    	// main view is created.
    	qViewName = createQuestionView(questionId, viewId + "_" + counter);
    	
    	selectClause = selectClause + ", " + NL +
    	     "           SUBSTRING(" + qTabAlias + ".c_summary, 1, 4000) AS " + colName;

    	// The join uses c_id from the per-item view, which comes from the projects table through
    	// the SELECT * of the source view.
    	joinClause = joinClause  + NL +
    	        "LEFT OUTER JOIN " + qViewName + " " +  qTabAlias +  " ON p.c_id = " + qTabAlias + ".c_id";
   
      }
      
    } finally {
    	closeResultSet(rs);
    	if (stmt != null) {
    		stmt.close();
    		stmt = null;
    	}
    }   
    
    // counter also includes items counted before this call, so the printed figure is cumulative.
    System.out.println("Processed " + counter + " questions");
  
  }
    
  protected void processCategories(long viewId) throws SQLException
  {
    String rTabAlias = "";
    String pcTabAlias = "";
    String colName = "";
    String properties = "";
    String catId = "";
    
    PreparedStatement stmt = conn.prepareStatement(GET_CATEGORIES);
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
        
        System.out.println("Retrieved column name " + colName);
        
        properties = rs.getString(3);

        String viewName = createCategoryView(catId, viewId + "_" + counter);
        
        // A null c_properties makes properties null here, which is treated as a single value.
        if (properties != null && properties.toUpperCase().contains("MULTIPLE")) {
 
          selectClause = selectClause + ", " + NL +
             "           dbo.customcatmv(" + pcTabAlias + ".c_valueid) AS " + colName;
          // Multiple values join the per-item view once under the pc alias, which the select
          // uses.
          joinClause = joinClause + NL +
       		  "LEFT OUTER JOIN " + viewName + " " + pcTabAlias + " ON p.c_id = " + pcTabAlias + ".c_id " + 
 	          NL;
         
        } else {
          
          // c_categoryname is the alias for the category value name defined in v_project_cc.
          selectClause = selectClause + ", " + NL +
       		  "           SUBSTRING(" + pcTabAlias + ".c_categoryname, 1, 4000) AS " + colName;
          joinClause = joinClause + NL +
       		  "LEFT OUTER JOIN " + viewName + " " + pcTabAlias + " ON p.c_id = " + pcTabAlias + ".c_id";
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


  public static void main(String[] args) {

    String connectionString = null;
    if (args.length != 1) {
       System.err.println("Usage:  SqlServerViewGenerator [connect string]");
       System.err.println("Eg,  jdbc:sqlserver://dbhost.example\\sqlexpress;databaseName=Tempo;integratedSecurity=true");
       System.err.println("Note: make sure sqljdbc_auth.dll is in the path when using integrated security");
       System.exit(1);
    } else {
       connectionString = args[0];
       try {
     	  SqlServerViewGenerator gen = new SqlServerViewGenerator(connectionString);
     	  try {
     	      gen.execute();
          } finally {
             // The connection is closed whether execute succeeds or throws, before the exit code
             // is chosen.
             gen.closeConnection();
          }
     	  System.exit(0);
       } catch (SQLException ex) {
          ex.printStackTrace();
          System.err.println("Error executing view generator: " + ex.getMessage());
          System.exit(2);
       }
    }
  }
  
}
