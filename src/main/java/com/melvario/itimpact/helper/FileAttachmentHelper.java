package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.FileAttachment;

/**
 * Wraps a FileAttachment and records whether it belongs to a project, task, question or global
 * scope.
 */
public class FileAttachmentHelper
{
	FileAttachment fileAttachment = null;
	
	/**
	 * Type codes are public mutable statics; the is*Doc checks compare against their current
	 * values.
	 */
	public static int PROJECT = 0;
	
	public static int TASK = 1;
	
	public static int QUESTION = 2;
	
	public static int GLOBAL = 3;
	
	private int type = PROJECT;
	
	public FileAttachmentHelper() 
	{
		//NOP
	}
	
	public FileAttachmentHelper(FileAttachment fileAttachment)
	{
		this.fileAttachment = fileAttachment;
	}
	public FileAttachmentHelper(com.borland.bms.ppm.fileattachment.FileAttachment fa) {
		this(fa, PROJECT);
	}
	/**
	 * Copies fields one by one from the newer attachment type into the older one; a field added to
	 * either needs a line here.
	 */
	public FileAttachmentHelper(com.borland.bms.ppm.fileattachment.FileAttachment fa, int type) {
		//convert the fa 
		FileAttachment faOld = new FileAttachment();
		faOld.setComponentId(fa.getComponentId());
		faOld.setDescription(fa.getDescription());
		faOld.setEncType(fa.getEncType());
		faOld.setFileId(fa.getFileId());
		faOld.setFileName(fa.getFileName());
		faOld.setFilePath(fa.getFilePath());
		faOld.setFileSize(fa.getFileSize());
		faOld.setLockId(fa.getLockId());
		faOld.setVersionId(fa.getVersionId());
		faOld.setProjectId(fa.getProjectId());
		this.fileAttachment = faOld;
		this.type = type;
	} 
	
	public FileAttachment getFileAttachment() {
		return this.fileAttachment;
	}
	/** Construct a FileAttachmentHelper with a specified type */
	public FileAttachmentHelper(FileAttachment fileAttachment, int type) {
		this.fileAttachment = fileAttachment;
		this.type = type;
	}
	
	public String getFileName()
	{
		return fileAttachment.getFileName();
	}
	public String getFileSize()
	{
		// Shows the size in whole KB with a minimum of 1, e.g. 500 bytes gives "1" and 3000 bytes
		// gives "2".
		long fileSize = new Long(fileAttachment.getFileSize());
		fileSize /= 1024;
		if(fileSize < 1) {
			fileSize = 1L;
		}
		return Long.toString(fileSize);
	}
	public String getFileID()
	{
		return fileAttachment.getFileId();
	}
	public String getFileDescription()
	{
		return fileAttachment.getDescription();
	}
	
	
	public String getFileLockId()
	{
		return fileAttachment.getLockId();
	}
	
	public boolean isProjectDoc() {
		return (type == PROJECT);
	}
	
	public boolean isTaskDoc() {
		return (type == TASK);
	}

	public boolean isQuestionDoc() {
		return (type == QUESTION);
	}
    public boolean isGlobalDoc() {
        return (type == GLOBAL);
    }

	public String getProjectId() {
		return this.fileAttachment.getProjectId();
	}
	public String getTaskId() {
		return fileAttachment.getComponentId();
	}
	public String getVersionId() {
		String version = fileAttachment.getVersionId();
		// A null or empty version is reported as the first version id.
		version = (version == null || version.length() == 0) ? "000000000001" : version;
		return version;	
	}
	
	/**
	 * Formats a string into a valid file attachment id (ie., without leading zeros);
	 * returns an empty string if it is not a number
	 */
	public static String formatAttachmentId(String id) {
		// Stays empty when the input is not a decimal int; parsing drops leading zeros, e.g.
		// "000000000001" gives "1".
		String v = "";
		try {
			v = String.valueOf(Integer.parseInt(id));
		}
		catch (NumberFormatException nfe) {
			//NOP
		}
		return v;
	}

	/**
	 * Formats a String for Id and Version values, and returns a fully formatted file id (ie., file.version)
	 * @param fileId
	 * @param versionId
	 * @return fileId + '.' + Version
	 */
	public static String getFullFileId(String fileId, String versionId) {
		// Example: ("42", "000000000003") gives "42.3"; a non-numeric version leaves a trailing
		// dot, "42.".
		return fileId + "." + formatAttachmentId(versionId);
	}
}
