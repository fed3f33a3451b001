/*
 * Bean of one T_WorkflowSubmissionModeValue row: the mode stored for a status and association
 * pair, which WorkflowSubmissionModeValueDatabaseDao fills from its three columns in order.
 */
package com.melvario.itimpact.data;

public class WorkflowSubmissionModeValue extends DataObject
{
	private String associationId = "";
	private String modeId = "";
	private String statusId = "";

	public String getAssociationId()
	{
		return associationId;
	}

	public void setAssociationId(String associationId)
	{
		this.associationId = associationId;
	}

	public String getModeId()
	{
		return modeId;
	}

	public void setModeId(String modeId)
	{
		this.modeId = modeId;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}
}
