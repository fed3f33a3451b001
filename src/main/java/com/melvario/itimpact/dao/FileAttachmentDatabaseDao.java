/*
 * Finds a project's file attachments and deletes one attachment matched on both its project id and
 * its file id.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseFileAttachmentDatabaseDao;
import com.melvario.itimpact.data.FileAttachment;
import com.melvario.itimpact.data.FileAttachmentSet;

public class FileAttachmentDatabaseDao extends BaseFileAttachmentDatabaseDao 
{

    public FileAttachmentSet getFileAttachmentSet(
        String projectId )
    {
        return find("where C_ProjectId = ?", new String[] {projectId} );
    }

    public void deleteProjectFileAttachment(
        FileAttachment fa )
    {
        // Only the attachment's project id and file id are used; its other fields play no part in
        // the match.
        delete("where C_ProjectId = ? and C_FileId = ?", 
            new String [] { fa.getProjectId(), fa.getFileId() } );
    }

}
