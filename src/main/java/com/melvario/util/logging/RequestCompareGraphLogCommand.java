package com.melvario.util.logging;

/**
 * Compare graph log commands process the database for all perf tests to generate one graph (pdf, jpeg).
 */
public class RequestCompareGraphLogCommand extends CompareGraphLogCommand
{	
	/**
	 * The compare query filters by request only when a name is set. The title follows the same
	 * rule.
	 */
	protected String getChartTitle()
	{
		return "Request Processed" + (getRequestName() == null ? "" : " for " + getRequestName());
	}
	protected String getChartXAxisTitle()
	{
		return "Time";
	}
	protected String getChartYAxisTitle()
	{
		return "Requests Processed Per Minute";
	}
	protected String getSql()
	{
		// the request filter is only bound when a request name is set
		return "SELECT time_stamp, count(*) FROM PerfTestData where " +
				 (getRequestName() == null ? "" : "data = ? and ") +
				 "type=\'request\' and perftest_id = ? " + 
				 " and time_stamp >= ? and time_stamp <= ? " + 
				 "group by date_format( time_stamp, '%c-%d %H:%i:00') " +  
				 "order by date_format( time_stamp, '%c-%d %H:%i:00') " ;
	}
	
	
	public static void main(String[] args)
	{
		try
		{
			RequestCompareGraphLogCommand r = new RequestCompareGraphLogCommand();

			// Arguments: test name, graph file, database URL, then optional width, height and
			// request name.
			r.setPerfTestName(args[0]);
			r.setGraphFile(args[1]);
			r.setDatabaseDriver("com.mysql.jdbc.Driver");
			r.setDatabaseUrl(args[2]);
			if (args.length >= 4)
			{
				r.setWidth(Integer.parseInt(args[3]));
			}
			if (args.length >= 5)
			{
				r.setHeight(Integer.parseInt(args[4]));
			}
			if (args.length >= 6)
			{
				r.setRequestName(args[5]);
			}
			r.execute();
			r.save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
