/*
 * Holds one logged change as strings, namely log id and time, project, user, the attribute name
 * and related texts, plus a Vector of attribute entries. String getters give "" for unset values;
 * the Vector is handed out as held.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

/**
 * One change of the project history: who changed which attribute when, and the values.
 */
public class ChangeView extends DataObject
{
	private String logId;
	private String logTime;
	/**
	 * Set on its own like every other field here; neither setter of the two time fields fills in
	 * the other, so a builder must set each one it needs.
	 */
	private String f_LogTime;
	private String projectId;
	private String userId;
	private String userName;
	private String attrName;
	private String firstAttr;
	private String commentTag;
	/**
	 * Starts empty; a setter call may replace it with null, after which the getter returns null
	 * rather than an empty Vector.
	 */
	private Vector attrVector = new Vector();

	public String getLogId() { return logId == null ? "" : logId; }
	public void setLogId(String logId) { this.logId = logId; }
	public String getLogTime() { return logTime == null ? "" : logTime; }
	public void setLogTime(String logTime) { this.logTime = logTime; }
	public String getF_LogTime() { return f_LogTime == null ? "" : f_LogTime; }
	public void setF_LogTime(String f_LogTime) { this.f_LogTime = f_LogTime; }
	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName == null ? "" : userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getAttrName() { return attrName == null ? "" : attrName; }
	public void setAttrName(String attrName) { this.attrName = attrName; }
	public String getFirstAttr() { return firstAttr == null ? "" : firstAttr; }
	public void setFirstAttr(String firstAttr) { this.firstAttr = firstAttr; }
	public String getCommentTag() { return commentTag == null ? "" : commentTag; }
	public void setCommentTag(String commentTag) { this.commentTag = commentTag; }
	public Vector getAttrVector() { return attrVector; }
	public void setAttrVector(Vector attrVector) { this.attrVector = attrVector; }
}
