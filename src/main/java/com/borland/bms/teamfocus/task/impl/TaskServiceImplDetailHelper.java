package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.user.User;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.ppm.project.UserProjectAlert;
import com.borland.bms.teamfocus.dao.PlannedCellValueDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The parts of TaskServiceImpl that read a task's details and follow up a saved task: resources
 * added to it, resources taken off it and manually distributed hours its new dates no longer hold.
 */
class TaskServiceImplDetailHelper {

    /**
     * One calculation helper is created with this object and shared by every call on it.
     */
    private final TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();

    /**
     * Null when the project has no task with this id.
     */
    Task getTaskDetail(String projectId, String taskId) {
        // A task is looked up by project and task id together, so the same task id under another
        // project is not found.
        Task task = TeamFocusDAOFactory.getTaskDAO().findById(projectId, taskId);
        return task == null ? null : getTaskDetail(task);
    }

    /**
     * Completes a stored task: the man hours of its resources are computed from their models, and
     * the dates are the ones its metric computed.
     */
    Task getTaskDetail(Task task) {
        // The man hours are filled in on the passed task itself, and that same instance is
        // returned.
        trHelper.calculateManHourResources(task);
        TaskMetric metric = task.getTaskMetric();
        // A task without a metric, or a metric date that is null, keeps the date it was stored
        // with.
        if (metric != null) {
            if (metric.getTaskStartDate() != null) {
                task.setStartDate(metric.getTaskStartDate());
            }
            if (metric.getTaskTargetDate() != null) {
                task.setTargetDate(metric.getTaskTargetDate());
            }
        }
        return task;
    }

    /**
     * The duration (work days from start to target) of a front loaded task follows its dates, so
     * it is computed again once both dates are known. Levelled tasks and tasks loaded up to a
     * completion date keep their duration.
     */
    boolean determineTaskRecalculation(Task task) {
        Task.WORKLOAD_DIST_TYPE type = task.getWorkloadDistModel();
        // Both dates must be set. A null distribution type counts as neither front loaded type, so
        // the result is false.
        return task.getStartDate() != null && task.getTargetDate() != null
                && (type == Task.WORKLOAD_DIST_TYPE.FRONT_TOTAL || type == Task.WORKLOAD_DIST_TYPE.FRONT_AVAIL);
    }

    /**
     * The users of resources added to the task, or newly named on a resource, follow the project
     * from now on, and each of them other than the user who made the change is alerted to the new
     * task. Placeholders for all team members or a whole cost center are no users.
     */
    void saveProjectSubscriptionAndCreateAlertsForNewResources(TaskChangedEvent tce, Task task, String userId) {
        // Resources added and resources whose user changed go into one list. A resource named by
        // both events is handled twice, so its subscription and alert are saved twice.
        List<TaskResource> newResources = new ArrayList<TaskResource>();
        for (TaskChangedEvent.TASK_CHANGED_DATA data : new TaskChangedEvent.TASK_CHANGED_DATA[] {
                TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_ADDED, TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_USER_CHANGED }) {
            TaskChangedEvent.ListAttribute<TaskResource> attr = tce.getListAttribute(data);
            if (attr != null && attr.getNewValue() != null) {
                newResources.addAll(attr.getNewValue());
            }
        }
        // With no new resources, the project is never loaded.
        if (newResources.isEmpty()) {
            return;
        }
        ProjectService projectService = ServiceFactory.getInstance().getProjectService();
        Project project = projectService.getProject(task.getProjectId());
        for (TaskResource tr : newResources) {
            // Only man hour resources name a user; other resource types are passed over.
            if (!(tr instanceof ManHourResource)) {
                continue;
            }
            String resourceUserId = ((ManHourResource) tr).getUserId();
            if (resourceUserId == null || User.isAllTeamMembersId(resourceUserId) || User.isAllInCostCenterId(resourceUserId)) {
                continue;
            }
            // Every named user is subscribed, including the one who made the change. Only the
            // alert is skipped for that user.
            projectService.subscribeToProject(resourceUserId, project);
            if (!resourceUserId.equals(userId)) {
                // An existing alert row for this user and project is reused. Only its new-task
                // flag is switched on, so its other settings stay as they were.
                UserProjectAlert alert = projectService.findUserProjectAlert(resourceUserId, task.getProjectId());
                if (alert == null) {
                    alert = new UserProjectAlert();
                    alert.setPrimaryKey(new UserProjectAlert.PrimaryKey(task.getProjectId(), resourceUserId));
                }
                alert.setNewTasks(true);
                projectService.saveUserProjectAlert(alert);
            }
        }
    }

