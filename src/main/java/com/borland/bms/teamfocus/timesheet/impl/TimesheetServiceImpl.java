package com.borland.bms.teamfocus.timesheet.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.IndividualManHourResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;
import com.borland.bms.teamfocus.timesheet.TimesheetSummary;
import com.borland.bms.teamfocus.timesheet.WeeklyTimesheetHours;
import com.borland.bms.teamfocus.timesheet.dao.TimeCellValueDao;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.platform.database.SystemConfig;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * logic to save timesheet information
 * 
 */
public class TimesheetServiceImpl implements TimesheetService
{
	/** Timesheet model value meaning only approved timesheets count as spent hours. */
	private static final String APPROVED_TIMESHEET_MODEL = "Approved";
	
    /**
     * Retrieves the Timesheet data for myTimesheet only.
     * @param userId User ID
     * @param ownerId Resource ID of the owner for the ResourceFilter object.
     * @param viewId View ID
     * @param startDate Start Date    
     * @return List of WeeklyTimesheetHours objects
     */

	public List<WeeklyTimesheetHours> findMyTimesheetData(String userId, String ownerId, ResourceFilter rFilter, String viewId, Date startDate, Date endDate)
	{
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        return tcvDAO.findMyTimesheetData(userId, ownerId, rFilter, viewId, startDate, endDate);
	}
	
    /**
     * Retrieves the Timesheet view data for myTimesheet only. Queries the database view.
     * @param userId User ID
     * @param ownerId Resource ID of the owner for the ResourceFilter object.
     * @param viewId View ID
     * @param startDate Start Date    
     * @return List of WeeklyTimesheetHours objects
     */

	public List<WeeklyTimesheetHours> findMyTimesheetDataView(String userId, String ownerId, ResourceFilter rFilter, String viewId, Date startDate, Date endDate)
	{
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        return tcvDAO.findMyTimesheetDataView(userId, ownerId, rFilter, viewId, startDate, endDate);
	}
	
    /**
     * Retrieves the Timesheet data for all Active users.
     * @param startDate Start Date
     * @param endDate End Date
	 * @param rf Resource Filter object
     * @return List of WeeklyTimesheetHours objects
     */
	public List<WeeklyTimesheetHours> findTimesheetData(String userId,			
			String viewId, Date startDate, Date endDate, ResourceFilter rf) 
	{
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        return tcvDAO.findTimesheetData(userId, viewId, startDate,
				endDate, rf);
	}
	
    /**
     * Retrieves the Timesheet data from the view for all Active users.
     * @param startDate Start Date
     * @param endDate End Date
	 * @param rf Resource Filter object
     * @return List of WeeklyTimesheetHours objects
     */
	public List<WeeklyTimesheetHours> findTimesheetDataView(String userId,			
			String viewId, Date startDate, Date endDate, ResourceFilter rf) 
	{
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        return tcvDAO.findTimesheetDataView(userId, viewId, startDate,
				endDate, rf);
	}


	/**
	 * Retrieves all the users that meet the view and filter criteria.
	 */	
	public List<String> findTimesheetUsers(String userId,
			String viewId, Date timesheetStartDate,
			Date timesheetEndDate, ResourceFilter rf) {
		
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        return tcvDAO.findTimesheetUsers(userId, viewId, timesheetStartDate,
				timesheetEndDate, rf);

		
	}

	/**
	 * @see com.borland.bms.teamfocus.timesheet.TimesheetService#getTimesheetStatus(java.lang.String, java.lang.String)
	 */
	public TimesheetStatus getTimesheetStatus(String userId, String weekId)
	{
		if (userId == null)
		{
			throw new IllegalArgumentException("The input value for userId cannot be null.");
		}
		if (weekId == null)
		{
			throw new IllegalArgumentException("The input value for weekId cannot be null.");
		}
		// Returns null when no status exists for this user and week.
		return TeamFocusDAOFactory.getTimesheetStatusDAO().findById(new TimesheetStatus.PrimaryKey(userId, weekId));
	}


