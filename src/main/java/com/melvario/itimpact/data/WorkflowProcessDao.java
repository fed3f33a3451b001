package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowProcess that DaoFactory hands out.
 */
public interface WorkflowProcessDao extends TableDao<WorkflowProcess, WorkflowProcessSet>
{
	/**
	 * Takes no filter, so every stored process ends up in the one set.
	 */
	WorkflowProcessSet getAllWorkflowProcesses();
}
