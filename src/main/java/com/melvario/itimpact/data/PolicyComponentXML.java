/*
 * Links a policy component id to a role id, both text starting as "".
 * PolicyComponentXMLDao.findByRoleId returns these links for one role.
 */
package com.melvario.itimpact.data;

public class PolicyComponentXML extends DataObject
{
	private String policyComponentId = "";
	private String roleId = "";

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
