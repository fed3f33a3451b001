package com.melvario.itimpact.data;

/**
 * T_WorkflowAlertNamedValue: the users a workflow alert of a status names.
 */
public class WorkflowAlertNamedValueDatabaseDao extends TableDatabaseDao
{
	public WorkflowAlertNamedValueDatabaseDao()
	{
		// Unlike the submission mode table, no separate value column is passed.
		super("WorkflowAlertNamedValue", new String[] {"StatusId", "AlertId", "NamedId"});
	}
}
