package com.melvario.itimpact.data;

/**
 * The WorkflowAlert objects, held by their id.
 */
public class WorkflowAlertSet extends MelvarioObjectSet<WorkflowAlert>
{
	/**
	 * Thin wrapper over add; id is the key the alert is held under.
	 */
	public void addWorkflowAlert(String id, WorkflowAlert object)
	{
		add(id, object);
	}
}
