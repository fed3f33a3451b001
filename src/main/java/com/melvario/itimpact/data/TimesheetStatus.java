/*
 * Holds a status string for a userId and a weekId; all three are strings that read as "" until
 * set.
 */
package com.melvario.itimpact.data;

public class TimesheetStatus extends DataObject
{
	private String status = "";
	private String userId = "";
	private String weekId = "";

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getWeekId()
	{
		return weekId;
	}

	public void setWeekId(String weekId)
	{
		this.weekId = weekId;
	}
}
