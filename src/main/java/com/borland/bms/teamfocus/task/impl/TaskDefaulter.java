package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.DateUtil;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.settings.SystemSettingsService.SystemSettingsKey;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.Task.PERCENTAGE_MODEL;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResource.REMAINING_MODEL_TYPE;
import com.borland.bms.teamfocus.task.TaskResource.SPENT_MODEL_TYPE;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Utility class to create a default task for the specified project
 */
final class TaskDefaulter {

    // settings
    private final Map<SystemSettingsService.SystemSettingsKey, String> settings;

    /**
     * Reads every system setting this class uses once, at construction, so later setting changes
     * are not seen by an existing instance.
     */
    public TaskDefaulter() {

        List<SystemSettingsKey> keys = new ArrayList<>();
        keys.add(SystemSettingsKey.G_NEWTASK_RESOURCE);
        keys.add(SystemSettingsKey.G_TASK_PERCENT_METHOD);
        keys.add(SystemSettingsKey.G_RESOURCE_PERCENT_COMPUTE);
        keys.add(SystemSettingsKey.G_TASK_START_LAG);
        keys.add(SystemSettingsKey.G_TIMESHEET_TASKS);
        keys.add(SystemSettingsKey.G_COMPUTEDATTR_TASKS);
        keys.add(SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);

        settings = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(keys);
    }

    /**
     * Create a default task for the project
     * 
     * @param projectId
     * @param userId
     * @return
     */
    Task getDefaultTask(final String projectId, final String userId) {

        validateProjectId(projectId);

        String nrModel = settings.get(SystemSettingsKey.G_NEWTASK_RESOURCE);
        String tpModel = settings.get(SystemSettingsKey.G_TASK_PERCENT_METHOD);
        String rpModel = settings.get(SystemSettingsKey.G_RESOURCE_PERCENT_COMPUTE);
        String ntslValue = settings.get(SystemSettingsKey.G_TASK_START_LAG);
        String ttValue = settings.get(SystemSettingsKey.G_TIMESHEET_TASKS);

        // Treat "Manual2" as manual-exclude
        if (ttValue != null && "Manual2".equals(ttValue)) {
            ttValue = TaskResource.SPENT_MODEL_TYPE.MANUAL_EXCLUDE.getSpentModelTypeId();
        }

        // A null or unrecognised timesheet setting falls back to MANUAL_EXCLUDE below.
        SPENT_MODEL_TYPE mhSpentModel = SPENT_MODEL_TYPE.fromWorkloadDistributionModelString(ttValue);
        if (mhSpentModel == null) {
            // Indicates a setting that we aren't anticipating
            mhSpentModel = SPENT_MODEL_TYPE.MANUAL_EXCLUDE;
        }

        // Figure out the remaining and planned models
        boolean oneSpentSet = false;
        final String remModelSettingValue = settings.get(SystemSettingsKey.G_COMPUTEDATTR_TASKS);
        REMAINING_MODEL_TYPE mhRemainingModel = REMAINING_MODEL_TYPE.MANUAL;

        // Only one of remaining, planned or spent can be made automatic; the oneSpentSet flag
        // makes the first matching value win and leaves the other two manual.
        if (remModelSettingValue != null && remModelSettingValue.equals("Remaining")) {
            // If remaining is set to auto, then planned is manual in all cases
            mhRemainingModel = REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT;
            oneSpentSet = true;
        }

        // Compute the planned model
        String mhPlannedModel = "";
        // An empty planned model string is passed to PlannedModel.getPlannedModel when the setting
        // is not "Planned".
        if (!oneSpentSet && remModelSettingValue != null && remModelSettingValue.equals("Planned")) {
            mhPlannedModel = "Computed";
            oneSpentSet = true;
        }

        // Compute the spent model
        if (!oneSpentSet && remModelSettingValue != null && remModelSettingValue.equals("Spent")) {
            // If spent is set to auto, then spent is
            // calculated from planned and remaining
            mhSpentModel = SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING;
            oneSpentSet = true;
        }

        // Create our task to return, set our internal fields
        final Task task = TeamFocusObjectFactory.createTask(projectId);

        task.setOwnerId(userId);
        task.setStatusId("000000000001");
        task.setPriorityId("000000000002");
        // Integer.parseInt throws NumberFormatException if the start lag setting is null or not
        // numeric, so the task is never built in that case.
        task.setStartDateDependencyAdjustment(Integer.parseInt(ntslValue));
        task.setTargetDateDependency("000000000000000000000000_START");
        task.setTargetDateDependencyAdjustment(0);

        // Default start date is today
        task.setStartDate(DateUtil.stripHrMinSec(new Date()));

        // Add the resource to the task
        if (nrModel != null && nrModel.equals("OWNER")) {
            // A default resource is added only when the new-task setting is exactly "OWNER"; any
            // other value, or null, leaves the task with no resources.
            final ManHourResource tr = TeamFocusObjectFactory.createManHourTaskResource(task);
            tr.setComments(CommonFunctions.getTermFromResourceBundle(userId, "TempoCore", "default.resource"));
            tr.setUserId(userId);
            tr.setSpentModel(mhSpentModel);
            tr.setPlannedModel(PlannedModel.getPlannedModel(mhPlannedModel));
            tr.setRemainingModel(mhRemainingModel);
            tr.setPercentage(rpModel);

            task.addResource(tr);

        }

        // Set the duration calendar
        task.setDurationModel(getDurationModel(projectId));

        // Set the percentage
        if (tpModel != null && tpModel.length() > 0) {
            // PERCENTAGE_MODEL.valueOf throws IllegalArgumentException if the setting does not
            // match a constant name exactly, including case.
            task.setPercentageModel(PERCENTAGE_MODEL.valueOf(tpModel));
        } else {
            task.setPercentageModel(null);
        }

        // Set our final task back
        return task;
    }

    /**
     * Get the duration model
     * 
     * @param projectId
     * @return
     */
    private String getDurationModel(final String projectId) {

        final String dmModel = settings.get(SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);

        // Get the project to check for a new duration calendar
        final Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        // The project's own calendar is used only when it is non-empty and resolves to an existing
        // calendar; otherwise the system default calendar is returned, which may itself be null.
        if (proj != null && proj.getTDCalendar() != null && proj.getTDCalendar().length() > 0) {

            final ResourceCalendar tdCalendar = ServiceFactory.getInstance().getResourceCalendarService()
                    .getResourceCalendar(proj.getTDCalendar());
            if (tdCalendar != null) {
                return proj.getTDCalendar();
            }
        }

        return dmModel;
    }

    /**
     * Rejects null, empty and "TYPE_"-prefixed ids before any setting or service is touched.
     */
    private void validateProjectId(final String projId) {

        if (projId == null || projId.length() == 0 || projId.startsWith("TYPE_")) {
            throw new IllegalArgumentException("Invalid project Id: " + (projId == null ? "null" : projId));
        }
    }
}
