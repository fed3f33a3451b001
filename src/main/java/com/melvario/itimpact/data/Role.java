/*
 * A value object for one role, read and written through RoleDao and held by id in RoleSet. Its
 * four text properties start empty, and the setters keep whatever they get, null included.
 */
package com.melvario.itimpact.data;

public class Role extends DataObject
{
	private String description = "";
	private String roleId = "";
	private String roleName = "";
	private String typeId = "";

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}
}
