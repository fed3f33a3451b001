package com.melvario.util.logging;

/**
 * Graph log commands process the database for a given perf test to generate a graph (pdf, jpeg).
 */
public class ResponseGraphLogCommand extends GraphLogCommand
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
		return "Avg Response Time (ms)";
	}
	protected String getSql()
	{
		// the request name, when set, is already bound to the data parameter
		return "SELECT time_stamp, avg(response) FROM PerfTestData where data = ? and type=\'request\' and perftest_id = ? " + 
				 " and time_stamp >= ? and time_stamp <= ? " + 
				 "group by date_format( time_stamp, '%c-%d %H:%i:%s') " +  
				 "order by date_format( time_stamp, '%c-%d %H:%i:%s') " ;               
	}
	
	
	public static void main(String[] args)
	{
		try
		{
			ResponseGraphLogCommand r = new ResponseGraphLogCommand();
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
