package com.melvario.itimpact.data;

/**
 * T_WorkflowInstruction: the workflow instructions of each status for each role.
 */
public abstract class BaseWorkflowInstructionDatabaseDao extends BaseTableDatabaseDao<WorkflowInstruction, WorkflowInstructionSet>
	implements WorkflowInstructionDao
{
	protected BaseWorkflowInstructionDatabaseDao()
	{
		// The ids go in the order StatusId, then RoleId; find keys its Set by RoleId.
		super(WorkflowInstruction.class, WorkflowInstructionSet.class, "WorkflowInstruction",
			new String[] {"StatusId", "RoleId"},
			"Instructions");
	}
}
