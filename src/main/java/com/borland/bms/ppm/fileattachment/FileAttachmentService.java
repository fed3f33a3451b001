package com.borland.bms.ppm.fileattachment;

import java.io.File;
import java.util.List;

public interface FileAttachmentService {

	/**
	 * The validate and saveFile flags are passed through to the implementation.
	 */
	void addFileAttachment(
			FileAttachment fileAttachment, File source, boolean validate, boolean saveFile
	);
	
	void copyFileAttachmentsByComponent(
			String oldProjectId, String componentId, String newComponentId
	);
	
	/**
	 * Copies attachments from one project component to another project and component.
	 */
	void copyFileAttachments(
			String oldProjectId, String oldComponentId, String newProjectId, String newComponentId
	);
	
	FileAttachment getFileAttachment(
			String projectId, String componentId, String fileId
	);
	
	List<FileAttachment> getFileAttachments(String projectId);
	
	List<FileAttachment> getFileAttachmentsNameOrder(String projectId);
	
	List<FileAttachment> getAllFileAttachmentsNameOrder(String projectId);
	
	/**
	 * Attachments of a single component, ordered by file name.
	 */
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
	
	/**
	 * The parameter is named ComponentId with a capital letter.
	 */
	int getFileAttachmentQuestionCount(String projectId,String ComponentId);
	
	void purgeFileAttachment(
			String projectId,
			String componentId,
			String fileId
	);
	
	void purgeFileAttachments(String projectId);
	
	/**
	 * Takes the attachment and a file id; the effect is set by the implementation.
	 */
	void replaceFileAttachment(FileAttachment fa, String fileId);
	
	/**
	 * Returns the attachment after the rollback to the given version.
	 */
	FileAttachment rollbackFileAttachment(
			String projectId,
			String componentId,
			String fileId,
			String versionId
	);
	
	/**
	 * Lock operations are keyed by lockId, which undoCheckOut also takes.
	 */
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
