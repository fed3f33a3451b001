/*
 * Applies edits from an incoming Project to the stored copy of the same project (origProject), one
 * field at a time, and records each accepted change. Each update method compares an incoming value
 * with origProject and copies it across. It then writes a project log entry through
 * logProjectChange, queues change or alert notifications, and most methods return a flag. The
 * batch entry points turn those flags into ProjectChangedEvent data and publish a single event at
 * the end. A field is skipped when the admin cube's getNotUsed check returns a non-empty string.
 * Every log write also refreshes a per-project summary of recent timestamps kept in the project's
 * sync data, which getRecentProjectLogMap reads back or rebuilds from the log.
 */
package com.melvario.platform.database;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.currency.MoneyUtil;
import com.borland.bms.common.util.BigDecimalUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringHelper;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectLog;
import com.melvario.itimpact.data.ProjectLogDao;
import com.melvario.itimpact.data.ProjectLogSet;
import com.melvario.itimpact.data.WorkflowSubmission;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.notification.InvestmentAlertNotificationInfo;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocalMoney;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProjectCube {
	/**
	 * Receives every change notification and designated-user alert queued by the update methods.
	 * It is fetched from SystemManager once, during class initialisation, so SystemManager has to
	 * be usable before this class is first touched.
	 */
	private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

    /**
     * Central source of admin configuration. A non-empty result from getNotUsed(field) makes a
     * method leave that field alone. It also supplies the health trigger configuration, core data
     * definitions, user profiles and workflow submission rules.
     */
    private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();

    /**
     * Used only to subscribe users to a project once they have been assigned to it in one of the
     * role fields.
     */
    private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();

    /**
     * Loads the stored project, applies planned and spent cost plus their override settings from
     * the incoming project, and publishes one event naming the cost kinds that changed. The option
     * is passed through to both cost updates. "RECONFIRM" makes an unchanged value still refresh
     * its recent timestamp.
     */
    public void updateProjectBudget(String userId, Project project, String option, String comment) throws Exception {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        ProjectChangedEvent pce = new ProjectChangedEvent(origProject.getId());
        boolean hasPlannedCostChanged = updateProjectPlannedCost(userId, origProject, project, option, comment);
        boolean hasSpentCostChanged = updateProjectSpentCost(userId, origProject, project, option, comment);
        // A changed override alone marks the cost as changed, even when the amount compared equal,
        // so the event still carries PLANNED_COST or SPENT_COST.
        if (updateProjectPCOverride(userId, origProject, project))
        {
            hasPlannedCostChanged = true;
        }
        if (updateProjectSCOverride(userId, origProject, project))
        {
            hasSpentCostChanged = true;
        }

        if (hasPlannedCostChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        }
        if (hasSpentCostChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        }
        // Nothing is published when neither the values nor the overrides changed, because
        // publishEvent ignores an event with no changed data.
        publishEvent(pce);


    }

    /**
     * Same flow as updateProjectBudget, applied to planned and spent man hours. The empty option
     * means an unchanged value is neither logged nor reconfirmed.
     */
    public void updateProjectManHours(String userId, Project project, String comment) throws Exception {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        ProjectChangedEvent pce = new ProjectChangedEvent(origProject.getId());
        boolean hasPlannedManHoursChanged = updateProjectPlannedManHours(userId, origProject, project, "", comment);
        boolean hasSpentManHoursChanged = updateProjectSpentManHours(userId, origProject, project, "", comment);

        if (updateProjectPMOverride(userId, origProject, project))
        {
            hasPlannedManHoursChanged = true;
        }
        if (updateProjectSMOverride(userId, origProject, project))
        {
            hasSpentManHoursChanged = true;
        }
        if (hasPlannedManHoursChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        }
        if (hasSpentManHoursChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        }
        publishEvent(pce);




    }

    /**
     * Full progress update covering costs, man hours, status, dates and workflow-driven role
     * assignments, published as one event. Every value update receives "RECONFIRM", so each
     * tracked field that did not change still has its recent timestamp refreshed.
     */
    public void updateProjectProgress(String userId, Project project, String comment) throws Exception {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        ProjectChangedEvent pce = new ProjectChangedEvent(origProject.getId());
        // Only the status update receives this shared timestamp; the other updates each take their
        // own current time.
        String timestamp = CommonFormatHelper.getDateTime();
        boolean hasPlannedCostChanged = updateProjectPlannedCost(userId, origProject, project, "RECONFIRM", comment);
        boolean hasSpentCostChanged = updateProjectSpentCost(userId, origProject, project, "RECONFIRM", comment);
        boolean hasPlannedManHoursChanged = updateProjectPlannedManHours(userId, origProject, project, "RECONFIRM", comment);
        boolean hasSpentManHoursChanged = updateProjectSpentManHours(userId, origProject, project, "RECONFIRM", comment);
        if (updateProjectPMOverride(userId, origProject, project))
        {
            hasPlannedManHoursChanged = true;
        }
        if (updateProjectSMOverride(userId, origProject, project))
        {
            hasSpentManHoursChanged = true;
        }
        if (updateProjectPCOverride(userId, origProject, project))
        {
            hasPlannedCostChanged = true;
        }
        if (updateProjectSCOverride(userId, origProject, project))
        {
            hasSpentCostChanged = true;
        }
        // Status is applied after costs and hours but before dates. A status change that captures
        // baselines therefore snapshots the cost and hour values just applied, but not the new
        // dates. The date updates that follow check origProject's now-current status against the
        // health trigger.
        updateProjectStatus(project.getId(), project.getStatus(), userId, origProject, "", comment, timestamp);

        // The override calls add START_DATE and COMPLETION_DATE to the event whenever an override
        // value was supplied, even if the dates themselves do not change.
        updateProjectSDOverride(userId, origProject, project, pce);
        updateProjectCDOverride(userId, origProject, project, pce);

        // Passing pce lets the date update also record the previous and new date strings on the
        // event. The plain kind is added again here only when a notification was raised.
        boolean hasCompletionDateChanged = updateProjectCompletionDate(userId, origProject, project, "RECONFIRM", comment, pce);
        if (hasCompletionDateChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        }
        boolean hasStartDateChanged = updateProjectStartDate(userId, origProject, project, "RECONFIRM", comment, pce);
        if (hasStartDateChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE);
        }

        if (hasPlannedCostChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        }
        if (hasSpentCostChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        }
        if (hasPlannedManHoursChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        }
        if (hasSpentManHoursChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        }

        // The handlers run after the status update, so workflow rules are matched against the new
        // status. Each receives false as its "already changed" flag, so any matching rule may
        // assign a user here.
        handleWorkflowRequestor(userId, origProject, comment, false);
        handleWorkflowSubmittedTo(userId, origProject, comment, false);
        handleWorkflowManager(userId, origProject, comment, false);
        handleWorkflowSponsor(userId, origProject, comment, false);
        handleWorkflowOwner(userId, origProject, comment, false);

        publishEvent(pce);

    }

    /**
     * Applies the start and completion date overrides and then the dates themselves, publishing
     * whatever changed. The option controls reconfirmation of unchanged dates as in the other
     * batch methods.
     */
    public void updateProjectDate(String userId, Project project, String description, String option, String comment)
            throws Exception {

        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        ProjectChangedEvent pce = new ProjectChangedEvent(origProject.getId());

        // Overrides are copied before the dates, so the date updates and the event see the final
        // override settings.
        updateProjectSDOverride(userId, origProject, project, pce);
        updateProjectCDOverride(userId, origProject, project, pce);

        boolean hasCompletionDateChanged = updateProjectCompletionDate(userId, origProject, project, option, comment, pce);
        if (hasCompletionDateChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        }
        boolean hasStartDateChanged = updateProjectStartDate(userId, origProject, project, option, comment, pce);
        if (hasStartDateChanged)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE);
        }

        publishEvent(pce);

    }
    
    /**
     * Publishes only when at least one kind of data is recorded. Health and both currency kinds
     * are then always added alongside. For example, an event holding only START_DATE goes out with
     * START_DATE, PROJECT_HEALTH, PROFILE_CURRENCY and PROGRESS_CURRENCY.
     */
    private void publishEvent(ProjectChangedEvent pce)
    {        
        if (pce.getAllChangedData().size() > 0)
        {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROJECT_HEALTH);
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY);
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY);
            ServiceFactory.getInstance().getFrameworkService().publish(pce);
        }
    }

    /**
     * Convenience overload that loads the stored project and delegates. Changes land on the loaded
     * copy, and this method does not save it.
     */
    public boolean updateProjectType(String userId, Project project, String comment) {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        return updateProjectType(userId, origProject, project, comment);
    }

    /**
     * Sets the process. Both a null process id and "_NOTSET_" are replaced by the system default
     * process from system settings, and the incoming project is modified to hold that default too.
     * A log entry with the process display name is written, and true returned, only when the
     * resulting id differs from the stored one.
     */
    public boolean updateProjectProcess(String userId, Project origProject, Project project, String comment) {
        boolean hasProcessChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        String defaultProcessId = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_DEFAULT_ALMPROCESS);
        if (project.getProcessId() != null) {
            if (project.getProcessId().equals("_NOTSET_")) {
                 project.setProcessId(defaultProcessId);
            }
            // nullToEmpty keeps the equals call from failing. A stored null process id compared
            // with any non-null id counts as a change.
            if (!StringUtil.nullToEmpty(project.getProcessId()).equals(origProject.getProcessId())) {
                origProject.setProcessId(project.getProcessId());
                String processName = CommonFunctions.getProcessName(origProject.getProcessId());
                logProjectChange(userId, origProject.getId(), "Process", processName, comment, timestamp);
                hasProcessChanged = true;
            }
        }
        else {
            project.setProcessId(defaultProcessId);
            if (!StringUtil.nullToEmpty(project.getProcessId()).equals(origProject.getProcessId())) {
                origProject.setProcessId(project.getProcessId());
                String processName = CommonFunctions.getProcessName(origProject.getProcessId());
                logProjectChange(userId, origProject.getId(), "Process", processName, comment, timestamp);
                hasProcessChanged = true;
            }
        }
        return hasProcessChanged;
    }

    /**
     * A null or empty description is ignored, so this method cannot clear a description. An
     * identical description returns before anything is notified or logged.
     */
    public void updateProjectDescription(String userId, Project origProject, String description, String comment) {
        String timestamp = CommonFormatHelper.getDateTime();
        if (description != null && description.length() != 0) {
            String origProjectDescription = StringUtil.nullToEmpty(origProject.getDescription());
            if (description.compareTo(origProjectDescription) == 0)
                return;
            // Tags are stripped for the notification and the log, but the description is stored
            // with its original markup. The text is decoded before stripping and re-encoded
            // afterwards, so encoded tags such as &lt;b&gt; are also removed.
            String noHTMLOrigDesc = HTMLCodec.getInstance().encode(HTMLCodec.getInstance().decode(origProjectDescription).replaceAll("\\<.*?>",""));
            String noHTMLDesc = HTMLCodec.getInstance().encode(HTMLCodec.getInstance().decode(description).replaceAll("\\<.*?>",""));
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_DESCRIPTION_CHANGE, origProject.getId(),
                    origProject.getName(), userId, noHTMLOrigDesc, noHTMLDesc);
            notificationManager.addNotification(info);
            // The stored description keeps its markup, while the notification and the log entry
            // receive the stripped text computed above.
            origProject.setDescription(description);
            logProjectChange(userId, origProject.getId(), "Description", noHTMLDesc, comment, timestamp);
        }

    }

    /**
     * Returns false without touching anything when the incoming type is null or empty, or when the
     * Type field is switched off. "_NOTSET_" becomes an empty type, which is then compared with
     * the stored value and can clear it. The log and notification carry type display names rather
     * than ids.
     */
    public boolean updateProjectType(String userId, Project origProject, Project project, String comment) {
        boolean hasTypeChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        if (StringUtil.nullToEmpty(project.getType()).length() == 0 || adminCube.getNotUsed("Type").length() != 0)
            return hasTypeChanged;

        if (project.getType().equals("_NOTSET_"))
        	project.setType("");
        if (!StringHelper.equals(project.getType(), origProject.getType())) {
            // Both names are resolved before setType, so prevType reflects the old stored type.
            String prevType = CommonFunctions.getTypeName(origProject.getType());
            String typeName = CommonFunctions.getTypeName(project.getType());
            origProject.setType(project.getType());
            logProjectChange(userId, project.getId(), "Type", typeName, comment, timestamp);
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.TYPE_CHANGE, project.getId(),
                    origProject.getName(), userId, prevType, typeName);
            notificationManager.addNotification(info);
            hasTypeChanged = true;
        }

        return hasTypeChanged;
    }

    /**
     * Works like updateProjectType, but only a null department is skipped here. An empty incoming
     * department is compared with the stored one, so it can clear it. The notification uses the
     * organization change id.
     */
    public boolean updateProjectDepartment(String userId, Project origProject, Project project, String comment) {
        boolean hasDepartmentChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        if (project.getDepartment() == null || adminCube.getNotUsed("Department").length() != 0)
            return hasDepartmentChanged;
        
        if (project.getDepartment().equals("_NOTSET_"))
        	project.setDepartment("");
        if (!StringHelper.equals(project.getDepartment(), origProject.getDepartment())) {
            String prevOrganization = CommonFunctions.getDepartmentName(origProject.getDepartment());
            String currOrganization = CommonFunctions.getDepartmentName(project.getDepartment());
            origProject.setDepartment(project.getDepartment());
            logProjectChange(userId, project.getId(), "Department", CommonFunctions.getDepartmentName(project.getDepartment()), comment, timestamp);
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.ORGANIZATION_CHANGE, project.getId(),
                    origProject.getName(), userId, prevOrganization, currOrganization);
            notificationManager.addNotification(info);
            hasDepartmentChanged = true;
        }

        return hasDepartmentChanged;
    }
    
    /**
     * Loads the project with true as the second getProject argument, unlike the other loaders
     * here. It runs the full status update with no option and the current time, and does not save
     * the project.
     */
    public void updateProjectStatus(String projectId, String statusId, String userId, String comment) throws Exception {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(projectId, true);
        updateProjectStatus(projectId, statusId, userId, origProject, "", comment, CommonFormatHelper.getDateTime());
    }

    /**
     * Returns true only when the status id differs from the stored one. With option "RECONFIRM",
     * an unchanged status still enters the main block: the confirmation is logged and the baseline
     * check runs. A null statusId returns false with no effect, and "_NOTSET_" means clear the
     * status.
     */
    public boolean updateProjectStatus(String projectId, String statusId, String userId, Project origProject, String option, String comment, String timestamp) throws Exception {

        boolean actualStatusChange = false;
        boolean statusChanged = false;

        if (statusId == null)
            return false;
        if (statusId.equals("_NOTSET_"))
            statusId = "";

        // StringHelper.equals is used because the stored status may be null.
        if (!StringHelper.equals(origProject.getStatus(), statusId))
        {
            actualStatusChange = true;
        }
        if (actualStatusChange || option.compareTo("RECONFIRM") == 0) {
            if (adminCube.getNotUsed("ProjectHealth").length() == 0)
            {
                HealthConfig hc = adminCube.getHealthConfig();
                // An empty trigger status disables automatic baselining entirely.
                if (hc.getTriggerStatus().length() != 0)
                {
                    // Baselines are considered only when the status being set is exactly the
                    // configured trigger status.
                    if (hc.getTriggerStatus().compareTo(statusId) == 0)
                    {
                        boolean triggeredBefore = false;

                        // The count is taken before this call logs its own "Status" entry. A
                        // project with no status history therefore qualifies, while any earlier
                        // status log entry, to any status, prevents baselining.
                        long statusLogCount = ServiceFactory.getInstance().getProjectLogService().getProjectLogEntriesCount(projectId, "Status");
                        triggeredBefore = statusLogCount > 0;

                        if (!triggeredBefore)
                        {
                            // Each baseline is copied from origProject as it stands at this
                            // moment, and only for fields that are in use.
                            if (adminCube.getNotUsed("StartDate").length() == 0)
                            {
                                origProject.setBaseLineStartDate(origProject.getStartDate());
                            }
                            if (adminCube.getNotUsed("CompletionDate").length() == 0)
                            {
                                origProject.setBaseLinePlannedCompletionDate(origProject.getPlannedCompletionDate());
                            }
                            if (adminCube.getNotUsed("PlannedCost").length() == 0)
                            {
                                origProject.setBaseLinePlannedCost(origProject.getPlannedCost());
                            }
                            if (adminCube.getNotUsed("PlannedManHours").length() == 0)
                            {
                                origProject.setBaseLinePlannedManHours(origProject.getPlannedManHours());
                            }
                        }
                    }
                }
            }
            
            // Names are resolved before setStatus, so prevStatus describes the old value.
            String prevStatus = CommonFunctions.getStatusName(origProject.getStatus());
            String currStatus = CommonFunctions.getStatusName(statusId);
            origProject.setStatus(statusId);
            if (actualStatusChange) {
                statusChanged = true;
                logProjectChange(userId, origProject.getId(), "Status", currStatus, comment, timestamp);
            }
            // StatusConfirm is logged both for a real change and for a reconfirm, so its recent
            // timestamp tracks the last confirmation of any kind.
            logProjectChange(userId, origProject.getId(), "StatusConfirm", currStatus, comment, timestamp);

            if (statusChanged) {
                InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.STATUS_CHANGE,
                        projectId, origProject.getName(), userId, prevStatus, currStatus);
                notificationManager.addNotification(info);
            }
        }


        return actualStatusChange;
    }

    /**
     * Applies the planned completion date. The incoming value is considered only if it is set or
     * the incoming project asks to clear it through isClearPlannedCompletionDate, so a null date
     * on its own means no change requested. Returns true only when a notification was raised.
     */
    public boolean updateProjectCompletionDate(String userId, Project origProject, Project project, String option, String comment, ProjectChangedEvent pce) {
        boolean hasCompletionDateChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        if ((project.getPlannedCompletionDate() != null || project.isClearPlannedCompletionDate()) && adminCube.getNotUsed("CompletionDate").length() == 0) {
            Date projPCD = project.getPlannedCompletionDate();
            Date origProjPCD = origProject.getPlannedCompletionDate();

            // Null-aware comparison: null against null is unchanged, null against a date is a
            // change, and two dates are compared with equals.
            boolean dateChanged = ((projPCD == null && origProjPCD != null) || (projPCD != null && origProjPCD == null) || (projPCD != null && origProjPCD != null && !projPCD.equals(origProjPCD)));
            if (dateChanged) {
                String prevDate = (origProject.getPlannedCompletionDate() == null) ? "" : DateFormatUtil.dateToString(origProject.getPlannedCompletionDate());
                String currDate = (project.getPlannedCompletionDate() == null) ? "" : DateFormatUtil.dateToString(project.getPlannedCompletionDate());
                // pce may be null for callers that only want the stored value and log entry.
                if (pce != null)
                {
                pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE, prevDate, currDate);
                }

                origProject.setPlannedCompletionDate(project.getPlannedCompletionDate());
                logProjectChange(userId, project.getId(), "PlannedCompletionDate",
                        (project.getPlannedCompletionDate() == null) ? "" : DateFormatUtil.dateToString(project.getPlannedCompletionDate()), comment, timestamp);
                // Storage and logging follow any Date difference, but the notification and the
                // return flag follow the formatted strings. Two different Date values that format
                // to the same text are stored and logged, and false is returned with no
                // notification.
                if (!prevDate.equals(currDate)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE,
                            project.getId(), origProject.getName(), userId, prevDate, currDate);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("CompletionDate"));
                    notificationManager.addNotification(info);
                    hasCompletionDateChanged = true;
                }
                // If the project is currently in the health trigger status and has no baseline
                // completion date yet, the new date becomes the baseline and is logged as a
                // separate entry. The check reads origProject's status, so callers that apply the
                // status first get baselines for the new status.
                if (adminCube.getNotUsed("ProjectHealth").length() == 0)
                {
                    HealthConfig hc = adminCube.getHealthConfig();
                    if (hc.getTriggerStatus().length() != 0)
                    {
                        if (hc.getTriggerStatus().compareTo(origProject.getStatus() == null ? "" : origProject.getStatus()) == 0)
                        {
                            if( origProject.getBaseLinePlannedCompletionDate() == null)
                            {
                                origProject.setBaseLinePlannedCompletionDate(project.getPlannedCompletionDate());
                                logProjectChange(userId, project.getId(), "BaseLinePlannedCompletionDate",
                                        (project.getPlannedCompletionDate() == null) ? "" : DateFormatUtil.dateToString(project.getPlannedCompletionDate()), comment, timestamp);
                            }
                        }
                    }
                }
            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "PlannedCompletionDate", timestamp);
            }
        }

        return hasCompletionDateChanged;
    }

    /**
     * Mirrors updateProjectCompletionDate for the start date. isClearStartDate is the explicit
     * clear request and BaseLineStartDate is the baseline filled in under the trigger status.
     */
    public boolean updateProjectStartDate(String userId, Project origProject, Project project, String option, String comment, ProjectChangedEvent pce) {
        boolean hasStartDateChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        if ((project.getStartDate() != null || project.isClearStartDate()) && adminCube.getNotUsed("StartDate").length() == 0) {
            Date projPSD = project.getStartDate();
            Date origProjPSD = origProject.getStartDate();
            boolean dateChanged = ((projPSD == null && origProjPSD != null) || (projPSD != null && origProjPSD == null) || (projPSD != null && origProjPSD != null && !projPSD.equals(origProjPSD)));

            if (dateChanged) {
                String prevDate = (origProject.getStartDate() == null) ? "" : DateFormatUtil.dateToString(origProject.getStartDate());
                String currDate = (project.getStartDate() == null) ? "" : DateFormatUtil.dateToString(project.getStartDate());
                if (pce != null)
                {
                pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE, prevDate, currDate);
                }
                origProject.setStartDate(project.getStartDate());
                logProjectChange(userId, project.getId(), "StartDate",
                        (project.getStartDate() == null) ? "" : DateFormatUtil.dateToString(project.getStartDate()), comment, timestamp);
                if (!prevDate.equals(currDate)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE,
                            project.getId(), origProject.getName(), userId, prevDate, currDate);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("StartDate"));
                    notificationManager.addNotification(info);
                    hasStartDateChanged = true;
                }
                if (adminCube.getNotUsed("ProjectHealth").length() == 0)
                {
                    HealthConfig hc = adminCube.getHealthConfig();
                    if (hc.getTriggerStatus().length() != 0)
                    {
                        if (hc.getTriggerStatus().compareTo(origProject.getStatus() == null ? "" : origProject.getStatus()) == 0)
                        {
                            if( origProject.getBaseLineStartDate() == null)
                            {
                                origProject.setBaseLineStartDate(project.getStartDate());
                                logProjectChange(userId, project.getId(), "BaseLineStartDate",
                                        (project.getStartDate() == null) ? "" : DateFormatUtil.dateToString(project.getStartDate()), comment, timestamp);
                            }
                        }
                    }
                }

            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "StartDate", timestamp);
            }
        }

        return hasStartDateChanged;
    }

    /**
     * Records the planned-cost override and reports whether it changed. When the planned cost is
     * in use and the incoming project carries a cost, a non-empty override other than
     * "ProjectLevel" switches origProject to the default currency. The planned cost is then
     * recomputed as a total over tasks and written into the incoming project. An empty override,
     * or "ProjectLevel", switches origProject to the acting user's currency.
     */
    public boolean updateProjectPCOverride(String userId, Project origProject, Project project) {
        boolean hasPlannedCostChanged = false;
        String projCurrencyCode = LocaleInfo.getDefaultCurrencyCode();
        Currency currency = LocaleInfo.getCurrency(userId);
        String userCurrencyCode = currency.getCurrencyCode();

        if (project.getPCOverride() != null) {
            if (project.getPCOverride().equals("_NOTSET_"))
                project.setPCOverride("");
            // The comparison runs after "_NOTSET_" has been turned into an empty string, so a
            // clear request is compared as an empty override.
            if (!project.getPCOverride().equals(origProject.getPCOverride()))
            {
                hasPlannedCostChanged = true;
            }
            // The override is copied whether or not it changed, so the later currency and
            // task-total decision always uses the incoming setting.
            origProject.setPCOverride(project.getPCOverride());
            if (project.getPlannedCost() != null && adminCube.getNotUsed("PlannedCost").length() == 0)
            {
                if ((origProject.getPCOverride().length() != 0) && (!origProject.getPCOverride().equals("ProjectLevel")))
                {
                    origProject.setCurrency(projCurrencyCode);
                    LegaQuestion coreData = adminCube.getCoreData("PlannedCost");
                    if (coreData != null)
                    {
                        // A fresh TempoCache is created for each call. The task total comes back
                        // as a string and is converted to BigDecimal before being wrapped in
                        // Money.
                        Cache dCache = new TempoCache();
                        String coreDataValue = LegaTaskHelper.totalCoreDataFromTasks(origProject, "DONTCARE", coreData, dCache);
                        project.setPlannedCost(new Money(NumberFormatUtil.convertToBigDecimal(coreDataValue)));
                    }
                }
                else
                {
                    origProject.setCurrency(userCurrencyCode);
                }
            }
        }

        return hasPlannedCostChanged;
    }

    /**
     * Spent-cost counterpart of updateProjectPCOverride, with the currency branch reversed.
     * "ProjectLevel" uses the acting user's currency. Any other value, including an empty
     * override, recomputes the spent cost from tasks in the default currency when a total is
     * available.
     */
    public boolean updateProjectSCOverride(String userId, Project origProject, Project project) {
        String projCurrencyCode = LocaleInfo.getDefaultCurrencyCode();
        Currency currency = LocaleInfo.getCurrency(userId);
        String userCurrencyCode = currency.getCurrencyCode();
        boolean hasSpentCostChanged = false;

        if (project.getSCOverride() != null) {
            if (project.getSCOverride().equals("_NOTSET_"))
                project.setSCOverride("");
            if (project.getSCOverride() != null && !project.getSCOverride().equals(origProject.getSCOverride()))
            {
                hasSpentCostChanged = true;
            }
            origProject.setSCOverride(project.getSCOverride());
                if (project.getSpentCost() != null && adminCube.getNotUsed("SpentCost").length() == 0) {
                    if( "ProjectLevel".equals( origProject.getSCOverride() ) ){
                        origProject.setCurrency( userCurrencyCode );
                    }else{
                        origProject.setCurrency( projCurrencyCode );
                        LegaQuestion coreData = adminCube.getCoreData("SpentCost");

                        if (coreData != null) {
                            Cache dCache = new TempoCache();
                            String coreDataValue = LegaTaskHelper.totalCoreDataFromTasks(origProject, "DONTCARE", coreData, dCache);
                            project.setSpentCost(new Money(NumberFormatUtil.convertToBigDecimal(coreDataValue)));
                        }
                    }                        
            }            
        }

        return hasSpentCostChanged;
    }

    /**
     * Applies the planned cost when the field is in use and the incoming project has one.
     * MoneyUtil.equals decides whether it changed. Only then is the value stored, logged, notified
     * and possibly baselined, and true returned. An unchanged cost with "RECONFIRM" only refreshes
     * its recent timestamp.
     */
    public boolean updateProjectPlannedCost(String userId, Project origProject, Project project, String option, String comment) {
        Currency currency = LocaleInfo.getCurrency(userId);
        String userCurrencyCode = currency.getCurrencyCode();
        String timestamp = CommonFormatHelper.getDateTime();

        boolean hasPlannedCostChanged = false;
        if (project.getPlannedCost() != null && adminCube.getNotUsed("PlannedCost").length() == 0) {
            BigDecimal pCost = (origProject.getPlannedCost() == null) ? null : origProject.getPlannedCost().getAmount();
            if (!MoneyUtil.equals(project.getPlannedCost(), origProject.getPlannedCost())) {
                hasPlannedCostChanged = true;
                // Both the previous and the new amount are formatted with decimalNumber, so the
                // notification test below compares texts produced the same way.
                String prevCost = (pCost == null) ? "" :
                    NumberFormatUtil.decimalNumber( pCost.doubleValue(), false );

                String currCost = (project.getPlannedCost() == null) ? "" :
                    NumberFormatUtil.decimalNumber(project.getPlannedCost().getAmount().doubleValue(), false );
                String currencyAmount = "";
                // An underscore in the formatted amount is treated as a currency and amount pair:
                // LocalMoney.parse splits it and its currency is put on the project. Otherwise the
                // amount is reformatted and the acting user's currency is recorded.
                if (currCost.indexOf("_") != -1) {
                	LocalMoney lm = LocalMoney.parse(currCost);
                	currencyAmount = lm.getAmount();
                    origProject.setCurrency(lm.getCurrencyCode());
                }
                else {
                    currencyAmount =  (project.getPlannedCost() == null ? "" :
                            NumberFormatUtil.decimalNumber( project.getPlannedCost().getAmount().doubleValue(), false) );
                    origProject.setCurrency(userCurrencyCode);
                }

                // The stored amount is parsed back from the formatted text, so origProject ends up
                // with the value as decimalNumber rendered it, not the incoming Money object
                // itself.
                origProject.setPlannedCost(currencyAmount == null? null : new Money(StringUtil.parseToBigDecimal(currencyAmount)));
                // The log value is the currency, an underscore and the amount. With an override
                // set, the currency just put on origProject is used; otherwise LocalizedCurrency
                // supplies the project currency. For example, EUR and "1500.00" are logged as
                // "EUR_1500.00".
                String pcCurrency = ((origProject.getPCOverride() != null) && (origProject.getPCOverride().length() > 0)) ?
                origProject.getCurrency() : LocalizedCurrency.getProjectCurrency(origProject.getId());
                String plannedCost = pcCurrency + "_" + currencyAmount;
                logProjectChange(userId, project.getId(), "PlannedCost", plannedCost, comment, timestamp);
                if (!prevCost.equals(currCost)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE,
                            project.getId(), origProject.getName(), userId, prevCost, currCost);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedCost"));
                    notificationManager.addNotification(info);
                }
                // Under the health trigger status with no baseline planned cost yet, the incoming
                // amount becomes the baseline and the project currency is reset to the acting
                // user's.
                if (adminCube.getNotUsed("ProjectHealth").length() == 0)
                {
                    HealthConfig hc = adminCube.getHealthConfig();
                    if (hc.getTriggerStatus().length() != 0)
                    {
                        if (hc.getTriggerStatus().compareTo(origProject.getStatus() == null ? "" : origProject.getStatus()) == 0)
                        {
                            if( origProject.getBaseLinePlannedCost() == null)
                            {
                                BigDecimal bpc = project.getPlannedCost().getAmount();
                                origProject.setBaseLinePlannedCost(bpc == null ? null : new Money(bpc));
                                origProject.setCurrency(userCurrencyCode);
                                logProjectChange(userId, origProject.getId(), "BaseLinePlannedCost",
                                        (project.getPlannedCost() == null) ? "" : NumberFormatUtil.decimalNumber(project.getPlannedCost().getAmount().doubleValue(), false), comment, timestamp);

                            }
                        }
                    }
                }
            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "PlannedCost", timestamp);
            }
        }

        return hasPlannedCostChanged;
    }

    /**
     * Applies the spent cost in the same way as the planned cost, without baseline handling. The
     * notification texts differ from the storage path: the previous value uses BigDecimal.toString
     * and the new one uses the Money object's toString.
     */
    public boolean updateProjectSpentCost(String userId, Project origProject, Project project, String option, String comment) {
        boolean hasSpentCostChanged = false;

        Currency currency = LocaleInfo.getCurrency(userId);
        String userCurrencyCode = currency.getCurrencyCode();
        String timestamp = CommonFormatHelper.getDateTime();

        if (project.getSpentCost() != null && adminCube.getNotUsed("SpentCost").length() == 0) {
            BigDecimal sCost = (origProject.getSpentCost() == null) ? null : origProject.getSpentCost().getAmount();
            if (!MoneyUtil.equals(project.getSpentCost(), origProject.getSpentCost()) ) {
                hasSpentCostChanged = true;
                String prevCost = (sCost == null) ? "" : sCost.toString();
                String currCost = (project.getSpentCost() == null) ? "" : project.getSpentCost().toString();
                String currencyAmount = "";
                // Same currency and amount split as in updateProjectPlannedCost.
                if (currCost.indexOf("_") != -1) {
                	LocalMoney lm = LocalMoney.parse(currCost);
                	currencyAmount = lm.getAmount();
                    origProject.setCurrency(lm.getCurrencyCode());
                }
                else {
                    currencyAmount =  (project.getSpentCost() == null ? "" :
                            NumberFormatUtil.decimalNumber( project.getSpentCost().getAmount().doubleValue(), false) );
                    origProject.setCurrency(userCurrencyCode);
                }

                origProject.setSpentCost(currencyAmount == null? null : new Money(StringUtil.parseToBigDecimal(currencyAmount)));
                // The log currency follows the spent-cost override: the project's own currency
                // when an override is set, otherwise the project currency from LocalizedCurrency.
                String scCurrency = ((origProject.getSCOverride() != null) && (origProject.getSCOverride().length() > 0)) ?
                origProject.getCurrency() : LocalizedCurrency.getProjectCurrency(origProject.getId());
                String spentCost = scCurrency + "_" + currencyAmount;
                logProjectChange(userId, project.getId(), "SpentCost", spentCost, comment, timestamp);
                if (!prevCost.equals(currCost)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE,
                            project.getId(), origProject.getName(), userId, prevCost, currCost);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentCost"));
                    notificationManager.addNotification(info);
                }
            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "SpentCost", timestamp);
            }
        }

        return hasSpentCostChanged;
    }

    /**
     * Applies planned man hours when the field is in use and a value is supplied.
     * BigDecimalUtil.equals decides storage, logging, baselining and the return flag.
     */
    public boolean updateProjectPlannedManHours(String userId, Project origProject, Project project, String option, String comment) {
        boolean hasPlannedManHoursChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (project.getPlannedManHours() != null && adminCube.getNotUsed("PlannedManHours").length() == 0) {
            BigDecimal pH = origProject.getPlannedManHours();
            if (!BigDecimalUtil.equals(project.getPlannedManHours(), origProject.getPlannedManHours())) {
                hasPlannedManHoursChanged = true;
                // The previous value is formatted with parseBigDecimal to two decimals and the new
                // one with convertFromBigDecimal. The notification fires only when these two texts
                // differ, which is a separate test from the one driving storage and the return
                // value.
                String prevManHours = (pH == null) ? "" : StringUtil.parseBigDecimal(pH, 2);

                String currManHours = (project.getPlannedManHours() == null) ? "" :
                                    NumberFormatUtil.convertFromBigDecimal(project.getPlannedManHours());

                origProject.setPlannedManHours(project.getPlannedManHours());
                logProjectChange(userId, project.getId(), "PlannedManHours",
                        (project.getPlannedManHours() == null) ? "" :
                            NumberFormatUtil.convertFromBigDecimal(project.getPlannedManHours()), comment, timestamp);
                if (!prevManHours.equals(currManHours)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.MAN_HOUR_CHANGE,
                            project.getId(), origProject.getName(), userId, prevManHours, currManHours);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedManHours"));
                    notificationManager.addNotification(info);
                }
                // As with cost and dates, a missing baseline is filled from the new value only
                // while the project sits in the health trigger status.
                if (adminCube.getNotUsed("ProjectHealth").length() == 0)
                {
                    HealthConfig hc = adminCube.getHealthConfig();
                    if (hc.getTriggerStatus().length() != 0)
                    {
                        if (hc.getTriggerStatus().compareTo(origProject.getStatus() == null ? "" : origProject.getStatus()) == 0)
                        {
                            if( origProject.getBaseLinePlannedManHours() == null)
                            {
                                origProject.setBaseLinePlannedManHours(project.getPlannedManHours());
                                logProjectChange(userId, project.getId(), "BaseLinePlannedManHours",
                                        (project.getPlannedManHours() == null) ? "" : NumberFormatUtil.convertFromBigDecimal(project.getPlannedManHours()), comment, timestamp);

                            }
                        }
                    }
                }

            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "PlannedManHours", timestamp);
            }
        }

        return hasPlannedManHoursChanged;
    }

    /**
     * Applies spent man hours using the same comparison and formatting as planned man hours. There
     * is no baseline for spent hours.
     */
    public boolean updateProjectSpentManHours(String userId, Project origProject, Project project, String option, String comment) {
        boolean hasSpentManHoursChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (project.getSpentManHours() != null && adminCube.getNotUsed("SpentManHours").length() == 0) {
            BigDecimal sH = origProject.getSpentManHours();
            if (!BigDecimalUtil.equals(project.getSpentManHours(), origProject.getSpentManHours())) {
                hasSpentManHoursChanged = true;
                String prevManHours = sH == null ? "" : StringUtil.parseBigDecimal(sH, 2);
                String currManHours = project.getSpentManHours() == null ? "" :
                            NumberFormatUtil.convertFromBigDecimal(project.getSpentManHours());

                origProject.setSpentManHours(project.getSpentManHours());
                logProjectChange(userId, origProject.getId(), "SpentManHours",
                        project.getSpentManHours() == null ? "" :
                            NumberFormatUtil.convertFromBigDecimal(project.getSpentManHours()), comment, timestamp);
                if (!prevManHours.equals(currManHours)) {
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.MAN_HOUR_CHANGE,
                            project.getId(), origProject.getName(), userId, prevManHours, currManHours);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentManHours"));
                    notificationManager.addNotification(info);
                }
            } else if (option.equals("RECONFIRM")) {
                logProjectReconfirm(userId, project.getId(), "SpentManHours", timestamp);
            }
        }

        return hasSpentManHoursChanged;
    }

    /**
     * Records the planned man hours override after turning "_NOTSET_" into an empty value. Returns
     * true when it differs from the stored one. Unlike the cost overrides, nothing is recomputed
     * and no currency is touched.
     */
    public boolean updateProjectPMOverride(String userId, Project origProject, Project project) {
        boolean hasPlannedManHoursChanged = false;
        if (project.getPMOverride() != null) {
            if (project.getPMOverride().equals("_NOTSET_"))
                project.setPMOverride("");
            if (!project.getPMOverride().equals(origProject.getPMOverride()))
            {
                hasPlannedManHoursChanged = true;
            }
            origProject.setPMOverride(project.getPMOverride());
        }
        return hasPlannedManHoursChanged;
    }

    /**
     * Spent man hours counterpart of updateProjectPMOverride, with the same "_NOTSET_" handling
     * and no recomputation.
     */
    public boolean updateProjectSMOverride(String userId, Project origProject, Project project) {
        boolean hasSpentManHoursChanged = false;
        if (project.getSMOverride() != null) {
            if (project.getSMOverride().equals("_NOTSET_"))
                project.setSMOverride("");
            if (!project.getSMOverride().equals(origProject.getSMOverride()))
            {
                hasSpentManHoursChanged = true;
            }
            origProject.setSMOverride(project.getSMOverride());
        }

        return hasSpentManHoursChanged;
    }

    /**
     * Records the percentage model with the same "_NOTSET_" handling and change flag as the man
     * hour overrides.
     */
    public boolean updateProjectPercentModel(String userId, Project origProject, Project project) {
        boolean hasPercentModelChanged = false;

        if (project.getPercentageModel() != null) {
            if (project.getPercentageModel().equals("_NOTSET_"))
                project.setPercentageModel("");
            if (!project.getPercentageModel().equals(origProject.getPercentageModel()))
            {
                hasPercentModelChanged = true;
            }
            origProject.setPercentageModel(project.getPercentageModel());
        }

        return hasPercentModelChanged;
    }
    
    
    /**
     * Records the percentage when one is supplied. There is no "_NOTSET_" conversion here, so the
     * incoming value is stored exactly as given.
     */
    public boolean updateProjectPercentage(String userId, Project origProject, Project project) {
        boolean hasPercentageChanged = false;

        if (project.getPercentage() != null) {
            if (!project.getPercentage().equals(origProject.getPercentage())){
                hasPercentageChanged = true;
            }
            origProject.setPercentage(project.getPercentage());
        }

        return hasPercentageChanged;
    }
    

    /**
     * Start-date override. Values starting with "0" are handled as references kept as "SDOverride"
     * inter-dependencies. When the value changes and either side starts with "0", there are three
     * cases. Only the new value starts with "0": a dependency is saved. Both do: the old one is
     * looked up by type and removed, then the new one is saved. Only the old one does: it is
     * removed.
     */
    public void updateProjectSDOverride(String userId, Project origProject, Project project, ProjectChangedEvent pce) {
        if (project.getSDOverride() != null) {
            if (project.getSDOverride().equals("_NOTSET_"))
                project.setSDOverride("");
            
            // An unchanged override, or a change between two values that do not start with "0",
            // touches no dependency.
            if ((project.getSDOverride().startsWith("0") || (origProject.getSDOverride() != null && origProject.getSDOverride().startsWith("0"))) && !project.getSDOverride().equals(
                    origProject.getSDOverride())) {
                if (project.getSDOverride().startsWith("0") && (origProject.getSDOverride() == null || !origProject.getSDOverride().startsWith("0"))) {
                    ServiceFactory.getInstance().getProjectService().saveInterDependency(userId, project.getId(), "newdependency", project.getSDOverride(), "SDOverride",
                            CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.date.dependency"), true);
                } else if (project.getSDOverride().startsWith("0") && origProject.getSDOverride() != null && origProject.getSDOverride().startsWith("0")) {
                    InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType(project.getId(), origProject.getSDOverride(), "SDOverride");
                    // Removal is skipped when no dependency of that type is found, but a new one
                    // is still saved in the two-sided case.
                    if (dependency != null)
                        ServiceFactory.getInstance().getProjectService().removeInterDependency(userId, project.getId(), dependency.getDependencyId());
                    ServiceFactory.getInstance().getProjectService().saveInterDependency(userId, project.getId(), "newdependency", project.getSDOverride(), "SDOverride",
                            CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.date.dependency"), true);
                } else if (!project.getSDOverride().startsWith("0") && origProject.getSDOverride() != null && origProject.getSDOverride().startsWith("0")) {
                    InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType(project.getId(), origProject.getSDOverride(), "SDOverride");
                    if (dependency != null)
                        ServiceFactory.getInstance().getProjectService().removeInterDependency(userId, project.getId(), dependency.getDependencyId());
                }
            }
            // START_DATE is added to the event whenever an override was supplied, changed or not.
            if (pce != null)
            {
            pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE);
            }
            origProject.setSDOverride(project.getSDOverride());
        }
    }

    /**
     * Convenience overload that loads the stored project and delegates, without saving it.
     */
    public void updateProjectGroup(String userId, Project project, String comment) {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        updateProjectGroup(userId, origProject, project, comment);
    }

    /**
     * Returns at once when the Group field is switched off. Clearing a group (null, empty or
     * "_NOTSET_") sets the incoming group to null. If a group was stored, it sends a notification
     * with the raw old group id, but writes no project log entry. A real change logs and notifies
     * with group display names.
     */
    public void updateProjectGroup(String userId, Project origProject, Project project, String comment) {
        String timestamp = CommonFormatHelper.getDateTime();
        if (adminCube.getNotUsed("Group").length() != 0)
            return;
        
        if (project.getGroup() == null || project.getGroup().length() == 0 || project.getGroup().equals("_NOTSET_")) {
            project.setGroup(null);
            if (origProject.getGroup() != null) {
                InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.GROUP_CHANGE,
                        origProject.getId(), project.getId(), userId, origProject.getGroup(), null);
                notificationManager.addNotification(info);
                origProject.setGroup(project.getGroup());
            }
        }
        else if (!project.getGroup().equals(origProject.getGroup())) {
            String prevGroup = CommonFunctions.getGroupName(origProject.getGroup());
            String currGroup = CommonFunctions.getGroupName(project.getGroup());
            origProject.setGroup(project.getGroup());
            logProjectChange(userId, project.getId(), "Group", currGroup, comment, timestamp);
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.GROUP_CHANGE,
                    origProject.getId(), project.getId(), userId, prevGroup, currGroup);
            notificationManager.addNotification(info);
        }
    }

    /**
     * The completion-date override is copied without any comparison or dependency handling.
     * COMPLETION_DATE is added to the event whenever a value was supplied.
     */
    public void updateProjectCDOverride(String userId, Project origProject, Project project, ProjectChangedEvent pce) {
        if (project.getCDOverride() != null) {
            if (project.getCDOverride().equals("_NOTSET_"))
                project.setCDOverride("");

            origProject.setCDOverride(project.getCDOverride());
            if (pce != null)
            {
                pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
            }
        }
    }


    /**
     * Dispatches a user-association edit by core data id. Most handlers receive the parsed id
     * list; the requestor handler receives the raw comma-separated string. An unknown id throws
     * IllegalArgumentException before anything is saved. This is the only method here that calls
     * saveProject on the changed project.
     */
    public void updateProjectUserAssociation(String userId, String projectId, String coreDataId, String selectedUserIds, String comment) {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(projectId, false);
        List<String> ids = StringUtil.csvStringToList(selectedUserIds);
        if ("ManagerId".equals(coreDataId)) {
            updateProjectManager(userId, origProject, ids, comment);
        } else if ("OwnerId".equals(coreDataId)) {
            updateProjectOwner(userId, origProject, ids, comment);
        } else if ("RequestorId".equals(coreDataId)) {
            updateProjectRequestor(userId, origProject, selectedUserIds, comment);
        } else if ("SponsorId".equals(coreDataId)) {
            updateProjectSponsor(userId, origProject, ids, comment);
        } else if ("SubmittedToId".equals(coreDataId)) {
            // false for isNewRequest means the submitted-to list is updated only when it actually
            // differs.
            updateProjectSubmittedTo(userId, origProject, ids, comment, false);
        } else if ("MembersId".equals(coreDataId)) {
            updateProjectMember(userId, origProject, ids, comment);
        } else {
            throw new IllegalArgumentException("unknown " + coreDataId);
        }
        ServiceFactory.getInstance().getProjectService().saveProject(origProject);
    }

    /**
     * Returns false with no change when the id is null, the field is switched off, or the id
     * equals the stored requestor. Otherwise it updates the demand service, stores and logs the
     * id, sends a change notification and a designated alert, and subscribes every listed id.
     */
    public boolean updateProjectRequestor(String userId, Project origProject, String requestorId, String comment) {
        boolean hasRequestorChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (requestorId == null || adminCube.getNotUsed("RequestorId").length() != 0)
            return hasRequestorChanged;
        
        // The equality check runs on the raw value, before "_NOTSET_" is turned into an empty id.
        if (StringHelper.equals(requestorId, origProject.getRequestorId()) ) {
            return hasRequestorChanged;
        }
        if (requestorId.compareTo("_NOTSET_") == 0) {
            requestorId = "";
        }
        // Display names are resolved before setRequestorId, so the previous name describes the
        // stored requestor.
        String prevBusinessSponsor = CommonUserHelper.getFullNameDepartmentForUser(origProject.getRequestorId());
        String currBusinessSponsor = CommonUserHelper.getFullNameDepartmentForUser(requestorId);
        String oldRequestorId = origProject.getRequestorId();
        String newRequestorId = requestorId;
        // Ids longer than 12 characters are cut at the first comma before going to the demand
        // service, so it receives only the first entry of a list. For example,
        // "requestor-aaa,requestor-bbb" is passed on as "requestor-aaa".
        if(origProject.getRequestorId() != null && origProject.getRequestorId().length() > 12){
        	oldRequestorId = (origProject.getRequestorId()).split(",")[0];
          }  
          if(origProject.getRequestorId() != null && requestorId != null && requestorId.length() > 12){
        	  newRequestorId = requestorId.split(",")[0];
          }
          // The demand service is told about the change before origProject is updated.
          GeminiServiceFactory.getInstance().getDemandService().updateDemandForProjectChange(origProject.getId(), oldRequestorId, newRequestorId, "RequestorId");

        origProject.setRequestorId(requestorId);
        logProjectChange(userId, origProject.getId(), "RequestorId", requestorId, comment, timestamp);
        int notificationID = NotificationDefs.INVESTMENT_REQUESTOR_CHANGE;

        InvestmentNotificationInfo info = new InvestmentNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, prevBusinessSponsor, currBusinessSponsor);
        notificationManager.addNotification(info);

        hasRequestorChanged = true;

        // The alert carries the new requestor id string, so the designated users can be reached as
        // well as the general change subscribers.
        notificationID = NotificationDefs.DESIGNATED_REQUESTOR_ALERT;
        InvestmentAlertNotificationInfo alertInfo = null;
        alertInfo = new InvestmentAlertNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, requestorId, prevBusinessSponsor, currBusinessSponsor);
        notificationManager.addNotification(alertInfo);

        // Subscribe each requestor to the project
        List<String> requestorIds = CommonConvertHelper.parseList(requestorId, ',');
        for (int mIdCount = 0; mIdCount < requestorIds.size(); mIdCount++) {
            String currentRequestorId = requestorIds.get(mIdCount);
            projectManager.subscribeToProject(currentRequestorId, origProject.getId());
        }
        return hasRequestorChanged;
    }

    /**
     * Replaces the project manager list when it differs from the stored one according to
     * CommonFunctions.isListEqual. A "_NOTSET_" value clears the list. The demand service is
     * updated, the change is logged and notified with an alert, and each incoming id is
     * subscribed.
     */
    public boolean updateProjectManager(String userId, Project origProject, Collection<String> projectManagers, String comment) {

        String csvMgrIds = StringUtil.convertListToCsv(projectManagers);
        boolean hasManagerChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        if (projectManagers == null || adminCube.getNotUsed("ManagerId").length() != 0)
            return hasManagerChanged;

        String origCsvMgrIds = StringUtil.convertListToCsv(origProject.getProjectManagers());
        // The stored list is rendered as CSV so both sides of the comparison are strings in the
        // same form.
        String origMgrIds = origCsvMgrIds.length() > 0 ? origCsvMgrIds : "";
        if (CommonFunctions.isListEqual(csvMgrIds, origMgrIds)) {
            return hasManagerChanged;
        }

        int notificationID = NotificationDefs.INVESTMENT_MANAGER_CHANGE;
          // Clear the managers when set to _NOTSET_
          if (csvMgrIds.compareTo("_NOTSET_") == 0) {
              csvMgrIds = "";
              origProject.setProjectManagers(StringUtil.csvStringToList(""));
              origProject.clearProjectManagers();
          }
          // Names are resolved after the "_NOTSET_" reset, so a clear request shows the new
          // managers as resolved from an empty string.
          String prevManager = CommonFunctions.getFullNameDepartmentForUser(origMgrIds);
          String currManager = CommonFunctions.getFullNameDepartmentForUser(csvMgrIds);
          
          String oldManagerId = origMgrIds;
          String newManagerId = csvMgrIds;
          // The stored list is cut at the first comma when it is longer than 12 characters, as in
          // the other role methods.
          if(origMgrIds.length() > 12){
          	oldManagerId = origMgrIds.split(",")[0];
          }  
          // The new manager id given to the demand service is the first element of the incoming
          // collection whenever it is non-empty. This differs from the length-based cut the other
          // role methods apply to the new value.
          if(projectManagers.size() > 0){
          	newManagerId = projectManagers.iterator().next();
          }
          GeminiServiceFactory.getInstance().getDemandService().updateDemandForProjectChange(origProject.getId(), oldManagerId, newManagerId, "ManagerId");

          origProject.setProjectManagers(StringUtil.csvStringToList(csvMgrIds));
          logProjectChange(userId, origProject.getId(), "ManagerId", csvMgrIds, comment, timestamp);
          InvestmentNotificationInfo info = new InvestmentNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, prevManager, currManager);
          notificationManager.addNotification(info);
          hasManagerChanged = true;

          notificationID = NotificationDefs.DESIGNATED_MANAGER_ALERT;
          InvestmentAlertNotificationInfo alertInfo = null;
          alertInfo = new InvestmentAlertNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, StringUtil.convertListToCsv(projectManagers), prevManager, currManager);
          notificationManager.addNotification(alertInfo);

          // Every id in the collection, as passed in, is subscribed to the project.
          for (String currentManagerId : projectManagers) {
              projectManager.subscribeToProject(currentManagerId, origProject.getId());
          }
          return hasManagerChanged;
    }

    /**
     * Replaces the submitted-to list when its CSV form differs from the stored one. It also acts
     * when isNewRequest is set and the list is not blank, so a new request re-sends notifications
     * even for an unchanged list.
     */
    public boolean updateProjectSubmittedTo(String userId, Project origProject, Collection<String> projectSubmittedTos, String comment, boolean isNewRequest) {
        String csvSubToIds = StringUtil.convertListToCsv(projectSubmittedTos);
        boolean hasSubmittedToChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (projectSubmittedTos == null || adminCube.getNotUsed("SubmittedToId").length() != 0)
            return hasSubmittedToChanged;

        String origCsvSubToIds = StringUtil.convertListToCsv(origProject.getProjectSubmittedTos());
        String origSubToIds = origCsvSubToIds.length() > 0 ? origCsvSubToIds : "";
        if (!csvSubToIds.equals(origSubToIds) || (isNewRequest && StringUtil.isNotBlank(csvSubToIds))) {                  
            // Display names are resolved before the "_NOTSET_" reset, so they come from the values
            // as passed in.
            String prevSubmittedTo = CommonFunctions.getFullNameDepartmentForUser(origSubToIds);
            String currSubmittedTo = CommonFunctions.getFullNameDepartmentForUser(csvSubToIds);
            
            if(csvSubToIds.compareTo("_NOTSET_") == 0) {
                csvSubToIds = "";
                origProject.setProjectSubmittedTos(StringUtil.csvStringToList(""));
                origProject.clearProjectSubmittedTos();
            }
                    
            String oldSubmittedTo = origSubToIds;
            String newSubmittedTo = csvSubToIds;
            
            // The same first-entry cut as for the other roles is applied to both the stored and
            // the new list before the demand service call.
            if(origSubToIds.length() > 12){
                oldSubmittedTo = origSubToIds.split(",")[0];
            }
            
            if(csvSubToIds.length() > 12){
                newSubmittedTo = csvSubToIds.split(",")[0];
            }
            
            System.out.println("updateDemandForProjectChange '" + oldSubmittedTo + "', '" + newSubmittedTo + "'");
            GeminiServiceFactory.getInstance().getDemandService().updateDemandForProjectChange(origProject.getId(), oldSubmittedTo, newSubmittedTo, "SubmittedToId");
           
            origProject.setProjectSubmittedTos(StringUtil.csvStringToList(csvSubToIds));
            logProjectChange(userId, origProject.getId(), "SubmittedToId", csvSubToIds, comment, timestamp);
            
            int notificationID = NotificationDefs.INVESTMENT_SUBMITTED_TO_CHANGE;
            String investmentName = origProject.getName();
            String prevValue = prevSubmittedTo;
            String newValue = currSubmittedTo;
            
            InvestmentNotificationInfo info = null;
            info = new InvestmentNotificationInfo(notificationID, origProject.getId(), investmentName, userId, prevValue, newValue);
            notificationManager.addNotification(info);
            
            // After the change notification, a designated alert carrying the new id list is
            // queued.
            notificationID = NotificationDefs.DESIGNATED_SUBMITTED_TO_ALERT;
            
            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(notificationID, origProject.getId(), investmentName, userId, csvSubToIds, prevValue, newValue);
            notificationManager.addNotification(alertInfo);
            
            hasSubmittedToChanged = true;

            for (String currentSubmittedToId : projectSubmittedTos)
            {
                projectManager.subscribeToProject( currentSubmittedToId, origProject.getId() );
            }            
        }
        return hasSubmittedToChanged;
    }

    /**
     * Replaces the sponsor list when its CSV string differs from the stored one. The comparison is
     * a plain string compare, so the same ids in a different order count as a change. "_NOTSET_"
     * clears the list, followed by the usual demand update, log entry, notification, alert and
     * subscriptions.
     */
    public boolean updateProjectSponsor(String userId, Project origProject, Collection<String> projectSponsors, String comment) {
        String csvSponsorIds = StringUtil.convertListToCsv(projectSponsors);
        boolean hasSponsorChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (projectSponsors == null || adminCube.getNotUsed("SponsorId").length() != 0)
            return hasSponsorChanged;

        String origCsvSponsorIds = StringUtil.convertListToCsv(origProject.getProjectSponsors());
        String origSponsorIds = origCsvSponsorIds.length() > 0 ? origCsvSponsorIds : "";
        if (csvSponsorIds.compareTo(origSponsorIds) != 0) {
            int notificationID = NotificationDefs.INVESTMENT_SPONSOR_CHANGE;

            // Display names are taken before the "_NOTSET_" reset, from the values as passed in.
            String prevSponsorId = CommonFunctions.getFullNameDepartmentForUser(origSponsorIds);
            String currSponsorId = CommonFunctions.getFullNameDepartmentForUser(csvSponsorIds);

            // Clear the sponsors when set to _NOTSET_
            if(csvSponsorIds.compareTo("_NOTSET_") == 0){
                csvSponsorIds = "";
                origProject.setProjectSponsors(StringUtil.csvStringToList(""));
                origProject.clearProjectSponsor();
            }
            
            String oldSponsorId = origSponsorIds;
            String newSponsorId = csvSponsorIds;
            // Both the old and the new CSV are cut at the first comma when longer than 12
            // characters before the demand service call.
            if(origSponsorIds.length() > 12){
            	oldSponsorId = origSponsorIds.split(",")[0];
              }  
              if(csvSponsorIds.length() > 12){
            	  newSponsorId = csvSponsorIds.split(",")[0];
              }
              GeminiServiceFactory.getInstance().getDemandService().updateDemandForProjectChange(origProject.getId(), oldSponsorId, newSponsorId, "SponsorId");

            origProject.setProjectSponsors(StringUtil.csvStringToList(csvSponsorIds));
            logProjectChange(userId, origProject.getId(), "SponsorId", csvSponsorIds, comment, timestamp);
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, prevSponsorId, currSponsorId);
            notificationManager.addNotification(info);

            notificationID = NotificationDefs.DESIGNATED_SPONSOR_ALERT;
            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, csvSponsorIds, prevSponsorId, currSponsorId);
            notificationManager.addNotification(alertInfo);

            hasSponsorChanged = true;

            for (String currentSponsorId : projectSponsors) {
                projectManager.subscribeToProject(currentSponsorId, origProject.getId());
            }
        }
        return hasSponsorChanged;
    }

    /**
     * Replaces the owner list with the same plain CSV comparison as sponsors. Here the "_NOTSET_"
     * reset happens before the display names are resolved, so a clear request reports the new
     * owners as resolved from an empty string.
     */
    public boolean updateProjectOwner(String userId, Project origProject, Collection<String> projectOwners, String comment) {
        String csvOwnerIds = StringUtil.convertListToCsv(projectOwners);
        boolean hasOwnerChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (projectOwners == null || adminCube.getNotUsed("OwnerId").length() != 0)
            return hasOwnerChanged;

        String origCsvOwnerIds = StringUtil.convertListToCsv(origProject.getProjectOwners());

        String origOwnerIds = origCsvOwnerIds.length() > 0 ? origCsvOwnerIds : "";
        if (csvOwnerIds.compareTo(origOwnerIds) != 0) {
            int notificationID = NotificationDefs.INVESTMENT_OWNER_CHANGE;
            // Clear the owners when set to _NOTSET_
            if(csvOwnerIds.compareTo("_NOTSET_") == 0){
                csvOwnerIds = "";
                origProject.setProjectOwners(StringUtil.csvStringToList(""));
                origProject.clearProjectOwner();
            }
            
            String prevOwnerId = CommonUserHelper.getFullNameDepartmentForUser(origOwnerIds);
            String currOwnerId = CommonUserHelper.getFullNameDepartmentForUser(csvOwnerIds);
            String oldOwnerId = origOwnerIds;
            String newOwnerId = csvOwnerIds;
            // First-entry cut for the demand service, as in the other role methods.
            if(origOwnerIds.length() > 12){
            	oldOwnerId = origOwnerIds.split(",")[0];
              }  
              if(csvOwnerIds.length() > 12){
            	  newOwnerId = csvOwnerIds.split(",")[0];
              }
              GeminiServiceFactory.getInstance().getDemandService().updateDemandForProjectChange(origProject.getId(), oldOwnerId, newOwnerId, "OwnerId");

            origProject.setProjectOwners(StringUtil.csvStringToList(csvOwnerIds));
            logProjectChange(userId, origProject.getId(), "OwnerId", csvOwnerIds, comment, timestamp);
            
            List<String> owners = CommonConvertHelper.vectorFromList(csvOwnerIds);
            int ownerLength = owners.size();

            InvestmentNotificationInfo info = new InvestmentNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, prevOwnerId, currOwnerId);
            notificationManager.addNotification(info);

            notificationID = NotificationDefs.DESIGNATED_OWNER_ALERT;
            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(notificationID, origProject.getId(), origProject.getName(), userId, csvOwnerIds, prevOwnerId, currOwnerId);
            notificationManager.addNotification(alertInfo);

            hasOwnerChanged = true;

            // Every id in the incoming collection is subscribed, as in the other role updates.
            for (String currentOwnerId : projectOwners) {
                projectManager.subscribeToProject(currentOwnerId, origProject.getId());
            }
        }
        return hasOwnerChanged;
    }

    /**
     * Updates project members. "_NOTSET_" is turned into a cleared list before the comparison,
     * unlike the other role methods. Members are only stored, logged and subscribed: no demand
     * service update and no notifications.
     */
    public boolean updateProjectMember(String userId, Project origProject, Collection<String> projectMembers, String comment) {

        String csvMemberIds = StringUtil.convertListToCsv(projectMembers);
        boolean hasMemberChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();

        if (projectMembers == null || adminCube.getNotUsed("MembersId").length() != 0)
            return hasMemberChanged;

        if (csvMemberIds.compareTo("_NOTSET_") == 0) {
            csvMemberIds = "";
            origProject.setProjectMembers(StringUtil.csvStringToList(""));
            origProject.clearProjectMembers();
        }
        String origCsvMemberIds = StringUtil.convertListToCsv(origProject.getProjectMembers());
        String origMemberIds = origCsvMemberIds.length() > 0 ? origCsvMemberIds : "";

        // Plain CSV string comparison, so a reordered member list counts as a change.
        if (csvMemberIds.compareTo(origMemberIds) != 0) {
            origProject.setProjectMembers(StringUtil.csvStringToList(csvMemberIds));
            logProjectChange(userId, origProject.getId(), "MembersId", csvMemberIds, comment, timestamp);

            hasMemberChanged = true;

            for (Iterator mIdIter = projectMembers.iterator(); mIdIter.hasNext();)
            {
                String memberId = (String) mIdIter.next();
                projectManager.subscribeToProject( memberId, origProject.getId() );
            }
        }
        return hasMemberChanged;
    }

    /**
     * Stores and logs a new request date only when one is supplied and it differs from the stored
     * date. There is no notification and no return value, so a request date cannot be cleared
     * here.
     */
    public void updateProjectRequestDate(String userId, Project origProject, Project project, String comment) {
        if (project.getRequestDate() != null && !project.getRequestDate().equals(origProject.getRequestDate())) {
            origProject.setRequestDate(project.getRequestDate());
            String timestamp = CommonFormatHelper.getDateTime();
            logProjectChange(userId, origProject.getId(), "RequestDate",
                    (project.getRequestDate() == null) ? "" : DateFormatUtil.dateToString(project.getRequestDate()), comment, timestamp);
        }
    }

    /**
     * Convenience overload that loads the stored project and delegates, returning whether any
     * baseline or the forced health changed.
     */
    public boolean updateProjectHealth(String userId, Project project, String comment)
    {
        Project origProject = ServiceFactory.getInstance().getProjectService().getProject(project.getId(), false);
        return updateProjectHealth(userId, origProject, project, comment);
    }
    
    /**
     * Updates the four baselines and the forced health directly. Each baseline is changed only
     * when the incoming value is non-null and not equal to the stored one, so baselines cannot be
     * cleared here. Each change is logged separately, and the return value is true when any of
     * them changed.
     */
    public boolean updateProjectHealth(String userId, Project origProject, Project project, String comment) {
        boolean hasProjectHealthChanged = false;
        String timestamp = CommonFormatHelper.getDateTime();
        Currency currency = LocaleInfo.getCurrency(userId);
        String userCurrencyCode = currency.getCurrencyCode();
        
        if (project.getBaseLineStartDate() != null )
        {
            Date blsd = origProject.getBaseLineStartDate();
            if (!project.getBaseLineStartDate().equals(blsd)) {
                origProject.setBaseLineStartDate(project.getBaseLineStartDate());
                logProjectChange(userId, origProject.getId(), "BaseLineStartDate",
                        (project.getBaseLineStartDate() == null) ? "" : DateFormatUtil.dateToString(project.getBaseLineStartDate()), comment, timestamp);
                hasProjectHealthChanged = true;
            }
        }
        if (project.getBaseLinePlannedCompletionDate() != null )
        {
            Date blpcd = origProject.getBaseLinePlannedCompletionDate();
            if (!project.getBaseLinePlannedCompletionDate().equals(blpcd)) {
                origProject.setBaseLinePlannedCompletionDate(project.getBaseLinePlannedCompletionDate());
                logProjectChange(userId, origProject.getId(), "BaseLinePlannedCompletionDate",
                        (project.getBaseLinePlannedCompletionDate() == null) ? "" : DateFormatUtil.dateToString(project.getBaseLinePlannedCompletionDate()), comment, timestamp);
                hasProjectHealthChanged = true;
            }
        }
        if (project.getBaseLinePlannedCost() != null )
        {
            Money blpc = origProject.getBaseLinePlannedCost();
            String blpcAmtString = (blpc != null && blpc.getAmount() != null) ? NumberFormatUtil.decimalNumber(blpc.getAmount().doubleValue()) : "";
            if (!project.getBaseLinePlannedCost().equals(blpc)) {
                origProject.setBaseLinePlannedCost(project.getBaseLinePlannedCost());
                origProject.setCurrency(userCurrencyCode);
                // The baseline cost is logged as the acting user's currency, an underscore and the
                // Money object's text, and the project currency is reset to that user's currency.
                logProjectChange(userId, origProject.getId(), "BaseLinePlannedCost",
                        userCurrencyCode + "_" + project.getBaseLinePlannedCost(), comment, timestamp);
                hasProjectHealthChanged = true;
            }
        }
        if (project.getBaseLinePlannedManHours() != null )
        {
            BigDecimal blph = origProject.getBaseLinePlannedManHours();
            if (!project.getBaseLinePlannedManHours().equals(blph)) {
                origProject.setBaseLinePlannedManHours(project.getBaseLinePlannedManHours());
                logProjectChange(userId, origProject.getId(), "BaseLinePlannedManHours",
                        (project.getBaseLinePlannedManHours() == null) ? "" : NumberFormatUtil.convertFromBigDecimal(project.getBaseLinePlannedManHours()), comment, timestamp);
                hasProjectHealthChanged = true;
            }
        }

        // compareTo is called on both forced health values directly, so both must be non-null when
        // this method is used.
        if (project.getForcedHealth().compareTo(origProject.getForcedHealth()) != 0)
        {
            origProject.setForcedHealth(project.getForcedHealth());
            logProjectChange(userId, origProject.getId(), "ForcedHealth", project.getForcedHealth(), comment, timestamp);
            hasProjectHealthChanged = true;
        }

        return hasProjectHealthChanged;
    }

    /**
     * Logs with an empty comment and lets the full overload pick the current time.
     */
    public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue) {
        logProjectChange(UserId, ProjectId, AttrName, AttrValue, "");
    }

    /**
     * Logs with an empty timestamp, which the full overload replaces with the current date and
     * time.
     */
    public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue, String changeComment) {
        logProjectChange(UserId, ProjectId, AttrName, AttrValue, changeComment, "");
    }

    /**
     * Writes one project log entry, with the author's full name and department from
     * CommonUserHelper, then refreshes the recent-timestamp summary for the project.
     */
    public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue, String changeComment, String timeStamp) {
        if (timeStamp.length() == 0)
            timeStamp = CommonFormatHelper.getDateTime();
        String cc = changeComment;
        // Double and single quotes in the comment and the value are percent-encoded before saving.
        // For example, the comment It's "done" is stored as It%27s %22done%22. A null value is
        // stored as an empty string.
        cc = cc.replaceAll("\"", "%22");
        cc = cc.replaceAll("'", "%27");
        String av = AttrValue == null ? "" : AttrValue;
        av = av.replaceAll("\"", "%22");
        av = av.replaceAll("'", "%27");
        ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(ProjectId, UserId, AttrName, av, cc, CommonUserHelper.getFullNameDepartmentForUser(UserId));
        // The summary is loaded after the entry is saved. If the project has no sync data yet,
        // getRecentProjectLogMap rebuilds it from the log, which then already contains this entry.
        HashMap recentMap = getRecentProjectLogMap(ProjectId);
        boolean recentChanged = false;
        // Only these eight attribute names keep their own timestamp in the summary.
        if (AttrName.equals("Status") || AttrName.equals("StatusConfirm") || AttrName.equals("PlannedCost") || AttrName.equals("SpentCost") || AttrName.equals("PlannedManHours")
                || AttrName.equals("SpentManHours") || AttrName.equals("StartDate") || AttrName.equals("PlannedCompletionDate")) {
            recentMap.put(AttrName, timeStamp);
            recentChanged = true;
        }
        // Every attribute except the two notification names advances MostRecent, so almost every
        // call rewrites the summary.
        if (!AttrName.equals("Change Notification") && !AttrName.equals("Action Required")) {
            recentMap.put("MostRecent", timeStamp);
            recentChanged = true;
        }

        if (recentChanged)
            setRecentLogString(ProjectId, UserId, recentMap);
    }

    /**
     * Same summary bookkeeping as logProjectChange, but no log entry is written. Used when an
     * unchanged value is reconfirmed.
     */
    public void logProjectReconfirm(String UserId, String ProjectId, String AttrName, String timeStamp) {
        if (timeStamp.length() == 0)
            timeStamp = CommonFormatHelper.getDateTime();
        HashMap recentMap = getRecentProjectLogMap(ProjectId);
        boolean recentChanged = false;
        if (AttrName.equals("Status") || AttrName.equals("StatusConfirm") || AttrName.equals("PlannedCost") || AttrName.equals("SpentCost") || AttrName.equals("PlannedManHours")
                || AttrName.equals("SpentManHours") || AttrName.equals("StartDate") || AttrName.equals("PlannedCompletionDate")) {
            recentMap.put(AttrName, timeStamp);
            recentChanged = true;
        }
        if (!AttrName.equals("Change Notification") && !AttrName.equals("Action Required")) {
            recentMap.put("MostRecent", timeStamp);
            recentChanged = true;
        }

        if (recentChanged)
            setRecentLogString(ProjectId, UserId, recentMap);
    }

    /**
     * Loads the project with the one-argument getProject and ignores a missing project. The sync
     * data is set only when the rebuilt string differs; nothing is saved here.
     */
    private void setRecentLogString(String projectId, String userId, HashMap recentMap) {
        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        if (proj != null)
        {
            String recentLogString = getRecentLogString(recentMap);
            if (!recentLogString.equals(proj.getSyncData()))
            {
            	proj.setSyncData(recentLogString);
            }
        }
    }

    /**
     * Joins the tracked timestamps into key|time pairs separated by commas, in a fixed order. For
     * example, MostRecent T1 and StartDate T2 give "MostRecent|T1,StartDate|T2". Without
     * MostRecent the string starts with a comma, as in ",Status|T3", and that empty leading item
     * has no pipe, so getRecentProjectLogMap skips it when reading back.
     */
    private static String getRecentLogString(HashMap recentMap) {
        String logTime;
        String recentLogString = "";
        logTime = (String) recentMap.get("MostRecent");
        if (logTime != null)
            recentLogString += ("MostRecent|" + logTime);
        logTime = (String) recentMap.get("Status");
        if (logTime != null)
            recentLogString += ",Status|" + logTime;
        logTime = (String) recentMap.get("StatusConfirm");
        if (logTime != null)
            recentLogString += ",StatusConfirm|" + logTime;
        logTime = (String) recentMap.get("PlannedCost");
        if (logTime != null)
            recentLogString += ",PlannedCost|" + logTime;
        logTime = (String) recentMap.get("SpentCost");
        if (logTime != null)
            recentLogString += ",SpentCost|" + logTime;
        logTime = (String) recentMap.get("PlannedManHours");
        if (logTime != null)
            recentLogString += ",PlannedManHours|" + logTime;
        logTime = (String) recentMap.get("SpentManHours");
        if (logTime != null)
            recentLogString += ",SpentManHours|" + logTime;
        logTime = (String) recentMap.get("StartDate");
        if (logTime != null)
            recentLogString += ",StartDate|" + logTime;
        logTime = (String) recentMap.get("PlannedCompletionDate");
        if (logTime != null)
            recentLogString += ",PlannedCompletionDate|" + logTime;
        return recentLogString;
    }

    /**
     * Parses the project's sync data into a map from attribute name to timestamp. Each item is
     * split at its first pipe, so a timestamp may itself contain pipes. Items without a pipe are
     * skipped.
     */
    public HashMap getRecentProjectLogMap(String projectId) {
        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        HashMap recentMap = new HashMap();
        List<String> recentDataList = CommonConvertHelper.vectorFromList(proj.getSyncData());
        for (Iterator rdIter = recentDataList.iterator(); rdIter.hasNext();) {

            String plItem = (String) rdIter.next();
            int pipeIndex = plItem.indexOf("|");
            if (pipeIndex == -1)
                continue;
            recentMap.put(plItem.substring(0, pipeIndex), plItem.substring(pipeIndex + 1));
        }

        if (recentMap.size() == 0) {
            // No cached sync data: rebuild the map from the project log, newest entries first
            ProjectLogDao projectLogDao = DatabaseDaoFactory.getInstance().getProjectLogDao();
            ProjectLogSet pls = projectLogDao.getProjectLogSet(proj.getId());

            Vector sortedKeys = pls.sortObjects("LogId", false);
            // Fields that are switched off start as already found, so they are never searched and
            // do not block the early exit. Status is always searched.
            boolean foundPC = adminCube.getNotUsed("PlannedCost").length() != 0;
            boolean foundSC = adminCube.getNotUsed("SpentCost").length() != 0;
            boolean foundPMH = adminCube.getNotUsed("PlannedManHours").length() != 0;
            boolean foundSMH = adminCube.getNotUsed("SpentManHours").length() != 0;
            boolean foundSD = adminCube.getNotUsed("StartDate").length() != 0;
            boolean foundPCD = adminCube.getNotUsed("CompletionDate").length() != 0;
            boolean foundStatus = false;

            int sortedKeysSize = sortedKeys.size();
            boolean mostRecentChanged = false;
            for (int i = 0; i < sortedKeysSize; i++) {

                ProjectLog pl = pls.get(sortedKeys.get(i));
                // The first entry in sorted order that is not one of the two notification names
                // sets MostRecent.
                if (!mostRecentChanged && !pl.getAttrName().equals("Change Notification") && !pl.getAttrName().equals("Action Required")) {
                    recentMap.put("MostRecent", pl.getLogTime());
                    mostRecentChanged = true;
                }

                if (pl.getAttrName().equals("Status")) {
                    if (!foundStatus) {
                        recentMap.put("Status", pl.getLogTime());
                        foundStatus = true;
                    }
                } else if (pl.getAttrName().equals("PlannedCost")) {
                    if (!foundPC) {
                        recentMap.put("PlannedCost", pl.getLogTime());
                        foundPC = true;
                    }
                } else if (pl.getAttrName().equals("SpentCost")) {
                    if (!foundSC) {
                        recentMap.put("SpentCost", pl.getLogTime());
                        foundSC = true;
                    }
                } else if (pl.getAttrName().equals("PlannedManHours")) {
                    if (!foundPMH) {
                        recentMap.put("PlannedManHours", pl.getLogTime());
                        foundPMH = true;
                    }
                } else if (pl.getAttrName().equals("SpentManHours")) {
                    if (!foundSMH) {
                        recentMap.put("SpentManHours", pl.getLogTime());
                        foundSMH = true;
                    }
                } else if (pl.getAttrName().equals("StartDate")) {
                    if (!foundSD) {
                        recentMap.put("StartDate", pl.getLogTime());
                        foundSD = true;
                    }
                } else if (pl.getAttrName().equals("PlannedCompletionDate") || pl.getAttrName().equals("CompletionDate")) {
                    if (!foundPCD) {
                        recentMap.put("PlannedCompletionDate", pl.getLogTime());
                        foundPCD = true;
                    }
                }

                // The scan stops as soon as every searched field has a timestamp.
                if (foundStatus && foundPC && foundSC && foundPMH && foundSMH && foundSD && foundPCD)
                    break;
            }
            // The rebuilt summary is written back under a fixed user id. StatusConfirm is not
            // rebuilt from the log, so it reappears only after the next confirmation.
            setRecentLogString(projectId, "000000000000", recentMap);
            return recentMap;
        }
        return recentMap;
    }

    /**
     * Assigns the requestor from a workflow rule matched on the acting user, the project's current
     * status, type, group and department. A rule user of "Manager" means the manager in the
     * current requestor's profile, or nothing when there is no profile. The assignment happens
     * only when the resulting id is non-empty, the caller's flag is false, and the id differs from
     * the whole stored requestor string.
     */
    public void handleWorkflowRequestor(String userId, Project origProject, String comment, boolean hasRequestorChanged) {
        WorkflowSubmission ws = adminCube.getWorkflowSubmission(userId, origProject.getStatus(), "RequestorId", origProject.getType(), origProject.getGroup(), origProject.getDepartment());
        if (ws == null)
            return;
        String autoRequestorId = ws.getUserId();
        if (autoRequestorId.equals("Manager")) {
            String requestorId = origProject.getRequestorId() == null ? "" : origProject.getRequestorId();
            Profile prof = adminCube.getProfile(requestorId);
            autoRequestorId = prof != null ? prof.getManagerId() : "";
        }
        if (autoRequestorId.length() > 0 && !hasRequestorChanged && !autoRequestorId.equals(origProject.getRequestorId() == null ? "" : origProject.getRequestorId())) {
            String prevRequestorId = CommonUserHelper.getFullNameDepartmentForUser(origProject.getRequestorId());
            String currRequestorId = CommonUserHelper.getFullNameDepartmentForUser(autoRequestorId);
            origProject.setRequestorId(autoRequestorId);
            String timestamp = CommonFormatHelper.getDateTime();
            // Workflow assignments are logged and notified under this fixed id rather than the
            // acting user, here and in the other handlers.
            logProjectChange("000000000001", origProject.getId(), "RequestorId", autoRequestorId, comment, timestamp);
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_REQUESTOR_CHANGE, origProject.getId(),
                                                                                            origProject.getName(), "000000000001", prevRequestorId, currRequestorId);
            notificationManager.addNotification(info);



            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_REQUESTOR_ALERT, origProject.getId(), origProject.getName(), "000000000001", autoRequestorId,
                                                            prevRequestorId, currRequestorId);
            notificationManager.addNotification(alertInfo);

            // Only the newly assigned requestor is subscribed.
            projectManager.subscribeToProject( autoRequestorId, origProject.getId() );
        }
    }

    /**
     * Adds a submitted-to user from a workflow rule, resolving "Manager" from the requestor's
     * profile. It acts only when the id is non-empty, the caller's flag is false, and the id is
     * not already in the current list. For a multi-valued association the id is added to the
     * existing list; otherwise it replaces the list.
     */
    public void handleWorkflowSubmittedTo(String userId, Project origProject, String comment, boolean hasSubmittedToChanged) {
        WorkflowSubmission ws = adminCube.getWorkflowSubmission(userId, origProject.getStatus(), "SubmittedToId", origProject.getType(), origProject.getGroup(), origProject.getDepartment());
        if (ws == null)
            return;

        String autoSubmittedToId = ws.getUserId();
        if (autoSubmittedToId.equals("Manager")) {
            String requestorId = origProject.getRequestorId() == null ? "" : origProject.getRequestorId();
            Profile prof = adminCube.getProfile(requestorId);
            autoSubmittedToId = prof != null ? prof.getManagerId() : "";
        }

        StringBuilder sb = new StringBuilder();
        // The current list is joined with commas and the trailing comma dropped, giving "" for an
        // empty list.
        for(String pst : origProject.getProjectSubmittedTos()){
            sb.append(pst).append(",");
        }
        
        final String currentSubmittedToIdList = sb.length() == 0? "" : sb.substring(0, sb.length()-1);

        if (autoSubmittedToId.length() > 0 && !hasSubmittedToChanged && !CommonConvertHelper.isInSet(autoSubmittedToId, currentSubmittedToIdList))
        {
            String autoSubmittedToIdList  = autoSubmittedToId;

            if( CommonFunctions.isMutliValuedAssociation("SubmittedToId") ){
                autoSubmittedToIdList = CommonConvertHelper.addToList(autoSubmittedToId, currentSubmittedToIdList);
            }

            String prevSubmittedToId = CommonUserHelper.getFullNameDepartmentForUser(currentSubmittedToIdList);
            String currSubmittedToId = CommonUserHelper.getFullNameDepartmentForUser(autoSubmittedToIdList);
            // The new list is split on commas into a fixed-size list from Arrays.asList.
            origProject.setProjectSubmittedTos(Arrays.asList(autoSubmittedToIdList.split(",")));
            String timestamp = CommonFormatHelper.getDateTime();
            // The log entry records only the added id, not the whole resulting list.
            logProjectChange("000000000001", origProject.getId(), "SubmittedToId", autoSubmittedToId, comment, timestamp);

            projectManager.subscribeToProject( autoSubmittedToId, origProject.getId() );

            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_SUBMITTED_TO_CHANGE, origProject.getId(),
                                                                                      origProject.getName(), "000000000001", prevSubmittedToId, currSubmittedToId);
            notificationManager.addNotification(info);

            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_SUBMITTED_TO_ALERT,
                                                            origProject.getId(), origProject.getName(), "000000000001", autoSubmittedToId, prevSubmittedToId, currSubmittedToId);
            notificationManager.addNotification(alertInfo);
        }
    }

    /**
     * Manager counterpart of handleWorkflowSubmittedTo: same rule lookup, "Manager" resolution,
     * membership test, and choice between appending and replacing for multi-valued associations.
     */
    public void handleWorkflowManager(String userId, Project origProject, String comment, boolean hasManagerChanged) {
        WorkflowSubmission ws = adminCube.getWorkflowSubmission(userId, origProject.getStatus(), "ManagerId", origProject.getType(), origProject.getGroup(), origProject.getDepartment());
        if (ws == null)
            return;

        String autoManagerId = ws.getUserId();
        if (autoManagerId.equals("Manager")) {
            String requestorId = origProject.getRequestorId() == null ? "" : origProject.getRequestorId();
            Profile prof = adminCube.getProfile(requestorId);
            autoManagerId = prof != null ? prof.getManagerId() : "";
        }

        StringBuilder sb = new StringBuilder();
        for(String pm : origProject.getProjectManagers()){
            sb.append(pm).append(",");
        }
        
        final String currentManagerIdList = sb.length() == 0? "" : sb.substring(0, sb.length()-1);

        if (autoManagerId.length() > 0 && !hasManagerChanged && !CommonConvertHelper.isInSet(autoManagerId, currentManagerIdList))
        {
            String autoManagerIdList  = autoManagerId;

            if( CommonFunctions.isMutliValuedAssociation("ManagerId") ) {
                autoManagerIdList = CommonConvertHelper.addToList( autoManagerId, currentManagerIdList );
            }

            String prevManagerId = CommonUserHelper.getFullNameDepartmentForUser(currentManagerIdList);
            String currManagerId = CommonUserHelper.getFullNameDepartmentForUser(autoManagerIdList);
            // Only the added id is logged and subscribed, while the notifications compare the
            // previous and resulting lists.
            origProject.setProjectManagers(Arrays.asList(autoManagerIdList.split(",")));
            String timestamp = CommonFormatHelper.getDateTime();
            logProjectChange("000000000001", origProject.getId(), "ManagerId", autoManagerId, comment, timestamp);

            projectManager.subscribeToProject( autoManagerId, origProject.getId() );

            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_MANAGER_CHANGE, origProject.getId(),
                                                                                      origProject.getName(), "000000000001", prevManagerId, currManagerId);
            notificationManager.addNotification(info);

            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_MANAGER_ALERT, origProject.getId(), origProject.getName(), "000000000001", autoManagerId,
                                                            prevManagerId, currManagerId);
            notificationManager.addNotification(alertInfo);
        }
    }

    /**
     * Sponsor counterpart of the workflow handlers, adding or replacing the sponsor list from a
     * matching rule when the id is not already present.
     */
    public void handleWorkflowSponsor(String userId, Project origProject, String comment, boolean hasSponsorChanged) {
        WorkflowSubmission ws = adminCube.getWorkflowSubmission(userId, origProject.getStatus(), "SponsorId", origProject.getType(), origProject.getGroup(), origProject.getDepartment());
        if (ws == null)
            return;

        String autoSponsorId = ws.getUserId();
        if (autoSponsorId.equals("Manager")) {
            String requestorId = origProject.getRequestorId() == null ? "" : origProject.getRequestorId();
            Profile prof = adminCube.getProfile(requestorId);
            autoSponsorId = prof != null ? prof.getManagerId() : "";
        }

        StringBuilder sb = new StringBuilder();
        for(String ps : origProject.getProjectSponsors()){
            sb.append(ps).append(",");
        }
        
        final String currentSponsorIdList = sb.length() == 0? "" : sb.substring(0, sb.length()-1);

        if (autoSponsorId.length() > 0 && !hasSponsorChanged && !CommonConvertHelper.isInSet(autoSponsorId, currentSponsorIdList))
        {
            String autoSponsorIdList  = autoSponsorId;

            if( CommonFunctions.isMutliValuedAssociation("SponsorId") ) {
                autoSponsorIdList = CommonConvertHelper.addToList( autoSponsorId, currentSponsorIdList );
            }

            String prevSponsorId = CommonUserHelper.getFullNameDepartmentForUser(currentSponsorIdList);
            String currSponsorId = CommonUserHelper.getFullNameDepartmentForUser(autoSponsorIdList);
            origProject.setProjectSponsors(Arrays.asList(autoSponsorIdList.split(",")));
            String timestamp = CommonFormatHelper.getDateTime();
            logProjectChange("000000000001", origProject.getId(), "SponsorId", autoSponsorId, comment, timestamp);

            projectManager.subscribeToProject( autoSponsorId, origProject.getId() );

            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_SPONSOR_CHANGE, origProject.getId(),
                                                                                      origProject.getName(), "000000000001", prevSponsorId, currSponsorId);
            notificationManager.addNotification(info);

            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_SPONSOR_ALERT, origProject.getId(), origProject.getName(), "000000000001", autoSponsorId,
                                                            prevSponsorId, currSponsorId);
            notificationManager.addNotification(alertInfo);
        }
    }

    /**
     * Owner counterpart of the workflow handlers. Membership is tested with origProject.isOwner
     * rather than a search of the joined id list.
     */
    public void handleWorkflowOwner(String userId, Project origProject, String comment, boolean hasOwnerChanged) {
        WorkflowSubmission ws = adminCube.getWorkflowSubmission(userId, origProject.getStatus(), "OwnerId", origProject.getType(), origProject.getGroup(), origProject.getDepartment());
        if (ws == null)
            return;

        String autoOwnerId = ws.getUserId();
        if (autoOwnerId.equals("Manager")) {
            String requestorId = origProject.getRequestorId() == null ? "" : origProject.getRequestorId();
            Profile prof = adminCube.getProfile(requestorId);

            autoOwnerId = prof != null ? prof.getManagerId() : "";
        }

        StringBuilder sb = new StringBuilder();
        for(String po : origProject.getProjectOwners()){
            sb.append(po).append(",");
        }
        
        final String currentOwnerIdList = sb.length() == 0? "" : sb.substring(0, sb.length()-1);

        if (autoOwnerId.length() > 0 && !hasOwnerChanged && !origProject.isOwner(autoOwnerId)) {

            // only add to the list if this list supports multi-valued
            String autoOwnerIdList  = autoOwnerId;

            if( CommonFunctions.isMutliValuedAssociation("OwnerId") ) {

                autoOwnerIdList = CommonConvertHelper.addToList( autoOwnerId, currentOwnerIdList );
            }

            String prevOwnerId = CommonUserHelper.getFullNameDepartmentForUser(currentOwnerIdList);
            String currOwnerId = CommonUserHelper.getFullNameDepartmentForUser(autoOwnerIdList);
            // The owner list is replaced with the split result, which holds just the rule id
            // unless the association is multi-valued.
            origProject.setProjectOwners(Arrays.asList(autoOwnerIdList.split(",")));
            String timestamp = CommonFormatHelper.getDateTime();
            logProjectChange("000000000001", origProject.getId(), "OwnerId", autoOwnerId, comment, timestamp);

            projectManager.subscribeToProject( autoOwnerId, origProject.getId() );

            InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_OWNER_CHANGE, origProject.getId(),
                                                                                      origProject.getName(), "000000000001", prevOwnerId, currOwnerId);
            notificationManager.addNotification(info);

            InvestmentAlertNotificationInfo alertInfo = null;
            alertInfo = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_OWNER_ALERT, origProject.getId(), origProject.getName(), "000000000001", autoOwnerId, prevOwnerId, currOwnerId);
            notificationManager.addNotification(alertInfo);

        }
    }
    
}
