/*
 * A value object for one status value, stored through StatusValueDao and held by id in
 * StatusValueSet. All five properties, the color and the tracking flag included, are plain text
 * that start empty.
 */
package com.melvario.itimpact.data;

public class StatusValue extends DataObject
{
	private String color = "";
	private String description = "";
	private String statusId = "";
	private String statusValue = "";
	private String trackingEnforced = "";

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getStatusValue()
	{
		return statusValue;
	}

	public void setStatusValue(String statusValue)
	{
		this.statusValue = statusValue;
	}

	/**
	 * The flag is a string, and nothing here parses or checks it, so any text is accepted.
	 */
	public String getTrackingEnforced()
	{
		return trackingEnforced;
	}

	public void setTrackingEnforced(String trackingEnforced)
	{
		this.trackingEnforced = trackingEnforced;
	}
}
