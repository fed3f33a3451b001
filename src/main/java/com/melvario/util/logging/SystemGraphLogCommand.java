/*
 * Loads the used-memory samples of one named test from PerfTestData into a single time series. It
 * uses GraphLogCommand's helpers to look up the test and its start and end times. execute must run
 * before save, because it fills the inherited series and perfTest fields that the chart is drawn
 * from, and main runs the two in that order.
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
 * Command to create a XY Plot of used memory vs. time using data logged into a test log table.
 */

public class SystemGraphLogCommand extends GraphLogCommand {
    private int perfTestId = 0;
    

    /*-----------------------------------------------------------------------------
    Abstract Methods
    -------------------------------------------------------------------------------*/

    protected String getChartTitle() { return "Memory Usage"; }
    
    protected String getChartXAxisTitle() { return "Time"; }

    protected String getChartYAxisTitle() { return "Used Memory (M)"; }

    protected String getSql() {
        // Same query as the comparison command: byte counts are scaled by 1,000,000 to match the
        // "M" axis and limited to the test's id and its inclusive time window.
        return "SELECT time_stamp, response/1000000 FROM PerfTestData where data = 'usedMemory' and type='system' and perftest_id = ?  and time_stamp >= ? and time_stamp <= ? ";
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

            // A fresh one-element array replaces any earlier series, so a second execute does not
            // add to the data of the first run.
            series = new TimeSeries[1];
            // Periods are whole seconds. TimeSeries rejects a period already present, so two rows
            // in the same second make add throw, and execute rethrows that as RuntimeException.
            series[0] = new TimeSeries("Used Memory", Second.class);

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
                // Each row's time stamp is cut to its second to form the period key of the sample.
                series[0].add( new Second(rs.getTimestamp(1)), rs.getInt(2));
            }

            rs.close();
            ps.close();
            conn.close();
            
            // postProcess runs after the connection is closed and works on the filled series.
            postProcess();
        }
        catch (Exception e) {
            
            // Any failure, from loading the driver to a bad row, reaches the caller as an
            // unchecked exception.
            throw new RuntimeException(e);
        }

               
    }
    

    /*------------------------------------------------------------------------------
     * Main Method
     *----------------------------------------------------------------------------*/
    
    public static void main(String[] args) {
        try {
            SystemGraphLogCommand r = new SystemGraphLogCommand();
            r.setPerfTestName(args[0]);
            r.setGraphFile(args[1]);
            r.setDatabaseDriver("com.mysql.jdbc.Driver");
            r.setDatabaseUrl(args[2]);
            // Optional fourth and fifth arguments set width and height. A non-numeric one throws
            // NumberFormatException, which is only printed below.
            if (args.length >= 4) {
                r.setWidth(Integer.parseInt(args[3]));
            }
            if (args.length >= 5) {
                r.setHeight(Integer.parseInt(args[4]));
            }
            r.execute();
            // save comes after execute because it draws from the series that execute filled.
            r.save();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
