/*
 * Checks the view generators against a live MariaDB database reached through the configured URL.
 * Each test saves a project, inserts the view definition rows it needs, and runs the MySQL
 * generator to create real views that it then queries. It then asks the Oracle, SQL Server and DB2
 * generators for their CREATE VIEW text through viewText and looks for expected fragments. Cleanup
 * drops only views missing from the snapshot taken before the inserts, deletes the inserted rows,
 * and then deletes the project.
 */
package com.melvario.platform.database.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.gemini.init.ServerTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ViewGeneratorTest
{
	/**
	 * JDBC URL with the user and password appended as query parameters; the tests and every
	 * generator connect with it.
	 */
	private static final String URL = LegatoConfig.getDatabaseUrl() + "?user=" + LegatoConfig.getDatabaseUser()
			+ "&password=" + LegatoConfig.getDatabasePassword();
	/**
	 * View ids written into T_LegaView and T_ViewColumn; viewText always builds the text for VIEW.
	 */
	private static final long VIEW = 912001, VIEW2 = 912002;
	/**
	 * Ids shared by the rows of both tests for the question, category, category value,
	 * multi-valued category, manager and second question.
	 */
	private static final String QUESTION = "912000000002", CATEGORY = "912000000003", VALUE = "912000000004",
			AREAS = "912000000005", MANAGER = "912000000006", QUESTION2 = "912000000007";

	/**
	 * A view of one question column, one category column and one multi-valued category column (its
	 * values' names through customcatMV), with the project manager that saving the project stores,
	 * and a second view of another question built in the same run: the MySQL generator creates both
	 * in MariaDB, each with its own answers, and the Oracle, SQL Server and DB2 generators write the
	 * first one's text from the same rows.
	 */
	@Test
	public void projectViewIsCreatedInMariaDbAndWrittenForTheOtherDatabases() throws Exception
	{
		ServerTestSupport.start();
		ProjectService projects = ServiceFactory.getInstance().getProjectService();
		Project project = new Project();
		project.setName("Test project");
		project.addProjectManager(MANAGER);
		// The project is saved first because its generated id is a value in several inserted rows.
		String projectId = projects.saveProject(project).getId();
		try (Connection conn = DriverManager.getConnection(URL); Statement st = conn.createStatement())
		{
			// Taken before anything is inserted, so cleanup drops only the views the generators
			// create.
			List<String> viewsBefore = views(st);
			// Each row is an INSERT followed by its values in placeholder order; the first value
			// is also the key removeAdded deletes by. AREAS carries "SelectionMode|Multiple" and
			// its relation row holds the comma-separated ids VALUE,CATEGORY, so both names are
			// expected in that column.
			String[][] rows = {
					{"INSERT INTO T_LegaView (C_ViewId, C_ViewName) VALUES (?, ?)", String.valueOf(VIEW), "v_test_portfolio"},
					{"INSERT INTO T_LegaView (C_ViewId, C_ViewName) VALUES (?, ?)", String.valueOf(VIEW2), "v_test_portfolio2"},
					{"INSERT INTO T_ViewColumn (C_ViewId, C_ColId, C_ColName, C_ColType) VALUES (?, ?, ?, ?)", String.valueOf(VIEW2), QUESTION2, "CLIMATE", "Q"},
					{"INSERT INTO T_LegaQuestion (C_LegaQuestionId) VALUES (?)", QUESTION2},
					{"INSERT INTO T_LegaSummary (C_ProjectId, C_LegaQuestionId, C_Summary) VALUES (?, ?, ?)", projectId, QUESTION2, "Warm"},
					{"INSERT INTO T_ViewColumn (C_ViewId, C_ColId, C_ColName, C_ColType) VALUES (?, ?, ?, ?)", String.valueOf(VIEW), QUESTION, "RISK", "Q"},
					{"INSERT INTO T_ViewColumn (C_ViewId, C_ColId, C_ColName, C_ColType) VALUES (?, ?, ?, ?)", String.valueOf(VIEW), CATEGORY, "REGION", "U"},
					{"INSERT INTO T_ViewColumn (C_ViewId, C_ColId, C_ColName, C_ColType) VALUES (?, ?, ?, ?)", String.valueOf(VIEW), AREAS, "AREAS", "U"},
					{"INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, ?, ?)", AREAS, "Areas", "SelectionMode|Multiple"},
					{"INSERT INTO T_ProjectCategoryRelation (C_ProjectId, C_FullId, C_ValueId) VALUES (?, ?, ?)", projectId, AREAS, VALUE + "," + CATEGORY},
					{"INSERT INTO T_Profile (C_UserId, C_FirstName, C_LastName) VALUES (?, ?, ?)", MANAGER, "Ann", "Lee"},
					{"INSERT INTO T_LegaQuestion (C_LegaQuestionId) VALUES (?)", QUESTION},
					{"INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, ?, ?)", CATEGORY, "Region", "single"},
					{"INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, ?, ?)", VALUE, "North", ""},
					{"INSERT INTO T_LegaSummary (C_ProjectId, C_LegaQuestionId, C_Summary) VALUES (?, ?, ?)", projectId, QUESTION, "High"},
					{"INSERT INTO T_ProjectCategoryRelation (C_ProjectId, C_FullId, C_ValueId) VALUES (?, ?, ?)", projectId, CATEGORY, VALUE}};
			try
			{
				insert(conn, rows);
				MySqlViewGenerator mySql = new MySqlViewGenerator(URL);
				// The generator's connection is closed before the test reads the views over its
				// own connection.
				mySql.execute();
				mySql.closeConnection();
				ResultSet rs = st.executeQuery("SELECT NAME, RISK, REGION, AREAS, PROJECT_MANAGER FROM V_TEST_PORTFOLIO WHERE PROJECT_ID = '" + projectId + "'");
				assertTrue(rs.next());
				// AREAS turns the ids "VALUE,CATEGORY" into their names, North and Region, joined
				// with ", "; PROJECT_MANAGER is the first and last name from T_Profile, Ann Lee.
				assertEquals("Test project|High|North|North, Region|Ann Lee", rs.getString(1) + "|" + rs.getString(2) + "|"
						+ rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getString(5));
				// Exactly one row per project is expected, so the category joins must not multiply
				// rows.
				assertFalse(rs.next());
				// The second view is created in the same run and carries only its own question's
				// answer, Warm.
				rs = st.executeQuery("SELECT CLIMATE, PROJECT_MANAGER FROM V_TEST_PORTFOLIO2 WHERE PROJECT_ID = '" + projectId + "'");
				assertTrue(rs.next());
				assertEquals("Warm|Ann Lee", rs.getString(1) + "|" + rs.getString(2));

				// Each generator is new and builds the text for VIEW only. Per the expected
				// fragments, Oracle joins with (+) markers, SQL Server uses LEFT OUTER JOIN, and
				// DB2 cuts question summaries to 2000 characters.
				assertTrue(viewText(new OracleViewGenerator(URL)).contains("AND  pc2.c_fullid(+) = '" + CATEGORY + "'"));
				assertTrue(viewText(new SqlServerViewGenerator(URL)).contains("LEFT OUTER JOIN v_project_q" + VIEW + "_1 q1 ON p.c_id = q1.c_id"));
				assertTrue(viewText(new DB2ViewGenerator(URL)).contains("SUBSTR(q1.c_summary, 1, 2000) \"RISK\""));
			}
			finally
			{
				// Runs even when an assertion fails; the project is deleted only after the rows
				// holding its id are gone.
				removeAdded(conn, st, viewsBefore, rows);
				projects.deleteProject(projectId);
			}
		}
	}

	/**
	 * A category without properties is a single-valued column, the name of the project's value: the
	 * MySQL generator creates it in MariaDB, and the Oracle, SQL Server and DB2 generators write it.
	 */
	@Test
	public void categoryWithoutPropertiesIsCreatedAsASingleValuedColumn() throws Exception
	{
		ServerTestSupport.start();
		ProjectService projects = ServiceFactory.getInstance().getProjectService();
		Project project = new Project();
		project.setName("Plain project");
		// No manager is added here, so only the category column is checked.
		String projectId = projects.saveProject(project).getId();
		try (Connection conn = DriverManager.getConnection(URL); Statement st = conn.createStatement())
		{
			List<String> viewsBefore = views(st);
			String[][] rows = {
					{"INSERT INTO T_LegaView (C_ViewId, C_ViewName) VALUES (?, ?)", String.valueOf(VIEW), "v_test_plain"},
					{"INSERT INTO T_ViewColumn (C_ViewId, C_ColId, C_ColName, C_ColType) VALUES (?, ?, ?, ?)", String.valueOf(VIEW), CATEGORY, "PHASE", "U"},
					{"INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, ?, ?)", CATEGORY, "Phase", null},
					{"INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, ?, ?)", VALUE, "Early", null},
					{"INSERT INTO T_ProjectCategoryRelation (C_ProjectId, C_FullId, C_ValueId) VALUES (?, ?, ?)", projectId, CATEGORY, VALUE}};
			try
			{
				insert(conn, rows);
				MySqlViewGenerator mySql = new MySqlViewGenerator(URL);
				mySql.execute();
				mySql.closeConnection();
				ResultSet rs = st.executeQuery("SELECT PHASE FROM V_TEST_PLAIN WHERE PROJECT_ID = '" + projectId + "'");
				assertTrue(rs.next());
				assertEquals("Early", rs.getString(1));
				// Oracle reads the name through DBMS_LOB.SUBSTR up to 4000 characters, SQL Server
				// reads pc1.c_categoryname, and DB2 reads pc1.c_name cut to 2000.
				assertTrue(viewText(new OracleViewGenerator(URL)).contains("DBMS_LOB.SUBSTR(cc1.c_name, 4000) PHASE"));
				assertTrue(viewText(new SqlServerViewGenerator(URL)).contains("SUBSTRING(pc1.c_categoryname, 1, 4000) AS PHASE"));
				assertTrue(viewText(new DB2ViewGenerator(URL)).contains("SUBSTR(pc1.c_name, 1, 2000) \"PHASE\""));
			}
			finally
			{
				removeAdded(conn, st, viewsBefore, rows);
				projects.deleteProject(projectId);
			}
		}
	}

	/** Runs each row's INSERT with the row's values. */
	private static void insert(Connection conn, String[][] rows) throws Exception
	{
		for (String[] row : rows)
		{
			PreparedStatement ps = conn.prepareStatement(row[0]);
			for (int i = 1; i < row.length; i++)
			{
				// JDBC parameters are 1-based, so row[i] binds to placeholder i.
				ps.setString(i, row[i]);
			}
			ps.executeUpdate();
		}
	}

	/** Drops the views made since viewsBefore and deletes the inserted rows by their first value, last first. */
	private static void removeAdded(Connection conn, Statement st, List<String> viewsBefore, String[][] rows) throws Exception
	{
		// Any view present now but not in viewsBefore was made during the test and is dropped.
		for (String view : views(st))
		{
			if (!viewsBefore.contains(view))
			{
				st.execute("DROP VIEW " + view);
			}
		}
		for (int i = rows.length - 1; i >= 0; i--)
		{
			// The regex keeps the table and first column of the INSERT, so "INSERT INTO T_LegaView
			// (C_ViewId, C_ViewName) VALUES (?, ?)" becomes "DELETE FROM T_LegaView WHERE C_ViewId
			// = ?", bound to "912001". Rows sharing a first value, like one view's T_ViewColumn
			// rows, all go with the first such delete, and later ones match nothing.
			PreparedStatement ps = conn.prepareStatement(rows[i][0].replaceFirst("INSERT INTO (\\w+) \\((\\w+).*", "DELETE FROM $1 WHERE $2 = ?"));
			ps.setString(1, rows[i][1]);
			ps.executeUpdate();
		}
	}

	/** The CREATE VIEW text a generator builds from the view's rows, without running it. */
	private static String viewText(ViewGenerator generator) throws Exception
	{
		// The clauses are set up and filled from the question and category rows while the
		// connection is open; createViewSql then builds the text after closeConnection, from what
		// those calls collected.
		generator.initSqlClauses(generator.usesJoinClause);
		generator.processQuestions(VIEW);
		generator.processCategories(VIEW);
		generator.closeConnection();
		return generator.createViewSql("V_TEST_PORTFOLIO");
	}

	/**
	 * Names of all views in the current schema; DATABASE() is the MySQL/MariaDB current-schema
	 * function.
	 */
	private static List<String> views(Statement st) throws Exception
	{
		List<String> views = new ArrayList<String>();
		ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.views WHERE table_schema = DATABASE()");
		while (rs.next())
		{
			views.add(rs.getString(1));
		}
		return views;
	}
}
