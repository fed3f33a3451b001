/*
 * Ties WorkflowProcess rows to their table by ProcessId, with Name and Description as the further
 * columns.
 */
package com.melvario.itimpact.data;

/**
 * T_WorkflowProcess: the workflow processes.
 */
public abstract class BaseWorkflowProcessDatabaseDao extends BaseTableDatabaseDao<WorkflowProcess, WorkflowProcessSet>
	implements WorkflowProcessDao
{
	protected BaseWorkflowProcessDatabaseDao()
	{
		super(WorkflowProcess.class, WorkflowProcessSet.class, "WorkflowProcess", new String[] {"ProcessId"},
			"Name", "Description");
	}
}
