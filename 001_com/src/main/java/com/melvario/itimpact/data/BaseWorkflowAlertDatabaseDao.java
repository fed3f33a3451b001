package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_WorkflowAlert: the alerts of each status. The users an alert names lie in
 * T_WorkflowAlertNamedValue, a row per user.
 */
public abstract class BaseWorkflowAlertDatabaseDao extends LinkedTableDatabaseDao<WorkflowAlert, WorkflowAlertSet>
	implements WorkflowAlertDao
{
	private static final String NAMED_VALUES = "WorkflowAlertNamedValue";

	protected BaseWorkflowAlertDatabaseDao()
	{
		super(WorkflowAlert.class, WorkflowAlertSet.class, "WorkflowAlert", new String[] {"StatusId", "AlertId"},
			"TargetId", "Duration", "CalendarId", "UpLevels");
	}

	protected void readResult(WorkflowAlert alert, ResultSet rs) throws SQLException
	{
		super.readResult(alert, rs);
		alert.setNamedIds(readLinks(NAMED_VALUES, "NamedId", new String[] {alert.getStatusId(), alert.getAlertId()}));
	}

	public int insert(WorkflowAlert alert)
	{
		int count = super.insert(alert);
		writeLinks(NAMED_VALUES, "NamedId", new String[] {alert.getStatusId(), alert.getAlertId()}, alert.getNamedIds());
		return count;
	}

	public int update(WorkflowAlert alert)
	{
		int count = super.update(alert);
		writeLinks(NAMED_VALUES, "NamedId", new String[] {alert.getStatusId(), alert.getAlertId()}, alert.getNamedIds());
		return count;
	}

	protected void deleteDependencies(String statusId, String alertId)
	{
		writeLinks(NAMED_VALUES, "NamedId", new String[] {statusId, alertId}, null);
	}
}
