package com.melvario.itimpact.data;

/**
 * T_WorkflowSubmission: whom a project of a status is submitted to, by association and condition.
 */
public abstract class BaseWorkflowSubmissionDatabaseDao extends BaseTableDatabaseDao<WorkflowSubmission, WorkflowSubmissionSet>
	implements WorkflowSubmissionDao
{
	protected BaseWorkflowSubmissionDatabaseDao()
	{
		// There are three ids, so delete runs the three-id deleteDependencies, which does nothing
		// here. find keys by ConditionId.
		super(WorkflowSubmission.class, WorkflowSubmissionSet.class, "WorkflowSubmission",
			new String[] {"StatusId", "AssociationId", "ConditionId"},
			"UserId", "OrderId");
	}
}
