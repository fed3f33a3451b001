/*
 * Declares the timesheet operations. It queries weekly hours for a user or a view over a date
 * range, narrowed by a ResourceFilter, and looks up spent man-hours, per-task summaries and single
 * time cells. It checks approval for a date and reads or writes the status of a week. It also
 * saves submitted cell values and returns a collection of ManHourResource.
 */
package com.borland.bms.teamfocus.timesheet;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.melvario.itimpact.data.ResourceFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Timesheet queries and saves.
 */
public interface TimesheetService {

	List<WeeklyTimesheetHours> findMyTimesheetData(String userId,
			String ownerId, ResourceFilter rf, String viewId, Date startDate,
			Date endDate);

	List<WeeklyTimesheetHours> findMyTimesheetDataView(String userId,
			String ownerId, ResourceFilter rf, String viewId, Date startDate,
			Date endDate);

	List<WeeklyTimesheetHours> findTimesheetData(String userId,
			String viewId, Date startDate, Date endDate, ResourceFilter rf);

	List<WeeklyTimesheetHours> findTimesheetDataView(String userId,
			String viewId, Date startDate, Date endDate, ResourceFilter rf);

	List<String> findTimesheetUsers(String userId, String viewId,
			Date startDate, Date endDate, ResourceFilter rf);

	BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey pk, String userId);

	/**
	 * Same lookup as the overload above, but it also takes the Project the task belongs to.
	 */
	BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey pk, String userId, Project project);

	Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTimesheetSummary(Task task);

	/**
	 * The key holds project, task, resource, cell and owner ids, so one call addresses one cell.
	 */
	TimeCellValue getTimeCellValue(TimeCellValue.PrimaryKey pk);

	List<TimeCellValue> findTimeCellValues(String projectId, String taskId, String resourceId,
			String userId);

	List<TimeCellValue> getTimeCellValues(String projectId, String taskId);

	/**
	 * Unlike the other hour figures here, this total comes back as a Double rather than a
	 * BigDecimal.
	 */
	Double getTimeCellValuesTotal(String projectId, String taskId, String resourceId, String userId);

	boolean isApproved(String userId, Date date);
	
	/**
	 * Both saveTimesheets overloads take the user id, then the '|'-separated cell values, then
	 * the comments.
	 */
	Collection<ManHourResource> saveTimesheets(String userId,
			String responseList, Map<TaskResource.PrimaryKey, String> comments);
	
	/**
	 * Same submission as the overload above, but the comments arrive as one string rather than a
	 * map keyed by TaskResource primary key.
	 */
	Collection<ManHourResource> saveTimesheets(String userId, String responseList, String commentList);
	
	/**
	 * Weeks are identified here by a string weekId, while isApproved takes a Date.
	 */
	void saveTimesheetStatus(String userId, String weekId, TimesheetStatus.STATUS status);

	TimesheetStatus getTimesheetStatus(String userId, String weekId);

}
