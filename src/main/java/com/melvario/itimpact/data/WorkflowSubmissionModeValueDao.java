package com.melvario.itimpact.data;

/**
 * The DAO of T_WorkflowSubmissionModeValue that DaoFactory hands out.
 */
public interface WorkflowSubmissionModeValueDao
{
	/** The mode of the status and association, or null when none is stored. */
	WorkflowSubmissionModeValue findById(String statusId, String associationId);
}
