package com.melvario.itimpact.data;

/**
 * T_TimesheetStatus: the status of each user's timesheet of a week.
 */
public abstract class BaseTimesheetStatusDatabaseDao extends BaseTableDatabaseDao<TimesheetStatus, TimesheetStatusSet>
	implements TimesheetStatusDao
{
	protected BaseTimesheetStatusDatabaseDao()
	{
		// The ids go in the order UserId, then WeekId; find keys its Set by WeekId.
		super(TimesheetStatus.class, TimesheetStatusSet.class, "TimesheetStatus",
			new String[] {"UserId", "WeekId"},
			"Status");
	}
}
