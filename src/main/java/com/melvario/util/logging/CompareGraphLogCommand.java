package com.melvario.util.logging;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/**
 * Compare graph log commands process the database for all perf tests to generate one graph (pdf, jpeg).
 */
public abstract class CompareGraphLogCommand extends GraphLogCommand
{	
	/**
	 * Process the log files.
	 */
	public void execute()
	{	
		// Opens its own connection and closes it before postProcess, so subclasses get only the
		// filled series.
		System.out.println("process " + this.getClass().getName());
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			Class.forName(getDatabaseDriver());
			conn = DriverManager.getConnection( getDatabaseUrl() );
			
			//
			//	load all performance tests in the database
			Collection perfTests = getAllPerfTests(conn);
			
			// build data sets
			series = new TimeSeries[perfTests.size()];
			int seriesIndex = 0;
			Iterator iterator = perfTests.iterator();
			while (iterator.hasNext())
			{
				PerfTest perfTest = (PerfTest) iterator.next();
				// Series are labelled "buildId - name" so runs from different builds stay apart in
				// the legend.
				series[seriesIndex] = new TimeSeries(perfTest.getBuildId() + " - " + perfTest.getName(), Second.class);
				seriesIndex++;
			}
			
			//
			//	query database
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-d HH:mm:ss");
			ps = conn.prepareStatement(getSql());

			// rather than plot against a total time scale, plot against time thru run
			Date zeroTime = new Date();
			// The second pass walks the same collection in the same order, so seriesIndex lines up
			// with the series built above.
			seriesIndex = 0;
			iterator = perfTests.iterator();
			while (iterator.hasNext())
			{
				PerfTest perfTest = (PerfTest) iterator.next();
				// Bind order must follow getSql: the optional request filter comes first, then id,
				// start and end.
				int bindIndex = 1;
				if (getRequestName() != null)
				{
					ps.setString(bindIndex++,getRequestName());
				}
				ps.setInt(bindIndex++,perfTest.getId());
				ps.setTimestamp(bindIndex++,perfTest.getStartTime());
				ps.setTimestamp(bindIndex++,perfTest.getEndTime());
				// Shifts every test so it starts at the same instant. Example: a test started at
				// 10:00 and now is 15:00, so delta is 5h and a 10:02 row is plotted at 15:02.
				long delta = zeroTime.getTime() - perfTest.getStartTime().getTime();

				System.out.println("  process " + perfTest.getName());
				rs = ps.executeQuery();
				while (rs.next())
				{
					Timestamp t = rs.getTimestamp(1);
					series[seriesIndex].add(new Second(new Timestamp(t.getTime() + delta)), rs.getInt(2));
				}
				rs.close();

				seriesIndex++;
			}
			ps.close();
			conn.close();
			
			postProcess();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
