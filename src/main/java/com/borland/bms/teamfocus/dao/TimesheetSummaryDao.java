package com.borland.bms.teamfocus.dao;

import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.timesheet.TimesheetSummary;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Read-only summaries; this interface does not extend GenericDAO.
 */
public interface TimesheetSummaryDao {

    Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTaskTimesheetSummary(Task.PrimaryKey taskKey);
    /**
     * The toDate is passed as a String, so its format must match what the implementation expects.
     */
    BigDecimal getTimesheetSummary(TaskResource.PrimaryKey taskResourcePK, String toDate, boolean includeUserHandleChange);
}
