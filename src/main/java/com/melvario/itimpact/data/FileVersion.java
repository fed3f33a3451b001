/*
 * Holds one version of an attached file as strings: the project, component, file and version ids,
 * the file's name, path and size, a time stamp, the user and comments, each read back as "" when
 * unset.
 */
package com.melvario.itimpact.data;

/**
 * One stored version of an attached file (a row of T_FileVersion).
 */
public class FileVersion extends DataObject
{
	private String projectId;
	private String componentId;
	private String fileId;
	private String versionId;
	private String fileName;
	private String filePath;
	private String fileSize;
	/**
	 * Kept as text in whatever form the setter received; nothing here parses or checks it, so
	 * ordering versions by time needs the caller to parse it and to handle the "" of an unset
	 * value.
	 */
	private String timeStamp;
	/**
	 * Only the user's id is held; unlike ChangeView, which keeps userName beside userId, no name
	 * comes with it.
	 */
	private String userId;
	private String comments;

	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getComponentId() { return componentId == null ? "" : componentId; }
	public void setComponentId(String componentId) { this.componentId = componentId; }
	public String getFileId() { return fileId == null ? "" : fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	public String getVersionId() { return versionId == null ? "" : versionId; }
	public void setVersionId(String versionId) { this.versionId = versionId; }
	public String getFileName() { return fileName == null ? "" : fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFilePath() { return filePath == null ? "" : filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getFileSize() { return fileSize == null ? "" : fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	public String getTimeStamp() { return timeStamp == null ? "" : timeStamp; }
	public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getComments() { return comments == null ? "" : comments; }
	public void setComments(String comments) { this.comments = comments; }
}
