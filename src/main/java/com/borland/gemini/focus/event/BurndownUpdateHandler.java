package com.borland.gemini.focus.event;

import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.timers.TimerHandler;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.focus.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timer handler that samples remaining-task-time metrics for every sprint active yesterday.
 */
public class BurndownUpdateHandler implements TimerHandler {

    private static Logger logger = LoggerFactory.getLogger (BurndownUpdateHandler.class.getName());
    
    /**
     * Set inside the command during init to mean today's sample is covered; reset before init
     * returns.
     */
    boolean skipTrigger = false;

    public BurndownUpdateHandler () {
    }

    /**
     * Samples missing burndown data for the day before samplingDateTime and returns the next sampling time
     */
    public Calendar init (final Date samplingDateTime) {

        // Captured once, so every sprint in the loop is compared against the same moment.
        final Date nowDateTime = new java.util.Date ();
    	// Yesterday for which the burndown values are to be sampled (when the current time is before samplingDateTime) 
        final Date yesterdayDate = DateUtil.oneDayEarlier(samplingDateTime);
        try {
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand () {

                public void execute () {

                    SCRUMService scrumService = GeminiServiceFactory.getInstance().getSCRUMService();

                    List<Sprint> activeSprints = scrumService.getAllActiveSprints((yesterdayDate));
                    for (Sprint sprint : activeSprints) {
                        List<SprintMetric> remainingTaskTimeMetrics = scrumService.getMetricData(sprint.getId(), SprintMetric.MetricType.REMAINING_TASKTIME);
                        // No metrics yet means the sprint has never been sampled.
                        if (remainingTaskTimeMetrics.size() == 0) {
                        	// A sampling time still ahead today will be handled by the regular
                        	// trigger, so no catch-up is needed.
                        	if (samplingDateTime.after(nowDateTime)) {
                        		// For the current day, any sampling time can be after the current time
                        		continue;
                        	}
                        	// Indicates that the burndown timer is being initialized for the first time for this sprint. Update the burndown data
                        	// for yesterday to avoid missing burndown data for more than one day. Also, Ignore all sprints that are not active
                        	// as of yesterday
                        	Date sprintStart = sprint.getStartDate();
                            // Sprints starting after yesterday have no day to backfill.
                            if (DateUtil.isSameOrEarlierDay(sprintStart, yesterdayDate)) {
                                updateBurndown(scrumService, sprint, yesterdayDate);
                            }
                            continue;
                        }
                        // The newest metric is assumed to be last in the list.
                        SprintMetric lastMetric = remainingTaskTimeMetrics.get(remainingTaskTimeMetrics.size() - 1);
                        Date lastBurndownDate = lastMetric.getTimestamp();
                        // Yesterday is not sampled yet; take it now when the scheduled time has
                        // already passed.
                        if (!DateUtil.isSameDay(lastBurndownDate, yesterdayDate)) {
                        	if (samplingDateTime.before(nowDateTime)) {
                        		// Capture metrics only if the sampling time is before now. The last sampled date must be for the day before
                        		// yesterday and hence update to yesterday
                        		updateBurndown(scrumService, sprint, yesterdayDate);
                        		// Today's sample has just been taken here, so the first trigger
                        		// moves to tomorrow.
                        		skipTrigger = true;
                        	}
                       } else if (DateUtil.isSameDay(samplingDateTime, nowDateTime)) {
                    	   // Burndown for sampling time later in the day. Metrics are already captured for yesterday. So skip
                    	   skipTrigger = true;
                    	   logger.info("Skip trigger set");
                    	   // Remaining sprints are still checked for a missing sample for
                    	   // yesterday.
                    	   continue;
                       }
                    }
                }

            });
            Calendar cal = Calendar.getInstance();
            cal.setTime(samplingDateTime);
			if(skipTrigger) {
				// Moving one day ahead keeps the same day's sample from being taken twice.
				cal.add(Calendar.DAY_OF_MONTH, 1);
				skipTrigger = false;
			}
			return cal;
        }
        catch(Exception e) {
            throw new RuntimeException("Cannot initialize the Burndown Schedule Timer", e);
        }
    }
    
    /**
     * Samples every sprint active yesterday; errors are printed and always return 0.
     */
    public int onTrigger (TimerTask sprintTimer) {
        logger.info ("BurndownUpdateHandler.onTrigger");
        final Date yesterdayDate = DateUtil.oneDayEarlier(new Date ()); 
        boolean error = false;
        try{
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand () {

            public void execute () {
                // update the values for all active sprints
                SCRUMService scrumService = GeminiServiceFactory.getInstance().getSCRUMService();
                List<Sprint> activeSprints = scrumService.getAllActiveSprints((yesterdayDate));
                logger.info ("Number of active sprints found:"+activeSprints.size ());

                for (Sprint sprint : activeSprints) {
                	logger.info ("*** Sprint Metric data collected for active sprint:"+sprint.getName ()+":"+sprint.getId ());
                    scrumService.sampleMetricData (sprint.getId());
                }
            }
            });
        }catch(Exception e){
            error = true;
            e.printStackTrace();
            
        }
        return 0;
    }
    
    /**
     * The date argument is not used; sampling always uses the service's current data.
     */
    private void updateBurndown(SCRUMService scrumService, Sprint sprint, final Date yesterdayDate) {
        scrumService.sampleMetricData(sprint.getId());
    	logger.info ("*** Burndown updated for sprint:"+sprint.getName ());
    }
}
