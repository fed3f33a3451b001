package com.borland.bms.teamfocus.workdist.impl;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DateUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.teamfocus.workdist.WorkloadDistributionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates the logic required so that the WorkloadDistributionService can distribute
 * the hours available in the Task over intervals.  The intervals supported are WEEKLY, MONTHLY
 */
class IntervalHoursDistributionHelper {

	/**
	 * The logger is registered under the service implementation's name, so its output appears
	 * under that category.
	 */
	private static Logger logger = LoggerFactory.getLogger(WorkloadDistributionServiceImpl.class.getName());

	private WorkloadDistributionService.INTERVAL_TYPE interval;
	private List<BigDecimal> listHours;
	private Date startDate;
	private Date endDate;
	private ResourceCalendar rc;
	private List<BigDecimal> listIntervalHours;
	
	IntervalHoursDistributionHelper(WorkloadDistributionService.INTERVAL_TYPE interval, List<BigDecimal> listHours, Date startDate, Date endDate, ResourceCalendar rc) {
		if(interval.equals(WorkloadDistributionService.INTERVAL_TYPE.DAILY))
		{
			logger.warn("Invalid (DAILY) INTERVAL_TYPE");
			// DAILY is rejected because each entry of listHours is spread over the days of a week
			// or a month.
			throw new IllegalArgumentException("Invalid (DAILY) INTERVAL_TYPE");
		}
		this.interval = interval;
		this.listHours = listHours;
		this.startDate = startDate;
		this.endDate = endDate;
		this.rc = rc;
		
	}
	
	/**
	 * Adds the daily hours of one interval to the list of interval hours.
	 * 
	 * @param intervalDay
	 * 			The day from which to start calculating the hours.
	 * @param intervalId
	 * 			The index of this interval
	 * @param isLastInterval
	 * 			Whether this is the last interval, so as to account for the final day of it
	 * @return the last day of the interval
	 */
	private Date addHours(Date intervalDay, int intervalId, boolean isLastInterval)
	{
		Date intervalStartDay = null, intervalEndDay = null;
		if (isLastInterval)
		{
			intervalStartDay = interval.equals(WorkloadDistributionService.INTERVAL_TYPE.WEEKLY) ? 
					DateCalculationUtil.getStartOfWeek(intervalDay) : 
						DateCalculationUtil.getStartOfMonth(intervalDay);
			// The last interval runs from the start of its week or month (or startDate, if later)
			// up to endDate. It therefore covers a partial period and assumes endDate lies in that same period.
			if (intervalStartDay.before(startDate))
			{
				intervalStartDay = startDate;
			}
			intervalEndDay = intervalDay;
		}
		else
		{
			intervalStartDay = intervalDay;
			intervalEndDay = interval.equals(WorkloadDistributionService.INTERVAL_TYPE.WEEKLY) ? 
					DateCalculationUtil.getEndOfWeek(intervalDay) : 
						DateCalculationUtil.getEndOfMonth(intervalDay);			
		}
		
		// Number of days in the interval, excluding the black out days
		long intervalDays = DateCalculationUtil.getStaticDayDelta(intervalStartDay, intervalEndDay) + 1 - rc.getBlackoutDateCount(intervalStartDay, intervalEndDay);
		
		// The hours are split evenly over the non-blackout days and rounded to 2 decimals, so the
		// interval total can differ from the input by a few hundredths. An interval made up
		// entirely of blackout days has no days to receive hours, so no entries are added for it.
		BigDecimal intervalDailyHours = intervalDays > 0 ? listHours.get(intervalId).divide(new BigDecimal(intervalDays), 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO;

		if (logger.isDebugEnabled())
		{
		    logger.debug("--Interval "+intervalId+"---------------------------------------------------------------------" +
		    		"  intervalStartDay="+DateFormatUtil.dateToString(intervalStartDay)+
		    		"\n  intervalDays="+intervalDays+
		    		"\n  intervalDailyHours="+NumberFormatUtil.decimalNumber(intervalDailyHours.doubleValue()));
		}
				
		logger.info("Loop through adding the hours for interval " + intervalId);
		// Only intervalDays entries are added, which excludes blackout days; the output is
		// therefore not indexed by calendar day.
		for (int k = 0; k < intervalDays; k++)
        {
			// Add the daily amount for the number of days contained in the interval
			listIntervalHours.add(intervalDailyHours);
		}
		return intervalEndDay;
	}
	
	List<BigDecimal> distributeHours()
	{
		if (interval == null || interval.equals(WorkloadDistributionService.INTERVAL_TYPE.DAILY))
		{
			logger.warn("Invalid INTERVAL_TYPE: Must be WEEKLY or MONTHLY");
			throw new IllegalArgumentException("Invalid INTERVAL_TYPE: Must be WEEKLY or MONTHLY");
		}
		
		listIntervalHours = new ArrayList<BigDecimal>();
		
		// The first interval starts at startDate, which may fall in the middle of its week or
		// month, and ends at the end of that period.
		Date intervalEndDay = listHours.size() > 1 ? addHours(startDate, 0, false) : null;
		// The middle intervals start on the day after the previous end. With a single-element
		// listHours, only the last-interval call is made, running from startDate to endDate.
		for (int j = 1; j < listHours.size() - 1; j++)
    	{  
    		// Every interval in the list is iterated except for the last
    		// Because the last interval may finish before the end of its week or month
    		intervalEndDay = addHours(DateUtil.getNextDay(intervalEndDay), j, false);
    	}
	    //using interval end date as interval date
		addHours(endDate, listHours.size() - 1, true);

		 return listIntervalHours;		
	}
}
