/*
 * Holds the condition value, permissions and permitted values of one template element, identified
 * only by its templateElementId, with each field text starting as "". PolicyCubeElement carries
 * the same four fields, but this class names no role, policy component or template group.
 */
package com.melvario.itimpact.data;

public class PolicyTemplateElement extends DataObject
{
	private String conditionValue = "";
	private String permissions = "";
	private String permittedValues = "";
	private String templateElementId = "";

	public String getConditionValue()
	{
		return conditionValue;
	}

	public void setConditionValue(String conditionValue)
	{
		this.conditionValue = conditionValue;
	}

	public String getPermissions()
	{
		return permissions;
	}

	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}

	public String getPermittedValues()
	{
		return permittedValues;
	}

	public void setPermittedValues(String permittedValues)
	{
		this.permittedValues = permittedValues;
	}

	public String getTemplateElementId()
	{
		return templateElementId;
	}

	public void setTemplateElementId(String templateElementId)
	{
		this.templateElementId = templateElementId;
	}
}
