/*
 * Implements the file attachment service on top of the attachment DAO, the repository directory
 * from LegatoConfig and the platform's audit and event services. Attachment rows are kept by the
 * DAO, and the file bytes live under the repository path joined to each row's file path. Adding,
 * purging and rolling back change both the row and the disk file. Changes to real projects then
 * write a project change log entry, mark the project viewed for the current user and, for add and
 * purge, publish a FileAttachmentEvent. Template ids get the same storage but skip the audit and
 * notification steps.
 */
package com.borland.bms.ppm.fileattachment.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.fileattachment.FileAttachmentService;
import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.ppm.fileattachment.dao.FileAttachmentDao;
import com.borland.bms.ppm.fileattachment.event.FileAttachmentEvent;
import com.borland.bms.ppm.history.util.LogUtil;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see FileAttachmentService
 */
public class FileAttachmentServiceImpl implements FileAttachmentService {

    /**
     * Logger reference for this class.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(FileAttachmentDao.class.getName());

    /**
     * Utility method to test whether or not an projectId represents a template
     * or project.
     * 
     * @param projectId
     *            to test
     * @return true if the id represents a template, false otherwise
     */
    private boolean isTemplate(String projectId) {
        // A blank id or a "TYPE_" prefix counts as a template, so "TYPE_42" and null give true
        // while "P100" gives false; the other methods use this test to choose directories and to
        // skip audit and events.
        return StringUtil.isBlank(projectId) || projectId.startsWith("TYPE_");
    }

    @Override
    public void copyFileAttachmentsByComponent(String srcComponentId,
            String targetProjectId, String targetComponentId) {
        // Passes a null source project so the copy matches attachments by component id with a null
        // project id.
        logger.debug("Copying file attachments for srcComponentId: "
                + srcComponentId);
        this.copyFileAttachments(null, srcComponentId, targetProjectId,
                targetComponentId);
    }

    @Override
    public void copyFileAttachments(String srcProjectId, String srcComponentId,
            String targetProjectId, String targetComponentId) {
        logger.debug("Copying file attachments for srcProjectId: "
                + srcProjectId + " srcComponentId: " + srcComponentId);

        // Field names and values are matched by position, so "projectId" pairs with srcProjectId
        // and "componentId" with srcComponentId.
        String[] fields = { "projectId", "componentId" };
        String[] values = { srcProjectId, srcComponentId };

        // Find all the attachments associated with the passed in ids
        List<FileAttachment> faList = PPMDAOFactory.getFileAttachmentDao()
                .findBy(fields, values, true);

        // Each source attachment is cloned with the target ids and saved as a new row; no
        // repository files are copied here, and an empty result copies nothing.
        for (FileAttachment fa : faList) {
            // Clone the attachment, swapping out the ids
            FileAttachment newFA = (FileAttachment) fa.clone(targetProjectId,
                    targetComponentId, null);
            // Save the attachment
            PPMDAOFactory.getFileAttachmentDao().create(newFA);
        }

    }

    @Override
    public FileAttachment getFileAttachment(String projectId,
            String componentId, String fileId) {
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findFileAttachment(projectId, componentId, fileId);
    }

    @Override
    public List<FileAttachment> getFileAttachments(String projectId) {
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findFileAttachments(projectId);
    }

    @Override
    public List<FileAttachment> getFileAttachmentsNameOrder(String projectId) {
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findFileAttachmentsNameOrder(projectId);
    }

    @Override
    public List<FileAttachment> getAllFileAttachmentsNameOrder(String projectId) {
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findAllFileAttachmentsNameOrder(projectId);
    }

    @Override
    public List<FileAttachment> getFileAttachmentsNameOrder(String projectId,
            String componentId) {
        // Only the component id is checked; a null projectId is let through and passed on to the
        // DAO.
        if (StringUtil.isBlank(componentId)) { // projectId can be null for
                                               // templates
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to getFileAttachmentsNameOrder(projectId, componentId)");
        }
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findFileAttachmentsNameOrder(projectId, componentId);
    }

