/*
 * Holds one alert of a workflow status: its alert id and status id, a target id, a calendar id, a
 * duration, an upLevels value and a namedIds string, all kept as strings starting as "".
 */
package com.melvario.itimpact.data;

public class WorkflowAlert extends DataObject
{
	private String alertId = "";
	private String calendarId = "";
	/**
	 * duration is text, so it must be parsed before any arithmetic, and an unset one is "".
	 */
	private String duration = "";
	/**
	 * namedIds is a single string here, while WorkflowAlertNamedValueDatabaseDao keeps named users
	 * one per row under StatusId, AlertId and NamedId.
	 */
	private String namedIds = "";
	/**
	 * WorkflowAlertDao.findByStatusId selects alerts by this field.
	 */
	private String statusId = "";
	private String targetId = "";
	private String upLevels = "";

	public String getAlertId()
	{
		return alertId;
	}

	public void setAlertId(String alertId)
	{
		this.alertId = alertId;
	}

	public String getCalendarId()
	{
		return calendarId;
	}

	public void setCalendarId(String calendarId)
	{
		this.calendarId = calendarId;
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public String getNamedIds()
	{
		return namedIds;
	}

	public void setNamedIds(String namedIds)
	{
		this.namedIds = namedIds;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getTargetId()
	{
		return targetId;
	}

	public void setTargetId(String targetId)
	{
		this.targetId = targetId;
	}

	public String getUpLevels()
	{
		return upLevels;
	}

	public void setUpLevels(String upLevels)
	{
		this.upLevels = upLevels;
	}
}
