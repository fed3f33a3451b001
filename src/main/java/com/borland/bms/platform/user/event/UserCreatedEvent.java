/*
 * Event object that carries a new user's id, name parts, department, manager and skill-class data,
 * all fixed at construction and exposed only through getters.
 */
package com.borland.bms.platform.user.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * A user was added; carries the user's data as it was saved.
 */
public class UserCreatedEvent extends BMSEvent
{

	/**
	 * Every field is final and set once in the constructor, so a listener sees the values exactly
	 * as passed. Null is stored as given, with no checks.
	 */
	private final String newUserId;
	private final String userName;
	private final String firstName;
	private final String lastName;
	private final String departmentId;
	private final String managerId;
	private final String skillClassId;
	/**
	 * Kept as one string exactly as given; this class does not parse it.
	 */
	private final String skillClassPercentages;

	public UserCreatedEvent(String newUserId, String userName, String firstName, String lastName,
			String departmentId, String managerId, String skillClassId, String skillClassPercentages)
	{
		// The base event is built with no arguments, so nothing beyond these fields is passed to
		// BMSEvent from here.
		super();
		this.newUserId = newUserId;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.departmentId = departmentId;
		this.managerId = managerId;
		this.skillClassId = skillClassId;
		this.skillClassPercentages = skillClassPercentages;
	}

	public String getNewUserId()
	{
		return newUserId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getDepartmentId()
	{
		return departmentId;
	}

	public String getManagerId()
	{
		return managerId;
	}

	public String getSkillClassId()
	{
		return skillClassId;
	}

	public String getSkillClassPercentages()
	{
		return skillClassPercentages;
	}
}
