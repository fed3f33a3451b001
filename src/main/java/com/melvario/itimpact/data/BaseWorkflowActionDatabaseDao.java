/*
 * Ties WorkflowAction rows to their table by ActionId, with Name and Description as the further
 * columns.
 */
package com.melvario.itimpact.data;

/**
 * T_WorkflowAction: the workflow actions.
 */
public abstract class BaseWorkflowActionDatabaseDao extends BaseTableDatabaseDao<WorkflowAction, WorkflowActionSet>
	implements WorkflowActionDao
{
	protected BaseWorkflowActionDatabaseDao()
	{
		super(WorkflowAction.class, WorkflowActionSet.class, "WorkflowAction", new String[] {"ActionId"},
			"Name", "Description");
	}
}
