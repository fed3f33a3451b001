/*
 * Holds more about a user than User does: the id and user name, a full name, an email address, a
 * role type id, the department's id and name, and a combined fullNameDepartment string; every
 * field starts as "".
 */
package com.melvario.itimpact.data;

public class UserView extends DataObject
{
	/**
	 * departmentId and departmentName are set separately, and nothing here keeps them matched.
	 */
	private String departmentId = "";
	private String departmentName = "";
	/**
	 * The email address is stored as given; this class does not check its form.
	 */
	private String emailAddress = "";
	private String fullName = "";
	/**
	 * fullNameDepartment is its own field, not built from fullName and departmentName, so changing
	 * either of those leaves it unchanged.
	 */
	private String fullNameDepartment = "";
	private String roleTypeId = "";
	private String userId = "";
	private String userName = "";

	public String getDepartmentId()
	{
		return departmentId;
	}

	public void setDepartmentId(String departmentId)
	{
		this.departmentId = departmentId;
	}

	public String getDepartmentName()
	{
		return departmentName;
	}

	public void setDepartmentName(String departmentName)
	{
		this.departmentName = departmentName;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public String getFullNameDepartment()
	{
		return fullNameDepartment;
	}

	public void setFullNameDepartment(String fullNameDepartment)
	{
		this.fullNameDepartment = fullNameDepartment;
	}

	public String getRoleTypeId()
	{
		return roleTypeId;
	}

	public void setRoleTypeId(String roleTypeId)
	{
		this.roleTypeId = roleTypeId;
	}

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
