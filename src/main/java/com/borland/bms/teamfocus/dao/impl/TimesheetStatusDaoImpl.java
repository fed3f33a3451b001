/*
 * Looks up a user's timesheet statuses and indexes them by week id.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TimesheetStatusDao;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimesheetStatusDaoImpl extends GenericDAOImpl<TimesheetStatus> implements TimesheetStatusDao {

    public TimesheetStatusDaoImpl() {
        super(TimesheetStatus.class);
    }

    /**
     * {@inheritDoc}
     */
    public Map<String, TimesheetStatus> findTimesheetStatus(String userId) {
        Map<String, TimesheetStatus> result = new HashMap<String, TimesheetStatus>();

        List<TimesheetStatus> listTss = findBy("primaryKey.userId", userId);
        for (TimesheetStatus timesheetStatus : listTss) {
            // Keys by week id; if two statuses for the user share a week id, the later one in the
            // list replaces the earlier. A user with no rows yields an empty map.
            result.put(timesheetStatus.getWeekId(), timesheetStatus);
        }

        return result;
    }
}
