/*
 * Declares timesheet summary queries: per-task summaries keyed by summary primary key, and one
 * hours total for a task resource and user. Unlike its neighbours, it extends no GenericDAO.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.timesheet.TimesheetSummary;

import java.math.BigDecimal;
import java.util.Map;

public interface TimesheetSummaryDao {

    Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTaskTimesheetSummary(Task.PrimaryKey taskKey);
    /**
     * With onlyApproved, only hours of approved timesheets are counted.
     */
    BigDecimal getTimesheetSummary(TaskResource.PrimaryKey taskResourcePK, String userId, boolean onlyApproved);
}
