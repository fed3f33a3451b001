/*
 * Maps file attachments onto their table for the shared table base class, with FileId as the sole
 * key and nine further columns such as path, size and lock.
 */
package com.melvario.itimpact.data;

/**
 * T_FileAttachment: the files attached to projects and tasks.
 */
public abstract class BaseFileAttachmentDatabaseDao extends BaseTableDatabaseDao<FileAttachment, FileAttachmentSet>
	implements FileAttachmentDao
{
	protected BaseFileAttachmentDatabaseDao()
	{
		super(FileAttachment.class, FileAttachmentSet.class, "FileAttachment", new String[] {"FileId"},
			"ProjectId", "ComponentId", "FileName", "FilePath", "FileSize", "EncType", "Description",
			"LockId", "VersionId");
	}
}
