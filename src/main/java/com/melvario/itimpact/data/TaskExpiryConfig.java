/*
 * A value object for the task expiry settings. All three are text that starts empty, so a number
 * such as advanceDays must be parsed by whoever reads it.
 */
package com.melvario.itimpact.data;

public class TaskExpiryConfig extends DataObject
{
	private String advanceDays = "";
	private String notSetExpire = "";
	private String notifyResources = "";

	public String getAdvanceDays()
	{
		return advanceDays;
	}

	public void setAdvanceDays(String advanceDays)
	{
		this.advanceDays = advanceDays;
	}

	public String getNotSetExpire()
	{
		return notSetExpire;
	}

	public void setNotSetExpire(String notSetExpire)
	{
		this.notSetExpire = notSetExpire;
	}

	public String getNotifyResources()
	{
		return notifyResources;
	}

	public void setNotifyResources(String notifyResources)
	{
		this.notifyResources = notifyResources;
	}
}
