package com.borland.gemini.focus.event;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.timers.SprintBurndownTimer;
import com.borland.gemini.focus.model.FocusData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets up the daily burndown schedule from the stored "BurndownTime" value, falling back to 2:00
 * AM when it is missing or unreadable.
 */
public class BurndownHandlerInitializer {
	
	private static final Logger logger = LoggerFactory.getLogger (BurndownHandlerInitializer.class.getName());
	/**
	 * 24 hours in milliseconds, 86,400,000; fits in an int, so the multiplication does not
	 * overflow.
	 */
	private static final long ONCE_PER_DAY = 1000*60*60*24;
	
	/**
	 * The timer of the current schedule; a new schedule cancels it.
	 */
	private static Timer burndownTimer = null;
	
	 public static final String burndownFetchTime = "02:00 AM";
	 /**
	  * Minutes as a string; 1440 minutes is one day.
	  */
	 public static final String burndownDurationInMinutes = "1440";
	
	/**
	 * Startup entry point; any failure is logged and swallowed, so startup continues without a
	 * working schedule.
	 */
	public static void init () {
		try {
			String[] time = getBurndownTime();
			Calendar scheduledCTime = getBurndownTimeAsCalendarTime(time);
			initScheduler(scheduledCTime);
		} catch (Exception e) {
			logger.warn("Exception occurred during initialization of the Burndown time and scheduler. Burndown data collection may no longer function properly.", e);
		}
	}
	/**
	 * Recomputes the next run from a "HH:MM AM" string; unlike init, exceptions from scheduling
	 * reach the caller.
	 */
	public static Calendar  reInit (String burndownTime) {
	    String[] parsedTime = parseBurndownTime(burndownTime);
	    Calendar scheduledCTime = getBurndownTimeAsCalendarTime(parsedTime);
	    return initScheduler(scheduledCTime);
	}
	/**
	 * Registers the update and cleanup handlers on a new timer, schedules it daily from the next
	 * run time, which is today or tomorrow, in place of any earlier schedule, and returns that time.
	 */
	private static synchronized Calendar initScheduler (Calendar scheduledCTime) {
		logger.info("*** Initializing BurndownHandlers...");
		String tmpSprintChartPath = LegatoConfig.getInstance().getRepositoryPath()+"/temp";
		
		// Initialize the sprint timer    
		SprintBurndownTimer sprintTimer = new SprintBurndownTimer ();
		
		BurndownUpdateHandler burndownUpdateHandler = new BurndownUpdateHandler (); //Sprint updater timer
		//Sets the next day if SkipTrigger is set
		Calendar actualScheduledCTime = burndownUpdateHandler.init(scheduledCTime.getTime());
		sprintTimer.addHandler(burndownUpdateHandler);
		
		ChartCleanupHandler cleanupHandler = ChartCleanupHandler.getInstance();
		cleanupHandler.init(tmpSprintChartPath);
		// Charts left over from a previous run are removed before the timer first fires.
		cleanupHandler.cleanupCharts(ChartCleanupHandler.sprintJpegFilter); // clean the charts on startup
		sprintTimer.addHandler(cleanupHandler);
		
		long burndownDuration = ONCE_PER_DAY;
		
		Date now = new Date();
		
		//If 'now' is after the scheduledTime, then schedule for the next day
		if(now.after(actualScheduledCTime.getTime())) {
			actualScheduledCTime.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (burndownTimer != null) {
			burndownTimer.cancel();
		}
		burndownTimer = new Timer("SprintBurndownTimer", true);
		burndownTimer.scheduleAtFixedRate(sprintTimer, actualScheduledCTime.getTime(), burndownDuration);
		return actualScheduledCTime;
	}

	/**
	 * Turns "02:00 AM" into ["02", "00", "AM"] by treating the space as a second separator; null
	 * input throws.
	 */
	public static String[] parseBurndownTime(String burndownTime) {
		String bdtime = burndownTime.replace(' ', ':');
		return bdtime.split(":");
	}
	/**
	 * 
	 * @param time array contains String HH:MM XM
	 * @return the burndown time for today
	 */
	public static Calendar getBurndownTimeAsCalendarTime(String[] time) {
		// Any bad hour, minute, missing element or null array lands in the catch and yields 2:00
		// AM today.
		Calendar date = null;
		try {
			Integer hour = Integer.parseInt(time[0]);
			Integer minute = Integer.parseInt(time[1]);
			// Anything other than exactly "AM", including lowercase, is taken as PM.
			int AMPM = time[2].equals("AM") ? Calendar.AM : Calendar.PM;
			date= Calendar.getInstance();
			// Calendar.HOUR runs 0-11, so 12 must become 0: "12:30 AM" gives 00:30 and "12:30 PM"
			// gives 12:30.
			if(hour == 12) hour = 00;
			date.set(Calendar.HOUR, hour);
			date.set(Calendar.MINUTE, minute);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.AM_PM, AMPM);
		}
		catch(Exception e) {
			//If exception in parsing the extracted charTime, use the default date
			logger.error("Error in parsing BurndownTime. Defaulting to 2:00 AM");
			date = Calendar.getInstance();
			date.set(Calendar.HOUR, 2);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.AM_PM, Calendar.AM);
		}
		return date;
	}
	
	/**
	 * 
	 * @return Time in milliseconds
	 */
	public static long getBurndownDuration() {
		// "1440" gives 1440 * 60 * 1000 = 86,400,000 ms; a non-numeric value throws
		// NumberFormatException.
		long durationInMinutes = Long.valueOf(burndownDurationInMinutes);
		return durationInMinutes * 60 * 1000;
	}
	
	/**
	 * 
	 * @return Time in String
	 */
	public static String[] getBurndownTime() {
		// Reads the stored time inside a service command; an empty result or any failure falls
		// back to the 2:00 AM default.
		FocusDataServiceCommand s = new FocusDataServiceCommand ();
		try {
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(s);
			String[] bdtime = s.getResult();
			if(bdtime == null || bdtime.length == 0) {
				return parseBurndownTime(burndownFetchTime);
			}
			return bdtime;
		}
		catch (Exception e) {
			logger.error("Error in retrieving BurndownTime");
			return parseBurndownTime(burndownFetchTime);
		}
	}
	
	/**
	 * Collects the parsed "BurndownTime" attribute; starts as an empty array so "nothing found"
	 * reads as length 0.
	 */
	private static class FocusDataServiceCommand implements ServiceCommand {
		
		String[] resultList = new String[0];
		
		@Override
		public void execute() {
			GenericDAO<FocusData> focusDataDao = GeminiDAOFactory.getFocusDataDAO();
			List<FocusData> focusDataList = focusDataDao.findBy("AttributeId", "BurndownTime");
			// When several rows match, the last one returned wins.
			for(FocusData fdata : focusDataList) {
				String value = fdata.getValue();
				resultList = parseBurndownTime(value);
			}
		}
		
    	public String[] getResult() {
    		return resultList;
    	}
		
	}
}
