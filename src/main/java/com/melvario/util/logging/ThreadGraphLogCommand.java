/*
 * Loads the logged thread counts of one named test from PerfTestData into a single time series. It
 * uses GraphLogCommand's helpers to find the test's id and its start and end times. execute must
 * run before save, because it fills the inherited series and perfTest fields that the chart uses,
 * and main calls the two in that order.
 */
package com.melvario.util.logging;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/**
 * Command to create a XY Plot of thread count vs. time using data logged into a test log table.
 */

public class ThreadGraphLogCommand extends GraphLogCommand {
 

    /*-----------------------------------------------------------------------------
    Abstract Methods
    -------------------------------------------------------------------------------*/

    protected String getChartTitle() { return "Total Thread"; }
    
    protected String getChartXAxisTitle() { return "Time"; }

    protected String getChartYAxisTitle() { return "Thread Count"; }

    protected String getSql() {
        // Same query as the comparison command: raw thread counts for the test's id within its
        // inclusive time window.
        return "SELECT time_stamp, response FROM PerfTestData where data = 'threadCount' and type='system'  and perftest_id = ?  and time_stamp >= ? and time_stamp <= ? ";
    }

    
    /*-----------------------------------------------------------------------------
    Result Methods
    -------------------------------------------------------------------------------*/

    public void execute() {
        Connection  conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            // Loading the driver class registers it with DriverManager before the connection is
            // requested.
            Class.forName(getDatabaseDriver());
            conn = DriverManager.getConnection(getDatabaseUrl());

            // A new one-element array replaces any earlier series, so repeated calls do not
            // accumulate data.
            series = new TimeSeries[1];
            // Periods are whole seconds. TimeSeries rejects a period already present, so two rows
            // in the same second make add throw, and execute rethrows that unchecked.
            series[0] = new TimeSeries("Thread Count", Second.class);

            SimpleDateFormat sdfDate = new SimpleDateFormat("MM-d HH:mm:ss");

            perfTest = getPerfTestByName(conn, getPerfTestName());
            ps = conn.prepareStatement(getSql());
            ps.setInt(1, perfTest.getId());
            ps.setTimestamp(2, getPerfTestStartTime(conn, perfTest.getId()));
            ps.setTimestamp(3, getPerfTestEndTime(conn, perfTest.getId()));
            rs = ps.executeQuery();

            /*
             * Iterate the result set and store the data in the time series.
             */
            while (rs.next()) {
                // Each row's time stamp is cut to its second to form the key for the thread count.
                series[0].add( new Second(rs.getTimestamp(1)), rs.getInt(2));
            }

            rs.close();
            ps.close();
            conn.close();
            
            // postProcess runs after the connection is closed and works on the filled series.
            postProcess();
        }
        catch (Exception e) {
            // Every failure, from a missing driver to a bad row, reaches the caller as a
            // RuntimeException.
            throw new RuntimeException(e);
        }

               
    }
    

    /*------------------------------------------------------------------------------
     * Main Method
     *----------------------------------------------------------------------------*/
    
    public static void main(String[] args) {
        try {
            ThreadGraphLogCommand r = new ThreadGraphLogCommand();
            r.setPerfTestName(args[0]);
            r.setGraphFile(args[1]);
            r.setDatabaseDriver("com.mysql.jdbc.Driver");
            r.setDatabaseUrl(args[2]);
            // Optional fourth and fifth arguments set width and height. A non-numeric value throws
            // NumberFormatException, which is only printed below.
            if (args.length >= 4) {
                r.setWidth(Integer.parseInt(args[3]));
            }
            if (args.length >= 5) {
                r.setHeight(Integer.parseInt(args[4]));
            }
            r.execute();
            r.save();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
