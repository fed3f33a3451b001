/*
 * Bean of one routing row for a workflow status and association; AdminCube selects it by a
 * condition id that the pair's mode takes from the type, group or department.
 */
package com.melvario.itimpact.data;

public class WorkflowSubmission extends DataObject
{
	private String associationId = "";
	private String conditionId = "";
	/**
	 * Holds the position given by setWorkflowSubmissions ("0", "1"...), or the association id when
	 * saved blank through setWorkflowSubmission.
	 */
	private String orderId = "";
	private String statusId = "";
	private String userId = "";

	public String getAssociationId()
	{
		return associationId;
	}

	public void setAssociationId(String associationId)
	{
		this.associationId = associationId;
	}

	public String getConditionId()
	{
		return conditionId;
	}

	public void setConditionId(String conditionId)
	{
		this.conditionId = conditionId;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
