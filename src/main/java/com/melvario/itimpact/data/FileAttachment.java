/*
 * Holds an attached file's project and component, its ids, name, path, size and other texts as
 * strings, plus the set of its stored versions. String getters give "" when unset; the version set
 * is null until set and is reached by neither copyStrings nor initializeFromXMLString, which only
 * handle String fields and String setters.
 */
package com.melvario.itimpact.data;

/**
 * A file attached to a project or task, as the older layer holds it (see FileAttachmentUtil).
 */
public class FileAttachment extends DataObject
{
	private String projectId;
	private String componentId;
	private String fileId;
	private String fileName;
	private String filePath;
	private String fileSize;
	private String encType;
	private String description;
	private String lockId;
	/**
	 * Shares projectId, componentId, fileId and versionId with FileVersion, but no code here links
	 * an attachment to a version; initializeFromXMLString fills this class only from an element
	 * named FileAttachment, so FileVersion XML leaves it unchanged.
	 */
	private String versionId;
	private FileVersionSet fileVersionSet;

	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getComponentId() { return componentId == null ? "" : componentId; }
	public void setComponentId(String componentId) { this.componentId = componentId; }
	public String getFileId() { return fileId == null ? "" : fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	public String getFileName() { return fileName == null ? "" : fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFilePath() { return filePath == null ? "" : filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getFileSize() { return fileSize == null ? "" : fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	public String getEncType() { return encType == null ? "" : encType; }
	public void setEncType(String encType) { this.encType = encType; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getLockId() { return lockId == null ? "" : lockId; }
	public void setLockId(String lockId) { this.lockId = lockId; }
	public String getVersionId() { return versionId == null ? "" : versionId; }
	public void setVersionId(String versionId) { this.versionId = versionId; }
	public FileVersionSet getFileVersionSet() { return fileVersionSet; }
	public void setFileVersionSet(FileVersionSet fileVersionSet) { this.fileVersionSet = fileVersionSet; }
}
