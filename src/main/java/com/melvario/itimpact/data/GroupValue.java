/*
 * Holds one group as three text fields, its id, value and description, each read back as "" when
 * null and stored as given by its setter.
 */
package com.melvario.itimpact.data;

/**
 * A project group, also called initiative (a row of T_GroupValue).
 */
public class GroupValue extends DataObject
{
	private String groupId;
	private String groupValue;
	private String description;

	public String getGroupId() { return groupId == null ? "" : groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getGroupValue() { return groupValue == null ? "" : groupValue; }
	public void setGroupValue(String groupValue) { this.groupValue = groupValue; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
}
