/*
 * A value object for one user's response on a summary: who gave it and when, as text that starts
 * empty, and the values given, in a Vector that starts null.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

public class SummaryUserResponse extends DataObject
{
	private String age = "";
	private String f_Age = "";
	private String f_TimeStamp = "";
	private String fullName = "";
	/**
	 * Declared without an element type, so the compiler accepts elements of any class. The getter
	 * returns the stored Vector itself.
	 */
	private Vector responseValueVector;
	private String timeStamp = "";
	private String userId = "";

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getF_Age()
	{
		return f_Age;
	}

	public void setF_Age(String f_Age)
	{
		this.f_Age = f_Age;
	}

	public String getF_TimeStamp()
	{
		return f_TimeStamp;
	}

	public void setF_TimeStamp(String f_TimeStamp)
	{
		this.f_TimeStamp = f_TimeStamp;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public Vector getResponseValueVector()
	{
		return responseValueVector;
	}

	public void setResponseValueVector(Vector responseValueVector)
	{
		this.responseValueVector = responseValueVector;
	}

	public String getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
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
