package com.borland.gemini.focus.util;

/**
 * A resource member of a task that has no matching team member: the user id and display name
 * carried with the task.
 */
public class TaskResourceMember {

	private final String userId;
	private final String name;

	/**
	 * Both values are stored as given, and nothing here checks them for null.
	 */
	public TaskResourceMember(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
