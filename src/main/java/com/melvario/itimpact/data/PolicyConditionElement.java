/*
 * Ties a condition element and its condition group to one policy component of one role, with all
 * four kept as text ids starting as "". PolicyConditionElementDao.findByPolicyComponentId is given
 * both the role id and the policy component id to look these elements up.
 */
package com.melvario.itimpact.data;

public class PolicyConditionElement extends DataObject
{
	private String conditionElementId = "";
	private String conditionGroupId = "";
	private String policyComponentId = "";
	private String roleId = "";

	public String getConditionElementId()
	{
		return conditionElementId;
	}

	public void setConditionElementId(String conditionElementId)
	{
		this.conditionElementId = conditionElementId;
	}

	public String getConditionGroupId()
	{
		return conditionGroupId;
	}

	public void setConditionGroupId(String conditionGroupId)
	{
		this.conditionGroupId = conditionGroupId;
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
}
