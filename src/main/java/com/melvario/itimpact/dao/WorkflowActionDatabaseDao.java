/*
 * Returns every workflow action record by delegating to the inherited, unfiltered findAll method.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseWorkflowActionDatabaseDao;
import com.melvario.itimpact.data.WorkflowActionSet;

public class WorkflowActionDatabaseDao extends BaseWorkflowActionDatabaseDao {

	@Override
	public WorkflowActionSet getAllWorkflowActions() {
		return findAll();
	}

}
