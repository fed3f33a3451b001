/*
 * Abstract driver that rebuilds one database view for each row of t_legaview, taken in order of
 * view name. For each row, execute resets the SQL clause fields from the subclass hooks.
 * createView then drops any view with that name and lets the subclass fill the clauses through
 * processQuestions and processCategories. It then runs the statement from createViewSql and checks
 * the view. The clause fields and counter are mutable state shared with the subclass and are reset
 * for every view, so one instance must not run execute on two threads at once.
 */
package com.melvario.platform.database.views;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to create a database view.
 */
public abstract class ViewGenerator
{
   static final String NL = System.getProperty("line.separator");
   static final String GET_VIEWS =
     "SELECT c_viewid, c_viewname FROM t_legaview ORDER BY c_viewname";
   Connection conn = null;
   String selectClause = null;
   String fromClause = null;
   String joinClause = null;
   String whereClause = null;
   int counter = 0;
   boolean usesJoinClause = false;
   Logger logger = LoggerFactory.getLogger(ViewGenerator.class.getName());

   /**
    * Leaves conn null, so any code using this constructor must assign conn before execute.
    */
   ViewGenerator() {}

   /**
    * Instantiates the driver class by name, then opens conn. A failure in either step, including a
    * SQLException from getConnection, is rethrown as a new SQLException that carries only the
    * message.
    */
   public ViewGenerator(String driver, String connectString,
                        boolean usesJoinClause) throws SQLException {
      // Load the database driver
      try {
         Class.forName(driver).newInstance();
         conn = getConnection(connectString);
      }
      catch (Exception ex){
         System.out.println("Unable to register JDBC driver: " + ex.getMessage());
         throw new SQLException(ex.getMessage());
      }
      this.usesJoinClause = usesJoinClause;
   }

   /**
    * Runs before every view, so clause text changed while building the previous view does not
    * carry into the next one. When joins are off, joinClause keeps its current value.
    */
   void initSqlClauses(boolean usesJoinClause) {
      selectClause = getSelectClause();
      fromClause = getFromClause();
      if (usesJoinClause) {
         joinClause = getJoinClause();
      }
      whereClause = getWhereClause();
   }

   /**
    * Does not close conn; closeConnection has to be called separately. An exception from any view
    * ends the loop, so later views are not built, while views already created stay in place.
    */
   public void execute() throws java.sql.SQLException {
      Statement stmt = conn.createStatement();
      ResultSet viewsRS = null;
      try {
         logger.debug("Executing " + GET_VIEWS);
         viewsRS = stmt.executeQuery(GET_VIEWS);
         while (viewsRS.next()) {
            initSqlClauses(usesJoinClause);
            createView(viewsRS);
            counter = 0; // clear
         }
      }
      finally {
         closeResultSet(viewsRS);
         closeStatement(stmt);
      }
   }

   /**
    * The name is uppercased with the default locale before the drop, create and check steps, so
    * all three use the same spelling. The result of checkView is not used here.
    */
   protected void createView(ResultSet viewsRS) throws SQLException {
      long viewId = viewsRS.getLong(1);
      String viewName = viewsRS.getString(2).toUpperCase();

      dropIfExists(viewName);

      // process the questions and categories first to
      // set values of selectClause and whereClause
      processQuestions(viewId);
      processCategories(viewId);

      execView(viewName);
      checkView(viewName);
   }

   protected abstract String getCheckViewSql() throws SQLException;
   protected abstract String createViewSql(String viewName) throws SQLException;
   protected abstract String getSelectClause();
   protected abstract String getFromClause();
   protected String getJoinClause() {
	   return "";
   }
   protected abstract String getWhereClause();
   protected abstract void processQuestions(long viewId) throws SQLException;
   protected abstract void processCategories(long viewId) throws SQLException;

   Connection getConnection(String connectString) throws SQLException {
      // the connect string may carry credentials, so it is not printed
      System.out.println("Connecting to database");
      return DriverManager.getConnection(connectString);
   }

   /**
    * The SQL from getCheckViewSql must take one parameter, which is bound to the view name. The
    * view counts as present when that query returns at least one row.
    */
   boolean checkView(String viewName) throws SQLException {
      boolean viewExists = false;
      String checkSql = getCheckViewSql();
      PreparedStatement stmt = conn.prepareStatement(checkSql);
      ResultSet rs = null;
      try {
         stmt.setString(1, viewName);
         rs = stmt.executeQuery();
         viewExists = rs.next();
      }
      finally {
         closeResultSet(rs);
         closeStatement(stmt);
      }
      return viewExists;
   }

   void dropIfExists(String viewName) throws SQLException {
      if (checkView(viewName)) {
         // The name is concatenated into the statement because identifiers cannot be bound as
         // parameters.
         String sql = "DROP VIEW " + viewName;
         Statement stmt = conn.createStatement();
         try {
            stmt.execute(sql);
         }
         finally {
            closeStatement(stmt);
         }
      }
   }

   void execView(String viewName) throws SQLException {
      String viewSql = createViewSql(viewName);
      Statement stmt = conn.createStatement();
      try {
         System.out.println("SQL is " + viewSql);
         stmt.execute(viewSql);
      }
      finally {
         closeStatement(stmt);
      }
   }

   /**
    * Close errors are logged and swallowed, so this cleanup inside a finally block cannot replace
    * the exception that is already propagating.
    */
   void closeResultSet(ResultSet rs) {
      try {
         if (rs != null) {
            rs.close();
         }
      }
      catch(java.sql.SQLException ex) {
         logger.warn("Error closing result set: " + ex.getMessage());
         // continue on...
      }
   }

   /**
    * Unlike closeResultSet, this rethrows, so a close failure in a finally block can replace an
    * exception that is already propagating.
    */
   void closeStatement(Statement stmt)
      throws java.sql.SQLException
   {
      try {
         if (stmt != null) {
            stmt.close();
         }
      }
      catch(java.sql.SQLException ex) {
         logger.error("Error closing statement: " + ex.getMessage());
         throw ex;
      }
   }

   void closeConnection()
      throws java.sql.SQLException
   {
      try {
         if (conn != null) {
            conn.close();
         }
      }
      catch(java.sql.SQLException ex) {
         logger.error("Error closing connection: " + ex.getMessage());
         throw ex;
      }
   }
}
