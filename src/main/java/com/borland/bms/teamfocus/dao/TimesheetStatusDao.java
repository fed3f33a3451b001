package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;

import java.util.Map;

/**
 * Status lookups for timesheets; persistence comes from GenericDAO.
 */
public interface TimesheetStatusDao extends GenericDAO<TimesheetStatus> {
    /**
     * Result is keyed by String for the given cell group id.
     */
    Map<String, TimesheetStatus> findTimesheetStatus(String cellGroupId);
}
