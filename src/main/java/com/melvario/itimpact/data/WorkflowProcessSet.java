package com.melvario.itimpact.data;

/**
 * The WorkflowProcess objects, held by their id.
 */
public class WorkflowProcessSet extends MelvarioObjectSet<WorkflowProcess>
{
	/**
	 * Thin wrapper over add; id is the key the process is held under.
	 */
	public void addWorkflowProcess(String id, WorkflowProcess object)
	{
		add(id, object);
	}
}
