package com.borland.bms.teamfocus.workdist.impl;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.dao.PlannedCellValueDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Helper class for Front Loading feature
 */
public class FrontLoadHelper
{
   // how many days we read at once for capacity calculation
   static final int FRONT_LOAD_BATCH_SIZE = 30;

   /**
    * calculates and returns the available capacity for FRONT_LOAD_BATCH_SIZE daily intervals (ex: for 30 days) starting with <code>date</code> for <code>userId
    * </code>
    * 
    * @param userId -
    *           the id of the user to whom the capacity is calculated
    * @param date -
    *           the Date since the first day interval is calculated
    * @param taskToIgnore -
    *           the Task for which the intervals are calculated (the planned hours for this task must be ignored)
    * @param tasksToIgnore -
    *           list of taskIds to be ignored
    * 
    * @return <code>List<BigDecimal></code> value of the available capacity.
    */
   static List<BigDecimal> getUserAvailableCapacityForDate(String userId, Date date, Task taskToIgnore, List<String> tasksToIgnore, ResourceCalendar resCal,
         boolean isDateEstimate)
   {
      // The batch covers FRONT_LOAD_BATCH_SIZE days inclusive, so the last day is date + 29 when
      // the size is 30, not date + 30.
      Date lastDate = DateCalculationUtil.dateAdd(date, FRONT_LOAD_BATCH_SIZE -1);
      if (tasksToIgnore == null)
      {
    	  tasksToIgnore = new ArrayList<String>();
      }
      // 1) make default capacity for userId - will be reduced with planned capacity for other Tasks
      // got by finding all Tasks that are assigned to userId in date span = current date to date + FrontloadPeriod
      List<BigDecimal> dailyPlannedList = getUserTotalCapacityOverDateRange(userId, date);
      PlannedCellValueDao plannedCellValueDAO = TeamFocusDAOFactory.getPlannedCellValueDAO();

      // 2) Get the PlannedCellValues for dates specified to userId that does not belong to taskToIgnore
      List<PlannedCellValue> pcvList = plannedCellValueDAO.findPlannedCellValuesByUserAndDate(userId, date, lastDate);
      Date startDate = date;
      int index = 0;
      // fill the dailyPlannedList with available capacity for every day
      // by subtracting from the total capacity, the manually planned amounts
      // for all tasks not in tasksToIgnore list and not belonging to taskToIgnore

      for (PlannedCellValue pcv : pcvList)
      {
         // ignore the planned value if belongs to our Task or to any taskId in the list
         if ((taskToIgnore.getPrimaryKey().getTaskId() != null && taskToIgnore.getPrimaryKey().getProjectId().equals(pcv.getProjectId())
               && taskToIgnore.getPrimaryKey().getTaskId().equals(pcv.getTaskId()))
               || tasksToIgnore.indexOf(pcv.getTaskId()) != -1)
         {
            continue;
         }
         // Planned cell values are assumed to come back sorted by date; index only moves forward
         // by the day distance from the previous cell, so an unsorted list would put amounts on
         // the wrong day.
         if (DateFormatUtil.parseDate(pcv.getCellId()).compareTo(startDate) != 0)
         {
            // get the index of interval
            index = (int)(index + DateCalculationUtil.getStaticDayDelta(startDate, DateFormatUtil.parseDate(pcv.getCellId())));
            // startDate now tracks the date of the last cell applied, so the next delta is
            // relative to it rather than to the batch start.
            startDate = DateFormatUtil.parseDate(pcv.getCellId());
         }
         // get the available capacity and subtract the value of PCV
         // we suppose the PlannedCellValues are not in the blackout days as the front-load should not overwrite the manually entered values
         BigDecimal daily = dailyPlannedList.get(index);
         // Capacity can go negative here when the planned value is greater than the user's
         // capacity for that day; no clamping is done.
         daily = daily.subtract(pcv.getValue());
         // put back the new available capacity in the list
         dailyPlannedList.set(index, daily);
      }
      // 3) get all the Tasks with TRs of userId in the date range
      List<Task> tasks = TeamFocusDAOFactory.getTaskDAO().getTasksByTRandDate(userId, date, lastDate);

      Date runningDate = date;

      // from all TRs of userId in the date range, calculate the capacity reduction
      // taking into consideration the work distribution model selected
      for (Task task : tasks)
      {
         // 1. If the work distribution model of the Task is FRONT_LOAD_TOTAL or FRONT_LOAD_AVAILABLE, ignore the task
         // 2. If the task is the taskToIgnore and if tasksToIgnore list is empty OR the taskId is in tasksToIgnore list, ignore the task
         if (Task.WORKLOAD_DIST_TYPE.FRONT_TOTAL.equals(task.getWorkloadDistModel()) || Task.WORKLOAD_DIST_TYPE.FRONT_AVAIL.equals(task.getWorkloadDistModel())
               || (taskToIgnore.getPrimaryKey().getTaskId() != null && taskToIgnore.getPrimaryKey().getProjectId().equals(task.getPrimaryKey().getProjectId())
                     && taskToIgnore.getPrimaryKey().getTaskId().equals(task.getPrimaryKey().getTaskId()) && ((tasksToIgnore.size() == 0) || (tasksToIgnore
                     .indexOf(task.getTaskId()) != -1))))
         {
            // A front-loaded task is skipped because its hours are the ones being calculated.
            // taskToIgnore is skipped only when the ignore list is empty or also holds its id.
            continue;
         }

   		   TaskMetric tm = task.getTaskMetric();
         // startDate and index are reset for each task so that the position reached in the planned
         // cell loop does not carry over.
         startDate = null;
         index = 0;
         // if we start counting before the Task start, we must bypass the days before start
         // for the index
   		   if (runningDate.compareTo(tm.getTaskStartDate()) <= 0)
         {
            // we are now before task start date - get the number of days between runningDate and task.Tsd
            // that means the distance from beginning to now of reduced capacity
   			   index = (int)DateCalculationUtil.getStaticDayDelta(tm.getTaskStartDate(), runningDate);
   			   // This delta is taken from the task start to runningDate, in the opposite order to
   			   // the cell loop, so whether index becomes positive or negative depends on the sign
   			   // convention of getStaticDayDelta.
   			   startDate = tm.getTaskStartDate();
            // the runningDate remains the same for the list calculation
         }
         else
         {
            // we are already inside the Task start and target date, index = 0, the runningDate = startDate
   			   startDate = runningDate;
         }
		  		   
         // Days whose index falls outside the list are skipped further down, so the loop tolerates
         // an index that does not start at 0.
         for (;index < FRONT_LOAD_BATCH_SIZE; index++)
   		   {
   			   Set<ManHourResource> mhrList = null;
            // Front load also looks at 0 available hours as long as the Team member is not removed,
            // hence, the TR must be considered even if has 0 allocated hours
            // if the TR calculated hours exist and the date is between the Task's Tdd and Tsd, reduce the capacity of the TR for the day
            if (isDateEstimate)
            {
               // recalculate the man hour resources of the task
               TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();
               // The man hour resources are recalculated on every day of the loop, so the cost
               // grows with batch size times task count.
               mhrList = trHelper.calculateManHourResources(task);
            }
            else
            {
         		mhrList = task.getManHourResources();
      	      }
      		   // A null set from either source would throw here. Only the user's own non-manual
      		   // resources reduce capacity.
      		   for (ManHourResource mhr : mhrList)
      		   {
      	         BigDecimal capacity = new BigDecimal(0);
      			   // if planned model is Manual Distribution for TR, the leveling does not influence
      			   if (!StringUtil.isBlank(mhr.getUserId()) && mhr.getUserId().equals(userId)
                     && mhr.getPlannedModel().getModelType() != TaskResource.PLANNED_MODEL_TYPE.MANUAL_DISTRIBUTION)
      			   {
      				   // calculate the leveled allocated hours
                  // get current date based on interval
      				   capacity = calculateLeveledAllocatedHoursForTR(mhr.getPlannedHours(), DateCalculationUtil.dateAdd(date, index),
                        tm.getTaskStartDate(), tm.getTaskTargetDate(), resCal);
                  BigDecimal daily = BigDecimal.ZERO;
                  // This guards against an index left outside 0..size-1 by the start offset above.
                  if (index >= 0 && index < dailyPlannedList.size())
                  {
                     daily = dailyPlannedList.get(index);
                     daily = daily.subtract(capacity);
                     // put back the new available capacity in the list
                     dailyPlannedList.set(index, daily);
      				   }
      			   }
      		   }
   		   }
      }
      // Each entry holds the remaining hours for date + index: total capacity minus manual planned
      // cells minus leveled hours of other tasks.
      return dailyPlannedList;
   }

