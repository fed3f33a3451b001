/*
 * Plots requests processed per minute for each request type of one perf test, one line per type.
 * It does this by supplying chart titles and a per-minute count query to GraphLogCommand.
 */
package com.melvario.util.logging;

/**
 * Graph log commands process the database for a given perf test to generate a graph (pdf, jpeg).
 */
public class RequestGraphDBLogCommand extends GraphLogCommand
{	
	protected String getChartTitle()
	{
		return "Request Processed";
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
		// Groups by month, day, hour and minute, so all requests from 10:05:00 to 10:05:59 count
		// as one point. The parameters are request name, test id, start and end, matching execute.
		return "SELECT time_stamp, count(*) FROM PerfTestData where data = ? and type=\'request\' and perftest_id = ? " + 
				 " and time_stamp >= ? and time_stamp <= ? " + 
				 "group by date_format( time_stamp, '%c-%d %H:%i:00') " +  
				 "order by date_format( time_stamp, '%c-%d %H:%i:00') " ;
	}
	
	
	public static void main(String[] args)
	{
		try
		{
			RequestGraphDBLogCommand r = new RequestGraphDBLogCommand();
			r.setPerfTestName(args[0]);
			r.setGraphFile(args[1]);
			r.setDatabaseDriver("com.mysql.jdbc.Driver");
			r.setDatabaseUrl(args[2]);
			// Width and height are optional fourth and fifth arguments. No request name is taken,
			// so every request type is plotted.
			if (args.length >= 4)
			{
				r.setWidth(Integer.parseInt(args[3]));
			}
			if (args.length >= 5)
			{
				r.setHeight(Integer.parseInt(args[4]));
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
