package com.borland.bms.teamfocus.workdist.impl;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DateUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.dao.PlannedCellValueDao;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.workdist.CellValueKey;
import com.borland.bms.teamfocus.workdist.IntervalHours;
import com.borland.bms.teamfocus.workdist.ManualTimedHours;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;
import com.borland.bms.teamfocus.workdist.WorkloadDistributionService;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for handling all WorkloadDistribution objects, interfacing between UI
 * and DAO.
 */
public class WorkloadDistributionServiceImpl implements WorkloadDistributionService {

	private static Logger logger = LoggerFactory.getLogger(WorkloadDistributionServiceImpl.class.getName());

	/**
	 * @param date the date to inspect
	 * @return the Calendar day of week of the date
	 */
	private int getDayOfWeek(Date date) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		return cal.get(Calendar.DAY_OF_WEEK);

	}

	@Override
	public List<PlannedCellValue> getPlannedCellValues(TaskResource taskResource)
	{
		PlannedCellValueDao plannedCellValueDAO = TeamFocusDAOFactory.getPlannedCellValueDAO();

		return plannedCellValueDAO.findPlannedCellValues(taskResource);

	}

	@Override
	public void savePlannedCellValues(String projectId, String taskId,
			String resourceId, List<PlannedCellValue> plannedCellValues)
	{
		// Incoming cells are keyed by cell id; a later duplicate id replaces an earlier one.
		Map<String, PlannedCellValue> plannedCellMap = new HashMap<String, PlannedCellValue>();

		for (PlannedCellValue pcv: plannedCellValues)
			plannedCellMap.put(pcv.getCellId(), pcv);

		PlannedCellValueDao pcvDao = TeamFocusDAOFactory.getPlannedCellValueDAO();

		List<PlannedCellValue> origPcvs = pcvDao.findPlannedCellValues(projectId, taskId, resourceId);

		List<PlannedCellValue> deletedPcvs = new ArrayList<PlannedCellValue>();
		
		// first update or delete orig pcvs
		for (PlannedCellValue pcv: origPcvs)
		{
			PlannedCellValue newPcv = plannedCellMap.get(pcv.getCellId());

			if (newPcv == null)
			{
				deletedPcvs.add(pcv);
				System.out.println("delete pcv: " + pcv);
			}
			else
			{
				pcv.setValue(newPcv.getValue());
				pcvDao.makePersistent(pcv);
				System.out.println("update pcv: " + pcv);
				// Matched cells are removed here so that only cells with no stored row remain for
				// the insert loop below.
				plannedCellMap.remove(pcv.getCellId());
			}
		}

		// next insert remaining pcvs and delete the obsolete ones
		for(PlannedCellValue pcv: plannedCellMap.values())
		{
			// New cells get the owning project, task and resource ids before they are persisted.
			pcv.setProjectId(projectId);
			pcv.setTaskId(taskId);
			pcv.setResourceId(resourceId);
			pcvDao.makePersistent(pcv);
			System.out.println("insert pcv: " + pcv);
		}
		
		// Stored cells whose id is absent from the new list are deleted only after all updates and
		// inserts are done.
		pcvDao.delete(deletedPcvs);
	}

	@Override
	public ManualTimedHours getManualTimedHours(TaskResource taskResource , 
			String taskStartDate, String taskTargetDate) throws IllegalArgumentException {
		
		if (taskResource == null){
			logger.warn("TaskResource cannot be null");
			throw new IllegalArgumentException("TaskResource cannot be null");
		}

		Date startDate = null;
		Date targetDate = null;

		startDate = DateFormatUtil.parseDate(taskStartDate);

		// An empty target date means a one-day task; a null target date is passed through to the
		// parser unchanged.
		if (taskTargetDate != null  && taskTargetDate.length() <= 0)
			taskTargetDate = taskStartDate;

		targetDate = DateFormatUtil.parseDate(taskTargetDate);

		// open the resource calendar
		ResourceCalendarService rcs = ServiceFactory.getInstance().getResourceCalendarService();

		// calculate the total number of work days
		int totalDays = rcs.calculateNumberOfWorkDays(
				startDate,
				targetDate,
				null,
				true);
		// Weeks are rounded up from work days: 8 work days gives 8/7 = 1 plus 1 for the remainder,
		// so 2 weeks.
		int totalWeeks = totalDays/7;
		if ((totalDays % 7) > 0)
			totalWeeks++;
		// A non-empty span whose target weekday is on or before the start weekday crosses a week
		// boundary, so one more week is counted on top of the rounded-up work-day weeks.
		if (!targetDate.equals(startDate) && getDayOfWeek(targetDate) <= getDayOfWeek(startDate))
			totalWeeks++;

		// Each entry starts as "0.00" so days without a stored cell still show a formatted zero.
		String[] pcvRow = new String[totalDays];


		// initialize the return structure to zero
		for(int day = 0; day < totalDays; day++)
			pcvRow[day] = "0.00";


		PlannedCellValueDao plannedCellValueDAO = TeamFocusDAOFactory.getPlannedCellValueDAO();

		List<PlannedCellValue> pcvCollection = plannedCellValueDAO.findPlannedCellValues(taskResource);

		// Populate the pcvRow with the PlannedCellValue results from the above call,
		// skipping values dated before the start date.
		for(PlannedCellValue pcv : pcvCollection)
		{
			// If date is after or equal to the start date then calc the static difference
			if (DateFormatUtil.parseDate(pcv.getCellId()).compareTo(startDate) < 0)
			{
				continue;
			}

			// The day offset is measured from the start date, so a cell dated before it is skipped
			// above to keep the index from going negative.
			int day = (int) DateCalculationUtil.getStaticDayDelta(startDate, DateFormatUtil.parseDate(pcv.getCellId()));

			// Cells past the last work day are dropped so the index stays within the row of
			// totalDays entries.
			if(day < totalDays)
				pcvRow[day] = NumberFormatUtil.decimalNumber(pcv.getValue().doubleValue());
		}

		// set the results
		return new ManualTimedHours(startDate, totalDays, totalWeeks, pcvRow);
	}

	@Override
	public void saveManualDistributedPlannedHours(INTERVAL_TYPE interval, IntervalHours taskHours, Date startDate, Date endDate){

		if(interval == null){
			logger.warn("Invalid (null) INTERVAL_TYPE");
			throw new IllegalArgumentException("Invalid (null) INTERVAL_TYPE");
		}
		if(taskHours == null){
			logger.warn("Invalid (null) IntervalHours");
			throw new IllegalArgumentException("Invalid (null) IntervalHours");
		}
		if(startDate == null){
			logger.warn("Invalid (null) Date");
			throw new IllegalArgumentException("Invalid (null) Date");
		}

		// get the planned cell value and task DAOs
		PlannedCellValueDao plannedCellValueDAO = TeamFocusDAOFactory.getPlannedCellValueDAO();
		TaskDAO taskDAO = TeamFocusDAOFactory.getTaskDAO();		

		// get the current user's resource calender
		ResourceCalendar rc = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendarForUser(TempoContext.getUserId());

		logger.info("Loop through the hours by ProjectId and TaskID");
		for(CellValueKey key : taskHours.keySet()){

			Task t = taskDAO.findById(key.getProjectId(), key.getTaskId());

			List<BigDecimal> listHours = taskHours.get(key);

			// Weekly and monthly totals are spread into one value per calendar day, starting at
			// startDate, before they are stored; other intervals are taken as daily values
			// already.
			if(interval.equals(WorkloadDistributionService.INTERVAL_TYPE.WEEKLY) ||
					interval.equals(WorkloadDistributionService.INTERVAL_TYPE.MONTHLY)){

				IntervalHoursDistributionHelper ihdHelper = new IntervalHoursDistributionHelper(interval, listHours, startDate, endDate, rc);
				listHours = ihdHelper.distributeHours();
			}

			ManHourResource manHourResource = t.getManHourResource(key.getResourceId());
			// The planned hours become the key's total and the model is switched to manual
			// distribution, which makes the front-loading loop skip this resource.
			BigDecimal totalHours = taskHours.getTotalHours(key);
			manHourResource.setPlannedHours(totalHours);
			PlannedModel pm = new PlannedModel(TaskResource.PLANNED_MODEL_TYPE.MANUAL_DISTRIBUTION, NumberFormatUtil.convertFromBigDecimal(totalHours));
			manHourResource.setPlannedModel(pm);

			TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();
			trHelper.calculateManHourResources(t);

			List<PlannedCellValue> pcvlToDelete = plannedCellValueDAO.findPlannedCellValues(key.getProjectId(), key.getTaskId(), key.getResourceId());

			// Each value in the list belongs to one consecutive calendar day; non-work days use up
			// a value without storing it.
			Date runningDate = startDate;
			logger.info("Loop through the list of hours to be saved");
			for(BigDecimal hour : listHours){

				if(rc.isWorkDay(runningDate)){
					// delete this object from the list and update its value.  The remaining will be deleted later
					PlannedCellValue pcvToUpdate = plannedCellValueDAO.findPlannedCellValue(manHourResource, DateFormatUtil.dateToString(runningDate));

					if (pcvToUpdate == null) {
						pcvToUpdate = new PlannedCellValue(key, runningDate, hour);
					}else{
						// An existing cell that is rewritten is taken off the delete list, so the
						// cells left there are the ones outside the new distribution.
						pcvlToDelete.remove(pcvToUpdate);
						pcvToUpdate.setValue(hour);
					}

					plannedCellValueDAO.makePersistent(pcvToUpdate);
				}

				runningDate = DateUtil.getNextDay(runningDate);
			}

			logger.info("Cleanup:  delete the remaining PlannedCellValues");
			if(pcvlToDelete.size() > 0){
				plannedCellValueDAO.delete(pcvlToDelete);
			}
			// The flush runs once per key, so each task's changes are written before the next key
			// is handled.
			plannedCellValueDAO.flush();
		}
	}




	/**
	 * 
	 * @param workloadDistType
	 * @param task
	 * @return the task target date 
	 */
	private Date frontLoadTask(Task.WORKLOAD_DIST_TYPE workloadDistType, Task task, List<String> tasksToIgnore, boolean isDateEstimation)
	{

		// Calculating the task estimated start/target date

		Date estimatedStartDate = null;
		Date estimatedTargetDate = null;
		if( isDateEstimation )
		{
			estimatedStartDate = MetricFactory.getStartDateMetric().getEstimateStartDate(task);
			estimatedTargetDate = MetricFactory.getTargetDateMetric().getEstimateTargetDate(task);
		}else
		{
			estimatedStartDate = task.getTaskMetric().getTaskStartDate();
			estimatedTargetDate = task.getTaskMetric().getTaskTargetDate(); 
		}

		// Stores whether the task has a valid calculated start date based on workloadDistType
		// All the users should have some free capacity after this date
		boolean gotValidStartDate = false;

		ServiceFactory.getInstance().getPlatformService();
		ResourceCalendarService rcService = ServiceFactory.getInstance().getResourceCalendarService();
		String taskAdjustDateSetting = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(
				SystemSettingsService.SystemSettingsKey.G_TASK_ADJUST_START_DATE);

		boolean isAdjustStartDate = false;
		if( taskAdjustDateSetting != null )
		{
			isAdjustStartDate = taskAdjustDateSetting.equals("On");
		}

		// Store all the updated PCV's for the task here
		List<PlannedCellValue> pcvs = new ArrayList<PlannedCellValue>();

		// We need to check if the task has any child task. If it has then, since we do not level parent task,
		// we don't do anything here.
		List<Task> childList = new ArrayList<Task>();
		TaskService ts = ServiceFactory.getInstance().getTaskService();
		// A task with no id is treated as having no children.
		if(task.getPrimaryKey().getTaskId()!=null)
		{
			// When the per-project leaf set is cached, a task found in it is known to have no
			// children and the subtree lookup is skipped.
			Set<String> leafTaskIds = (Set<String>) TempoContext.getContextCache()
					.get( "leafTaskIds." + task.getPrimaryKey().getProjectId() ); 
			if( leafTaskIds == null )
			{
				TaskNode parentNode = ts.getTaskSubTree(task.getPrimaryKey().getProjectId(), 
						task.getPrimaryKey().getTaskId() );

				// creating the list of child task
				for(TaskNode tn : parentNode.getChildTasks())
				{
					childList.add(tn.getTask());
				}
			}else
			{
				if( !leafTaskIds.contains(task.getPrimaryKey().getTaskId()) )
				{
					TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();

					childList = taskDao.getChildTasks(task.getPrimaryKey().getProjectId(), task.getPrimaryKey().getTaskId());

				}
			}
		}

		// We make sure that this is a leaf node also we do not do any thing
		// if the task has to be levelled and then front loaded as both of them will
		// cancel each others effect. 
		if((workloadDistType!= null) &&
				(!Task.WORKLOAD_DIST_TYPE.LEVELLED.equals(workloadDistType)) &&
				(childList.size() <= 0))
		{

			Set<ManHourResource> trs = task.getManHourResources();

			UserService userService = ServiceFactory.getInstance().getUserService();




			// we set it to null because as it is possible that the resource has 0 ManHour and then
			// the estimateEndDate will be same as the target date.
			estimatedStartDate = null;

			// we iterate for each task resources and try to update their planned cell value.
			for(ManHourResource tr : trs)
			{
				// skip resources whose user id starts with "2"
				if( (!StringUtil.isBlank(tr.getUserId())) && (tr.getUserId().startsWith("2")) )
					continue;

				// We first get the start date and create a separate copy of it as this would be
				// updated for each user with the last booking date for the user.
				Date runningDate=null;
				if( isDateEstimation )
				{
					runningDate = MetricFactory.getStartDateMetric().getEstimateStartDate(task);
				}else
				{
					runningDate = task.getTaskMetric().getTaskStartDate();
				}
				// tracks the estimated start date of the task resource
				Date estimatedStartDateTaskResource = null;

				// With no start date the resource is skipped, and if every resource lacks one no
				// cells are persisted.
				if( runningDate != null )
				{
					// We have got valid start date.
					gotValidStartDate=true;

					if( (tr.getPlannedHours() != null) &&
							(!tr.isStatusRejected() ) )
					{
						String currentUser = tr.getUserId();

						// Storing the total manhours to be estimated for the user.
						BigDecimal totalManHours = tr.getPlannedHours();

						// Stores the estimated manhours that have been allocated. Starts from zero and
						// goes till the total
						BigDecimal runningManHours = new BigDecimal(0);

						// Getting the user object for the user
						UserProfile userProfile = userService.getUserProfile(currentUser);

						String calendarId = userProfile.getCalendarId();
						// storing the resource calendar for the user
						ResourceCalendar resCal = null;

						// When the user has no calendar, the system default calendar is used, and
						// FIVE_DAY is used if no default is set or it cannot be loaded.
						if( calendarId == null )
						{
							// System default resource calendar, if assigned.
							String defaultCalendarId = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(
									SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
							if( defaultCalendarId ==null )
							{
								// Using five day schedule here because other 
								//   calculations use it as a default and returning null
								//   would create issues elsewhere in code.
								resCal = ResourceCalendar.FIVE_DAY;
							}else
							{
								resCal = rcService.getResourceCalendar(defaultCalendarId);
								// if just in case the default calendar is not found in the DB
								if( resCal == null )
								{
									// Using five day schedule here because other 
									//   calculations use it as a default and returning null
									//   would create issues elsewhere in code.
									resCal = ResourceCalendar.FIVE_DAY;
								}
							}

						}else
						{
							resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(calendarId);
						}

						// Storing the planned cell value for the user
						PlannedCellValueDao pcvDao = TeamFocusDAOFactory.getPlannedCellValueDAO();

						// Existing planned cell values of the resource, updated in place when recalculated
						Map<PlannedCellValue.PrimaryKey, PlannedCellValue> pcvMap = new HashMap<PlannedCellValue.PrimaryKey,PlannedCellValue>();

						if ((tr.getPrimaryKey().getProjectId()!=null)&&(tr.getPrimaryKey().getTaskId()!=null)&&(tr.getPrimaryKey().getResourceId()!=null))
							pcvMap = pcvDao.getPlannedCellValueMap(
									tr.getPrimaryKey().getProjectId(),
									tr.getPrimaryKey().getTaskId(),
									tr.getPrimaryKey().getResourceId());

						// This variable is used as one way of making sure that the while loop
						// does not run forever. Here it represents the number of consecutive
						// day which have got no capacity
						int zeroManHourCount=0;

						// Resources on a manual distribution never enter the loop; their stored
						// cells are kept as they are.
						while( (!(runningManHours.compareTo(totalManHours) >= 0 )) &&
								(zeroManHourCount<50) && (tr.getPlannedModel().getModelType() != TaskResource.PLANNED_MODEL_TYPE.MANUAL_DISTRIBUTION) )
						{


							List<BigDecimal> capacityList = null;

							// FRONT_TOTAL books against the user's whole capacity; every other
							// type books only against capacity left after the user's other tasks,
							// excluding tasksToIgnore.
							if( Task.WORKLOAD_DIST_TYPE.FRONT_TOTAL.equals(workloadDistType) )
							{
								capacityList = FrontLoadHelper.getUserTotalCapacityOverDateRange(
										currentUser,
										runningDate);
							}else
							{
								capacityList = FrontLoadHelper.getUserAvailableCapacityForDate(
										currentUser,
										runningDate,
										task,
										tasksToIgnore,
										resCal,
										isDateEstimation);
							}

							Date currentDate = runningDate;

							// iterating through the capacity list and populating the planned cell value of the user
							for(BigDecimal currentDaysCapacity : capacityList)
							{
								// the first day with capacity becomes the resource's estimated start date
								if( isAdjustStartDate )
								{
									if ((currentDaysCapacity.compareTo(BigDecimal.ZERO) > 0) && estimatedStartDateTaskResource == null)
									{
										estimatedStartDateTaskResource = currentDate;
									}
								}

								// Negative capacity counts as zero so an overbooked day cannot
								// lower the running total.
								if(currentDaysCapacity.compareTo(BigDecimal.ZERO) < 0){
									currentDaysCapacity = BigDecimal.ZERO;
								}
								runningManHours = runningManHours.add(currentDaysCapacity);

								// extra hours beyond the total after this day is booked
								BigDecimal remainingManHours = runningManHours.subtract(totalManHours);

								// On the day that passes the total, only the missing hours are
								// booked: with 40 needed, 36 booked so far and 8 free, 44 - 40
								// leaves 4 extra, so 8 - 4 = 4 hours are booked.
								if( BigDecimal.ZERO.compareTo(remainingManHours) < 0 && remainingManHours.compareTo(currentDaysCapacity) < 0 )
								{
									// book only the hours still needed on this day
									currentDaysCapacity = currentDaysCapacity.subtract(remainingManHours);

								}

								PlannedCellValue pcv = new PlannedCellValue();
								pcv.getPrimaryKey().setProjectId(tr.getProjectId());
								pcv.getPrimaryKey().setTaskId(tr.getTaskId());
								pcv.getPrimaryKey().setResourceId(tr.getResourceId());
								pcv.getPrimaryKey().setCellId(DateFormatUtil.dateToString(currentDate));
								PlannedCellValue origPcv = null;

								// An existing cell is always overwritten, even with zero, so old
								// hours get cleared; a new cell is created only when there are
								// hours to book.
								if(pcvMap.get(pcv.getPrimaryKey())!=null)
								{
									origPcv = pcvMap.get(pcv.getPrimaryKey());
									origPcv.setValue(currentDaysCapacity);
									pcvs.add(origPcv);// by saving the updated pcv into pcvs, overwrite the existing pcv record
								}else if( currentDaysCapacity.compareTo(BigDecimal.ZERO) > 0 )
								{
									pcv.setValue(currentDaysCapacity);
									pcvs.add(pcv);
								}
								// Only a day that books exactly zero adds to the stop counter; any
								// booked day resets it to zero.
								zeroManHourCount = (currentDaysCapacity.equals(BigDecimal.ZERO) ? (zeroManHourCount+1) : 0) ;

								// then this means that we have done with allocating the manhours
								// to the user's planned cell value
								if(runningManHours.compareTo(totalManHours) >= 0){
									// The last booked day becomes the resource's end date and is
									// used below to extend the task target date.
									runningDate = currentDate;
									break;
								}
								// The current date is incremented as the loop parses through the 
								// capacity list.
								currentDate = DateCalculationUtil.dateAdd(currentDate, 1);
							}

							// If the resource hasn't been able to exhaust all of his manhours 
							// till now, then we advance the date by 30 days so that we repeat
							// the process from that date.
							if(runningManHours.compareTo(totalManHours) < 0)
							{
								// Incrementing the date by 30 days
								runningDate = DateCalculationUtil.dateAdd(runningDate, FrontLoadHelper.FRONT_LOAD_BATCH_SIZE);
							}
						}
						// When adjusting, the task start is the earliest first day with capacity
						// over all resources.
						if( (isAdjustStartDate) && (estimatedStartDate ==null) )
						{
							estimatedStartDate = estimatedStartDateTaskResource;
						}else if( (isAdjustStartDate) && (estimatedStartDateTaskResource != null)
								&& (estimatedStartDate.compareTo(estimatedStartDateTaskResource) > 0) )
						{
							estimatedStartDate = estimatedStartDateTaskResource;
						}
					}
				}

				// Extend the estimated target date to the last booked date of the resource
				if( ( runningDate != null ) && ( (estimatedTargetDate == null) || (estimatedTargetDate.compareTo(runningDate) <= 0) ) )
				{

					// If the date is greater than the estimateEnd date then we update the
					// estimatedTargetDate.
					estimatedTargetDate = runningDate;
				}


			}

			// Apply the estimated start date (if adjusting) and target date to the task.
			if( ( (isAdjustStartDate) ) )
			{
				task.setStartDate(estimatedStartDate);
			}
			task.setTargetDate(estimatedTargetDate);

			// Once the target date is recalculated, the dependency is reset so the target follows
			// the start by the number of work days between the two dates.
			if( (estimatedTargetDate != null) && ( (!estimatedTargetDate.equals(estimatedStartDate)) ||
					(task.getTargetDateDependencyAdjustment().intValue() != 0) ) &&
					(!"".equals(task.getTargetDateDependency())) && (!Task.WORKLOAD_DIST_TYPE.LEVELLED.equals(workloadDistType)) )
			{
				// Updates the target date dependency when the task 
				// target date is updated.
				ResourceCalendar resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(
						task.getDurationModel());
				// If no resource gave a start date, the estimated start is used so the duration
				// can still be worked out.
				if( estimatedStartDate == null )
					estimatedStartDate = MetricFactory.getStartDateMetric().getEstimateStartDate(task);
				int duration = rcService.calculateNumberOfWorkDays(estimatedStartDate,
						estimatedTargetDate,
						resCal,
						true);
				// Dependency is set to the task's start date
				task.setTargetDateDependency("000000000000000000000000_START");
				task.setTargetDateDependencyAdjustment(duration);

			}

		}else
		{
			// Parent and levelled tasks still go through the persist step, but with an empty list
			// of cells.
			gotValidStartDate = true;
		}

		// Next we store the updated planned cell value back into the database 
		// only if we are not doing the date estimation
		if((!isDateEstimation) && (gotValidStartDate))
		{
			FrontLoadHelper flh = new FrontLoadHelper();
			flh.persistPlannedCellValue(task, pcvs);
		}

		return estimatedTargetDate;

	}

	@Override
	public Date frontLoadTask(
			Task.WORKLOAD_DIST_TYPE workloadDistType, 
			Task task, 
			boolean isDateEstimation){

		// Without an ignore list, every other task of the user counts against the available
		// capacity.
		return frontLoadTask( workloadDistType, task, null, isDateEstimation );

	}

	@Override
	public void frontLoadTask(TaskChangedEvent event, List<String> tasksToIgnore, boolean isDateEstimation){

		Task task = event.getTask();

		// The metric target date is captured before the recalculation so any change can be
		// reported on the event, with the stored target date used if the metric has none.
		Date taskOrigTargetDate = task.getTaskMetric().getTaskTargetDate();
		if(taskOrigTargetDate==null)
		{
			taskOrigTargetDate = task.getTargetDate();
		}

		// Events always persist the result, whatever isDateEstimation was passed in.
		frontLoadTask( task.getWorkloadDistModel(), task, tasksToIgnore, false );

		if(taskOrigTargetDate!=null)
		{
			TaskChangedEvent.DateAttribute origEvent = 
				event.getDateAttribute( TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE );
			// A target change is recorded only when the event has none yet; an existing one is
			// replaced, keeping its old value, if its new value differs from the metric target
			// date.
			if(origEvent==null && !taskOrigTargetDate.equals(task.getTargetDate()))
			{
				TaskChangedEvent.DateAttribute attribute = 
					new TaskChangedEvent.DateAttribute( 
							TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE, taskOrigTargetDate, task.getTargetDate() );
				event.addChangedAttribute( attribute );
			}
			else if(!taskOrigTargetDate.equals(task.getTargetDate()))
			{
				Date oldTargetDate = origEvent.getOldValue();
				Date newTargetDate = origEvent.getNewValue();
				if(newTargetDate==null || !newTargetDate.equals(task.getTaskMetric().getTaskTargetDate()))
				{
					TaskChangedEvent.DateAttribute attribute = 
						new TaskChangedEvent.DateAttribute( 
								TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE, oldTargetDate, task.getTargetDate() );
					event.addChangedAttribute( attribute );
				}
			}
		}else
		{
			// With no earlier target date, a change from null is always recorded.
			TaskChangedEvent.DateAttribute attribute = 
				new TaskChangedEvent.DateAttribute( 
						TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE, null, task.getTargetDate() );
			event.addChangedAttribute( attribute );
		}
	}

}