   /**
    * Method used only for Adjust leveled TR mode for task
    * 
    * @param plannedHours -
    *           the hour value
    * @param currentDate -
    *           the Date for which the value is calculated
    * @param taskStartDate -
    *           the taskStartDate
    * @param taskTargetDate -
    *           the taskTargetDate
    * @param resCal -
    *           the <code>ResourceCalendar</code> of the Resource associated with the TR
    * @return <code>BigDecimal</code>
    */
   private static BigDecimal calculateLeveledAllocatedHoursForTR(BigDecimal plannedHours, Date currentDate, Date taskStartDate, Date taskTargetDate,
         ResourceCalendar resCal)
   {
      // We use 3 digit accuracy from TR
      BigDecimal capacity = new BigDecimal(0);
      int days;
      ResourceCalendarService rcService = ServiceFactory.getInstance().getResourceCalendarService();

      // count the work days for the current date, not for the interval
      days = rcService.calculateNumberOfWorkDays(currentDate, currentDate, resCal, true);

      // share the hours this way:
      // sharedHours = plannedHours /(totalWorkDaysBetweenStartAndTargetDate)
      // only if the interval overlaps the Task task start date and target date and is not a blackout

      // if no work day in an interval, return 0
      if (days < 1)
      {
         return BigDecimal.ZERO;
      }
      // if null was passed, pass zero instead
      if (plannedHours == null)
      {
    	  plannedHours = BigDecimal.ZERO;
      }
      capacity = plannedHours;
      // if the distance between taskTargetDate and currentDate is positive and
      // the distance between taskStartDate and currentDate is negative
      // only then we do an average of hours available in time interval
      // only the work days will count in the average
      if (taskTargetDate.compareTo(currentDate) >= 0 && taskStartDate.compareTo(currentDate) <= 0)
      {
         // The target is moved to the last work date first, so a target that falls on a
         // non-working day does not change the work-day count.
         taskTargetDate = rcService.calculateLastWorkDate(resCal, taskTargetDate);
   	   int ltvDays = rcService.calculateNumberOfWorkDays(taskStartDate, taskTargetDate, resCal, true);

         BigDecimal fraction = BigDecimal.ZERO;
         BigDecimal workDays = new BigDecimal((double) ltvDays);
         // we use 3 digit accuracy
         MathContext mc = new MathContext(3);

         if (ltvDays != 0)
         {
            // The fraction is rounded to 3 significant digits. For example, 40 hours over 3 work
            // days gives 1/3 = 0.333 and 40 × 0.333 = 13.320 per day, so the days together can
            // fall short of the plan.
            fraction = BigDecimal.ONE.divide(workDays, mc);
         }
   	   // When ltvDays is 0 the fraction stays zero, so no hours are charged and no division by
   	   // zero can occur.
   	   capacity = capacity.multiply(fraction);         
         return capacity;
      }
      else
      {
         // the currentDate is either before the taskStartDate or after TargetDate
         // the Auto-Level / Average / Adjust must return 0
         return BigDecimal.ZERO;
      }
   }

