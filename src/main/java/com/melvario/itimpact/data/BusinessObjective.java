/*
 * Holds one objective's id, name, description, value and owning user as strings, giving "" for any
 * that is unset.
 */
package com.melvario.itimpact.data;

/**
 * A business objective (a row of T_BusinessObjective), owned by a user.
 */
public class BusinessObjective extends DataObject
{
	/**
	 * BusinessObjectiveSet.getNextID hands out these ids as 12 digits, one past the highest
	 * numeric id it has held or handed out: with "000000000041" the highest, it gives
	 * "000000000042".
	 */
	private String objectiveId;
	private String name;
	private String description;
	private String value;
	private String userId;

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
}
