package com.melvario.itimpact.data;

/**
 * T_WorkflowProcessRoleValue: the roles a workflow process applies to.
 */
public class WorkflowProcessRoleValueDatabaseDao extends TableDatabaseDao
{
	public WorkflowProcessRoleValueDatabaseDao()
	{
		// Each row links one process id to one role id.
		super("WorkflowProcessRoleValue", new String[] {"ProcessId", "RoleId"});
	}
}
