/*
 * Loads one run's log events into the database so they can be graphed later. preProcess opens a
 * connection with auto-commit off and creates the PerfTest and PerfTestData tables. It then
 * inserts a PerfTest row for the configured name and description, looks up that row's id, and
 * leaves ps prepared as the PerfTestData insert. processLogEvent writes rows through that shared
 * ps and conn, so preProcess must run first. postProcess updates the run's times, closes the
 * statement and commits every insert at once.
 */
package com.melvario.util.logging;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * This will take the log and insert for the given environment
 */
public class DumpDBLogCommand extends BaseLogCommand
{
	private String dbDriver;
	private String dbUrl;
	private String tableName;
	private String name;
	private String description;
	/**
	 * Id of the PerfTest row created in preProcess. It stays 0 until then and is written into
	 * every PerfTestData row.
	 */
	private int perfTestId = 0;
	
	private Connection conn = null;
	/**
	 * Shared by the table-creation helpers, the PerfTest insert and the data insert. Each helper
	 * closes its own statement before preProcess prepares the next one.
	 */
	private PreparedStatement ps = null;
	
	public void setTableName(String s)
	{
		this.tableName = s;
	}
	
	public void setDatabaseDriver(String dbDriver)
	{
		this.dbDriver = dbDriver;
	}
	
	public void setDatabaseUrl(String dbUrl)
	{
		this.dbUrl = dbUrl;
	}
	public void setName(String s)
	{
		this.name = s;
	}
	public void setDescription(String s)
	{
		this.description = s;
	}

