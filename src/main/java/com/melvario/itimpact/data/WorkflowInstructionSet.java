package com.melvario.itimpact.data;

/**
 * The WorkflowInstruction objects, held by their id.
 */
public class WorkflowInstructionSet extends MelvarioObjectSet<WorkflowInstruction>
{
	/**
	 * Thin wrapper over add; id is the key the instruction is held under.
	 */
	public void addWorkflowInstruction(String id, WorkflowInstruction object)
	{
		add(id, object);
	}
}
