package com.melvario.itimpact.data;

/**
 * T_WorkflowProcessStatusValue: the statuses a workflow process applies to.
 */
public class WorkflowProcessStatusValueDatabaseDao extends TableDatabaseDao
{
	public WorkflowProcessStatusValueDatabaseDao()
	{
		// Each row links one process id to one status id.
		super("WorkflowProcessStatusValue", new String[] {"ProcessId", "StatusId"});
	}
}
