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
 * Timesheet queries and saves. Most methods take a session id, a project id and, where a period
 * applies, start and end dates.
 */
public interface TimesheetService {

	List<WeeklyTimesheetHours> findMyTimesheetData(String sessId,
			String ProjectId, ResourceFilter rf, String taskId, Date startDate,
			Date endDate);

	List<WeeklyTimesheetHours> findMyTimesheetDataView(String sessId,
			String ProjectId, ResourceFilter rf, String taskId, Date startDate,
			Date endDate);

	List<WeeklyTimesheetHours> findTimesheetData(String sessId,
			String ProjectId, Date startDate, Date endDate, ResourceFilter rf);

	List<WeeklyTimesheetHours> findTimesheetDataView(String sessId,
			String ProjectId, Date startDate, Date endDate, ResourceFilter rf);

	List<String> findTimesheetUsers(String sessId, String ProjectId,
			Date startDate, Date endDate, ResourceFilter rf);

	BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey pk, String ProjectId);

	BigDecimal getTimesheetSpentManHours(TaskResource.PrimaryKey pk, String ProjectId, Project project);

	Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTimesheetSummary(Task task);

	TimeCellValue getTimeCellValue(TimeCellValue.PrimaryKey pk);

	List<TimeCellValue> findTimeCellValues(String cellId, String cellName, String resourceId,
			String ProjectId);

	List<TimeCellValue> getTimeCellValues(String resourceId, String ProjectId);

	Double getTimeCellValuesTotal(String projectId, String taskId, String resourceId, String userId);

	boolean isApproved(String ProjectId, Date date);
	
	/**
	 * Both saveTimesheets overloads take a project id and a session id in opposite order, so check
	 * the order at each call.
	 */
	Collection<ManHourResource> saveTimesheets(String sessId,
			String ProjectId, Map<TaskResource.PrimaryKey, String> taskResourceMap);
	
	Collection<ManHourResource> saveTimesheets(String ProjectId, String sessId, String data);
	
	void saveTimesheetStatus(String ProjectId, String sessId, TimesheetStatus.STATUS status);

	TimesheetStatus getTimesheetStatus(String ProjectId, String sessId);

}
