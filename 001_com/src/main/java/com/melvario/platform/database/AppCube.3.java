package com.melvario.platform.database;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.Profile;
import com.melvario.platform.notification.NewInvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

public class AppCube {
    private AdminCube adminCube = null;
    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

    public String updateProjectInfoByUser(String userId, Project project, String description, String option,
        String comment, boolean isLazyLoad) throws Exception {
        return this.updateProjectInfoByUserAPI(userId, project, description, option, comment, "", isLazyLoad, false);
    }

    public String updateProjectInfoByUserAPI(String userId, Project project, String description, String option,
            String comment, String timestamp) throws Exception {
        return this.updateProjectInfoByUserAPI(userId, project, description, option, comment,
            timestamp == null ? "" : timestamp, false, false);
    }

    /**
     * Sentinel ids select the path: "temporary" saves a placeholder and returns, "fastadd",
     * "newrequest" and "external..." create a new project, and any other non-empty id updates in
     * place. An empty id returns unchanged without touching anything.
     */
    public String updateProjectInfoByUserAPI(String userId, Project project, String description, String option,
            String comment, String timestamp, boolean isLazyLoad, boolean statusChanged) throws Exception {
        if (option == null) {
            option = "";
        }
        if (project == null) {
            throw new IllegalArgumentException("Method: updateProjectInfoByUser Failed - project cannot be null.");
        }

        boolean isFastAdd = false;
        // Create the timestamp once so every record of this update shares it
        if (timestamp.length() == 0) {
            timestamp = CommonFormatHelper.getDateTime();
        }

        // A progress report is recorded as a reconfirm whose comment starts with the submitted
        // text, so later code only ever sees "RECONFIRM".
        if (option.equals("PROGRESSREPORT")) {
            String prePend = CommonFunctions.displayTermFromResourceBundle("TempoCore", "progress.report.submitted");
            comment = prePend + comment;
            option = "RECONFIRM";
        }
        String projectId = project.getId();
        if (projectId.length() == 0) {
            return projectId;
        }

        boolean external = false;
        boolean creatorNotRequestor = false;
        boolean isNewProject = false;
        boolean isNewRequest = false;

        System.out.println("AppCube.updateProjectInfoByUserAPI " + project.convertToXml());

        // A temporary project is only created and saved as a placeholder
        if (projectId.equals("temporary")) {
            projectId = addNewProject(userId);
            Project proj = getProject(projectId);
            proj.setExternalId("temporary");
            proj.setStatus("000000000001");
            proj.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
            proj.setRequestorId(userId);
            ServiceFactory.getInstance().getProjectService().saveProject(proj);
            return projectId;
        }
        if (projectId.equals("fastadd")) {
            isFastAdd = true;
            isNewProject = true;
            projectId = addNewProject(userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.fast.add");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            // Compares against the requestor as submitted; fast add never fills a blank requestor,
            // unlike the other creation paths.
            if (!CommonConvertHelper.isInSet(userId, project.getRequestorId())) {
                creatorNotRequestor = true;
            }

        } else if (projectId.equals("newrequest")) {
            isNewRequest = true;
            isNewProject = true;
            projectId = addNewProject(userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.new.request.wizard");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            if (StringUtil.isBlank(project.getRequestorId())) {
                project.setRequestorId(userId);
            }
            if (project.getDepartment() == null) {
                // Uses adminCube, which this class starts as null and never assigns here, so this
                // line needs it set elsewhere first.
                Profile thisProfile = adminCube.getProfile(userId);
                project.setDepartment(thisProfile.getDepartmentId());
            }

        } else if (projectId.startsWith("external")) {
            external = true;
            isNewProject = true;
            // Strip the "external" prefix to get the caller-supplied id
            projectId = projectId.substring(8);
            // Unlike the other creation paths, the new project keeps the caller's id instead of a
            // generated one.
            addNewProject(projectId, userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "loaded.via.api");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            if (StringUtil.isBlank(project.getRequestorId())) {
                project.setRequestorId(userId);
            }

        }
        // Notification
        if (isNewProject) {
            NewInvestmentNotificationInfo notificationInfo = new NewInvestmentNotificationInfo(
                15,
                projectId, project.getName(), userId
            );
            notificationManager.addNotification(notificationInfo);
        }
        // Replaces the sentinel id so the final update writes to the real project.
        project.setId(projectId);
        // statusChanged is forced to true for every newly created project so it is treated as a
        // status change.
        return updateProjectInfoByUserAPI(userId, project, statusChanged, description, option, comment, timestamp,
            isFastAdd, isNewProject, isNewRequest, external, creatorNotRequestor, isLazyLoad);
    }

}