   /**
    * returns the total capacity for userId starting with <code>date</code> for FRONT_LOAD_BATCH_SIZE days
    * 
    * @param userId -
    *           the id of the user to whom the capacity is calculated
    * @param date -
    *           the start Date of the interval
    * @return <code>List<BigDecimal></code> value of the daily capacity
    */
   static List<BigDecimal> getUserTotalCapacityOverDateRange(String userId, Date date)
   {
      // gets the daily capacity of the user for each day of the batch
      UserService userService = PlatformServiceFactory.getInstance().getUserService();
      // The list always has FRONT_LOAD_BATCH_SIZE entries, one per consecutive calendar day
      // starting at date.
      List<BigDecimal> totalCapacityForDate = new ArrayList<BigDecimal>();
      for (int index = 0; index < FRONT_LOAD_BATCH_SIZE; index++)
      {
         // we ignore holiday - we want only the daily capacity
         BigDecimal totalCapacity = userService.getUserCapacityOverDate(userId, date, date, null);

         totalCapacityForDate.add(index, totalCapacity);
         // date is a local copy of the reference, so moving it forward does not affect the
         // caller's variable.
         date = DateCalculationUtil.dateAdd(date, 1);
      }
      return totalCapacityForDate;
   }


   /**
    * Persists the new planned cell values of the task and deletes the old ones that are no longer present
    * 
    * @param task - the <code>Task</code>, must not be <code>null</code>
    */
   final void persistPlannedCellValue(Task task, List<PlannedCellValue> newPCVs)
   {
      if (task == null)
      {
         // Both arguments are checked first so that nothing is read or deleted when the input is
         // invalid.
         throw new IllegalArgumentException("Invalid input value null for task.");
      }
      if (newPCVs == null)
      {
         throw new IllegalArgumentException("Invalid input value null for List of PlannedCellValue.");
      }
      // by this time, the pcvs are ready to be put in the database

      PlannedCellValueDao pcvDAO = TeamFocusDAOFactory.getPlannedCellValueDAO();
      // fieldNames and values are built but not used later in this method.
      String[] fieldNames =
      { "primaryKey.projectId", "primaryKey.componentId" };
      String[] values =
      { task.getPrimaryKey().getProjectId(), task.getPrimaryKey().getTaskId() };
      // locate all old Planned cell values - we will delete these
      List<PlannedCellValue> oldPCVs = pcvDAO.findFrontLoadPlannedCellValues(task.getPrimaryKey());
      // iterate through the newPCVs to search and delete any similar cells from the old ones
      // remains only the PCVs that need to be removed
      if (newPCVs.size() > 0)
      {
         for (PlannedCellValue plannedCellValue : newPCVs)
         {
            // uses PlannedCellValue equals to match cells of both compared objects
            oldPCVs.remove(plannedCellValue);
            pcvDAO.makePersistent(plannedCellValue);
         }
      }
      // delete remaining old PCVs - this will avoid remove and persisting cells twice
      pcvDAO.delete(oldPCVs);

   }
}
