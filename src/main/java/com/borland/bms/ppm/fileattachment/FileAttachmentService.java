/*
 * Declares the attachment operations: adding a file from a java.io.File source, copying
 * attachments between components or projects, lookups and counts by project, component, template
 * or question, saving, purging, replacing, rolling back to a version id, and checking out or
 * undoing a check-out under a lock id.
 */
package com.borland.bms.ppm.fileattachment;

import java.io.File;
import java.util.List;

public interface FileAttachmentService {

	/**
	 * isFileCopy keeps the source file after it is copied; needAudit writes the history entry.
	 */
	void addFileAttachment(
			FileAttachment fileAttachment, File source, boolean isFileCopy, boolean needAudit
	);
	
	void copyFileAttachmentsByComponent(
			String srcComponentId, String targetProjectId, String targetComponentId
	);
	
	void copyFileAttachments(
			String oldProjectId, String oldComponentId, String newProjectId, String newComponentId
	);
	
	/**
	 * An attachment is addressed by project, component and file id together, the same triple that
	 * purgeFileAttachment, rollbackFileAttachment, checkOut and undoCheckOut take.
	 */
	FileAttachment getFileAttachment(
			String projectId, String componentId, String fileId
	);
	
	List<FileAttachment> getFileAttachments(String projectId);
	
	List<FileAttachment> getFileAttachmentsNameOrder(String projectId);
	
	List<FileAttachment> getAllFileAttachmentsNameOrder(String projectId);
	
	List<FileAttachment> getFileAttachmentsNameOrder(
			String projectId,
			String componentId
	);
	
	List<FileAttachment> getTemplateFileAttachmentsNameOrder(
			String templateId,
			String componentId
	);
	
	void saveFileAttachment(FileAttachment fileAttachment);
	
	int getFileAttachmentCount(String projectId);
	
	int getFileAttachmentQuestionCount(String projectId,String questionId);
	
	void purgeFileAttachment(
			String projectId,
			String componentId,
			String fileId
	);
	
	void purgeFileAttachments(String componentId);
	
	/**
	 * Saves the attachment as a new version; the comment goes into the project history.
	 */
	void replaceFileAttachment(FileAttachment fa, String comment);
	
	FileAttachment rollbackFileAttachment(
			String projectId,
			String componentId,
			String fileId,
			String versionId
	);
	
	void checkOut(
			String projectId,
			String componentId,
			String fileId,
			String lockId
	);
	
	void undoCheckOut(
			String projectId,
			String componentId,
			String fileId,
			String lockId
	);

}
