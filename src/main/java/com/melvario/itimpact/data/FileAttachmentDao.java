package com.melvario.itimpact.data;

/**
 * The DAO of T_FileAttachment that DaoFactory hands out.
 */
public interface FileAttachmentDao extends TableDao<FileAttachment, FileAttachmentSet>
{
}
