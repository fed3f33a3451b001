/*
 * Fetches the instruction for a role and status by building the composite key from both ids and
 * looking it up by id.
 */
package com.borland.bms.ppm.workflow.impl;

import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.workflow.WorkflowInstruction;
import com.borland.bms.ppm.workflow.WorkflowService;

public class WorkflowServiceImpl implements WorkflowService {

	@Override
	public WorkflowInstruction getWorkflowInstruction(String roleId,
			String statusId) {
		return PPMDAOFactory.getWorkflowInstructionDao().findById(
				new WorkflowInstruction.PrimaryKey(roleId, statusId));
	}

}
