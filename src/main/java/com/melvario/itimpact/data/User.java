/*
 * Holds a user's id and user name as strings that start as ""; UserSet holds these by id and
 * UserDao is typed on it.
 */
package com.melvario.itimpact.data;

public class User extends DataObject
{
	private String userId = "";
	private String userName = "";

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
