/*
 * Carries the same five objective values as BusinessObjective plus the owner's department, full
 * name and a list item, all strings that read back as "" when unset.
 */
package com.melvario.itimpact.data;

/**
 * A business objective as listed, with its owner's full name and department.
 */
public class BusinessObjectiveView extends DataObject
{
	private String objectiveId;
	private String name;
	private String description;
	private String value;
	private String userId;
	/**
	 * These three are plain values set by whoever builds the view; nothing here derives them from
	 * userId, and copyStrings copies them only into another BusinessObjectiveView, since it builds
	 * the copy from the source's own class.
	 */
	private String departmentName;
	private String fullName;
	private String listItem;

	public String getObjectiveId() { return objectiveId == null ? "" : objectiveId; }
	public void setObjectiveId(String objectiveId) { this.objectiveId = objectiveId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getValue() { return value == null ? "" : value; }
	public void setValue(String value) { this.value = value; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getDepartmentName() { return departmentName == null ? "" : departmentName; }
	public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
	public String getFullName() { return fullName == null ? "" : fullName; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public String getListItem() { return listItem == null ? "" : listItem; }
	public void setListItem(String listItem) { this.listItem = listItem; }
}
