/*
 * Pairs a role id with a user id as strings starting as ""; UserRoleRelationDao returns them all
 * through getAllUserRoleRelations.
 */
package com.melvario.itimpact.data;

public class UserRoleRelation extends DataObject
{
	private String roleId = "";
	private String userId = "";

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
