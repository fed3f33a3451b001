/*
 * Supplies the thread-count titles and query to CompareGraphLogCommand, which fetches and draws
 * the data. main reads the test name, output file and database URL from the arguments and calls
 * execute before save.
 */
package com.melvario.util.logging;

/**
 * Command to create a comparison XY Plot of thread count vs. time using data logged into a test log table.
 */

public class ThreadCompareGraphLogCommand extends CompareGraphLogCommand {

    /*-----------------------------------------------------------------------------
    Abstract Methods
    -------------------------------------------------------------------------------*/

    protected String getChartTitle() { 
        return "Total Thread"; 
    }
    
    protected String getChartXAxisTitle() { 
        return "Time"; 
    }

    protected String getChartYAxisTitle() { 
        return "Thread Count"; 
    }

    protected String getSql() {
        // Unlike the memory query, the value is plotted unscaled. Parameters bind as test id, then
        // the inclusive start and end time stamps.
        return "SELECT time_stamp, response FROM PerfTestData where data = 'threadCount' and type='system'  and perftest_id = ?  and time_stamp >= ? and time_stamp <= ? ";
    }

    

    /*------------------------------------------------------------------------------
     * Main Method
     *----------------------------------------------------------------------------*/
    
    public static void main(String[] args) {
        try {
            ThreadCompareGraphLogCommand r = new ThreadCompareGraphLogCommand();
            r.setPerfTestName(args[0]);
            r.setGraphFile(args[1]);
            r.setDatabaseDriver("com.mysql.jdbc.Driver");
            r.setDatabaseUrl(args[2]);
            // Width and height are optional fourth and fifth arguments. A non-numeric value throws
            // NumberFormatException, which the catch only prints.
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
