/*
 * A value object for one resource status, an id and a name that start empty, read through
 * ResourceStatusDao and held by id in ResourceStatusSet.
 */
package com.melvario.itimpact.data;

public class ResourceStatus extends DataObject
{
	private String statusId = "";
	private String statusName = "";

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}
}