	/**
	 * @see com.borland.bms.teamfocus.timesheet.TimesheetService#getTimeCellValues(java.lang.String, java.lang.String)
	 */
	public List<TimeCellValue> getTimeCellValues(String projectId,
			String taskId)
	{
		if(projectId == null)
		{
			throw new IllegalArgumentException("The input value for projectId is invalid");
		}
		if(taskId == null)
		{
			throw new IllegalArgumentException("The input value for taskId is invalid");
		}
		GenericDAO<TimeCellValue> tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
		String[] fieldNames={"primaryKey.projectId","primaryKey.taskId"};
		String[] values={projectId, taskId};
		return tcvDAO.findBy(fieldNames,values);
	}


	/**
	 * Retrieves the TimeCellValue for the corresponding primary key from the data store if it exists.
	 * @param pk Primary Key of TimeCellValue
	 * @return TimeCellValue if it exists in the data store
	 */
	public TimeCellValue getTimeCellValue(TimeCellValue.PrimaryKey pk)
	{
		GenericDAO<TimeCellValue> tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
		return tcvDAO.findById(pk);
	}


	/**
	 * @see com.borland.bms.teamfocus.timesheet.TimesheetService#findTimeCellValues(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<TimeCellValue> findTimeCellValues(String projectId, String taskId, 
			String resourceId, String userId)
	{
		return TeamFocusDAOFactory.getTimeCellValueDAO().findTimeCellValues(projectId, taskId, resourceId, userId);
	}
	/**
	 * @see com.borland.bms.teamfocus.timesheet.TimesheetService#isApproved(java.lang.String, java.util.Date)
	 */
	public boolean isApproved(String userId, Date date)
	{
		String weekendSetting = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_TIMESHEET_WEEKSTART);
		// convert date to first day of week
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar numbers Sunday as 1 and Saturday as 7, so weekStart is the Calendar day number
		// of the week's first day minus one for Saturday. Example: a Wednesday (4) with Sunday
		// weeks moves back 3 days to Sunday; with Saturday weeks it moves back 4 days to the
		// previous Saturday.
		int weekStart = "Saturday".equals(weekendSetting) ? 0 : 1;
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Saturday opens a week that starts on Saturday and closes one that starts on Sunday.
		if(dayOfWeek == Calendar.SATURDAY && weekStart == 0)
		{
			dayOfWeek = 0;
		}
		// With Sunday weeks a Saturday (7) moves back 6 days to its Sunday. With Saturday weeks a
		// Saturday was set to 0 above and does not move. The resulting date, formatted by
		// DateFormatUtil, must match the weekId under which the status was saved.
		c.add(Calendar.DATE, -(dayOfWeek-weekStart));
		TimesheetStatus tss = getTimesheetStatus(userId, DateFormatUtil.dateToString(c.getTime()));
		// A week with no stored status counts as not approved.
		return tss == null ? false : TimesheetStatus.STATUS.Approved.equals(tss.getStatus());
	}


	/**
	 * @see com.borland.bms.teamfocus.timesheet.TimesheetService#saveTimesheetStatus(java.lang.String, java.lang.String, com.borland.bms.teamfocus.timesheet.TimesheetStatus.STATUS)
	 */
	public void saveTimesheetStatus(String userId, String weekId,
			TimesheetStatus.STATUS status)
	{
		// This updates the existing status, or creates one when the user has none for that week.
		TimesheetStatus tss = getTimesheetStatus(userId, weekId);
		if(tss == null)
		{
			tss = new TimesheetStatus(userId, weekId);
		}
		tss.setStatus(status);
		TeamFocusDAOFactory.getTimesheetStatusDAO().makePersistent(tss);
	}

	/**
	 * see TimesheetService.saveTimesheets(String, String, Map<TaskResource.PrimaryKey,String>);
	 */
	public Collection<ManHourResource> saveTimesheets(String userId, String responseList, Map<com.borland.bms.teamfocus.task.TaskResource.PrimaryKey,String> comments) 
	{
		// Comments are saved before time. The collection returned comes only from the saved time
		// entries.
		saveComments(userId, comments);
		return saveTime(userId, responseList);
	}
	
	/**
	 * see TimesheetService.saveTimesheets(String, String, String);
	 */
	public Collection<ManHourResource> saveTimesheets(String userId, String responseList, String commentList) 
	{
		saveComments(userId, commentList);
		return saveTime(userId, responseList);
	}
	
	/**
	 * @param responseList string in format PrjId_TaskId_ResId_CellId_OwnerId_Value|...
	 * @return The saved MHRs.
	 */
	private Collection<ManHourResource> saveTime(String userId, String responseList) {

		Collection<ManHourResource> result = new ArrayList<ManHourResource>();
		final Set<ManHourResource> mhrSet = new HashSet<ManHourResource>();
		// Entries are separated by '|'. Each entry is processed on its own, and an entry whose
		// project, task or resource is not found is skipped.
		final List<String> responses = StringUtil.csvStringToList(responseList, '|');
		Set<Task> changedTasks = new HashSet<Task>();
		for (String response : responses)
		{
		    // Fields are split on '_', so no id or value can contain an underscore.
		    String ids[] = response.split("_");
		    //If this is an "PMH" or "RMH" response, the tag count will be 5. If not, the timesheet response tag count will be 6
		    boolean manHoursUpdate = false;
		    // The tags are matched anywhere in the response, not at a fixed position.
		    if (response.indexOf("PMH") != -1 || response.indexOf("RMH") != -1)
		        manHoursUpdate = true;
		    
		    // Responses shorter than these lengths are skipped before any field is read.
		    if((manHoursUpdate && response.length()<43) ||
		            (!manHoursUpdate && response.length()<50))
		    {
		        continue;
		    }
		    final String projectId = ids[0];
		    final String taskId = ids[1];
		    //sometimes comes in as 26-character hex string..
		    String resourceId = ids[2];
		    // A 26-character id starting with "2" is cut to its 12 characters at positions 2-13.
		    if (resourceId.length() == 26 && resourceId.startsWith("2"))
		        resourceId = resourceId.substring(2,14);
		    Project project = PPMDAOFactory.getProjectDao().findById(projectId);
		    if(project == null)
		    {
		        continue;
		    }
		    final Task task = TeamFocusDAOFactory.getTaskDAO().findById(projectId, taskId);
		    
		    if(task == null)
	        {
	            continue;
	        }
		    // This is taken before any change so the event below can report the old and new
		    // totals.
		    BigDecimal origPlannedHours = task.getTotalPlannedHours();
		    Map<String, ManHourResource> manHourResourceMap = new HashMap<String, ManHourResource>();
		    for (ManHourResource mhr : task.getManHourResources())
		    {
		        manHourResourceMap.put(mhr.getResourceId(), mhr);
		    }
		    ManHourResource mhr = null;
		    
		    if (manHoursUpdate)
		    {
		        //ids 0,1,2 like before, but then ids[4]=manual value, ids[3] = PMH or RMH tag
		        String manualValue = ids[4];
		        //sometimes comes in as 26-character hex string..
		        if (resourceId.length() == 26 && resourceId.startsWith("2"))
		        {
		            String res_id = resourceId.substring(2,14);
		            mhr = manHourResourceMap.get(res_id);
		        }
		        else
		        {
		            mhr = manHourResourceMap.get(resourceId);
		        }
		        if (mhr == null)
                {
                    //Resource doesn't exist on task
                    continue;
                }
		        
		        // RMH is checked before PMH, so a response containing both tags updates remaining
		        // hours only.
		        if (response.indexOf("RMH") != -1)
		        {
		            mhr.setRemainingHours(new BigDecimal(manualValue));
		        }
		        else if (response.indexOf("PMH") != -1)
		        {
		            if (mhr.isAllTeamMembers() || mhr.isAllCostCenterResources())
		            {
		                //the value is per member, so multiply it by the number of members
		                Set<IndividualManHourResource> imhrs = mhr.getIndividualManHourResourceSet();
		                // The entered value is per member, so it is scaled by the member count.
		                // Example: 8 hours with 3 individual resources stores 24 as planned hours.
		                Double totalPlanned = Double.parseDouble(manualValue) * imhrs.size();
		                mhr.setPlannedHours(new BigDecimal(totalPlanned));
		            }
		            else
		            {
                        mhr.setPlannedHours(new BigDecimal(manualValue));
		            }
		            // The planned model keeps the per-member value as entered, not the scaled
		            // total.
		            mhr.setPlannedModel(new PlannedModel(TaskResource.PLANNED_MODEL_TYPE.MANUAL, manualValue));
                    //need to re-compute the MHRs (individual plannedhours/spenthours as well)
                    TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();
                    // This runs after the planned hours are set so the individual figures are
                    // derived from the new total.
                    trHelper.calculateManHourResources(task);
		        }
		        result.add(mhr);
		        //mark the task as updated
		        task.setLastUpdated(DateFormatUtil.dateToString(Calendar.getInstance().getTime()));
                TaskChangedEvent tce = new TaskChangedEvent(userId);
                tce.setTask(task);
                //if the planned hours have changed...
                BigDecimal newPlannedHours = task.getTotalPlannedHours();
                // BigDecimal.equals compares scale too, so 8.0 and 8.00 count as a change here.
                if (!nullSafeEquals(origPlannedHours, newPlannedHours))
                {
                    tce.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(
                            TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_HOURS, origPlannedHours, newPlannedHours));
                }
                //publish the TaskChangedEvent
                ServiceFactory.getInstance().getFrameworkService().publish(tce);
		    }
		    else
		    {
		        mhr = manHourResourceMap.get(resourceId);
		        // Timesheet cells are saved only for a resource on the task that has a user
		        // assigned.
		        if(mhr == null || StringUtil.isBlank(mhr.getUserId()))
                {
                    continue;
                }
		        final String cellId = ids[3];
                final String ownerId = ids[4];
                String value = "";
                //ids[5] may not exist if the value is null (this is possible)
                if (ids.length > 5)
                    value = ids[5];
                boolean hasValueChanged = saveTimeCellValue(project, task, mhr, cellId, ownerId, value);
                if (hasValueChanged)
                {
                    // The set keeps each resource once, so its spent hours are recalculated once
                    // even when many of its cells changed.
                    mhrSet.add(mhr);
                    changedTasks.add(task);
                    result.add(mhr);
                }
		    }
		}
		// now save the spent hours to the ManHourResource table
        for (ManHourResource mhr : mhrSet)
        {
            // Spent hours are read back from the timesheet summary. This has to happen after every
            // cell in the list is saved so the sum includes them.
            if (mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.TIMESHEET)
            {
                Project project = PPMDAOFactory.getProjectDao().findById(mhr.getProjectId());
                mhr.setSpentHours(getTimesheetSpentManHours(mhr.getPrimaryKey(), mhr.getUserId(), project));
                //if the remaining model is computed, we need to change the remaining manhours
                if (mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT)
                {
                    mhr.setRemainingHours(this.getTaskResourceComputedRemaining(mhr));
                }
            }
            TeamFocusDAOFactory.getTaskResourceDAO().makePersistent(mhr);
        }
        //send out task changed events for these tasks
        for (Task task : changedTasks)
        {
            // One event per changed task is sent after the resources are persisted, not one per
            // cell.
            TaskChangedEvent tce = new TaskChangedEvent(userId);
            tce.setTask(task);
            tce.addChangedAttribute(new TaskChangedEvent.BigDecimalAttribute(
                    TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED));
            ServiceFactory.getInstance().getFrameworkService().publish(tce);
        }
		return result;
	}
    /**
     * Saves a timesheet value into the data store, or deletes the stored value when the new one is blank or 0.0.
     * @return true if a value was saved or deleted
     */
    private boolean saveTimeCellValue(Project project, Task task, ManHourResource mhr, String cellId, String userId, String value) {
        TimeCellValueDao tcvDAO = TeamFocusDAOFactory.getTimeCellValueDAO();
        TimeCellValue.PrimaryKey tcvPK = new TimeCellValue.PrimaryKey(project.getId(),
                task.getTaskId(), mhr.getResourceId(), cellId, userId);
        TimeCellValue tcv = getTimeCellValue(tcvPK);
        //check to see if we need to delete or if there is anything to change...(0.0 means delete)
        if (! ("0.0".equals(value) || StringUtil.isBlank(value)) || tcv!=null )
        {
            if(tcv == null)
            {
                tcv = new TimeCellValue(tcvPK);
            }
            // Only the exact string "0.0" or a blank value deletes. "0" or "0.00" is stored as a
            // zero value.
            if (!("0.0".equals(value) || StringUtil.isBlank(value)))
            {
                tcv.setValue(("".equals(value) ? null : new BigDecimal(value)));
                tcvDAO.makePersistent(tcv);
                // The audit entry is written only when a value is saved, not when a cell is
                // deleted.
                if (SystemConfig.getInstance().isTimesheetAuditingEnabled())
                {
                    String attrName = CommonAdminHelper.getDisplayLabel("ProjectTask") + 
                    " Timesheet Entry: " + task.getName();            
                    String attrValue = CommonFormatHelper.formatDate(userId,cellId) + 
                    ": " + CommonUserHelper.getFullNameDepartmentForUser(userId)+
                    " [Hours: "+ value + "]";
                    ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(project.getId(), 
                            userId, attrName, attrValue, "", "");
                }
            }
            else
            {
                tcvDAO.delete(tcv);
            }
            return true;
        }
        return false;
    }

	/** saves the list of comments */
    private void saveComments(String userId, Map<TaskResource.PrimaryKey, String> comments) 
    {
        //do comments.
        for (TaskResource.PrimaryKey trPK : comments.keySet())
        {
            String trComments = comments.get(trPK);
            Task task = TeamFocusDAOFactory.getTaskDAO().findById(trPK.getProjectId(), trPK.getTaskId());
            if(task == null)
            {
                continue;
            }
            Map<String, ManHourResource> manHourResourceMap = new HashMap<String, ManHourResource>();
            for (ManHourResource mhr : task.getManHourResources())
            {
                manHourResourceMap.put(mhr.getResourceId(), mhr);
            }
            ManHourResource mhr = manHourResourceMap.get(trPK.getResourceId());
            if (mhr == null)
            {
                continue;
            }
            // This replaces any existing comment, unlike the string form, which puts the new
            // comment in front.
            mhr.setComments(trComments);
            TeamFocusDAOFactory.getTaskDAO().makePersistent(task);
            if (SystemConfig.getInstance().isTimesheetAuditingEnabled())
            {
                String attrName = CommonAdminHelper.getDisplayLabel("ProjectTask") + 
                           " Resource Comment: " + task.getName();            
                String attrValue = "See Comment";
                ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(trPK.getProjectId(), 
                        userId, attrName, attrValue, "", "");
            }
        }
    }
    /**
     * This method receives a '|'-separated list of fixed-width comment records:
     * projectId at 0-12, taskId at 13-25, resourceId at 26-38, the comment from position 46.
     * These are saved in the appropriate MRHs.
     * Project log items are saved if configured
     * @param commentList
     */
	private void saveComments(String userId, String commentList)
    {
        //do comments.
	    final List<String> commentRecs = StringUtil.csvStringToList(commentList, '|');
	    // A null list saves no comments. Each record is then checked for project, task and
	    // resource in turn, and a record is skipped at the first one not found.
	    if (null==commentRecs)
	        return;
        for (String commentRec : commentRecs)
        {
            // A record must be longer than 46 characters, so the comment starting at position 46
            // is never empty.
            if(commentRec.length()<=46)
            {
                continue;
            }
            // The fields are fixed width. Characters 12, 25 and 38-45 are never read.
            final String projectId = commentRec.substring(0,12);
            Project project = PPMDAOFactory.getProjectDao().findById(projectId);

            if(project == null)
            {
                continue;
            }
            final String taskId = commentRec.substring(13,25);
            final Task task = TeamFocusDAOFactory.getTaskDAO().findById(projectId, taskId);
            if(task == null)
            {
                continue;
            }
            final String resourceId = commentRec.substring(26,38);
            Map<String, ManHourResource> manHourResourceMap = new HashMap<String, ManHourResource>();
            for (ManHourResource mhr : task.getManHourResources())
            {
                manHourResourceMap.put(mhr.getResourceId(), mhr);
            }
            ManHourResource mhr = manHourResourceMap.get(resourceId);
            if (mhr == null)
            {
                continue;
            }
            String newComments = commentRec.substring(46);
            String origComments = mhr.getComments();
            // A new comment is put before the existing text, joined by the percent-encoded line
            // break "%0A%0D".
            if(origComments!=null && origComments.length()>0)
                mhr.setComments(newComments + "%0A%0D" + origComments);
            else
                mhr.setComments(newComments);
            // The resource is reached through the task, so the task is persisted to store the
            // comment.
            TeamFocusDAOFactory.getTaskDAO().makePersistent(task);
            if (SystemConfig.getInstance().isTimesheetAuditingEnabled())
            {
                String attrName = CommonAdminHelper.getDisplayLabel("ProjectTask") + 
                           " Resource Comment: " + task.getName();            
                String attrValue = "See Comment";
                ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(project.getId(), 
                        userId, attrName, attrValue, "", "");
            }
        }
    }

    /**
     * determines what the REMAINING hours figure should be dependant on the remaining model
     * @param mhr
     */
    private BigDecimal getTaskResourceComputedRemaining(ManHourResource mhr)
    {
        BigDecimal computedHours = BigDecimal.ZERO;
        if (mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT)
        {
            // Remaining hours are planned minus spent, never below zero. Example: planned 40 and
            // spent 12 give 28; planned 40 and spent 45 give 0.
            computedHours = mhr.getPlannedHours().subtract(mhr.getSpentHours());
            if (computedHours.compareTo(BigDecimal.ZERO) < 0)
                computedHours = BigDecimal.ZERO;
        }
        return computedHours;
    }

	/**
	 * see TimesheetService.getTimesheetSpentManHours(primaryKey, userId, project);
	 */
	public BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey primaryKey, String userId, Project project)
	{
        if (primaryKey == null)
        {
            throw new IllegalArgumentException("The input value for TaskResource primary key cannot be null.");
        }
        if (project == null)
        {
            throw new IllegalArgumentException("The input value for Project cannot be null.");
        }
		// Only a project whose timesheet model is "Approved" limits spent hours to approved
		// timesheets.
		boolean onlyApproved = APPROVED_TIMESHEET_MODEL.equals(project.getTimesheetModel());
        BigDecimal spentManHours =  TeamFocusDAOFactory.getTimesheetSummaryDAO().getTimesheetSummary(primaryKey, userId, onlyApproved);
		return spentManHours;
	}

	/**
	 * see TimesheetService.getTimesheetSpentManHours(primaryKey, userId);
	 */
	public BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey primaryKey, String userId)
	{
        if (primaryKey == null)
        {
            throw new IllegalArgumentException("The input value for TaskResource primary key cannot be null.");
        }
		// This overload counts every timesheet, whatever the project's timesheet model is.
		boolean onlyApproved = false;
        BigDecimal spentManHours =  TeamFocusDAOFactory.getTimesheetSummaryDAO().getTimesheetSummary(primaryKey, userId, onlyApproved);
		return spentManHours;
	}
	
	/**
	 * get the timesheet summary records for a given task
	 * 
	 * @param task The task to get the summary for
	 * 
	 * @return SummaryMap
	 */
	public Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTimesheetSummary(Task task)
	{
		Set<ManHourResource> mhrSet = task.getManHourResources();
		// The spent hours set below change the task's resources in memory only. Nothing is
		// persisted here.
		Map<TimesheetSummary.PrimaryKey, TimesheetSummary> tcvMap = TeamFocusDAOFactory.getTimesheetSummaryDAO().getTaskTimesheetSummary(task.getPrimaryKey());
		for (ManHourResource mhr : mhrSet)
		{
			if(mhr.getSpentModel() != null && mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.TIMESHEET)
			{
				TimesheetSummary.PrimaryKey pk = new TimesheetSummary.PrimaryKey();
				pk.setUserId(mhr.getUserId());
				pk.setProjectId(mhr.getProjectId());
				pk.setResourceId(mhr.getResourceId());
				pk.setTaskId(mhr.getTaskId());
				// The key is built from user, project, resource and task and must equal the DAO's
				// map key. A resource with no summary keeps its previous spent hours.
				TimesheetSummary tcv = tcvMap.get(pk);
				if (tcv != null)
					mhr.setSpentHours(tcv.getTotalSpentHours());
			}
		}
		return tcvMap;
	}
	
    /**
     * Two nulls count as equal, and a null never equals a non-null value.
     */
    private final boolean nullSafeEquals(Object obj1, Object obj2)
    {
        if (obj1 == null)
        {
            if (obj2 == null)
                return true;
            else
                return false;
        }
        else
        {
            if (obj2 == null)
                return false;
            else
                return obj1.equals(obj2);
        }
    }

	public Double getTimeCellValuesTotal(String projectId, String taskId,
			String resourceId, String userId) {
		return TeamFocusDAOFactory.getTimeCellValueDAO().getTimeCellValuesTotal(projectId, taskId, resourceId, userId);
	}
	
	
}
