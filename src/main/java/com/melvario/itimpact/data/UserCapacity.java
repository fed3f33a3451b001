/*
 * Holds one capacity entry of a user: its own id and name, the user id, a start and an end date, a
 * daily capacity and a labor rate, all kept as strings starting as "".
 */
package com.melvario.itimpact.data;

public class UserCapacity extends DataObject
{
	/**
	 * dailyCapacity and laborRate are text, so any sum or product over them needs parsing, and an
	 * unset one is "" rather than zero.
	 */
	private String dailyCapacity = "";
	private String endDate = "";
	private String laborRate = "";
	private String startDate = "";
	private String userCapacityId = "";
	private String userCapacityName = "";
	/**
	 * UserCapacityDao.findByUserId looks capacities up by this user id.
	 */
	private String userId = "";

	public String getDailyCapacity()
	{
		return dailyCapacity;
	}

	public void setDailyCapacity(String dailyCapacity)
	{
		this.dailyCapacity = dailyCapacity;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getLaborRate()
	{
		return laborRate;
	}

	public void setLaborRate(String laborRate)
	{
		this.laborRate = laborRate;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getUserCapacityId()
	{
		return userCapacityId;
	}

	public void setUserCapacityId(String userCapacityId)
	{
		this.userCapacityId = userCapacityId;
	}

	public String getUserCapacityName()
	{
		return userCapacityName;
	}

	public void setUserCapacityName(String userCapacityName)
	{
		this.userCapacityName = userCapacityName;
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
