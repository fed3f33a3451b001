package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowAlert that DaoFactory hands out.
 */
public interface WorkflowAlertDao extends TableDao<WorkflowAlert, WorkflowAlertSet>
{
	/**
	 * Returns a set keyed by alert id, as WorkflowAlertSet holds them.
	 */
	WorkflowAlertSet findByStatusId(String statusId);
}
