package com.borland.bms.ppm.workflow;

/**
 * Looks up workflow instructions by role and status.
 */
public interface WorkflowService {

	/**
	 * Looks up the workflow instruction for a role and status.
	 * 
	 * @param roleId the role that needs to perform the action
	 * @param statusId the current status of the item
	 * @return the workflow instruction
	 */
	WorkflowInstruction getWorkflowInstruction(String roleId, String statusId);
}
