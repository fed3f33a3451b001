/*
 * Holds one template's matching values, each kept as plain text: an action, role, user,
 * department, group, project, status and type id, plus CCIdList, CCValueList and relationList.
 * Every field starts as the empty string, so an object that was never filled returns "" from each
 * getter. The setters store what they are given without checks, so passing null makes the matching
 * getter return null.
 */
package com.melvario.itimpact.data;

public class MatchImpactTemplate extends DataObject
{
	private String actionId = "";
	private String CCIdList = "";
	private String CCValueList = "";
	private String departmentId = "";
	private String groupId = "";
	private String projectId = "";
	private String relationList = "";
	private String roleId = "";
	private String statusId = "";
	private String typeId = "";
	private String userId = "";

	public String getActionId()
	{
		return actionId;
	}

	public void setActionId(String actionId)
	{
		this.actionId = actionId;
	}

	/**
	 * The getter name fixes the property name CCIdList that MelvarioObjectSet.sortObjects reads by
	 * reflection as "get" plus the name. If these objects sit in such a set, renaming this getter
	 * makes that sort see null for every object.
	 */
	public String getCCIdList()
	{
		return CCIdList;
	}

	public void setCCIdList(String CCIdList)
	{
		this.CCIdList = CCIdList;
	}

	public String getCCValueList()
	{
		return CCValueList;
	}

	public void setCCValueList(String CCValueList)
	{
		this.CCValueList = CCValueList;
	}

	public String getDepartmentId()
	{
		return departmentId;
	}

	public void setDepartmentId(String departmentId)
	{
		this.departmentId = departmentId;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getRelationList()
	{
		return relationList;
	}

	public void setRelationList(String relationList)
	{
		this.relationList = relationList;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getStatusId()
	{
		return statusId;
	}

	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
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
