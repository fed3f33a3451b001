/*
 * Loads and saves workflow alerts with their named ids, which the named value DAO keeps under the
 * pair status id and alert id. Reads fetch them after the row, and inserts and updates write them
 * after the row. deleteDependencies hands the same DAO null for that pair.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_WorkflowAlert: the alerts of each status. The users an alert names lie in
 * T_WorkflowAlertNamedValue, a row per user.
 */
public abstract class BaseWorkflowAlertDatabaseDao extends BaseTableDatabaseDao<WorkflowAlert, WorkflowAlertSet>
	implements WorkflowAlertDao
{
	protected BaseWorkflowAlertDatabaseDao()
	{
		super(WorkflowAlert.class, WorkflowAlertSet.class, "WorkflowAlert", new String[] {"StatusId", "AlertId"},
			"TargetId", "Duration", "CalendarId", "UpLevels");
	}

	protected void readResult(WorkflowAlert alert, ResultSet rs) throws SQLException
	{
		// This must come first, since it sets the status and alert ids used for the named id
		// lookup.
		super.readResult(alert, rs);
		alert.setNamedIds(getDatabaseDaoFactory().getWorkflowAlertNamedValueDao().readList(alert.getStatusId(), alert.getAlertId()));
	}

	public int insert(WorkflowAlert alert)
	{
		// The count returned is that of the alert row only, not of the named value rows.
		int count = super.insert(alert);
		writeNamedIds(alert.getStatusId(), alert.getAlertId(), alert.getNamedIds());
		return count;
	}

	public int update(WorkflowAlert alert)
	{
		int count = super.update(alert);
		writeNamedIds(alert.getStatusId(), alert.getAlertId(), alert.getNamedIds());
		return count;
	}

	/**
	 * Takes the two ids directly, as no alert object is at hand, and passes null in place of a
	 * named id list.
	 */
	protected void deleteDependencies(String statusId, String alertId)
	{
		writeNamedIds(statusId, alertId, null);
	}

	/**
	 * The key array's order, status id then alert id, matches the order readList is given in
	 * readResult.
	 */
	private void writeNamedIds(String statusId, String alertId, String namedIds)
	{
		getDatabaseDaoFactory().getWorkflowAlertNamedValueDao().writeList(new String[] {statusId, alertId}, namedIds);
	}
}
