package com.melvario.util.logging;

/**
 * Compare graph log commands process the database for all perf tests to generate one graph (pdf, jpeg).
 */
public class ResponseCompareGraphLogCommand extends CompareGraphLogCommand
{	
	protected String getChartTitle()
	{
		return "Avg Response Time" + (getRequestName() == null ? "" : " for " + getRequestName());
	}
	protected String getChartXAxisTitle()
	{
		return "Time";
	}
	protected String getChartYAxisTitle()
	{
		return "Avg Compare Time (ms)";
	}
	protected String getSql()
	{
		// the request filter is only bound when a request name is set
		return "SELECT time_stamp, avg(response) FROM PerfTestData where " +
				 (getRequestName() == null ? "" : "data = ? and ") +
				 "type=\'request\' and perftest_id = ? " + 
				 " and time_stamp >= ? and time_stamp <= ? " + 
				 "group by date_format( time_stamp, '%c-%d %H:%i:%s') " +  
				 "order by date_format( time_stamp, '%c-%d %H:%i:%s') " ;               
	}
	
	
	public static void main(String[] args)
	{
		try
		{
			ResponseCompareGraphLogCommand r = new ResponseCompareGraphLogCommand();
			// Argument six, when given, limits the graph to that one request name.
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
