package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;

import java.util.Map;

/**
 * Status lookups for timesheets; persistence comes from GenericDAO.
 */
public interface TimesheetStatusDao extends GenericDAO<TimesheetStatus> {
    /**
     * Returns the statuses of the given user, keyed by week id.
     */
    Map<String, TimesheetStatus> findTimesheetStatus(String userId);
}
