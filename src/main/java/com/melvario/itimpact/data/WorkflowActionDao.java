package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowAction that DaoFactory hands out.
 */
public interface WorkflowActionDao extends TableDao<WorkflowAction, WorkflowActionSet>
{
	/**
	 * Returns every workflow action in one set held by id.
	 */
	WorkflowActionSet getAllWorkflowActions();
}