    @Override
    public List<FileAttachment> getTemplateFileAttachmentsNameOrder(
            String templateId, String componentId) {
        // The caller passes the bare template id, and the "TYPE_" prefix is added below so that
        // "42" is looked up as "TYPE_42", the form isTemplate recognises.
        if (StringUtil.isBlank(componentId)) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to getFileAttachmentsNameOrder(projectId, componentId)");
        }
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        return faDAO.findFileAttachmentsNameOrder("TYPE_" + templateId,
                componentId);
    }

    @Override
    public void saveFileAttachment(FileAttachment fa) {

        // A null attachment is rejected before the DAO is reached.
        if (fa == null) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to setFileAttachment()");
        }

        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        faDAO.saveFileAttachment(fa, true, true);
    }

    @Override
    public int getFileAttachmentCount(String projectId) {
        // Template ids are counted with a null ProjectId, so "TYPE_42" and a blank id both count
        // rows whose project id is null.
        if (this.isTemplate(projectId)) {
            projectId = null;
        }
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        // The DAO count is narrowed to int for the interface's return type.
        return (int) faDAO.getCountBy(new String[] { "ProjectId" }, new String[] { projectId });
    }

    @Override
    public int getFileAttachmentQuestionCount(String projectId,
            String questionId) {

        // Both ids must be non-blank; the question id is turned into the component id under which
        // that question's attachments are stored.
        if (StringUtil.isBlank(projectId) || StringUtil.isBlank(questionId)) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to getFileAttachmentQuestionCount()");
        }

        final String componentId = CommonFormatHelper
                .getFileIdForQuestion(questionId);
        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        // Counts rows that match both the project and the derived component id.
        return (int) faDAO.getCountBy(new String[] { "ProjectId", "ComponentId" },
                new String[] { projectId, componentId });
    }

    @Override
    public void purgeFileAttachments(String componentId) {
        // Matches on component id alone, so attachments of that component in every project are
        // purged.
        FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        List<FileAttachment> faList = faDAO.findBy("componentId", componentId);
        // Each match goes through purgeFileAttachment, so every one gets its own file deletion,
        // audit entry and event.
        for (FileAttachment fa : faList) {
            this.purgeFileAttachment(fa.getProjectId(), fa.getComponentId(),
                    fa.getFileId());
        }
    }

    @Override
    public void purgeFileAttachment(String projectId, String componentId,
            String fileId) {

        // Only fileId is required; projectId and componentId go to the lookup as given.
        if (StringUtil.isBlank(fileId)) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to removeFileAttachment()");
        }

        final FileAttachmentDao faDAO = PPMDAOFactory.getFileAttachmentDao();
        final FileAttachment fa = faDAO.findFileAttachment(projectId,
                componentId, fileId);
        // The user name is fetched only for the log messages below and is looked up before the
        // attachment is known to exist.
        final String userId = TempoContext.getUserId();
        String userName;
        userName = ServiceFactory.getInstance().getUserService()
                .getUser(userId).getUserName();

        // A missing attachment leaves this method with nothing deleted, logged or published.
        if (fa != null) {

            final String repository = LegatoConfig.getInstance()
                    .getRepositoryPath();

            // purge versions
            final Set<FileVersion> fvs = fa.getVersions();
            // Every stored version file is deleted before the current file; paths are the
            // repository path joined directly to each stored file path.
            for (FileVersion fv : fvs) {
                final String versionPath = fv.getFilePath();
                final File attachedVersionFile = new File(repository + versionPath);

                // File.delete reports failure by returning false rather than throwing, so a file
                // that cannot be deleted is only logged and the purge goes on.
                final boolean versionDeleted = attachedVersionFile.delete();
                logger.info("User '"
                        + userName
                        + (versionDeleted ? "' DELETED" : "' UNABLE TO DELETE")
                        + " file version: '" + versionPath + "'");
            }

            // purge file
            final String path = fa.getFilePath();
            // The disk path is built before the row is removed, and the row is removed before the
            // file is deleted, so a failed file deletion still leaves no row.
            final File attachedFile = new File(repository + path);
            faDAO.removeFileAttachment(fa);

            final boolean fileDeleted = attachedFile.delete();
            logger.info("User '"
                    + userName
                    + (fileDeleted ? "' DELETED" : "' UNABLE TO DELETE")
                    + " file: '" + path + "'");

            // audit
            if (!this.isTemplate(projectId)) {
                // The audit entry and viewed mark use the projectId argument, while the event
                // below takes its ids from the stored attachment.
                LogUtil.logProjectChange(userId, projectId, "Document: Purged",
                        fa.getFileName(), "Document Purged.", "");
                GeminiServiceFactory.getInstance().getUserService()
                        .markProjectViewed(userId, projectId);
                // notify

                final FileAttachmentEvent faEvent = new FileAttachmentEvent(
                        userId);
                faEvent.setProjectId(fa.getProjectId());
                faEvent.setTaskId(fa.getComponentId());
                final Project proj = ServiceFactory.getInstance()
                        .getProjectService().getProject(fa.getProjectId());
                // A project that cannot be found gives an empty project name instead of failing
                // the event.
                faEvent.setProjectName(proj == null ? "" : proj.getName());
                faEvent.setFileName(fa.getFileName());
                // The event is flagged as a form when the attachment's project id starts with "Q".
                faEvent.setIsForm(fa.getProjectId().startsWith("Q"));
                faEvent.setMessageLabel("Removed: ");

                ServiceFactory.getInstance().getFrameworkService()
                        .publish(faEvent);
            }
        }
    }

    @Override
    public void addFileAttachment(FileAttachment file, File tempFilePath,
            boolean isFileCopy, boolean needAudit) {
        // A null attachment and an empty project id are both rejected before any directory or row
        // is created.
        if (file == null) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to addFileAttachment()");
        }

        if (file.getProjectId() == null || file.getProjectId().length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid projectId in parameter(s) passed to getFileAttachment()");
        }

        // The repository path is joined to every directory and file path built below.
        final String repository = LegatoConfig.getInstance().getRepositoryPath();
        final String projectId = file.getProjectId();
        // For a template the first five characters, the "TYPE_" prefix, are stripped, so "TYPE_42"
        // stores under Core/WBS/42/Attachments.
        if (this.isTemplate(projectId)) {
            final String templateId = projectId.substring(5);
            // File.mkdir creates one level and does not create missing parents, so each level is
            // made in order from the top; a level that already exists just returns false.
            new File(repository + "/Core").mkdir();
            new File(repository + "/Core/WBS").mkdir();
            new File(repository + "/Core/WBS/" + templateId).mkdir();
            new File(repository + "/Core/WBS/" + templateId + "/Attachments")
                    .mkdir();
        } else {
            // The project directories are created only while the project has no attachment rows,
            // and the count is taken before this file's row is saved.
            if (getFileAttachmentCount(file.getProjectId()) == 0) {
                // Project folders are grouped under a sub directory name derived by
                // CommonConvertHelper from the project id, then the project id, then Attachments.
                new File(repository + "/Project").mkdir();
                new File(repository + "/Project/"
                        + CommonConvertHelper.getSubDirName(file.getProjectId()))
                        .mkdir();
                new File(repository
                        + "/Project/"
                        + CommonConvertHelper.getSubDirName(file.getProjectId())
                        + "/" + file.getProjectId()).mkdir();
                new File(repository
                        + "/Project/"
                        + CommonConvertHelper.getSubDirName(file.getProjectId())
                        + "/" + file.getProjectId() + "/Attachments").mkdir();
            }
        }

        // The row is saved first because the destination path comes from the saved attachment, not
        // from the argument.
        final FileAttachment savedFA = PPMDAOFactory.getFileAttachmentDao()
                .saveFileAttachment(file, true, needAudit);
        // The source is rebuilt from the temporary file's path, and the destination is the
        // repository path joined to the saved file path.
        final File sourceFile = new File(tempFilePath.getPath());
        File fnew = new File(repository + savedFA.getFilePath());
        try {
            // Any exception from the copy is wrapped in a RuntimeException, after the row has
            // already been saved, so the steps below do not run.
            System.out.println("copy file "+sourceFile.getPath()+" to "+fnew.getAbsolutePath());
            // Copy failures are rethrown, so the temporary upload is kept and the caller sees the
            // failure.
            FileUtils.copyFile(sourceFile, fnew);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The temporary file is deleted only after a successful copy, and only when the caller did
        // not ask to keep it by passing isFileCopy.
        if (!isFileCopy){
            tempFilePath.delete();
        }
        
        final String userId = TempoContext.getUserId();
        // Templates skip the audit entry, the viewed mark and the event; the needAudit flag
        // controls only the project change log entry.
        if (!isTemplate(file.getProjectId())) {
            if (needAudit){
                LogUtil.logProjectChange(userId, file.getProjectId(),
                        "Document: Added", file.getFileName(),
                        "Document Added.", "");
            }
            GeminiServiceFactory.getInstance().getUserService()
                    .markProjectViewed(userId, file.getProjectId());

            // A missing project gives the event an empty project name.
            Project proj = ServiceFactory.getInstance().getProjectService()
                    .getProject(file.getProjectId());

            final FileAttachmentEvent faEvent = new FileAttachmentEvent(userId);
            faEvent.setProjectId(file.getProjectId());
            faEvent.setTaskId(file.getComponentId());
            faEvent.setProjectName(proj == null ? "" : proj.getName());
            faEvent.setFileName(file.getFileName());
            // The event is flagged as a form when the project id starts with "Q" and is labelled
            // "Added: ".
            faEvent.setIsForm(file.getProjectId().startsWith("Q"));
            faEvent.setMessageLabel("Added: ");

            ServiceFactory.getInstance().getFrameworkService().publish(faEvent);            
        }
    }

    @Override
    public void checkOut(String projectId, String componentId, String fileId,
            String userId) {
        // The lock is taken by storing the user id as the lock id and saving the attachment again.
        FileAttachment fa = PPMDAOFactory.getFileAttachmentDao()
                .findFileAttachment(projectId, componentId, fileId);
        fa.setLockId(userId);
        PPMDAOFactory.getFileAttachmentDao().saveFileAttachment(fa, false, true);

        // Template checkouts are not written to the project change log; the audit entry records
        // the file id, not the file name.
        if (!isTemplate(projectId)) {
            LogUtil.logProjectChange(userId, projectId,
                    "Document: Check-Out", fileId, "Document checked out.",
                    "");
        }
    }

    @Override
    public void undoCheckOut(String projectId, String componentId,
            String fileId, String userId) {
        // The lock is released by saving an empty lock id, whoever held it.
        FileAttachment fa = PPMDAOFactory.getFileAttachmentDao()
                .findFileAttachment(projectId, componentId, fileId);
        fa.setLockId("");
        PPMDAOFactory.getFileAttachmentDao().saveFileAttachment(fa, false, true);

        // Only non-template projects get an audit entry, again keyed by file id.
        if (!isTemplate(projectId)) {
            LogUtil.logProjectChange(userId, projectId,
                    "Document: undo Check-Out", fileId,
                    "Undo document check out.", "");
        }
    }

    @Override
    public void replaceFileAttachment(FileAttachment file, String comment) {
        // The attachment, its project id and its file id are all required before anything is
        // logged or saved.
        if (file == null) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to replaceFileAttachment()");
        }

        if (file.getProjectId() == null || file.getProjectId().length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid projectId in parameter(s) passed to replaceFileAttachment()");
        }

        if (file.getFileId() == null || file.getFileId().length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid fileId in parameter(s) passed to replaceFileAttachment()");
        }

        final String userId = TempoContext.getUserId();
        // The comment chooses the audit action: "CHECKOUT" logs Check-Out, "UNCHECKOUT" logs
        // Cancel Check-Out, and any other text logs Replaced with that text as the detail.
        if (!this.isTemplate(file.getProjectId())) {
            if (comment.equals("CHECKOUT")) {
                LogUtil.logProjectChange(userId, file.getProjectId(),
                        "Document: Check-Out", file.getFileName(), comment, "");
            } else if (comment.equals("UNCHECKOUT")) {
                LogUtil.logProjectChange(userId, file.getProjectId(),
                        "Document: Cancel Check-Out", file.getFileName(),
                        comment, "");
            } else {
                LogUtil.logProjectChange(userId, file.getProjectId(),
                        "Document: Replaced", file.getFileName(), comment, "");
            }
            // Template projects are neither logged nor marked viewed, but are still saved below.
            GeminiServiceFactory.getInstance().getUserService()
                    .markProjectViewed(userId, file.getProjectId());
        }
        // The save runs after the audit entry, so a failing save leaves the audit entry in place.
        PPMDAOFactory.getFileAttachmentDao().saveFileAttachment(file, true, true);
    }

    @Override
    public FileAttachment rollbackFileAttachment(String projectId,
            String componentId, String fileId, String versionNumber) {
        // A non-numeric versionNumber makes Integer.parseInt throw NumberFormatException before
        // the attachment is looked up.
        if (StringUtil.isBlank(fileId) || StringUtil.isBlank(versionNumber)) {
            throw new IllegalArgumentException(
                    "Invalid parameter(s) passed to rollbackFileAttachment()");
        }

        final int rollbackVersion = Integer.parseInt(versionNumber);
        FileAttachment fa = this.getFileAttachment(projectId, componentId,
                fileId);
        // A missing attachment returns null instead of throwing.
        if (fa == null) {
            return null;
        }
        final String repository = LegatoConfig.getInstance()
                .getRepositoryPath();
        final Set<FileVersion> fvs = fa.getVersions();
        // Versions are matched on their string ids, so "2" matches a version id of "2" but not
        // "02"; the parsed number is used only in the audit text.
        for (FileVersion fv : fvs) {
            if (fv.getVersionId().equals(versionNumber)) {
                // The name and size are set back to the chosen version's, and the returned saved
                // attachment then gives the path the old file is copied over.
                fa.setFileName(fv.getFileName());
                fa.setFileSize(fv.getFileSize());
                fa = PPMDAOFactory.getFileAttachmentDao().saveFileAttachment(fa,
                        true, true);
                final File saveFile = new File(repository + fa.getFilePath());
                // The version's stored file is copied over the current file under the repository
                // path, and the version file itself is kept.
                final File oldFile = new File(repository + fv.getFilePath());
                try {
                    FileUtils.copyFile(oldFile, saveFile);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // audit
                if (!this.isTemplate(fa.getProjectId())) {
                    // For a non-template rollback to "2" the audit detail reads "Version number
                    // 2".
                    LogUtil.logProjectChange(
                            TempoContext.getUserId(),
                            fa.getProjectId(),
                            "Document: Rollback",
                            fa.getFileName(),
                            "Version number " + rollbackVersion,
                            "");
                }
                // The first matching version ends the search; when no version matches, the loop
                // ends and an IllegalArgumentException is thrown without saving anything.
                return fa;
            }
        }
        throw new IllegalArgumentException(
                "rollbackFileAttachment: version not found - " + versionNumber);
    }
}
