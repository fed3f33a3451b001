package com.melvario.util.logging;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A command over a server log: execute reads the log file and hands each event to
 * processLogEvent, between preProcess and postProcess. It also reads and updates the PerfTest
 * table (name, description, buildid, starttime, endtime, id) that holds the test runs.
 */
public abstract class BaseLogCommand implements TempoLogListener
{
	private String logFile;

	public void setLogFile(String logFile)
	{
		this.logFile = logFile;
	}

	protected abstract void preProcess();

	protected abstract void postProcess();

	protected abstract void processLogEvent(TempoLogEvent event);

	public void eventLogged(TempoLogEvent event)
	{
		processLogEvent(event);
	}

	/**
	 * Process the log file.
	 */
	public void execute()
	{
		TempoLogReader reader = new TempoLogReader();
		try
		{
			// The listener is added after open and before process, and preProcess runs before the
			// first event, so subclasses can set up any state that processLogEvent needs.
			reader.open(logFile);
			reader.addListener(this);
			preProcess();
			reader.process();
			// The reader is closed before postProcess, so postProcess sees every event of the
			// file.
			reader.close();
			postProcess();
		}
		catch (Exception e)
		{
			// Any failure, checked or not, comes out unchecked, and postProcess is then skipped.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The id of the test with this name.
	 */
	protected int getPerfTestId(Connection conn, String name) throws SQLException
	{
		return getPerfTestByName(conn, name).getId();
	}

	/**
	 * The test with this name; none is refused.
	 */
	protected PerfTest getPerfTestByName(Connection conn, String name) throws SQLException
	{
		// The name is bound as a parameter. If several rows have that name, the first row returned
		// is used, in whatever order the database gives.
		Collection<PerfTest> tests = queryPerfTests(conn, " WHERE name = ?", name);
		if (tests.isEmpty())
		{
			throw new SQLException("no performance test " + name);
		}
		return tests.iterator().next();
	}

	/**
	 * All tests, in the order they were added.
	 */
	protected Collection<PerfTest> getAllPerfTests(Connection conn) throws SQLException
	{
		return queryPerfTests(conn, " ORDER BY id", null);
	}

	private Collection<PerfTest> queryPerfTests(Connection conn, String condition, String name) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement("SELECT id, name, buildid, starttime, endtime FROM PerfTest" + condition);
		try
		{
			// A null name binds nothing, so the condition must then contain no placeholder.
			if (name != null)
			{
				ps.setString(1, name);
			}
			ResultSet rs = ps.executeQuery();
			Collection<PerfTest> tests = new ArrayList<PerfTest>();
			while (rs.next())
			{
				// Columns are read by position and must follow the order of the SELECT list. A
				// NULL time comes back as null.
				tests.add(new PerfTest(rs.getInt(1), rs.getString(2), rs.getString(3),
						rs.getTimestamp(4), rs.getTimestamp(5)));
			}
			rs.close();
			return tests;
		}
		finally
		{
			ps.close();
		}
	}

	protected Timestamp getPerfTestStartTime(Connection conn, int perfTestId) throws SQLException
	{
		return getTimestamp(conn, "SELECT starttime FROM PerfTest WHERE id = ?", perfTestId);
	}

	protected Timestamp getPerfTestEndTime(Connection conn, int perfTestId) throws SQLException
	{
		return getTimestamp(conn, "SELECT endtime FROM PerfTest WHERE id = ?", perfTestId);
	}

	private Timestamp getTimestamp(Connection conn, String sql, int perfTestId) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(sql);
		try
		{
			ps.setInt(1, perfTestId);
			ResultSet rs = ps.executeQuery();
			// No matching row and a NULL column both give null.
			Timestamp t = rs.next() ? rs.getTimestamp(1) : null;
			rs.close();
			return t;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * The names of all logged requests, in alphabetical order.
	 */
	protected ArrayList getRequestTypes(Connection conn) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement("SELECT DISTINCT data FROM PerfTestData WHERE type = ? ORDER BY data");
		try
		{
			ps.setString(1, "request");
			ResultSet rs = ps.executeQuery();
			ArrayList types = new ArrayList();
			while (rs.next())
			{
				types.add(rs.getString(1));
			}
			rs.close();
			return types;
		}
		finally
		{
			ps.close();
		}
	}

	protected void updatePerfTestBuildId(Connection conn, int perfTestId, String buildId) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement("UPDATE PerfTest SET buildid = ? WHERE id = ?");
		try
		{
			ps.setString(1, buildId);
			ps.setInt(2, perfTestId);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Sets the start and end time of the test to those of its first and last logged data.
	 */
	protected void updatePerfTestTime(Connection conn, int perfTestId) throws SQLException
	{
		// The same id is bound to all three placeholders. A test with no data rows gets null start
		// and end times.
		PreparedStatement ps = conn.prepareStatement("UPDATE PerfTest SET"
				+ " starttime = (SELECT MIN(time_stamp) FROM PerfTestData WHERE perftest_id = ?),"
				+ " endtime = (SELECT MAX(time_stamp) FROM PerfTestData WHERE perftest_id = ?) WHERE id = ?");
		try
		{
			ps.setInt(1, perfTestId);
			ps.setInt(2, perfTestId);
			ps.setInt(3, perfTestId);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}
}
