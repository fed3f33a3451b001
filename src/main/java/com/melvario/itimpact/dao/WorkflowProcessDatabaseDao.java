/*
 * Reads all workflow processes and supplies a deleteDependencies step that clears every
 * association row pointing at one process.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseWorkflowProcessDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.WorkflowProcessSet;

public class WorkflowProcessDatabaseDao extends BaseWorkflowProcessDatabaseDao {

	@Override
	public WorkflowProcessSet getAllWorkflowProcesses() {
		return findAll();
	}

    /**
     * The process id is bound once, and the same C_ProcessId condition is reused for three
     * association DAOs: status values, role values and type values. Each delete runs on its own
     * call, so a failure part way through leaves the earlier deletes done unless an outer
     * transaction covers them.
     */
    protected void deleteDependencies(String contextId)
    {
        String updateValues[] = new String[] {contextId};
        String updateCondition = " WHERE C_ProcessId = ? ";

        // Delete associations between WorkflowProccesses and StatusValues.
        DatabaseDaoFactory.getInstance().getWorkflowProcessStatusValueDao().delete(updateCondition, updateValues);
        
        // Delete associations between WorkflowProccesses and RoleValues.
        DatabaseDaoFactory.getInstance().getWorkflowProcessRoleValueDao().delete(updateCondition, updateValues);        

        // Delete associations between WorkflowProccesses and TypeValues.
        DatabaseDaoFactory.getInstance().getWorkflowProcessTypeValueDao().delete(updateCondition, updateValues);

    }
	
}
