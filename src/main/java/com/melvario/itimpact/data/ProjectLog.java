/*
 * Holds one entry of a project's change log as eight text fields, each starting as "". These are
 * the attribute name and value, a comment, the log id and time, the project, and the user.
 */
package com.melvario.itimpact.data;

public class ProjectLog extends DataObject
{
	private String attrName = "";
	private String attrValue = "";
	/**
	 * The change comment is kept apart from the attribute value, so either one may be empty on its
	 * own.
	 */
	private String changeComment = "";
	private String logId = "";
	/**
	 * The log time is plain text, so any ordering by time depends on the format the caller writes.
	 */
	private String logTime = "";
	private String projectId = "";
	private String userId = "";
	/**
	 * The user's name and department come in one combined string, stored alongside the user id and
	 * not derived from it.
	 */
	private String userNameDepartment = "";

	public String getAttrName()
	{
		return attrName;
	}

	public void setAttrName(String attrName)
	{
		this.attrName = attrName;
	}

	public String getAttrValue()
	{
		return attrValue;
	}

	public void setAttrValue(String attrValue)
	{
		this.attrValue = attrValue;
	}

	public String getChangeComment()
	{
		return changeComment;
	}

	public void setChangeComment(String changeComment)
	{
		this.changeComment = changeComment;
	}

	public String getLogId()
	{
		return logId;
	}

	public void setLogId(String logId)
	{
		this.logId = logId;
	}

	public String getLogTime()
	{
		return logTime;
	}

	public void setLogTime(String logTime)
	{
		this.logTime = logTime;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserNameDepartment()
	{
		return userNameDepartment;
	}

	public void setUserNameDepartment(String userNameDepartment)
	{
		this.userNameDepartment = userNameDepartment;
	}
}