    /**
     * Hours distributed by hand stay on their days while the task's new dates still hold them.
     * When the dates changed and a day falls outside them, the distribution is dropped and the
     * resource keeps its planned hours as a plain total.
     */
    void saveManualDistributedHours(Task task, Task origTask) {
        Date start = task.getStartDate();
        Date target = task.getTargetDate();
        // Dates are compared as formatted day text, so a change of time within the same day is no
        // change. An original date that is null never matches, so a task that had no dates counts
        // as moved.
        if (start == null || target == null || (sameDay(start, origTask.getStartDate()) && sameDay(target, origTask.getTargetDate()))) {
            return;
        }
        // The bounds use the same text form as the cell ids, so the text comparison below works.
        String first = DateFormatUtil.dateToString(start);
        String last = DateFormatUtil.dateToString(target);
        PlannedCellValueDao pcvDao = TeamFocusDAOFactory.getPlannedCellValueDAO();
        for (ManHourResource mhr : task.getManHourResources()) {
            PlannedModel model = mhr.getPlannedModel();
            if (model == null || model.getModelType() != TaskResource.PLANNED_MODEL_TYPE.MANUAL_DISTRIBUTION) {
                continue;
            }
            List<PlannedCellValue> cells = pcvDao.findPlannedCellValues(mhr);
            // A single cell outside the new dates drops the whole distribution, not just that
            // cell.
            boolean outside = false;
            for (PlannedCellValue pcv : cells) {
                // cell ids are yyyy-MM-dd dates, which compare as text
                outside |= pcv.getCellId().compareTo(first) < 0 || pcv.getCellId().compareTo(last) > 0;
            }
            if (outside) {
                // The resource's planned hours become the manual total, so the hours are kept
                // while their days are lost.
                mhr.setPlannedModel(new PlannedModel(TaskResource.PLANNED_MODEL_TYPE.MANUAL,
                        NumberFormatUtil.convertFromBigDecimal(mhr.getPlannedHours())));
                mhr.setPlannedManualDistribution(null);
                // Every cell of the resource is deleted, including the cells still inside the new
                // dates.
                pcvDao.delete(cells);
            }
        }
    }

    /**
     * A man hour resource taken off the task takes its planned days and timesheet entries along.
     */
    void handleResourceDeletions(Task origTask, Task task) {
        for (ManHourResource orig : origTask.getManHourResources()) {
            // Resources are matched by resource id. Only resources missing from the saved task
            // lose their data.
            if (task.getManHourResource(orig.getResourceId()) != null) {
                continue;
            }
            PlannedCellValueDao pcvDao = TeamFocusDAOFactory.getPlannedCellValueDAO();
            pcvDao.delete(pcvDao.findPlannedCellValues(orig));
            // The timesheet entries are filtered by project, task and resource only, so entries of
            // every day and every owner are removed.
            List<TimeCellValue> timeCells = TeamFocusDAOFactory.getTimeCellValueDAO().findBy(
                    new String[] { "primaryKey.projectId", "primaryKey.taskId", "primaryKey.resourceId" },
                    new String[] { orig.getProjectId(), orig.getTaskId(), orig.getResourceId() });
            TeamFocusDAOFactory.getTimeCellValueDAO().delete(timeCells);
        }
    }

    /**
     * d1 must not be null; the callers check this first. A null d2 gives false.
     */
    private static boolean sameDay(Date d1, Date d2) {
        return d2 != null && DateFormatUtil.dateToString(d1).equals(DateFormatUtil.dateToString(d2));
    }
}
