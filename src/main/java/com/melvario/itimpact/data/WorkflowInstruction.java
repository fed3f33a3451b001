/*
 * Bean of the instruction text a workflow status shows one role; AdminCube fetches it by status id
 * and role id and saves it through WorkflowInstructionDao.
 */
package com.melvario.itimpact.data;

public class WorkflowInstruction extends DataObject
{
	/**
	 * Fields start as "" so unset values read as empty, not null.
	 */
	private String instructions = "";
	private String roleId = "";
	private String statusId = "";

	public String getInstructions()
	{
		return instructions;
	}

	public void setInstructions(String instructions)
	{
		this.instructions = instructions;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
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
