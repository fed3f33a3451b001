/*
 * Supplies the memory-usage titles and query to CompareGraphLogCommand, whose execute and save do
 * the fetching and drawing. main sets the test name, output file and database URL from the
 * arguments, then runs execute before save.
 */
package com.melvario.util.logging;

/**
 * Command to create a comparison XY Plot of used memory vs. time using data logged into a test log table.
 */

public class SystemCompareGraphLogCommand extends CompareGraphLogCommand {

    /*-----------------------------------------------------------------------------
    Abstract Methods
    -------------------------------------------------------------------------------*/

    protected String getChartTitle() { 
        return "Memory Usage"; 
    }
    
    protected String getChartXAxisTitle() { 
        return "Time"; 
    }

    protected String getChartYAxisTitle() { 
        return "Used Memory (M)"; 
    }

    protected String getSql() {
        // The three parameters bind in order: test id, then the inclusive start and end time
        // stamps. Dividing the logged byte count by 1,000,000 gives the "M" of the axis title,
        // e.g. 119537664 becomes about 119.5.
        return "SELECT time_stamp, response/1000000 FROM PerfTestData where data = 'usedMemory' and type='system' and perftest_id = ?  and time_stamp >= ? and time_stamp <= ? ";
    }
        
  
    
    /*------------------------------------------------------------------------------
     * Main Method
     *----------------------------------------------------------------------------*/
    
    public static void main(String[] args) {
        try {
            SystemCompareGraphLogCommand r = new SystemCompareGraphLogCommand();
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
