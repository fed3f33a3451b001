package com.melvario.itimpact.data;

/**
 * The FileAttachment objects, held by their id.
 */
public class FileAttachmentSet extends MelvarioObjectSet<FileAttachment>
{
	/**
	 * The id is the key the set holds the attachment under; it is not taken from the attachment.
	 */
	public void addFileAttachment(String id, FileAttachment object)
	{
		add(id, object);
	}
}
