package com.melvario.itimpact.data;

/**
 * The system wide mode of one policy resource (a row of T_GlobalPolicySetting).
 */
public class GlobalPolicySetting extends DataObject
{
	/**
	 * Both getters return an empty string for a null field, so an unset value reads as an empty
	 * string.
	 */
	private String resourceId;
	private String value;

	public String getResourceId() { return resourceId == null ? "" : resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getValue() { return value == null ? "" : value; }
	public void setValue(String value) { this.value = value; }
}