	/**
	 * A failed CREATE, for example when the table already exists, is printed and swallowed, so the
	 * run goes on with the existing table.
	 */
	private void createPerfTestTable(Connection conn)
	{
		try 
		{
			String sql = "CREATE TABLE PerfTest ( " + 
					"  name varchar(45) default NULL, " +  
					"  description varchar(500) default NULL, " +  
					"  buildid varchar(20) default NULL, " +  
					"  starttime timestamp, " +  
					"  endtime timestamp, " +  
					"  id int NOT NULL auto_increment, " +  
					"  PRIMARY KEY  (id), " +  
					"  CONSTRAINT PerfTestNameUniqueKey UNIQUE (name) " +
					") ENGINE=InnoDB DEFAULT CHARSET=latin1 " ;
			
			ps = conn.prepareStatement(sql);
			ps.executeUpdate();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				ps.close();
			}
			catch (Exception e) {  }
		}
		
	}
	/**
	 * Failures are swallowed here as well. The foreign key references PerfTest(id), so this table
	 * is created after PerfTest.
	 */
	private void createPerfTestDataTable(Connection conn)
	{
		try 
		{
			String createSql = "CREATE TABLE  PerfTestData ( " + 
					"  time_stamp timestamp NOT NULL default CURRENT_TIMESTAMP on update CURRENT_TIMESTAMP, " +  
					"  data varchar(45) default NULL, " +  
					"  type varchar(45) default NULL, " +  
					"  response int unsigned default NULL, " +  
					"  perftest_id int NOT NULL, " +  
					"  id int NOT NULL auto_increment, " +  
					"  PRIMARY KEY  (id), " +  
					" constraint fk_perftestdata_perftest foreign key (perftest_id) references PerfTest(id) "+
					") ENGINE=InnoDB DEFAULT CHARSET=latin1 " ;
			
			ps = conn.prepareStatement(createSql);
			ps.executeUpdate();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				ps.close();
			}
			catch (Exception e) {  }
		}
	}


	
	protected void preProcess()
	{
		try
		{
			Class.forName(dbDriver);
			conn = DriverManager.getConnection( dbUrl );
			// With auto-commit off, the PerfTest row and all data rows are committed together in
			// postProcess.
			conn.setAutoCommit(false);

			//
			//	create performance test details
			createPerfTestTable(conn);
			// The UNIQUE constraint on name makes this insert fail for a name that is already
			// stored, and preProcess then throws a RuntimeException.
			String sql = "INSERT INTO PerfTest (name, description) VALUES (?, ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1,this.name);
			ps.setString(2,this.description);
			ps.executeUpdate();
			ps.close();
			perfTestId = getPerfTestId(conn,name);
			
			//
			//	save timings in a table
			createPerfTestDataTable(conn);
			sql = "insert into PerfTestData (time_stamp, data, type, response, perftest_id) values (?, ?, ?, ?, ?)";
			// Stays open across all processLogEvent calls. The parameter order is time_stamp,
			// data, type, response, perftest_id.
			ps = conn.prepareStatement(sql);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	protected void postProcess()
	{
		try
		{
			//
			//	update performance test start and endtime
			updatePerfTestTime(conn,perfTestId);
			ps.close();
			// The commit comes after updatePerfTestTime, so the times and the data rows are
			// committed together. On failure, the rollback discards the uncommitted work.
			conn.commit();
			conn.close();
		}
		catch (Exception e)
		{
			if (conn != null)
			{
				try
				{
					conn.rollback();
				}
				catch (Exception ee) {  }
			}
			throw new RuntimeException(e);
		}
	}
	
	protected void processLogEvent(TempoLogEvent event)
	{
		try
		{
			if (event instanceof TempoBuildIdEvent)
			{
				String buildId = ((TempoBuildIdEvent) event).getBuildId();
				// A build id event inserts no data row. It passes the build id, with the
				// connection and the run's id, to updatePerfTestBuildId.
				updatePerfTestBuildId(conn,perfTestId,buildId);
			}
			else
			{
				// Parameter 1 is set once and kept for every insert below, because JDBC keeps a
				// bound value until it is changed. Other event types set it but insert nothing.
				ps.setTimestamp( 1, new java.sql.Timestamp(event.getTimeStamp().getTime()));
				if (event instanceof TempoRequestEvent)
				{
					ps.setString(2, ((TempoRequestEvent) event).getRequest());
					ps.setString(3, "request");
					ps.setInt(4, ((TempoRequestEvent) event).getResponse());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();
				}
				else if (event instanceof TempoLogFullEvent)
				{
					ps.setString(2, "logFull");
					ps.setString(3, "tomcat");
					ps.setNull(4,Types.INTEGER);
					ps.setInt(5,perfTestId);
					ps.executeUpdate();
				}
				else if (event instanceof TempoSystemEvent)
				{
					// A system event writes five rows, each with type "system" and the same time
					// stamp, with the metric's name in data.
					ps.setString(2, "totalMemory");
					ps.setString(3, "system");
					ps.setLong(4, ((TempoSystemEvent) event).getTotalMemory());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();
					
					ps.setString(2, "maxMemory");
					ps.setString(3, "system");
					ps.setLong(4, ((TempoSystemEvent) event).getMaxMemory());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();
					
					ps.setString(2, "freeMemory");
					ps.setString(3, "system");
					ps.setLong(4, ((TempoSystemEvent) event).getFreeMemory());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();					
					
					ps.setString(2, "usedMemory");
					ps.setString(3, "system");
					// Used memory is derived: for example, total 512000 and free 200000 give
					// 312000.
					ps.setLong(4, ((TempoSystemEvent) event).getTotalMemory() - ((TempoSystemEvent) event).getFreeMemory());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();					
					
					ps.setString(2, "threadCount");
					ps.setString(3, "system");
					ps.setInt(4, ((TempoSystemEvent) event).getThreadCount());
					ps.setInt(5,perfTestId);
					ps.executeUpdate();					
				}
			}
		}
		catch (Exception e)
		{
e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public static void main(String args[])
	{
		try
		{
			DumpDBLogCommand r = new DumpDBLogCommand();
			r.setLogFile(args[0]);
			// Arguments are log file, database URL, test name and description, in that order. The
			// driver is fixed to MySQL's.
			r.setDatabaseDriver("com.mysql.jdbc.Driver");
			r.setDatabaseUrl(args[1]);
			r.setName(args[2]);
			r.setDescription(args[3]);
			r.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
