package com.melvario.itimpact.data;

/**
 * The WorkflowSubmission objects of a status and association, held by their id, with the
 * submission mode of that pair.
 */
public class WorkflowSubmissionSet extends MelvarioObjectSet<WorkflowSubmission>
{
	/**
	 * Starts as an empty string until setMode stores a value.
	 */
	private String mode = "";

	public void addWorkflowSubmission(String id, WorkflowSubmission object)
	{
		add(id, object);
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}
}
