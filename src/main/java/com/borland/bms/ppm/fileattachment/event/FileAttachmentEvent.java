package com.borland.bms.ppm.fileattachment.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * A file was attached to, or removed from, a project, form or task. The message label tells which
 * ("Added: ", "Removed: ") and heads the notification text.
 */
public class FileAttachmentEvent extends BMSEvent
{

	/**
	 * All fields stay null, or false, until their setters are called. The listener checks only
	 * taskId for null.
	 */
	private String projectId;
	private String projectName;
	private String taskId;
	private String fileName;
	private boolean isForm;
	private String messageLabel;

	/**
	 * @param userId the user who attached or removed the file
	 */
	public FileAttachmentEvent(String userId)
	{
		// The user id is held by BMSEvent, and the listener reads it back through getUserId.
		super(userId);
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	/**
	 * The id of the component the file belongs to; a task id starts with "0".
	 */
	public String getTaskId()
	{
		return taskId;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * Named getIsForm, not isForm. The service sets it when the project id starts with "Q".
	 */
	public boolean getIsForm()
	{
		return isForm;
	}

	public void setIsForm(boolean isForm)
	{
		this.isForm = isForm;
	}

	public String getMessageLabel()
	{
		return messageLabel;
	}

	public void setMessageLabel(String messageLabel)
	{
		this.messageLabel = messageLabel;
	}
}
