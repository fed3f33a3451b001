/*
 * Runs the log commands against the configured database. DumpDBLogCommand.main stores a temporary
 * log under a unique run name; the log has a build line, two timed requests and one memory line.
 * The test counts the stored rows by type, and ResponseGraphLogCommand builds series from them,
 * writes a JPEG, and is then pointed at an unknown run. The finally block removes only this run's
 * rows if PerfTest existed before, or drops both tables otherwise, then deletes the temp files.
 */
package com.melvario.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.borland.bms.common.config.LegatoConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Test;

public class LogCommandTest
{
	private static final String URL = LegatoConfig.getDatabaseUrl() + "?user=" + LegatoConfig.getDatabaseUser()
			+ "&password=" + LegatoConfig.getDatabasePassword();

	/**
	 * DumpDBLogCommand.main stores a server log in PerfTest and PerfTestData; ResponseGraphLogCommand
	 * charts the stored requests as a JPEG, and refuses a run that is not stored.
	 */
	@Test
	public void dumpedLogIsChartedFromTheDatabase() throws Exception
	{
		// The millisecond suffix keeps the run name apart from earlier runs in a shared PerfTest
		// table.
		String name = "LogCommandTest-" + System.currentTimeMillis();
		File log = File.createTempFile("tempo", ".log");
		File chart = File.createTempFile("response", ".jpg");
		Files.write(log.toPath(), Arrays.asList(
				"NOTICE: TempoBuild() tempoBuildId = b42",
				"Dec 12, 2026 01:21:03 PM com.melvario.tempo.Server handle",
				"FINE: <?xml version=\"1.0\"?><ns1:getProjects xmlns:ns1=\"urn:t\"/> took 120",
				"Dec 12, 2026 01:21:04 PM com.melvario.tempo.Server handle",
				"FINE: <?xml version=\"1.0\"?><ns1:getTasks xmlns:ns1=\"urn:t\"/> took 80",
				"Dec 12, 2026 01:22:05 PM com.melvario.tempo.Monitor run",
				"INFO: (Total Mem, Max Mem, Free Mem, Thread) = (119537664, 932118528, 32240878, 95)"));
		try (Connection conn = DriverManager.getConnection(URL); Statement st = conn.createStatement())
		{
			ResultSet tables = st.executeQuery("SELECT COUNT(*) FROM information_schema.tables"
					+ " WHERE table_schema = DATABASE() AND table_name = 'PerfTest'");
			tables.next();
			// Recorded before the dump so cleanup knows whether the tables were already there.
			boolean tablesExisted = tables.getInt(1) > 0;
			try
			{
				// Arguments are the log path, JDBC URL, run name and description.
				DumpDBLogCommand.main(new String[] {log.getPath(), URL, name, "a test run"});
				// Grouping and ordering by type puts the request rows before the system rows.
				PreparedStatement ps = conn.prepareStatement("SELECT t.buildid, d.type, COUNT(*) FROM PerfTest t"
						+ " JOIN PerfTestData d ON d.perftest_id = t.id WHERE t.name = ? GROUP BY t.buildid, d.type ORDER BY d.type");
				ps.setString(1, name);
				ResultSet rs = ps.executeQuery();
				rs.next();
				// Two request rows, one per FINE line, tagged with build id b42 from the NOTICE
				// line.
				assertEquals("b42 request 2", rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3));
				rs.next();
				// The single monitor line is expected to give five system rows.
				assertEquals("system 5", rs.getString(2) + " " + rs.getInt(3));

				ResponseGraphLogCommand graph = new ResponseGraphLogCommand();
				graph.setPerfTestName(name);
				graph.setGraphFile(chart.getPath());
				graph.setDatabaseDriver("com.mysql.cj.jdbc.Driver");
				graph.setDatabaseUrl(URL);
				graph.setWidth(400);
				graph.execute();
				TimeSeriesCollection data = graph.getDataSet();
				// Each request is its own series named after its XML element, with its "took"
				// value as the first point.
				assertEquals(120, data.getSeries("getProjects").getValue(0).intValue());
				assertEquals(80, data.getSeries("getTasks").getValue(0).intValue());
				graph.save();
				BufferedImage image = ImageIO.read(chart);
				// The image width follows setWidth.
				assertEquals(400, image.getWidth());

				graph.setPerfTestName(name + "-unknown");
				try
				{
					graph.execute();
					fail("an unknown run is charted");
				}
				catch (RuntimeException expected)
				{
					// execute wraps the failure in a RuntimeException, and the message is on its
					// cause.
					assertEquals("no performance test " + name + "-unknown", expected.getCause().getMessage());
				}
			}
			finally
			{
				if (tablesExisted)
				{
					// PerfTestData is cleared first because its subquery finds the run's ids
					// through PerfTest rows, which must still exist.
					for (String sql : new String[] {"DELETE FROM PerfTestData WHERE perftest_id IN (SELECT id FROM PerfTest WHERE name = ?)",
							"DELETE FROM PerfTest WHERE name = ?"})
					{
						PreparedStatement ps = conn.prepareStatement(sql);
						ps.setString(1, name);
						ps.executeUpdate();
					}
				}
				else
				{
					// Neither table existed before the dump, so both came from it.
					st.execute("DROP TABLE IF EXISTS PerfTestData, PerfTest");
				}
				log.delete();
				chart.delete();
			}
		}
	}
}
