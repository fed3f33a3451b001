/*
 * Holds a user's profile: first, middle and last names, email address, locale, and the user,
 * manager, department, calendar, cost center and skill class ids, along with currency and labor
 * rate settings. Every field is text that starts as "", so the getters of an unfilled profile
 * return "" rather than null, while a setter given null stores it. No setter parses or checks its
 * value, so a malformed email address or rate is kept exactly as given.
 */
package com.melvario.itimpact.data;

public class Profile extends DataObject
{
	private String calendarId = "";
	private String costCenterId = "";
	private String currencyCode = "";
	private String currencyLR = "";
	private String currencyMode = "";
	private String departmentId = "";
	private String emailAddress = "";
	private String firstName = "";
	/**
	 * laborRate is text, so callers must convert it to a number themselves. Under a
	 * MelvarioObjectSet sort, "LaborRate" orders as text ("120" before "85"), while
	 * "_NUM_LaborRate" orders as numbers (85 before 120) and counts "" as 0.
	 */
	private String laborRate = "";
	private String lastName = "";
	/**
	 * locale holds its text as given; unlike LocaleData.getLocaleId, getLocale does not turn a
	 * stored null into "".
	 */
	private String locale = "";
	private String managerId = "";
	private String middleInitial = "";
	private String skillClassId = "";
	private String userId = "";

	public String getCalendarId()
	{
		return calendarId;
	}

	public void setCalendarId(String calendarId)
	{
		this.calendarId = calendarId;
	}

	public String getCostCenterId()
	{
		return costCenterId;
	}

	public void setCostCenterId(String costCenterId)
	{
		this.costCenterId = costCenterId;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public String getCurrencyLR()
	{
		return currencyLR;
	}

	public void setCurrencyLR(String currencyLR)
	{
		this.currencyLR = currencyLR;
	}

	public String getCurrencyMode()
	{
		return currencyMode;
	}

	public void setCurrencyMode(String currencyMode)
	{
		this.currencyMode = currencyMode;
	}

	public String getDepartmentId()
	{
		return departmentId;
	}

	public void setDepartmentId(String departmentId)
	{
		this.departmentId = departmentId;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLaborRate()
	{
		return laborRate;
	}

	public void setLaborRate(String laborRate)
	{
		this.laborRate = laborRate;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getLocale()
	{
		return locale;
	}

	public void setLocale(String locale)
	{
		this.locale = locale;
	}

	public String getManagerId()
	{
		return managerId;
	}

	public void setManagerId(String managerId)
	{
		this.managerId = managerId;
	}

	public String getMiddleInitial()
	{
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial)
	{
		this.middleInitial = middleInitial;
	}

	public String getSkillClassId()
	{
		return skillClassId;
	}

	public void setSkillClassId(String skillClassId)
	{
		this.skillClassId = skillClassId;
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
