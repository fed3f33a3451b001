/*
 * Stores the condition value, permissions and permitted values that one template element, within a
 * template group, carries for one policy component of one role. It repeats the four value fields
 * of PolicyTemplateElement and adds the role, component and group ids that place it. All seven
 * fields are text starting as "".
 */
package com.melvario.itimpact.data;

public class PolicyCubeElement extends DataObject
{
	private String conditionValue = "";
	private String permissions = "";
	private String permittedValues = "";
	private String policyComponentId = "";
	/**
	 * PolicyCubeElementDao.getAllMap groups these elements under role id plus policy component id,
	 * so these two values decide which set an element lands in.
	 */
	private String roleId = "";
	private String templateElementId = "";
	private String templateGroupId = "";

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

	public String getPolicyComponentId()
	{
		return policyComponentId;
	}

	public void setPolicyComponentId(String policyComponentId)
	{
		this.policyComponentId = policyComponentId;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getTemplateElementId()
	{
		return templateElementId;
	}

	public void setTemplateElementId(String templateElementId)
	{
		this.templateElementId = templateElementId;
	}

	public String getTemplateGroupId()
	{
		return templateGroupId;
	}

	public void setTemplateGroupId(String templateGroupId)
	{
		this.templateGroupId = templateGroupId;
	}
}
