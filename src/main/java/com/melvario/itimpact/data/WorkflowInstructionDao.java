package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowInstruction that DaoFactory hands out.
 */
public interface WorkflowInstructionDao extends TableDao<WorkflowInstruction, WorkflowInstructionSet>
{
	/**
	 * Returns a set keyed by instruction id, as WorkflowInstructionSet holds them.
	 */
	WorkflowInstructionSet findByStatusId(String statusId);
}
