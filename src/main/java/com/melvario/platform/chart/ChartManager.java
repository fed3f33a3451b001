package com.melvario.platform.chart;

import java.io.File;
import java.util.Calendar;

public class ChartManager {

    /**
     * NoChartChange and PIE_3D have no case in getInstance.
     */
    public static final int NoChartChange     = -1;
    public static final int PIE_2D            = 0; // internal - 2D PIE 
	public static final int PIE_3D			  = 1; // internal - 3D PIE
	public static final int BAR_2D   		  = 2; // internal - block graph
	public static final int POINT             = 3; // internal - point graph
	public static final int LINE              = 4; // internal - line graph;
	public static final int BAR_STACKED       = 5; // internal - stacked block graph
	public static final int BAR_CLUSTER 	  = 6; // internal - cluster block graph

    private static ChartManager chartManager = new ChartManager();

    private ChartManager() {
    }

    /**
     * Returns a new chart on each call, or null for a type without a case, such as PIE_3D.
     */
    public static IChart getInstance(int chartType) {

		IChart chart = null;

		switch (chartType) {
			case PIE_2D :
				chart = new PieChart();
				break;
			case BAR_2D:
				chart = new BarChart();
				break;
			case POINT :
				chart = new PointChart();
				break;
			case LINE  :
				chart = new LineChart();
				break;
			case BAR_STACKED :
				chart = new StackedBarChart();
				break;
			case BAR_CLUSTER :
				chart = new ClusterBarChart();
				break;
		}

   		return chart;
	}
	
	/**
	 * Iterate through the charts directory and delete chart files which are older
	 * than 1 minute.
	 */
	public static void cleanupChartsDirectory() {
		File chartsDir = new File(ChartInfo.getAbsoluteChartsPath());
		if (chartsDir.exists()) {
			// get the time to delete files from
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, -1); // 1 minute ago
			long upperLimit = cal.getTimeInMillis();

			// iterate through the files
			File[] chartFiles = chartsDir.listFiles();
			for (int i = 0; i < chartFiles.length; i++) {
				File currentFile = chartFiles[i];
				if (currentFile.lastModified() < upperLimit) {
					currentFile.delete();
				}
			}
		}
	}
}
