package com.melvario.itimpact.data;

/**
 * T_WorkflowProcessTypeValue: the project types a workflow process applies to.
 */
public class WorkflowProcessTypeValueDatabaseDao extends TableDatabaseDao
{
	public WorkflowProcessTypeValueDatabaseDao()
	{
		// Each row links one process id to one project type id.
		super("WorkflowProcessTypeValue", new String[] {"ProcessId", "TypeId"});
	}
}
