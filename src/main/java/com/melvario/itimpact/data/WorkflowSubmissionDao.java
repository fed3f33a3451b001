package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowSubmission that DaoFactory hands out.
 */
public interface WorkflowSubmissionDao extends TableDao<WorkflowSubmission, WorkflowSubmissionSet>
{
	/** The submissions of the status and association, with the mode stored for the pair. */
	WorkflowSubmissionSet findByStatusIdAndAssocId(String statusId, String associationId);

	/**
	 * Looks up one submission by its three id parts, with status and association first as in the
	 * finder above.
	 */
	WorkflowSubmission findSubmissionById(String statusId, String associationId, String conditionId);
}
