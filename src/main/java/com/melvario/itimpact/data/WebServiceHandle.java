/*
 * Pairs a handle string with a user id, both starting as ""; WebServiceHandleSet holds them by id.
 */
package com.melvario.itimpact.data;

public class WebServiceHandle extends DataObject
{
	private String handle = "";
	private String userId = "";

	public String getHandle()
	{
		return handle;
	}

	public void setHandle(String handle)
	{
		this.handle = handle;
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
