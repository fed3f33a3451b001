package com.melvario.itimpact.data;

/**
 * The WorkflowAction objects, held by their id.
 */
public class WorkflowActionSet extends MelvarioObjectSet<WorkflowAction>
{
	/**
	 * Stored under the caller's id; actionId is not read.
	 */
	public void addWorkflowAction(String id, WorkflowAction object)
	{
		add(id, object);
	}
}
