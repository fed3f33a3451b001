/*
 * Deletes cached sprint chart images from one directory: all sprint JPEGs on startup and on each
 * timer trigger, or the four images of a single sprint on request. The shared instance from
 * getInstance needs init with the directory first, and until then every cleanup does nothing. Both
 * paths go through cleanupCharts with a different file-name filter.
 */
package com.borland.gemini.focus.event;

import com.borland.bms.teamfocus.charting.SprintBurndownChart;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.gemini.focus.event.timers.TimerHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartCleanupHandler implements TimerHandler {

	private static final Logger logger = LoggerFactory.getLogger (ChartCleanupHandler.class.getName());
	
	/**
	 * Shared instance, created on the first getInstance call; being public, it can also be read or
	 * replaced directly.
	 */
	public static ChartCleanupHandler chartCleanupHandler = null;
	
	private String dirToCleanup = null;
	
	public static ChartCleanupHandler getInstance () {
		if (chartCleanupHandler == null) {
			chartCleanupHandler = new ChartCleanupHandler ();
		}
		return chartCleanupHandler;
	}

	public void init (String dirToCleanup) {
		this.dirToCleanup = dirToCleanup;
	}
	
	@Override
	public int onTrigger (TimerTask timer) {
		logger.info ("Cleaning up cached charts");
		cleanupCharts (sprintJpegFilter);
		return 0;
	}
	
	/**
	 * Deletes each file the filter accepts, or every file in the directory when filter is null;
	 * does nothing when init was never called or the directory does not exist.
	 */
	public void cleanupCharts (FilenameFilter filter) {
		if (dirToCleanup != null) {
			File dir = new File (dirToCleanup);
			if (dir.exists ()) {
				File[] files = (filter == null ? dir.listFiles () : dir.listFiles (filter));
				for (int i = 0; i < files.length; i++) {
					files[i].delete ();
				}
			}
		}
	}
	
	/**
	 * Deletes only this sprint's Detail and Summary2 images for both remaining task time and
	 * remaining story size, matched exactly by the names getImageFileName builds.
	 */
	public void cleanupChartForSprint (Sprint sprint) {
    	final String detailFile1 = 
    		SprintBurndownChart.getImageFileName (sprint, SprintBurndownChart.ChartType.Detail, SprintMetric.MetricType.REMAINING_TASKTIME);
    	final String summary2File1 = 
    		SprintBurndownChart.getImageFileName (sprint, SprintBurndownChart.ChartType.Summary2, SprintMetric.MetricType.REMAINING_TASKTIME);
    	final String detailFile2 = 
    		SprintBurndownChart.getImageFileName (sprint, SprintBurndownChart.ChartType.Detail, SprintMetric.MetricType.REMAINING_STORYSIZE);
    	final String summary2File2 = 
    		SprintBurndownChart.getImageFileName (sprint, SprintBurndownChart.ChartType.Summary2, SprintMetric.MetricType.REMAINING_STORYSIZE);
    	cleanupCharts (new FilenameFilter () {
    		public boolean accept (File dir, String name) {
    			if (name.equals (detailFile1) || name.equals (summary2File1) ||
    				name.equals (detailFile2) || name.equals (summary2File2)) {
    				return true;
    			}
    			return false;
    		}
    	});
    }
	
	/**
	 * Needs one of the three prefixes and a .jpeg ending, so "sprintDetail_42.jpeg" is deleted but
	 * "sprintDetail_42.png" is kept.
	 */
	public static FilenameFilter sprintJpegFilter = new FilenameFilter () {
		public boolean accept (File dir, String name) {
			if (((name.startsWith ("sprintDetail_")) ||
				 (name.startsWith ("sprintSummary_")) ||
				 (name.startsWith ("sprintSummary2_"))) &&
				(name.endsWith (".jpeg"))) {
				return true;
			}
			return false;
		}
	};
	
}
