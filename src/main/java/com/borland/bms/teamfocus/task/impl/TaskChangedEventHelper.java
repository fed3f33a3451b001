/*
 * Builds change-notification events for tasks. One event describes a newly created task, listing
 * each attribute against an empty or null old value. The other compares an original and an updated
 * task attribute by attribute and adds an entry only where they differ. Both stamp the event with
 * the current user id from TempoContext. For updates, resource assignments are first matched by
 * resource id through maps built from each task's man-hour resources, so resource additions,
 * deletions, user changes and a single planned-hours or status change are recorded before the
 * scalar fields. Scalar comparisons go through nullSafeEquals, except for parent id and the
 * percentage fields.
 */
package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.ResourceStatus;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.Task.PERCENTAGE_MODEL;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.BigDecimalAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.DateAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.IntegerAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.ListAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.StringAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.TASK_CHANGED_DATA;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of calls; both event builders are
 * package-private.
 */
class TaskChangedEventHelper {

    /**
     * Construct a prescriptive event that encapsulates what just happened to the task after its creation
     * 
     * @param task the new task
     * @return A Task Added Event to transmit out to notify parties of that change
     */
    TaskAddedEvent constructTaskAddedEvent(Task task) {
        // The acting user is read from TempoContext when the event is built, so the event records
        // whichever user the current context holds.
        TaskAddedEvent tae = new TaskAddedEvent(TempoContext.getUserId());

        tae.setTask(task);

        // Each attribute is recorded as a change from an empty string (for text) or null (for
        // dates and decimals) to the task's current value.
        tae.addChangedAttribute(
                new StringAttribute(TASK_CHANGED_DATA.NAME, "", task.getName()));
        tae.addChangedAttribute(
                new StringAttribute(TASK_CHANGED_DATA.DESCRIPTION, "", task.getDescription()));
        tae.addChangedAttribute(
                new DateAttribute(TASK_CHANGED_DATA.START_DATE, null, task.getStartDate()));
        tae.addChangedAttribute(
                new DateAttribute(TASK_CHANGED_DATA.TARGET_DATE, null, task.getTargetDate()));
        tae.addChangedAttribute(
                new StringAttribute(TASK_CHANGED_DATA.TYPE, "", task.getTypeId()));
        tae.addChangedAttribute(new StringAttribute(
                TASK_CHANGED_DATA.STATUS, "", task.getStatusId()));
        tae.addChangedAttribute(new StringAttribute(
                TASK_CHANGED_DATA.OWNER, "", task.getOwnerId()));

        // Notes are the only text field skipped when null; the other text fields are added even if
        // the task returns null for them.
        if (task.getNotes() != null) {
            tae.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.NOTES, "", task.getNotes()));
        }

        tae.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.PERCENTAGE, null, task.getPercentage()));

        BigDecimal newPlannedHours = task.getTotalPlannedHours();
        tae.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.PLANNED_HOURS, null, newPlannedHours));

        BigDecimal newSpentHours = task.getTotalSpentHours();
        tae.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.SPENT_HOURS, null, newSpentHours));

        BigDecimal newPlannedCost = task.getTotalPlannedCost();
        tae.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.PLANNED_COST, null, newPlannedCost));

        BigDecimal newSpentCost = task.getTotalSpentCost();
        tae.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.SPENT_COST, null, newSpentCost));

        // Resources are reported only if the task has at least one. The list is copied into a new
        // ArrayList, so later additions or removals on the returned list do not alter the event.
        if (task.getManHourResources().size() > 0) {
            tae.addChangedAttribute(new ListAttribute<TaskResource>(
                    TASK_CHANGED_DATA.RESOURCE_ADDED, null, new ArrayList(task.getManHourResources())));
        }
        // The parent id comes through the TaskInternal cast, so a Task that is not a TaskInternal
        // fails here with ClassCastException. Unlike the other strings, its old value is null
        // rather than empty.
        tae.addChangedAttribute(new StringAttribute(
                TASK_CHANGED_DATA.PARENT_CHANGED, null, ((TaskInternal) task).getParentId()));
        // The workload distribution model is stored by its toString form.
        tae.addChangedAttribute(new StringAttribute(
                TASK_CHANGED_DATA.DISTRIBUTION_MODEL, "",
                task.getWorkloadDistModel().toString()));


        return tae;
    }

    /**
     * Construct a prescriptive event that encapsulates what just happened to the task
     * 
     * @param origTask Original task
     * @param task The new updated task
     * @return A Task Change Event to transmit out to notify parties of that change
     */
    TaskChangedEvent constructTaskChangedEvent(final Task origTask, final Task task) {
        // Resource changes are added to the event first, then each scalar field in turn. Every
        // field is reported only when old and new differ, apart from the percentage block below.
        TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
        tce.setTask(task);

        processTaskResources(origTask, task, tce);

        if (!nullSafeEquals(task.getName(), origTask.getName())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.NAME, origTask.getName(), task.getName()));
        }

        if (!nullSafeEquals(task.getDescription(), origTask.getDescription())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.DESCRIPTION, origTask.getDescription(), task.getDescription()));
        }

        if (!nullSafeEquals(task.getStartDate(), origTask.getStartDate())) {
            tce.addChangedAttribute(new DateAttribute(
                    TASK_CHANGED_DATA.START_DATE, origTask.getStartDate(), task.getStartDate()));
        }

        if (!nullSafeEquals(task.getTargetDate(), origTask.getTargetDate())) {
            tce.addChangedAttribute(new DateAttribute(
                    TASK_CHANGED_DATA.TARGET_DATE, origTask.getTargetDate(), task.getTargetDate()));
        }

        // A change in the target-date dependency adjustment is reported under the DURATION key,
        // with Integer old and new values.
        if(!nullSafeEquals(task.getTargetDateDependencyAdjustment(), origTask.getTargetDateDependencyAdjustment())) {
            tce.addChangedAttribute(new IntegerAttribute(
                    TASK_CHANGED_DATA.DURATION, origTask.getTargetDateDependencyAdjustment(), task.getTargetDateDependencyAdjustment()));
        }

        if(!nullSafeEquals(task.getStartDateDependency(), origTask.getStartDateDependency())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.START_DATE_DEP, origTask.getStartDateDependency(), task.getStartDateDependency()));
        }

        if(!nullSafeEquals(task.getStartDateDependencyAdjustment(), origTask.getStartDateDependencyAdjustment())) {
            tce.addChangedAttribute(new IntegerAttribute(TASK_CHANGED_DATA.START_DATE_DEP_ADJUSTMENT, origTask.getStartDateDependencyAdjustment(), task.getStartDateDependencyAdjustment()));
        }

        if (!nullSafeEquals(task.getDurationModel(), origTask.getDurationModel())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.DURATION_MODEL, origTask.getDurationModel(), task.getDurationModel()));
        }

        if (!nullSafeEquals(task.getAdvancedIds(), origTask.getAdvancedIds())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.ADVANCEDIDS, origTask.getAdvancedIds(), task.getAdvancedIds()));
        }

        if (!nullSafeEquals(task.getAdvancedRule(), origTask.getAdvancedRule())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.ADVANCED_RULE, origTask.getAdvancedRule(), task.getAdvancedRule()));
        }

        if (!nullSafeEquals(task.getTypeId(), origTask.getTypeId())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.TYPE, origTask.getTypeId(), task.getTypeId()));
        }


        if (!nullSafeEquals(task.getStatusId(), origTask.getStatusId())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.STATUS, origTask.getStatusId(), task.getStatusId()));
        }

        if (!nullSafeEquals(task.getOwnerId(), origTask.getOwnerId())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.OWNER, origTask.getOwnerId(), task.getOwnerId()));
        }

        if (!nullSafeEquals(task.getNotes(), origTask.getNotes())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.NOTES, origTask.getNotes(), task.getNotes()));
        }

        // Compared as objects through nullSafeEquals but recorded by their toString forms.
        if (!nullSafeEquals(task.getWorkloadDistModel(), origTask.getWorkloadDistModel())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.DISTRIBUTION_MODEL, origTask.getWorkloadDistModel().toString(), task.getWorkloadDistModel().toString()));
        }

        // When the percentage model is anything but Manual, a PERCENTAGE entry with the old value
        // and a null new value is added on every call, whether or not the value moved.
        if (!task.getPercentageModel().equals(PERCENTAGE_MODEL.Manual)) {
            tce.addChangedAttribute(
                    new BigDecimalAttribute(TASK_CHANGED_DATA.PERCENTAGE, origTask.getPercentage(), null));
        } else if (task.getPercentage() != null) {
            // In Manual mode a non-null new percentage is compared with BigDecimal.equals, which
            // also compares scale, so 50.0 and 50.00 count as different here. This check does not
            // use the formatted comparison in nullSafeEquals.
            if (!task.getPercentage().equals(origTask.getPercentage())) {
                tce.addChangedAttribute(new BigDecimalAttribute(
                        TASK_CHANGED_DATA.PERCENTAGE, origTask.getPercentage(), task.getPercentage()));
            }
        } else {
            // In Manual mode with a null new percentage, a change is reported only when an old
            // value existed; if both are null, nothing is added.
            if (origTask.getPercentage() != null) {
                BigDecimal newValue = null == task.getPercentage() ? null : task.getPercentage();
                tce.addChangedAttribute(new BigDecimalAttribute(
                        TASK_CHANGED_DATA.PERCENTAGE, origTask.getPercentage(), newValue));
            }
        }

        // The model is recorded by enum name; for example, a switch away from Manual yields the
        // old value "Manual".
        if (!task.getPercentageModel().equals(origTask.getPercentageModel())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.PERCENTAGE_MODEL, origTask.getPercentageModel().name(), task.getPercentageModel().name()));
        }

        // Totals are compared through nullSafeEquals, so hours and costs count as unchanged when
        // their formatted strings match.
        BigDecimal origPlannedHours = origTask.getTotalPlannedHours();
        BigDecimal newPlannedHours = task.getTotalPlannedHours();
        if (!nullSafeEquals(origPlannedHours, newPlannedHours)) {
            tce.addChangedAttribute(new BigDecimalAttribute(
                    TASK_CHANGED_DATA.PLANNED_HOURS, origPlannedHours, newPlannedHours));
        }

        BigDecimal origSpentHours = origTask.getTotalSpentHours();
        BigDecimal newSpentHours = task.getTotalSpentHours();
        if (!nullSafeEquals(origSpentHours, newSpentHours)) {
            tce.addChangedAttribute(new BigDecimalAttribute(
                    TASK_CHANGED_DATA.SPENT_HOURS, origSpentHours, newSpentHours));
        }

        // Remaining hours appear only in update events; constructTaskAddedEvent does not report
        // them.
        BigDecimal origRemainingHours = origTask.getTotalRemainingHours();
        BigDecimal newRemainingHours = task.getTotalRemainingHours();
        if (!nullSafeEquals(origRemainingHours, newRemainingHours)) {
            tce.addChangedAttribute(new BigDecimalAttribute(
                    TASK_CHANGED_DATA.REMAINING_HOURS, origRemainingHours, newRemainingHours));
        }

        BigDecimal origPlannedCost = origTask.getTotalPlannedCost();
        BigDecimal newPlannedCost = task.getTotalPlannedCost();
        if (!nullSafeEquals(origPlannedCost, newPlannedCost)) {
            tce.addChangedAttribute(new BigDecimalAttribute(
                    TASK_CHANGED_DATA.PLANNED_COST, origPlannedCost, newPlannedCost));
        }

        BigDecimal origSpentCost = origTask.getTotalSpentCost();
        BigDecimal newSpentCost = task.getTotalSpentCost();
        if (!nullSafeEquals(origSpentCost, newSpentCost)) {
            tce.addChangedAttribute(new BigDecimalAttribute(
                    TASK_CHANGED_DATA.SPENT_COST, origSpentCost, newSpentCost));
        }

        // Parent ids use StringUtil.equals instead of nullSafeEquals, and both tasks must be
        // TaskInternal for the casts to succeed.
        if (!StringUtil.equals(((TaskInternal) task).getParentId(), ((TaskInternal) origTask).getParentId())) {
            tce.addChangedAttribute(new StringAttribute(
                    TASK_CHANGED_DATA.PARENT_CHANGED, ((TaskInternal) origTask).getParentId(), ((TaskInternal) task).getParentId()));
        }
        return tce;
    }

    private void processTaskResources(final Task origTask, final Task task, final TaskChangedEvent tce) {
        // Status names are fetched from the task service on every call, even when no status
        // changed.
        List<ResourceStatus> resourceStatusList = getTaskResourceStatuses();
        // Both maps are keyed by resource id. If a task holds two resources with the same id, only
        // the later one in its list survives, and the other takes part in no comparison.
        Map<String, ManHourResource> newManHourResourceMap = toManHourResourceMap(task);
        Map<String, ManHourResource> origManHourResourceMap = toManHourResourceMap(origTask);

        // only the first planned hours or status change among existing resources is reported
        for (ManHourResource newMhr : newManHourResourceMap.values()) {
            // HashMap iteration order is unspecified, so when several existing resources changed,
            // which one gets reported is not fixed.
            ManHourResource origMhr = origManHourResourceMap.get(newMhr.getResourceId());
            if (origMhr == null) {
                // new resource
                continue;
            }
            // A planned-hours difference takes precedence over a status difference on the same
            // resource. The entry is built from the PLANNED_HOURS key alone, without the
            // resource's old or new hours.
            if (!nullSafeEquals(newMhr.getPlannedHours(), origMhr.getPlannedHours())) {
                tce.addChangedAttribute(new BigDecimalAttribute(TASK_CHANGED_DATA.PLANNED_HOURS));
                break;
            }
            if (!nullSafeEquals(newMhr.getStatusId(), origMhr.getStatusId())) {
                // Status ids are turned into display names using the fetched list; a null id
                // becomes an empty string instead of going through the lookup.
                final String original = origMhr.getStatusId() == null ? "" : Project.RESOURCE_STATUS.getResourceStatusName(resourceStatusList, origMhr.getStatusId());
                final String newval = newMhr.getStatusId() == null ? "" : Project.RESOURCE_STATUS.getResourceStatusName(resourceStatusList, newMhr.getStatusId());
                tce.addChangedAttribute(new StringAttribute(TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS, original,
                        newval));
                break;
            }

        }

        // Resource changes are split into four lists. The two modified lists stay index-aligned:
        // the original at position i matches the update at position i.
        final List<TaskResource> modifiedResourcesOrig = new ArrayList<>();
        final List<TaskResource> modifiedResourcesUpdated = new ArrayList<>();
        final List<TaskResource> addedResources = new ArrayList<>();
        final List<TaskResource> deletedResources = new ArrayList<>();
        for (ManHourResource newMhr : newManHourResourceMap.values()) {

            ManHourResource origMhr = origManHourResourceMap.get(newMhr.getResourceId());
            if (origMhr == null) {
                // new resource
                addedResources.add(newMhr);
            } else {
                // Removing each matched resource leaves only those absent from the new task, and
                // the next loop treats these as deletions. Because this empties entries from
                // origManHourResourceMap, it must come after the first loop, which still needs
                // every original entry.
                origManHourResourceMap.remove(origMhr.getResourceId());

                // modified user
                if (!nullSafeEquals(newMhr.getUserId(), origMhr.getUserId())) {
                    // Only a change of user id counts as a modification; other differences on a
                    // kept resource are not listed here.
                    modifiedResourcesOrig.add(origMhr);
                    modifiedResourcesUpdated.add(newMhr);
                }
            }
        }
        for (ManHourResource origMhr : origManHourResourceMap.values()) {
            // deleted resources
            deletedResources.add(origMhr);
        }

        //now fire an event for all the modified users
        if (modifiedResourcesOrig.size() > 0) {
            // An entry is added only for a non-empty list. Additions and deletions carry a null
            // old value, with the resources as the new value.
            tce.addChangedAttribute(new ListAttribute<TaskResource>(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED,
                    modifiedResourcesOrig, modifiedResourcesUpdated));
        }
        if (addedResources.size() > 0) {
            tce.addChangedAttribute(new ListAttribute<TaskResource>(
                    TASK_CHANGED_DATA.RESOURCE_ADDED, null, addedResources));
        }
        if (deletedResources.size() > 0) {
            tce.addChangedAttribute(new ListAttribute<TaskResource>(
                    TASK_CHANGED_DATA.RESOURCE_DELETED, null, deletedResources));
        }
    }

    List<ResourceStatus> getTaskResourceStatuses() {
        return ServiceFactory.getInstance().getTaskService().getAllTaskResourceStatus();
    }

    /**
     * Builds a fresh HashMap on each call, so processTaskResources can remove entries from it
     * without touching the task.
     */
    private Map<String, ManHourResource> toManHourResourceMap(final Task task) {
        Map<String, ManHourResource> manHourResourceMap = new HashMap<>();
        for (ManHourResource mhr : task.getManHourResources()) {
            manHourResourceMap.put(mhr.getResourceId(), mhr);
        }

        return manHourResourceMap;
    }

    // dates and decimals are compared by their formatted string form
    private final boolean nullSafeEquals(Object obj1, Object obj2) {
        // Two references to the same object are equal, and so are two nulls; the both-null case
        // passes through the branches and reaches the final return true.
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (obj2 == null) {
            return false;
        } else {
            // Dates are equal when DateFormatUtil renders them to the same string, so any detail
            // the format omits is ignored.
            if ((obj1 instanceof Date) && (obj2 instanceof Date)) {
                // if we have the same date
                return DateFormatUtil.dateToString((Date) obj1).equals(DateFormatUtil.dateToString((Date) obj2));
            }

            if ((obj1 instanceof BigDecimal) && (obj2 instanceof BigDecimal)) {
                return NumberFormatUtil.convertFromBigDecimal((BigDecimal) obj1).equals(
                        NumberFormatUtil.convertFromBigDecimal((BigDecimal) obj2));
            }

            // Any other pair, including a Date against a non-Date, falls back to equals on the
            // first argument.
            if (!obj1.equals(obj2)) {
                return false;
            }
        }
        return true;
    }

}
