/*
 * Works out, for one user and one project, which alerts are due and how current the project's data
 * is. The alerts cover overdue or soon-due tasks, new tasks, stale form answers, stale progress
 * reports and workflow status alerts. getExpiredProjectThresholdViewVector walks the user's
 * tracked projects and calls getProjectThresholdView for each one. That method builds the view
 * from setProgressCurrency, getUserFormExpirySet and its own task and workflow scans, then saves
 * or deletes the user's UserProjectAlert record. Currency ratings compare day ages of log entries
 * or responses with red and yellow day limits from DataAgeConfig, which single forms may override.
 * State is shared through the two static cubes and a caller-supplied Cache, which memoises the
 * task expiry config and active form sets.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.UserProjectAlert;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskUIHelper;
import com.melvario.itimpact.actionhandlers.form.FormBO;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BusinessValueView;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.melvario.itimpact.data.ITManagementView;
import com.melvario.itimpact.data.LegaAlertView;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.MatchImpactTemplate;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TaskExpiryConfig;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.UserFormExpiry;
import com.melvario.itimpact.data.UserFormExpirySet;
import com.melvario.itimpact.data.WorkflowAlert;
import com.melvario.itimpact.data.WorkflowAlertSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.computation.DateDelta;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonProjectHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.perf4j.LoggingStopWatch;
import org.perf4j.StopWatch;

public class LegaThresholdHelper {
    /**
     * Admin-side data read once when the class loads: task expiry config, workflow alerts, status
     * values, profiles, the question set, the data-age config and the not-used field markers.
     */
    private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
    /**
     * Application-side data per project, read once when the class loads: project components, task
     * metrics, responses, summaries and project change logs.
     */
    private static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();

    /**
     * Every member is static, so instances hold no state and the constructor does nothing.
     */
    public LegaThresholdHelper() {
    }

    /**
     * Loads the projects the user tracks and hands them to the list overload. The perf4j
     * LoggingStopWatch is tagged with the user id and stopped in finally, so the timing is logged
     * even when loading or evaluation throws.
     */
    public static Vector<ProjectThresholdView> getExpiredProjectThresholdViewVector(String userId, Cache dCache) {
        StopWatch stopWatch = new LoggingStopWatch("getExpiredProjectThresholdViewVector " + userId);
        try {
            List<Project> projects = ServiceFactory.getInstance().getProjectService().getTrackedProjects(userId);
            return getExpiredProjectThresholdViewVector(userId, dCache, projects);
        }
        finally {
            stopWatch.stop();
        }
    }

    /**
     * Returns only the projects that have at least one active alert for the user, as
     * ProjectThresholdView objects in the order of the given list. Projects the user may not view,
     * or confidential projects the user may not access, are left out.
     */
    public static Vector<ProjectThresholdView> getExpiredProjectThresholdViewVector(String userId, Cache dCache, List<Project> projects) {
        Vector tViews = new Vector();
        for (Project project : projects) {
            // A fresh PolicyCheck is made for every project because initializeWithProject binds it
            // to that one project.
            PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
            policyCheck.initializeWithProject(userId, project);
            // getProjectThresholdView repeats this check, but skipping here also avoids its save
            // or delete of the UserProjectAlert record, which happens only past its own policy
            // gate.
            if (!policyCheck.canViewProject() || !policyCheck.canAccessConfidentialProject())
                continue;
            // Beyond building the view, this call writes or removes the user's stored alert for
            // the project.
            ProjectThresholdView ptv = getProjectThresholdView(userId, project, dCache);
            // The view is kept when any flag is raised: expired forms, expired tasks (the value
            // starts with Yes, so both "Yes" and an advance-day form such as "Yes3" count), new
            // tasks, progress or priority age 2 or 3, new instructions, or a non-blank workflow
            // alert day count. This is the same test that decides the save or delete at the end of
            // getProjectThresholdView.
            if (!"Yes".equals(ptv.getExpiredForms()) && !ptv.getExpiredTasks().startsWith("Yes") && !"Yes".equals(ptv.getNewTasks()) && !"3".equals(ptv.getProgressAge()) && !"2".equals(ptv.getProgressAge()) && !"3".equals(ptv.getPriorityAge()) && !"2".equals(ptv.getPriorityAge()) && !"Yes".equals(ptv.getNewInstructions()) && StringUtil.isBlank(ptv.getWorkflowAlertDays()))
                continue;
            tViews.add(ptv);
        }
        return tViews;
    }

    /**
     * Fills a ProjectThresholdView in fixed steps: progress currency, expired forms, the user's
     * open tasks, expired or new tasks, workflow alerts, and finally persisting or clearing the
     * UserProjectAlert. The userId "DONTCARE" skips the policy gate. A denied user gets back a
     * view holding only empty collections.
     */
    public static ProjectThresholdView getProjectThresholdView(String userId, Project proj, Cache dCache) {
        // The task expiry config is memoised in dCache under "taskExpiryConfig". A caller looping
        // over many projects with one Cache therefore reads it from the admin cube only once.
        TaskExpiryConfig taskExpiryConfig = (TaskExpiryConfig) dCache.get("taskExpiryConfig");
        if (taskExpiryConfig == null) {
            taskExpiryConfig = adminCube.getTaskExpiryConfig();
            dCache.put("taskExpiryConfig", taskExpiryConfig);
        }
        ProjectThresholdView ptv = new ProjectThresholdView();
        // Empty sets and lists go in before the policy gate, so the early return below hands back
        // a view whose collections are empty rather than unset.
        ptv.setUserFormExpirySet(new UserFormExpirySet());
        ptv.setUserFormExpiryVector(new ArrayList());
        ptv.setUserOpenTaskSet(new ProjectComponentSet());
        ptv.setUserOpenTaskVector(new Vector());
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initializeWithProject(userId, proj);
        boolean noPolicyCheck = userId.equals("DONTCARE");
        if (!noPolicyCheck && (!policyCheck.canViewProject() || !policyCheck.canAccessConfidentialProject()))
            return ptv;
        // The subscription may be null. Then there are no new instructions and no new-task ids,
        // and the workflow section subscribes the user when an alert targets them.
        SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, proj.getId());
        if (sp != null)
            ptv.setNewInstructions(sp.getNewInstructions());
        // The id must be set before setProgressCurrency runs, because that method reloads the
        // project by ptv.getId().
        ptv.setId(proj.getId());
        ptv.setName(CommonProjectHelper.getProjectDisplayedName(proj.getName(), proj.getId()));
        // The simple class name makes setProgressCurrency cast the view to ProjectThresholdView
        // and fill its progress age and label.
        setProgressCurrency(userId, ptv, ptv.getClass().getSimpleName());
        ptv.setUserFormExpirySet(LegaThresholdHelper.getUserFormExpirySet(userId, proj, dCache));
        List expiredFormsVector = new ArrayList();
        UserFormExpirySet userFormExpirySet = ptv.getUserFormExpirySet();
        // Forms are visited in ascending name order, so the expired-forms list comes out sorted by
        // name. Age "2" (yellow) and "3" (red) are the values getUserFormExpirySet gives to stale
        // or unanswered forms.
        Vector sortedKeys = userFormExpirySet.sortObjects("Name", true);
        for (int i = 0; i < sortedKeys.size(); ++i) {
            UserFormExpiry ufe = userFormExpirySet.getLocalHashMap().get(sortedKeys.elementAt(i));
            if (!ufe.getAge().equals("2") && !ufe.getAge().equals("3"))
                continue;
            expiredFormsVector.add(ufe);
            ptv.setExpiredForms("Yes");
        }
        ptv.setUserFormExpiryVector(expiredFormsVector);
        ProjectComponentSet projectComponentSet = null;
        // The mere presence of an "itemPage" entry in dCache selects the task source. Without it,
        // the cube's component set is passed through CommonTaskHelper.copyProjectComponentSet;
        // with it, TaskUIHelper.getFilteredProjectTasks supplies the tasks.
        Boolean isItemPage = (Boolean) dCache.get("itemPage");
        if (isItemPage == null) {
            ProjectComponentSet pcs = appCube.getProjectComponentSetFromHashMap(ptv.getId());
            projectComponentSet = CommonTaskHelper.copyProjectComponentSet(pcs);
        } else {
            projectComponentSet = TaskUIHelper.getFilteredProjectTasks(ptv.getId());
        }
        ProjectComponentSet userOpenTaskSet = new ProjectComponentSet();
        Iterator iter = projectComponentSet.getAllIter();
        // Collects the user's open tasks. A task qualifies if the user owns it, or is listed as
        // one of its resources with type id "ManHours", and its effective status is 000000000001
        // or 000000000002.
        while (iter.hasNext()) {
            boolean isResource;
            ProjectComponent task = (ProjectComponent) iter.next();
            boolean isOwner = userId.equals(task.getOwnerId());
            if (!isOwner) {
                isResource = false;
                TaskResourceSet trSet = CommonFunctions.getTaskResourceSetDynamic(task);
                if (trSet != null) {
                    Iterator rIter = trSet.getAllIter();
                    while (rIter.hasNext()) {
                        TaskResource tr = (TaskResource) rIter.next();
                        // A resource matches only on both the same user id and type "ManHours".
                        // The first match ends the scan.
                        if (!tr.getUserId().equals(userId) || !tr.getTypeId().equals("ManHours"))
                            continue;
                        isResource = true;
                        break;
                    }
                }
                if (!isResource) continue;
            }
            // The status id goes through equivalentTaskStatusId before the comparison, so any
            // status the helper maps onto one of the two ids is treated the same way.
            String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(task.getStatusId());
            if (!effectiveStatusId.equals("000000000001") && !effectiveStatusId.equals("000000000002"))
                continue;
            userOpenTaskSet.addProjectComponent(task.getComponentId(), task);
            // New-task ids are found by substring search in the subscription's id string. A
            // component id that appears anywhere in it marks the task NEWTOME.
            if (sp == null || StringUtil.isBlank(sp.getNewTaskIds()) || sp.getNewTaskIds().indexOf(task.getComponentId()) == -1)
                continue;
            task.setFlag("NEWTOME");
        }
        ptv.setUserOpenTaskSet(userOpenTaskSet);
        Vector expiredTasksVector = new Vector();
        // Tasks are evaluated in ascending target-date order, which is also the order of the
        // resulting task list.
        sortedKeys = userOpenTaskSet.sortObjects("TargetDate", true);
        // The date checks below compare strings with compareTo. That only orders correctly while
        // today's date string and DateFormatUtil's strings share a format that sorts like dates.
        String today = CommonFormatHelper.getDate();
        // Stays -1 if the AdvanceDays setting is missing or not numeric. A negative value turns
        // off every check below that uses advance days.
        int advanceDays = -1;
        try {
            advanceDays = Integer.parseInt(taskExpiryConfig.getAdvanceDays());
        }
        catch (Exception e) {}
        for (int i = 0; i < sortedKeys.size(); ++i) {
            ProjectComponent task = userOpenTaskSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(task.getStatusId());
            boolean isTaskOwner = userId.equals(task.getOwnerId());
            // A non-owner counts as owner for expiry checks only when NotifyResources is "Yes" and
            // TaskBO.isUserTaskResource accepts one of the task's resources. This test is looser
            // than the ManHours test used above to build the open set.
            if (!isTaskOwner && taskExpiryConfig.getNotifyResources().equals("Yes")) {
                TaskResourceSet trSet = CommonFunctions.getTaskResourceSetDynamic(task);
                if (trSet != null) {
                    Iterator rIter = trSet.getAllIter();
                    while (rIter.hasNext()) {
                        TaskResource tr = (TaskResource) rIter.next();
                        if (!TaskBO.isUserTaskResource(userId, tr))
                            continue;
                        isTaskOwner = true;
                        break;
                    }
                }
            }
            boolean added = false;
            if (isTaskOwner) {
                // Start and target dates come from the task metric. A missing metric or missing
                // date gives an empty string, which the rules below read as not set.
                TaskMetric tm = appCube.getTaskMetric(task.getProjectId(), task.getComponentId());
                String startDate = tm != null && tm.getTaskStartDate() != null ? DateFormatUtil.dateToString(tm.getTaskStartDate()) : "";
                String targetDate = tm != null && tm.getTaskTargetDate() != null ? DateFormatUtil.dateToString(tm.getTaskTargetDate()) : "";
                // A missing date is excused only for status 000000000001 while NotSetExpire is not
                // "Yes". In every other case a missing date counts as expired.
                boolean allowNotSet = false;
                if (effectiveStatusId.equals("000000000001") && !taskExpiryConfig.getNotSetExpire().equals("Yes")) {
                    allowNotSet = true;
                }
                // First rule: the task is expired when it has no target date and none is excused,
                // or when its target date sorts before today. For example, a target date one day
                // before today sets ExpiredTasks to "Yes".
                if (targetDate.length() == 0 && !allowNotSet || targetDate.length() > 0 && targetDate.compareTo(today) < 0) {
                    ptv.setExpiredTasks("Yes");
                    expiredTasksVector.add(task);
                    added = true;
                }
                // Second rule, only for status 000000000001 with advance warning on: a start date
                // that is missing (and not excused) or already past also counts as expired.
                if (!added && advanceDays >= 0 && (effectiveStatusId.equals("000000000001")) && (startDate.length() == 0 && !allowNotSet || startDate.length() > 0 && startDate.compareTo(today) < 0)) {
                    ptv.setExpiredTasks("Yes");
                    expiredTasksVector.add(task);
                    added = true;
                }
                // Third rule: warn ahead of the target date. For example, with advanceDays 3 and a
                // target two work days away on the task's duration model, 3 >= 2 sets ExpiredTasks
                // to "Yes3". Later tasks can overwrite the flag with "Yes" or another suffix.
                if (!added && advanceDays >= 0 && targetDate.length() > 0) {
                    int numDays = ComputationMath.numberOfWorkDaysInt(today, targetDate, task.getDurationModel());
                    if (advanceDays >= numDays) {
                        ptv.setExpiredTasks("Yes" + advanceDays);
                        expiredTasksVector.add(task);
                        added = true;
                    }
                }
                // Fourth rule, for status 000000000001 only: the same advance-day test against the
                // start date instead of the target date.
                if (!added && effectiveStatusId.equals("000000000001") && advanceDays >= 0 && startDate.length() > 0) {
                    int numDays = ComputationMath.numberOfWorkDaysInt(today, startDate, task.getDurationModel());
                    if (advanceDays >= numDays) {
                        ptv.setExpiredTasks("Yes" + advanceDays);
                        expiredTasksVector.add(task);
                        added = true;
                    }
                }
            }
            // New tasks raise NewTasks and are appended unless already added as expired, so each
            // task appears in the list at most once. The NEWTOME flag is what later tells new
            // tasks from expired ones.
            if (sp == null || StringUtil.isBlank(sp.getNewTaskIds()) || sp.getNewTaskIds().indexOf(task.getComponentId()) == -1)
                continue;
            ptv.setNewTasks("Yes");
            task.setFlag("NEWTOME");
            if (added) continue;
            expiredTasksVector.add(task);
            added = true;
        }
        // userOpenTaskSet keeps every open task, while userOpenTaskVector is narrowed to the
        // expired and new tasks found above.
        ptv.setUserOpenTaskVector(expiredTasksVector);
        Vector workflowAlertVector = new Vector();
        ptv.setWorkflowAlertVector(workflowAlertVector);
        // Workflow alerts belong to the project's current status value. If the status is not
        // found, no workflow alert is checked.
        StatusValue statusValue = adminCube.getStatusValue(proj.getStatus());
        if (statusValue != null) {
            WorkflowAlertSet was = adminCube.getWorkflowAlertSet(statusValue.getStatusId());
            sortedKeys = was.sortObjects("_NUM_Duration", false);
            if (sortedKeys.size() > 0) {
                int sortedKeysSize = sortedKeys.size();
                for (int i = 0; i < sortedKeysSize; ++i) {
                    boolean isAlertTarget = false;
                    WorkflowAlert workflowAlert = was.getLocalHashMap().get(sortedKeys.elementAt(i));
                    // Days in status are counted per alert, because each alert may name its own
                    // calendar. That calendar is used only when the project has none or is set to
                    // OVERRIDE.
                    int daysInCurrentStatus = LegaThresholdHelper.getDaysInCurrentStatus(proj, workflowAlert.getCalendarId());
                    int duration = 0;
                    try {
                        // A duration that does not parse stays 0, so such an alert passes the day
                        // test for any project that has been in its status zero or more work days.
                        duration = Integer.parseInt(workflowAlert.getDuration());
                    }
                    catch (Exception e) {
                        // empty catch block
                    }
                    // The alert applies once the project has been in its status for at least the
                    // configured duration and the alert has a target. For example, duration 5 is
                    // skipped at 4 days and applies at 5.
                    if (duration > daysInCurrentStatus || workflowAlert.getTargetId().length() == 0) continue;
                    // associationId becomes a comma-separated list of user ids chosen by the
                    // target type. An unrecognised target leaves it empty, so it can match no one.
                    String associationId = "";
                    boolean namedIdsMode = false;
                    // In NamedIds mode the configured ids are used directly, and the up-level
                    // setting is ignored.
                    if (workflowAlert.getTargetId().equals("NamedIds")) {
                        associationId = workflowAlert.getNamedIds();
                        namedIdsMode = true;
                    } else if (workflowAlert.getTargetId().equals("RequestorId")) {
                        associationId = proj.getRequestorId();
                    } else if (workflowAlert.getTargetId().equals("SubmittedToId")) {
                        StringBuilder sb = new StringBuilder();
                        for (String pst : proj.getProjectSubmittedTos()) {
                            sb.append(pst).append(",");
                        }
                        // The join appends a comma after each id, so the last character is cut
                        // off. An empty project list gives an empty string.
                        associationId = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    } else if (workflowAlert.getTargetId().equals("ManagerId")) {
                        StringBuilder sb = new StringBuilder();
                        for (String pm : proj.getProjectManagers()) {
                            sb.append(pm).append(",");
                        }
                        associationId = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    } else if (workflowAlert.getTargetId().equals("OwnerId")) {
                        StringBuilder sb = new StringBuilder();
                        for (String pst : proj.getProjectOwners()) {
                            sb.append(pst).append(",");
                        }
                        associationId = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    } else if (workflowAlert.getTargetId().equals("SponsorId")) {
                        StringBuilder sb = new StringBuilder();
                        for (String pst : proj.getProjectSponsors()) {
                            sb.append(pst).append(",");
                        }
                        associationId = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    }
                    // Up-levels move the target up the management chain. Each level adds one more
                    // profile lookup through managerId from every associated id. An id is dropped
                    // whenever a profile in its chain is missing, and the user is a target only if
                    // their id is among the ids reached.
                    if (workflowAlert.getUpLevels().length() != 0 && !namedIdsMode) {
                        Vector validIdList;
                        String aID;
                        List<String> associationIdList;
                        Profile profile;
                        int n;
                        if (workflowAlert.getUpLevels().equals("1stLine")) {
                            validIdList = new Vector();
                            associationIdList = CommonConvertHelper.vectorFromList(associationId);
                            for (n = 0; n < associationIdList.size(); ++n) {
                                aID = associationIdList.get(n);
                                profile = adminCube.getProfile(aID);
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                validIdList.add(profile.getManagerId());
                            }
                            if (validIdList.indexOf(userId) != -1) {
                                isAlertTarget = true;
                            }
                        } else if (workflowAlert.getUpLevels().equals("2ndLine")) {
                            validIdList = new Vector();
                            associationIdList = CommonConvertHelper.vectorFromList(associationId);
                            for (n = 0; n < associationIdList.size(); ++n) {
                                aID = associationIdList.get(n);
                                profile = adminCube.getProfile(aID);
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                validIdList.add(profile.getManagerId());
                            }
                            if (validIdList.indexOf(userId) != -1) {
                                isAlertTarget = true;
                            }
                        } else if (workflowAlert.getUpLevels().equals("3rdLine")) {
                            validIdList = new Vector();
                            associationIdList = CommonConvertHelper.vectorFromList(associationId);
                            for (n = 0; n < associationIdList.size(); ++n) {
                                aID = associationIdList.get(n);
                                profile = adminCube.getProfile(aID);
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                profile = adminCube.getProfile(profile.getManagerId());
                                if (profile == null) continue;
                                validIdList.add(profile.getManagerId());
                            }
                            if (validIdList.indexOf(userId) != -1) {
                                isAlertTarget = true;
                            }
                        }
                    } else {
                        // Without up-levels, the user is matched by substring search in the
                        // comma-separated id string, not by splitting it into separate ids.
                        if (associationId.indexOf(userId) == -1) continue;
                        isAlertTarget = true;
                    }
                    if (!isAlertTarget) continue;
                    // A user reached by an alert on a project they are not subscribed to gets
                    // subscribed through LegaTrackerHelper.
                    if (sp == null) {
                        LegaTrackerHelper.subscribeToProject(userId, proj.getId());
                    }
                    workflowAlertVector.add(workflowAlert);
                    // Each matching alert overwrites this value, so the view keeps the day count
                    // worked out with the last matching alert's calendar.
                    ptv.setWorkflowAlertDays("" + daysInCurrentStatus);
                }
            }
        }
        // When no alert condition holds, the stored alert for this project and user is deleted.
        // Otherwise the record is rebuilt from the view and saved, so it always mirrors the latest
        // evaluation.
        if (!"Yes".equals(ptv.getExpiredForms()) && !ptv.getExpiredTasks().startsWith("Yes") && !"Yes".equals(ptv.getNewTasks()) && !"3".equals(ptv.getProgressAge()) && !"2".equals(ptv.getProgressAge()) && !"3".equals(ptv.getPriorityAge()) && !"2".equals(ptv.getPriorityAge()) && !"Yes".equals(ptv.getNewInstructions()) && !StringUtil.isNotBlank(ptv.getWorkflowAlertDays())) {
            ServiceFactory.getInstance().getProjectService().removeUserProjectAlert(userId, proj.getId());
        } else {
            UserProjectAlert upa = new UserProjectAlert();
            // The record is keyed by the project id and user id pair.
            upa.setPrimaryKey(new UserProjectAlert.PrimaryKey(proj.getId(), userId));
            upa.setNewInstructions("Yes".equals(ptv.getNewInstructions()));
            upa.setExpiredForms("Yes".equals(ptv.getExpiredForms()));
            upa.setExpiredTasks("Yes".equals(ptv.getExpiredTasks()));
            upa.setExpiredTasks(false);
            upa.setNewTasks(false);
            // The expired and new booleans are taken from the task list itself. A task flagged
            // NEWTOME sets newTask and any other task sets expiredTask, so one list can set both.
            if (ptv.getUserOpenTaskVector().size() > 0) {
                boolean expiredTask = false;
                boolean newTask = false;
                // An advance-day flag such as "Yes3" keeps the text after the first three
                // characters, giving "3". A plain "Yes" stores no advance days.
                if (ptv.getExpiredTasks().startsWith("Yes") && ptv.getExpiredTasks().length() > 3) {
                    upa.setExpiredTaskAdvDays(ptv.getExpiredTasks().substring(3));
                }
                for (ProjectComponent task : ptv.getUserOpenTaskVector()) {
                    if (task.getFlag().equals("NEWTOME")) {
                        newTask = true;
                        continue;
                    }
                    expiredTask = true;
                }
                upa.setExpiredTasks(expiredTask);
                upa.setNewTasks(newTask);
            }
            upa.setNewInstructions("Yes".equals(ptv.getNewInstructions()));
            upa.setPriorityAge(ptv.getPriorityAge());
            upa.setProgressAge(ptv.getProgressAge());
            upa.setWorkflowAlertDays(ptv.getWorkflowAlertDays());
            ServiceFactory.getInstance().getProjectService().saveUserProjectAlert(upa);
        }
        return ptv;
    }

    /**
     * An empty question id means all questions visible to the user are rated, and the user must be
     * subscribed to the project.
     */
    public static UserFormExpirySet getUserFormExpirySet(String userId, Project project, Cache dCache) {
        return LegaThresholdHelper.getUserFormExpirySet(userId, project, "", dCache);
    }

    /**
     * Rates each of the user's forms on the project by how current the user's answers are. Each
     * form gets age "1" green, "2" yellow, "3" red, or "9" with label N/A, together with the
     * matching label. A non-empty oneQuestionId limits the rating to that one question and works
     * even without a subscription. Forms that contain that question carry it in their question
     * list.
     */
    public static UserFormExpirySet getUserFormExpirySet(String userId, Project proj, String oneQuestionId, Cache dCache) {
        UserFormExpirySet ufeSet = new UserFormExpirySet();
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initializeWithProject(userId, proj);
        boolean noPolicyCheck = userId.equals("DONTCARE");
        if (!noPolicyCheck && (!policyCheck.canViewProject() || !policyCheck.canAccessConfidentialProject())) {
            return ufeSet;
        }
        boolean oneQuestion = false;
        boolean oneQuestionDone = false;
        if (oneQuestionId.length() > 0) {
            oneQuestion = true;
        }
        SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, proj.getId());
        // Without a subscription, and outside one-question mode, the result is an empty set.
        if (sp == null && !oneQuestion) {
            return ufeSet;
        }
        DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
        dataAgeConfig = LegaProfileHelper.getProfileWithResourceBundleTerms(userId, dataAgeConfig);
        String today = CommonFormatHelper.getDate();
        int redLevel = 0;
        int yellowLevel = 0;
        LegaQuestionSet lqs = adminCube.getLegaQuestionSet();
        LegaResponseSet lrs = appCube.getLegaResponseSet(proj.getId());
        LegaSummarySet lss = appCube.getLegaSummarySet(proj.getId());
        LegaFormSet lfs = LegaProfileHelper.getUserFormSet(proj, userId);
        Iterator fIter = lfs.getAllIter();
        while (fIter.hasNext()) {
            // Reset for every form, so only a form that contains the requested question gets it
            // recorded.
            oneQuestionDone = false;
            try {
                // Day limits are reset to the global values for each form and then overridden by
                // the form's own values. If the form's red value parses but its yellow value does
                // not, only red is overridden. If the global values do not parse either, the
                // limits stay at their previous values (0 for the first form).
                redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
                yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
            }
            catch (Exception exception) {}
            dataAgeConfig = LegaProfileHelper.getProfileWithResourceBundleTerms(userId, dataAgeConfig);
            String redLabel = dataAgeConfig.getRedLabel();
            String yellowLabel = dataAgeConfig.getYellowLabel();
            String greenLabel = dataAgeConfig.getGreenLabel();
            LegaForm form = (LegaForm) fIter.next();
            try {
                redLevel = Integer.parseInt(form.getRedValue());
                yellowLevel = Integer.parseInt(form.getYellowValue());
            }
            catch (Exception exception) {}
            boolean isRed = false;
            boolean isYellow = false;
            boolean isGreen = false;
            // Response options are tested by substring search, so one options string can carry
            // both NEVERPROMPT and ANSWERONCE.
            boolean neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;
            boolean answerOnce = form.getResponseOptions().indexOf("ANSWERONCE") != -1;
            if (!(form.getResponseOptions().indexOf("ANSWERONCE") == -1)) {
                redLevel = 9999;
                yellowLevel = 9999;
            }
            // A form label replaces the global label only when it is non-empty. Because the label
            // variables are reset from the config on every pass, overrides do not carry over to
            // the next form.
            if (form.getRedLabel().length() > 0) {
                redLabel = form.getRedLabel();
            }
            if (form.getYellowLabel().length() > 0) {
                yellowLabel = form.getYellowLabel();
            }
            if (form.getGreenLabel().length() > 0) {
                greenLabel = form.getGreenLabel();
            }
            ArrayList<String> activeQuestionIds = new ArrayList();
            List<LegaQuestion> questionVector = form.getQuestionVector();
            // Lists the questions that apply to this user on this form, presumably after
            // dependency and visibility rules are applied.
            Vector visibleQuestionsList = FormBO.getAllApplicableQuestions(userId, proj.getId(), form.getLegaFormId(), dCache);
            for (int j = 0; j < questionVector.size(); ++j) {
                LegaQuestion qTemp = questionVector.get(j);
                if (qTemp == null) continue;
                String qId = qTemp.getLegaQuestionId();
                // In one-question mode the visibility check is skipped and the scan stops at the
                // first matching id, so at most that one question is rated.
                if (oneQuestion) {
                    if (!oneQuestionId.equals(qId)) continue;
                    activeQuestionIds.add(qId);
                    oneQuestionDone = true;
                    break;
                }
                boolean isVisible = FormBO.isQuestionVisible(visibleQuestionsList, qId);
                if (!isVisible) continue;
                activeQuestionIds.add(qId);
            }
            // Maps a question id to a string whose first 12 characters are the id of the question
            // it depends on. The allowed answer list starts at index 13.
            HashMap dependencyMap = CommonAdminHelper.getFormQuestionDependencyMap(form.getQuestionDependencyList());
            long age = 0L;
            for (int q = 0; q < activeQuestionIds.size(); ++q) {
                boolean sectionHeader;
                String questionId = activeQuestionIds.get(q);
                LegaQuestion lq = lqs.getLocalHashMap().get(questionId);
                if (lq == null) continue;
                // Questions with response type 100000000001 are skipped before any rating.
                sectionHeader = lq.getLegaResponseTypeId().equals("100000000001");
                if (sectionHeader) continue;
                boolean isCoreData = false;
                // The response type ids listed here, and any type id starting with "2000", mark
                // core data. A missing or aged user response on core data never turns the form
                // yellow or red, though a missing summary still does.
                if (lq.getLegaResponseTypeId().equals("000000000010") || lq.getLegaResponseTypeId().equals("000000000011") || lq.getLegaResponseTypeId().equals("000000000012") || lq.getLegaResponseTypeId().equals("000000000013") || lq.getLegaResponseTypeId().equals("000000000020") || lq.getLegaResponseTypeId().equals("000000000021") || lq.getLegaResponseTypeId().equals("000000000022") || lq.getLegaResponseTypeId().equals("000000000023") || lq.getLegaResponseTypeId().equals("000000000024") || lq.getLegaResponseTypeId().equals("000000000025") || lq.getLegaResponseTypeId().equals("000000000030") || lq.getLegaResponseTypeId().equals("000000000102") || lq.getLegaResponseTypeId().equals("000000000110") || lq.getLegaResponseTypeId().equals("000000000111") || lq.getLegaResponseTypeId().equals("000000000112") || lq.getLegaResponseTypeId().equals("000000000113") || lq.getLegaResponseTypeId().equals("000000000114") || lq.getLegaResponseTypeId().equals("000000000115") || lq.getLegaResponseTypeId().startsWith("2000")) {
                    isCoreData = true;
                }
                // A dependent question is skipped when the user has not answered the parent, gave
                // a blank answer, or gave an answer not found by substring search in the allowed
                // list.
                if (dependencyMap.containsKey(lq.getLegaQuestionId())) {
                    String depData = (String) dependencyMap.get(lq.getLegaQuestionId());
                    String depQId = depData.substring(0, 12);
                    LegaResponse depLR = lrs.getLocalHashMap().get(depQId + userId);
                    if (depLR == null) continue;
                    String depValueList = depData.substring(13);
                    if (depLR.getResponse().length() == 0 || depValueList.indexOf(depLR.getResponse()) == -1) continue;
                }
                // Responses are keyed by question id plus user id. For type 000000000201 with no
                // response of the user's own, the response stored under the id 000000000001 is
                // used.
                LegaResponse lr = lrs.getLocalHashMap().get(questionId + userId);
                if (lr == null && lq.getLegaResponseTypeId().equals("000000000201")) {
                    lr = lrs.getLocalHashMap().get(questionId + "000000000001");
                }
                LegaSummary ls = lss.getLocalHashMap().get(questionId);
                boolean latestResponse = lq.getLegaSummaryTypeId().equals("000000000004");
                // With no summary for the question, the form is red and the question scan stops,
                // unless the form is NEVERPROMPT.
                if (ls == null) {
                    if (!neverPrompt) {
                        isRed = true;
                        isGreen = false;
                        isYellow = false;
                        break;
                    }
                } else if (lr == null) {
                    if (!(neverPrompt || latestResponse && answerOnce || isCoreData)) {
                        isRed = true;
                        isYellow = false;
                        isGreen = false;
                        break;
                    }
                } else if (!neverPrompt && !answerOnce) {
                    // The age is the day delta from the response's first ten characters to today.
                    // A response without a timestamp neither raises nor clears any flag.
                    age = -1L;
                    String respDate = "";
                    if (lr != null) {
                        respDate = lr.getTimeStamp();
                    }
                    if (respDate.length() == 0) continue;
                    age = DateDelta.getStaticDayDelta(respDate.substring(0, 10), today);
                    // Yellow is not cleared when a later question is green, so the if-else at the
                    // end tests yellow before green.
                    if (age <= yellowLevel) {
                        // For example, with yellowLevel 30 and redLevel 60: age 20 is green, age
                        // 45 is yellow, and age 70 is red and ends the scan.
                        isGreen = true;
                        continue;
                    }
                    if (age <= redLevel) {
                        if (isCoreData) continue;
                        isYellow = true;
                        isGreen = false;
                        continue;
                    }
                    if (isCoreData) continue;
                    isRed = true;
                    isYellow = false;
                    isGreen = false;
                    break;
                } else {
                    // Answered questions on NEVERPROMPT or ANSWERONCE forms count as green
                    // whatever their age.
                    isGreen = true;
                }
            }
            UserFormExpiry ufe = new UserFormExpiry();
            ufe.setLegaFormId(form.getLegaFormId());
            ufe.setName(form.getName());
            if (oneQuestionDone) {
                ufe.setQuestionList(oneQuestionId);
            }
            // A red result clears the other two flags, so red shows only when no yellow or green
            // survives. When no question set any flag, for example because the form has no active
            // questions, the age is "9" with label N/A.
            if (isYellow) {
                ufe.setAge("2");
                ufe.setF_Age(yellowLabel);
            } else if (isGreen) {
                ufe.setAge("1");
                ufe.setF_Age(greenLabel);
            } else if (isRed) {
                ufe.setAge("3");
                ufe.setF_Age(redLabel);
            } else {
                ufe.setAge("9");
                ufe.setF_Age("N/A");
            }
            // Entries are keyed by form id.
            ufeSet.addUserFormExpiry(ufe.getLegaFormId(), ufe);
        }
        return ufeSet;
    }

    /**
     * Returns -1 for a null project. Otherwise counts work days from the last Status change to
     * today, using the first ten characters of the log time. If there is no Status log, counting
     * starts at the project's request date.
     */
    public static int getDaysInCurrentStatus(Project proj, String calendarId) {
        if (proj == null) {
            return -1;
        }
        String today = CommonFormatHelper.getDate();
        String plTime = appCube.getRecentProjectLogTime(proj.getId(), "Status");
        String setDate = today;
        if (plTime != null) {
            setDate = plTime;
            if (setDate.length() > 10) {
                setDate = setDate.substring(0, 10);
            }
        } else {
            setDate = DateFormatUtil.dateToString(proj.getRequestDate());
        }
        String usedCalendarId = proj.getTSCalendar();
        // The project's own timesheet calendar wins. The alert's calendar is used only when the
        // project's is empty or set to "OVERRIDE".
        if (usedCalendarId.length() == 0 || "OVERRIDE".equals(usedCalendarId)) {
            usedCalendarId = calendarId;
        }
        return ComputationMath.numberOfWorkDaysInt(setDate, today, usedCalendarId);
    }

    /**
     * Rates how current the progress report is on a LegaAlertView, ITManagementView or
     * ProjectThresholdView. The view type is chosen by comparing className with simple class
     * names, not with instanceof, so the caller must pass the view's real simple name. Returns
     * false, leaving the view unchanged apart from the unsubscribed case below, when the class is
     * unknown, the project is missing, policy denies access, the user is neither subscribed nor a
     * manager, or the user cannot confirm progress.
     */
    public static boolean setProgressCurrency(String userId, Object view, String className) {
        LegaAlertView lav = null;
        ITManagementView imv = null;
        ProjectThresholdView ptv = null;
        Project proj = null;
        if (className.equals(LegaAlertView.class.getSimpleName())) {
            lav = (LegaAlertView) view;
            proj = ServiceFactory.getInstance().getProjectService().getProject(lav.getProjectId());
        } else if (className.equals(ITManagementView.class.getSimpleName())) {
            imv = (ITManagementView) view;
            proj = ServiceFactory.getInstance().getProjectService().getProject(imv.getId());
        } else if (className.equals(ProjectThresholdView.class.getSimpleName())) {
            ptv = (ProjectThresholdView) view;
            proj = ServiceFactory.getInstance().getProjectService().getProject(ptv.getId());
        } else {
            return false;
        }
        if (proj == null) {
            return false;
        }
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initializeWithProject(userId, proj);
        boolean noPolicyCheck = userId.equals("DONTCARE");
        if (!noPolicyCheck && (!policyCheck.canViewProject() || !policyCheck.canAccessConfidentialProject())) {
            return false;
        }
        // A field marked not used counts as found from the start, so it never fails the
        // ITManagementView completeness test further down.
        boolean foundPC = adminCube.getNotUsed("PlannedCost").length() != 0;
        boolean foundSC = adminCube.getNotUsed("SpentCost").length() != 0;
        boolean foundPMH = adminCube.getNotUsed("PlannedManHours").length() != 0;
        boolean foundSMH = adminCube.getNotUsed("SpentManHours").length() != 0;
        boolean foundSD = adminCube.getNotUsed("StartDate").length() != 0;
        boolean foundPCD = adminCube.getNotUsed("CompletionDate").length() != 0;
        boolean foundStatus = false;
        // With no real user, a field pair is rated only when both of its fields are in use.
        boolean canSpecifyTotalSpentManhours = adminCube.getNotUsed("PlannedManHours").length() == 0 && adminCube.getNotUsed("SpentManHours").length() == 0;
        boolean canSpecifyTotalSpentBudget = adminCube.getNotUsed("PlannedCost").length() == 0 && adminCube.getNotUsed("SpentCost").length() == 0;
        boolean canSpecifyInvestmentComponentDates = adminCube.getNotUsed("StartDate").length() == 0 && adminCube.getNotUsed("CompletionDate").length() == 0;
        boolean canSpecifyStatus = true;
        DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
        dataAgeConfig = LegaThresholdHelper.getProgressWithResourceBundleTerms(userId, dataAgeConfig);
        // For a named user, the policy's permissions replace the defaults and decide which fields
        // are rated.
        if (userId.length() > 0 && !userId.equals("DONTCARE")) {
            SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, proj.getId());
            // An unsubscribed non-manager gets the grey "9" rating, and only on a
            // ProjectThresholdView. The other view types are left untouched.
            if (sp == null && !proj.getProjectManagers().contains(userId)) {
                if (ptv != null) {
                    ptv.setProgressAge("9");
                    ptv.setF_ProgressAge(dataAgeConfig.getPGreyLabel());
                }
                return false;
            }
            boolean canConfirmProgress = policyCheck.canConfirmProgress();
            canSpecifyTotalSpentManhours = policyCheck.canSpecifyTotalSpentManhours();
            canSpecifyTotalSpentBudget = policyCheck.canSpecifyTotalSpentBudget();
            canSpecifyInvestmentComponentDates = policyCheck.canSpecifyInvestmentComponentDates();
            canSpecifyStatus = policyCheck.canSpecifyStatus();
            // The assignment inside the condition keeps canConfirmProgress only when the user can
            // also specify at least one of manhours, budget, dates or status. Otherwise the method
            // returns false.
            if (canConfirmProgress = canConfirmProgress && (canSpecifyTotalSpentManhours || canSpecifyTotalSpentBudget || canSpecifyInvestmentComponentDates || canSpecifyStatus)) {
                // A field the user may not specify counts as found, so only permitted fields can
                // make the completeness test fail.
                foundPC = adminCube.getNotUsed("PlannedCost").length() != 0 || !canSpecifyTotalSpentBudget;
                foundSC = adminCube.getNotUsed("SpentCost").length() != 0 || !canSpecifyTotalSpentBudget;
                foundPMH = adminCube.getNotUsed("PlannedManHours").length() != 0 || !canSpecifyTotalSpentManhours;
                foundSMH = adminCube.getNotUsed("SpentManHours").length() != 0 || !canSpecifyTotalSpentManhours;
                foundSD = adminCube.getNotUsed("StartDate").length() != 0 || !canSpecifyInvestmentComponentDates;
                foundPCD = adminCube.getNotUsed("CompletionDate").length() != 0 || !canSpecifyInvestmentComponentDates;
                foundStatus = !canSpecifyStatus;
            } else {
                return false;
            }
        }
        boolean statusApplicable = false;
        // Progress is rated only when the project has a status listed in the config's status list
        // (a substring search). Otherwise the view gets the grey rating below.
        if (proj.getStatus() != null && proj.getStatus().length() != 0 && dataAgeConfig.getStatusList().indexOf(proj.getStatus()) != -1) {
            statusApplicable = true;
        }
        boolean isRed = false;
        boolean isYellow = false;
        // isGreen starts true, so with no field checks enabled the rating is green.
        boolean isGreen = true;
        if (statusApplicable) {
            int redLevel = 0;
            int yellowLevel = 0;
            // If the limits do not parse they stay 0. Then age 0 is green and any older log is
            // red, because age 1 is above both limits.
            try {
                redLevel = Integer.parseInt(dataAgeConfig.getPRedValue());
                yellowLevel = Integer.parseInt(dataAgeConfig.getPYellowValue());
            }
            catch (Exception exception) {
                // empty catch block
            }
            String today = CommonFormatHelper.getDate();
            long age = 0L;
            String tsStatus = "";
            String tsPC = "";
            String tsSC = "";
            String tsPMH = "";
            String tsSMH = "";
            String tsSD = "";
            String tsPCD = "";
            // Holds the most recent log time for each field name. A StatusConfirm entry is
            // preferred over a plain Status change.
            HashMap plsRecent = appCube.getRecentProjectLogMap(proj.getId());
            String logTime = (String) plsRecent.get("StatusConfirm");
            if (logTime == null) {
                logTime = (String) plsRecent.get("Status");
            }
            if (logTime != null) {
                tsStatus = logTime;
                foundStatus = true;
            }
            if ((logTime = (String) plsRecent.get("PlannedCost")) != null) {
                tsPC = logTime;
                foundPC = true;
            }
            if ((logTime = (String) plsRecent.get("SpentCost")) != null) {
                tsSC = logTime;
                foundSC = true;
            }
            if ((logTime = (String) plsRecent.get("PlannedManHours")) != null) {
                tsPMH = logTime;
                foundPMH = true;
            }
            if ((logTime = (String) plsRecent.get("SpentManHours")) != null) {
                tsSMH = logTime;
                foundSMH = true;
            }
            if ((logTime = (String) plsRecent.get("StartDate")) != null) {
                tsSD = logTime;
                foundSD = true;
            }
            // Completion dates are logged as PlannedCompletionDate, while the not-used marker
            // above uses the name CompletionDate.
            if ((logTime = (String) plsRecent.get("PlannedCompletionDate")) != null) {
                tsPCD = logTime;
                foundPCD = true;
            }
            // ITManagementView only: red as soon as any tracked field has neither a log entry nor
            // an exemption.
            if (imv != null && (!foundStatus || !foundPC || !foundSC || !foundPMH || !foundSMH || !foundSD || !foundPCD)) {
                isRed = true;
            }
            // Each permitted field is aged in turn, and every check is skipped once red is set.
            // Yellow is never cleared by a later green, so the result is red, else yellow, else
            // green. For example, with yellow 30 and red 60: status 10 days old and planned cost
            // 40 days old give yellow, and spent cost 70 days old makes it red.
            if (!isRed && canSpecifyStatus) {
                // A permitted field that has never been logged makes the rating red.
                if (tsStatus.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsStatus.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyTotalSpentBudget) {
                if (tsPC.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsPC.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyTotalSpentBudget) {
                if (tsSC.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsSC.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyTotalSpentManhours) {
                if (tsPMH.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsPMH.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyTotalSpentManhours) {
                if (tsSMH.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsSMH.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyInvestmentComponentDates) {
                if (tsSD.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsSD.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            if (!isRed && canSpecifyInvestmentComponentDates) {
                if (tsPCD.length() == 0) {
                    isRed = true;
                } else {
                    age = DateDelta.getStaticDayDelta(tsPCD.substring(0, 10), today);
                    if (age <= yellowLevel) {
                        isGreen = true;
                    } else if (age <= redLevel) {
                        isYellow = true;
                    } else {
                        isRed = true;
                    }
                }
            }
            // A LegaAlertView is only changed for red or yellow. A green result leaves its age and
            // label as they were.
            if (lav != null) {
                if (isRed) {
                    lav.setAge("3");
                    lav.setF_Age(dataAgeConfig.getPRedLabel());
                } else if (isYellow) {
                    lav.setAge("2");
                    lav.setF_Age(dataAgeConfig.getPYellowLabel());
                }
            } else if (imv != null) {
                if (proj.getStatus().length() == 0) {
                    imv.setProgress("9");
                    imv.setF_Progress(dataAgeConfig.getPGreyLabel());
                } else if (isRed) {
                    imv.setProgress("3");
                    imv.setF_Progress(dataAgeConfig.getPRedLabel());
                } else if (isYellow) {
                    imv.setProgress("2");
                    imv.setF_Progress(dataAgeConfig.getPYellowLabel());
                } else if (isGreen) {
                    imv.setProgress("1");
                    imv.setF_Progress(dataAgeConfig.getPGreenLabel());
                }
            } else if (ptv != null) {
                if (proj.getStatus().length() == 0) {
                    ptv.setProgressAge("9");
                    ptv.setF_ProgressAge(dataAgeConfig.getPGreyLabel());
                } else if (isRed) {
                    ptv.setProgressAge("3");
                    ptv.setF_ProgressAge(dataAgeConfig.getPRedLabel());
                } else if (isYellow) {
                    ptv.setProgressAge("2");
                    ptv.setF_ProgressAge(dataAgeConfig.getPYellowLabel());
                } else if (isGreen) {
                    ptv.setProgressAge("1");
                    ptv.setF_ProgressAge(dataAgeConfig.getPGreenLabel());
                }
            }
        } else if (lav != null) {
            lav.setAge("9");
            lav.setF_Age(dataAgeConfig.getPGreyLabel());
            lav.setAlertName("Progress Report: " + dataAgeConfig.getPGreyLabel());
        } else if (imv != null) {
            imv.setProgress("9");
            imv.setF_Progress(dataAgeConfig.getPGreyLabel());
        } else if (ptv != null) {
            ptv.setProgressAge("9");
            ptv.setF_ProgressAge(dataAgeConfig.getPGreyLabel());
        }
        // Returns true both after a rating and after the grey not-applicable result.
        return true;
    }

    /**
     * Rates how current the impact-profile answers on a BusinessValueView are. Any other view type
     * is ignored. Responses from every user on the project count, not just this user's. Unanswered
     * active questions force red, and otherwise the stalest response decides between yellow,
     * green, or grey "0" when no response counted.
     */
    public static void setImpactProfileCurrency(String userId, Object view, String className, Cache dCache) {
        BusinessValueView bvv = null;
        Project proj = null;
        if (className.equals(BusinessValueView.class.getSimpleName())) {
            bvv = (BusinessValueView) view;
            proj = ServiceFactory.getInstance().getProjectService().getProject(bvv.getId());
            if (proj == null) {
                return;
            }
            DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
            dataAgeConfig = LegaProfileHelper.getProfileWithResourceBundleTerms(userId, dataAgeConfig);
            String today = CommonFormatHelper.getDate();
            int redLevel = 0;
            int yellowLevel = 0;
            try {
                redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
                yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
            }
            catch (Exception exception) {
                // empty catch block
            }
            String redLabel = dataAgeConfig.getRedLabel();
            String yellowLabel = dataAgeConfig.getYellowLabel();
            String greenLabel = dataAgeConfig.getGreenLabel();
            LegaQuestionSet lqs = adminCube.getLegaQuestionSet();
            LegaResponseSet lrs = appCube.getLegaResponseSet(proj.getId());
            // The active form set is cached per project under "ActiveFormSet". The match template
            // uses action 000000000002 and "DONTCARE" for role, relation and user, so the chosen
            // forms do not depend on who is looking.
            LegaFormSet lafSet = (LegaFormSet) dCache.get(proj.getId(), "ActiveFormSet");
            if (lafSet == null) {
                MatchImpactTemplate matchplate = new MatchImpactTemplate();
                matchplate.setActionId("000000000002");
                matchplate.setTypeId(proj.getType());
                matchplate.setDepartmentId(proj.getDepartment());
                matchplate.setGroupId(proj.getGroup());
                matchplate.setStatusId(proj.getStatus());
                LegaProfileHelper.setProjectCategoryInfoInMatchPlate(matchplate, proj.getId());
                matchplate.setRoleId("DONTCARE");
                matchplate.setRelationList("DONTCARE");
                matchplate.setUserId("DONTCARE");
                matchplate.setProjectId(proj.getId());
                lafSet = LegaProfileHelper.getActiveFormSet(matchplate);
                dCache.put(proj.getId(), "ActiveFormSet", lafSet);
            }
            // activeQuestionIds works as the set of questions still without a counted response.
            // parentFormIds maps each question to the last form listing it.
            HashMap activeQuestionIds = new HashMap();
            HashMap parentFormIds = new HashMap();
            Iterator fIter = lafSet.getAllIter();
            while (fIter.hasNext()) {
                LegaForm lf = (LegaForm) fIter.next();
                List<String> questionVector = CommonConvertHelper.vectorFromList(lf.getQuestionList());
                for (int j = 0; j < questionVector.size(); ++j) {
                    String qId = questionVector.get(j);
                    if (lqs.getLocalHashMap().get(qId) == null) continue;
                    activeQuestionIds.put(qId, qId);
                    parentFormIds.put(qId, lf.getLegaFormId());
                }
            }
            boolean isRed = false;
            boolean isYellow = false;
            boolean isGreen = false;
            long age = 0L;
            if (lrs != null) {
                Iterator lrsIter = lrs.getAllIter();
                // The first response met for a question removes it from the set. Later responses
                // to the same question, from other users, are then skipped, so the iteration order
                // of the response set decides which response is aged.
                while (lrsIter.hasNext()) {
                    LegaForm form;
                    boolean neverPrompt;
                    try {
                        redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
                        yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
                    }
                    catch (Exception exception) {
                        // empty catch block
                    }
                    LegaResponse lr = (LegaResponse) lrsIter.next();
                    LegaQuestion lq = lqs.getLocalHashMap().get(lr.getLegaQuestionId());
                    if (lq == null || !activeQuestionIds.containsKey(lr.getLegaQuestionId()))
                        continue;
                    activeQuestionIds.remove(lr.getLegaQuestionId());
                    String parentFormId = (String) parentFormIds.get(lr.getLegaQuestionId());
                    form = lafSet.getLocalHashMap().get(parentFormId);
                    String responderUserId = lr.getUserId();
                    // Visibility is worked out for the responder, and questions hidden for them
                    // are dropped from the unanswered set. The result depends on which responder's
                    // response came first.
                    Vector visibleQuestionsList = FormBO.getAllApplicableQuestions(responderUserId, proj.getId(), form.getLegaFormId(), dCache);
                    Vector removeIdList = new Vector();
                    Iterator iter = activeQuestionIds.values().iterator();
                    while (iter.hasNext()) {
                        String currentActiveQuestionId = (String) iter.next();
                        if (FormBO.isQuestionVisible(visibleQuestionsList, currentActiveQuestionId)) continue;
                        removeIdList.add(currentActiveQuestionId);
                    }
                    for (int k = 0; k < removeIdList.size(); ++k) {
                        String id = (String) removeIdList.get(k);
                        activeQuestionIds.remove(id);
                    }
                    neverPrompt = false;
                    // Thresholds are reset to the global values for every response and then
                    // overridden by the parent form. ANSWERONCE forms get 9999-day limits, so
                    // their responses rate green unless older than that.
                    if (form != null) {
                        neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;
                        try {
                            redLevel = Integer.parseInt(form.getRedValue());
                            yellowLevel = Integer.parseInt(form.getYellowValue());
                        }
                        catch (Exception exception) {
                            // empty catch block
                        }
                        if (form.getResponseOptions().indexOf("ANSWERONCE") != -1) {
                            redLevel = 9999;
                            yellowLevel = 9999;
                        }
                        if (form.getRedLabel().length() > 0) {
                            redLabel = form.getRedLabel();
                        }
                        if (form.getYellowLabel().length() > 0) {
                            yellowLabel = form.getYellowLabel();
                        }
                        if (form.getGreenLabel().length() > 0) {
                            greenLabel = form.getGreenLabel();
                        }
                    }
                    age = -1L;
                    String respDate = lr.getTimeStamp();
                    if (respDate.length() == 0) continue;
                    age = DateDelta.getStaticDayDelta(respDate.substring(0, 10), today);
                    // A response on a NEVERPROMPT form is green whatever its age. With yellow 30
                    // and red 60, a response 45 days old sets yellow and one 61 days old sets red
                    // and ends the scan.
                    if (neverPrompt || age <= yellowLevel) {
                        isGreen = true;
                        continue;
                    }
                    if (age <= redLevel) {
                        isYellow = true;
                        continue;
                    }
                    isRed = true;
                    break;
                }
            }
            // Starts from the questions still without a response and subtracts those that never
            // need an answer: section headers and questions on NEVERPROMPT forms.
            int activeQuestionIdsCount = activeQuestionIds.size();
            Iterator fIter2 = lafSet.getAllIter();
            while (fIter2.hasNext()) {
                LegaForm lf = (LegaForm) fIter2.next();
                List<String> questionVector = CommonConvertHelper.vectorFromList(lf.getQuestionList());
                for (int j = 0; j < questionVector.size(); ++j) {
                    boolean sectionHeader;
                    String qId = questionVector.get(j);
                    LegaQuestion lqvar = lqs.getLocalHashMap().get(qId);
                    if (lqvar == null) continue;
                    sectionHeader = lqvar.getLegaResponseTypeId().equals("100000000001");
                    String parentFormId = (String) parentFormIds.get(lqvar.getLegaQuestionId());
                    LegaForm form = lafSet.getLocalHashMap().get(parentFormId);
                    if (form == null) continue;
                    boolean neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;
                    // By De Morgan, the count drops only for questions that are a section header
                    // or on a NEVERPROMPT form and are still in the unanswered set.
                    if ((!neverPrompt && !sectionHeader) || !activeQuestionIds.containsKey(qId))
                        continue;
                    --activeQuestionIdsCount;
                }
            }
            // Any remaining unanswered question forces red even if every counted response was
            // current.
            if (isRed || activeQuestionIdsCount > 0) {
                if (bvv != null) {
                    bvv.setAge("3");
                    bvv.setF_Age(redLabel);
                }
            } else if (isYellow) {
                if (bvv != null) {
                    bvv.setAge("2");
                    bvv.setF_Age(yellowLabel);
                }
            } else if (isGreen) {
                if (bvv != null) {
                    bvv.setAge("1");
                    bvv.setF_Age(greenLabel);
                }
            } else if (bvv != null) {
                bvv.setAge("0");
                bvv.setF_Age(dataAgeConfig.getGreyLabel());
            }
        }
    }

    /**
     * Rates one active form of a project and returns a four-element Vector: age code, label,
     * unanswered question count, and blank summary count. If the project does not exist or the
     * form is not active for it, the result is "0", the not-applicable term and two "0" counts.
     */
    public static Vector getProjectFormCurrency(String projectId, String formId, Cache dCache) {
        Vector data = new Vector();
        data.add("0");
        data.add(CommonFunctions.getTermFromResourceBundle("Controls", "controls.common.notapplicable"));
        data.add("0");
        data.add("0");
        Project proj = null;
        proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        if (proj == null) {
            return data;
        }
        DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
        // Labels are localised for the user in TempoContext, not for a passed-in user.
        dataAgeConfig = LegaProfileHelper.getProfileWithResourceBundleTerms(TempoContext.getUserId(), dataAgeConfig);
        String today = CommonFormatHelper.getDate();
        int redLevel = 0;
        int yellowLevel = 0;
        try {
            redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
            yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
        }
        catch (Exception exception) {
            // empty catch block
        }
        String redLabel = dataAgeConfig.getRedLabel();
        String yellowLabel = dataAgeConfig.getYellowLabel();
        String greenLabel = dataAgeConfig.getGreenLabel();
        LegaQuestionSet lqs = adminCube.getLegaQuestionSet();
        LegaResponseSet lrs = appCube.getLegaResponseSet(proj.getId());
        MatchImpactTemplate matchplate = new MatchImpactTemplate();
        matchplate.setActionId("000000000002");
        matchplate.setTypeId(proj.getType());
        matchplate.setDepartmentId(proj.getDepartment());
        matchplate.setGroupId(proj.getGroup());
        matchplate.setStatusId(proj.getStatus());
        LegaProfileHelper.setProjectCategoryInfoInMatchPlate(matchplate, proj.getId());
        matchplate.setRoleId("DONTCARE");
        matchplate.setRelationList("DONTCARE");
        matchplate.setUserId("DONTCARE");
        matchplate.setProjectId(proj.getId());
        // Unlike setImpactProfileCurrency, the active form set is built fresh on every call and
        // not cached in dCache.
        LegaFormSet lafSet = LegaProfileHelper.getActiveFormSet(matchplate);
        if (!lafSet.getLocalHashMap().containsKey(formId)) {
            return data;
        }
        HashMap activeQuestionIds = new HashMap();
        HashMap parentFormIds = new HashMap();
        // Only the requested form's questions take part, so every question's parent form is that
        // form.
        LegaForm lf = lafSet.get(formId);
        List<String> questionVector = CommonConvertHelper.vectorFromList(lf.getQuestionList());
        for (int j = 0; j < questionVector.size(); ++j) {
            String qId = questionVector.get(j);
            if (lqs.getLocalHashMap().get(qId) == null) continue;
            activeQuestionIds.put(qId, qId);
            parentFormIds.put(qId, lf.getLegaFormId());
        }
        boolean isRed = false;
        boolean isYellow = false;
        boolean isGreen = false;
        long age = 0L;
        if (lrs != null) {
            Iterator lrsIter = lrs.getAllIter();
            while (lrsIter.hasNext()) {
                LegaForm form;
                boolean neverPrompt;
                try {
                    redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
                    yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
                }
                catch (Exception exception) {
                }
                // As in setImpactProfileCurrency, only the first response met for each question is
                // aged, and the responder's visibility prunes the unanswered set.
                LegaResponse lr = (LegaResponse) lrsIter.next();
                LegaQuestion lq = lqs.getLocalHashMap().get(lr.getLegaQuestionId());
                if (lq == null || !activeQuestionIds.containsKey(lr.getLegaQuestionId()))
                    continue;
                activeQuestionIds.remove(lr.getLegaQuestionId());
                String responderUserId = lr.getUserId();
                Vector visibleQuestionsList = FormBO.getAllApplicableQuestions(responderUserId, projectId, lf.getLegaFormId(), dCache);
                Vector removeIdList = new Vector();
                Iterator iter = activeQuestionIds.values().iterator();
                while (iter.hasNext()) {
                    String currentActiveQuestionId = (String) iter.next();
                    if (FormBO.isQuestionVisible(visibleQuestionsList, currentActiveQuestionId)) continue;
                    removeIdList.add(currentActiveQuestionId);
                }
                for (int k = 0; k < removeIdList.size(); ++k) {
                    String id = (String) removeIdList.get(k);
                    activeQuestionIds.remove(id);
                }
                String parentFormId = (String) parentFormIds.get(lr.getLegaQuestionId());
                form = lafSet.getLocalHashMap().get(parentFormId);
                neverPrompt = false;
                if (form != null) {
                    neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;
                    try {
                        redLevel = Integer.parseInt(form.getRedValue());
                        yellowLevel = Integer.parseInt(form.getYellowValue());
                    }
                    catch (Exception exception) {
                    }
                    // An ANSWERONCE form raises both limits to 9999 days, so its responses nearly
                    // always rate green.
                    if (form.getResponseOptions().indexOf("ANSWERONCE") != -1) {
                        redLevel = 9999;
                        yellowLevel = 9999;
                    }
                    if (form.getRedLabel().length() > 0) {
                        redLabel = form.getRedLabel();
                    }
                    if (form.getYellowLabel().length() > 0) {
                        yellowLabel = form.getYellowLabel();
                    }
                    if (form.getGreenLabel().length() > 0) {
                        greenLabel = form.getGreenLabel();
                    }
                }
                age = -1L;
                String respDate = lr.getTimeStamp();
                if (respDate.length() == 0) continue;
                age = DateDelta.getStaticDayDelta(respDate.substring(0, 10), today);
                // For example, with yellow 30 and red 60: age 10 is green, age 50 is yellow, and
                // age 90 is red and stops the scan.
                if (neverPrompt || age <= yellowLevel) {
                    isGreen = true;
                    continue;
                }
                if (age <= redLevel) {
                    isYellow = true;
                    continue;
                }
                isRed = true;
                break;
            }
        }
        // The unanswered count starts from the questions left without a counted response. Section
        // headers and NEVERPROMPT questions are taken out below.
        int activeQuestionIdsCount = activeQuestionIds.size();
        int blankResponsesCount = 0;
        for (int j = 0; j < questionVector.size(); ++j) {
            boolean sectionHeader;
            String qId = questionVector.get(j);
            LegaQuestion lqvar = lqs.getLocalHashMap().get(qId);
            if (lqvar == null) continue;
            // Counts every known question in the form, section headers included, whose project
            // summary value is null or empty. This count is independent of the response ages.
            String sumVal = appCube.getLegaSummaryValue(projectId, qId);
            if (sumVal == null || sumVal.length() == 0) {
                ++blankResponsesCount;
            }
            sectionHeader = lqvar.getLegaResponseTypeId().equals("100000000001");
            String parentFormId = (String) parentFormIds.get(lqvar.getLegaQuestionId());
            LegaForm form = lafSet.getLocalHashMap().get(parentFormId);
            if (form == null) continue;
            boolean neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;
            if ((neverPrompt || sectionHeader) && activeQuestionIds.containsKey(qId)) {
                --activeQuestionIdsCount;
            }
        }
        // The default result is replaced here, so a found form always returns a code, a label and
        // both counts.
        data = new Vector();
        if (isRed || activeQuestionIdsCount > 0) {
            data.add("3");
            data.add(redLabel);
        } else if (isYellow) {
            data.add("2");
            data.add(yellowLabel);
        } else if (isGreen) {
            data.add("1");
            data.add(greenLabel);
        } else {
            data.add("0");
            // The grey label is passed through adminCube.getHealthLabel for the current
            // TempoContext user instead of being used as configured.
            data.add(adminCube.getHealthLabel(TempoContext.getUserId(), dataAgeConfig.getGreyLabel()));
        }
        // Both counts are returned as decimal strings in the last two positions.
        data.add("" + activeQuestionIdsCount);
        data.add("" + blankResponsesCount);
        return data;
    }

    /*
     * Returns a copy of the config with blank progress labels filled from the
     * user's resource bundle terms, or the config itself if none are blank.
     */
    public static DataAgeConfig getProgressWithResourceBundleTerms(String userId, DataAgeConfig dc) {
        // A label that is null or an empty string counts as blank. When none of the three is
        // blank, the same config object is returned, so callers cannot rely on getting a separate
        // instance.
        boolean grn = dc.getPGreenLabel() == null || "".equals(dc.getPGreenLabel());
        boolean yel = dc.getPYellowLabel() == null || "".equals(dc.getPYellowLabel());
        boolean red = dc.getPRedLabel() == null || "".equals(dc.getPRedLabel());
        if (!grn && !yel && !red)
            return dc;
        // Only the blank labels are replaced. The grey progress label is not filled here, so
        // setProgressCurrency shows PGreyLabel as configured.
        DataAgeConfig newdc = dc.copyStringAttrs();
        if (grn)
            newdc.setPGreenLabel(CommonFunctions.termFromResourceBundle(userId, "CustomLabels", "threshold.customlabel.dc.pgreenlabel"));
        if (yel)
            newdc.setPYellowLabel(CommonFunctions.termFromResourceBundle(userId, "CustomLabels", "threshold.customlabel.dc.pyellowlabel"));
        if (red)
            newdc.setPRedLabel(CommonFunctions.termFromResourceBundle(userId, "CustomLabels", "threshold.customlabel.dc.predlabel"));
        return newdc;
    }
}
