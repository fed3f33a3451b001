/*
 * Turns a task deletion event into task messages that describe each deleted task as a change from
 * its stored values to nothing. processEvent calls populateTaskDetails, which does the following
 * for each task to be deleted: it adds one task message, fills its details with the DELETED change
 * type, and records the task's dates and workload model as old values through populateTaskChanges.
 * It then passes the task's man-hour resources to the inherited populateChangedResources as
 * deleted resources. populateResourceChanges fills one resource's change set in the same way,
 * pairing each current attribute with null.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.message.ChangeTypeValue;
import com.borland.bms.teamfocus.message.ChangedLongAttribute;
import com.borland.bms.teamfocus.message.ChangedResPlannedModel;
import com.borland.bms.teamfocus.message.ChangedWorkloadDistAttribute;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.ObjectFactory;
import com.borland.bms.teamfocus.message.TaskResources;
import com.borland.bms.teamfocus.message.WorkloadDistValue;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;

import java.util.ArrayList;
import java.util.List;

final class TaskDeletedEventConverter extends
        AbstractTaskEventConverter<TaskDeletedEvent> {
    TaskDeletedEventConverter() {
        super();
    }

    @Override
    protected boolean processEvent(
            final ObjectFactory factory,
            final Messages msgs, final TaskDeletedEvent event) {
        // Always reports success after filling the messages, so an event with no tasks still
        // counts as processed and adds no task message.
        this.populateTaskDetails(factory, event, msgs);
        return true;
    }

    final void populateTaskDetails(
            final ObjectFactory factory, final TaskDeletedEvent event,
            final Messages msgs) {
        // Messages are appended to the list obtained from msgs, so the output keeps the order in
        // which the event yields its tasks.
        List<Messages.TaskMessage> taskMsgs = msgs.getTaskMessage();
        for (Task task : event.getTasksToBeDeleted()) {
            Messages.TaskMessage taskMsg = new Messages.TaskMessage();
            taskMsgs.add(taskMsg);
            this.populateTaskDetails(factory, task, taskMsg, ChangeTypeValue.DELETED);
            Messages.TaskMessage.Changes changes = this.populateTaskChanges(factory, task, taskMsg);
            // Copying into a list typed by TaskResource gives the call below the element type it
            // takes; the task's own collection is not handed over.
            List<TaskResource> resources = new ArrayList<>();
            resources.addAll(task.getManHourResources());
            // Every man-hour resource of the task is reported with the RESOURCE_DELETED kind.
            this.populateChangedResources(
                        factory,
                        null,
                        resources,
                        changes,
                        TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_DELETED);
        } 
    }

    /**
     * Builds the task's change set with old values only, attaches it to taskMsg and returns it, so
     * the resource changes are added to that same set.
     */
    final Messages.TaskMessage.Changes populateTaskChanges(
            final ObjectFactory factory, final Task task, final Messages.TaskMessage taskMsg) {
        Messages.TaskMessage.Changes changes = new Messages.TaskMessage.Changes();
        // Dates go out as epoch milliseconds from Date.getTime; a null date leaves that change out
        // of the message altogether.
        if (task.getStartDate() != null) {
            ChangedLongAttribute stDate = factory.createChangedLongAttribute();
            stDate.setOldValue(task.getStartDate().getTime());
            changes.setStartDate(stDate);
        }
        if (task.getTargetDate() != null) {
            ChangedLongAttribute endDate = factory.createChangedLongAttribute();
            endDate.setOldValue(task.getTargetDate().getTime());
            changes.setEndDate(endDate);
        }
        // Unlike the dates, the workload model change is always attached. Only its old value
        // depends on the model's enum constant name being non-blank, and
        // WorkloadDistValue.fromValue maps that name to the message value.
        ChangedWorkloadDistAttribute wl = factory.createChangedWorkloadDistAttribute();
        String workloadDistModelStr = task.getWorkloadDistModel().name();
        if (!StringUtil.isBlank(workloadDistModelStr)) {
            wl.setOldValue(WorkloadDistValue.fromValue(workloadDistModelStr));
        }
        changes.setWorkloadDistributionModel(wl);
        taskMsg.setChanges(changes);
        return changes;
    }

    /**
     * Fills one deleted resource's change set: each attribute takes the resource's current value
     * alongside null, the same pairing the planned model sets explicitly below.
     */
    @Override
    protected final void populateResourceChanges(final ObjectFactory factory,
            final TaskDeletedEvent event, final ManHourResource mhRes,
            final ChangeTypeValue changeTypeValue,
            final TaskResources.Resource resource) {
        TaskResources.Resource.Changes resChanges = factory.createTaskResourcesResourceChanges();
        resource.setChanges(resChanges);
        resChanges.setCostCenterId(this.newChangedStringAttribute(
                factory,
                mhRes.getCostCenterId(),
                null));
        // Hour values pass through NumberFormatUtil only when present; a null BigDecimal becomes a
        // null string instead of reaching the formatter.
        resChanges.setPlannedHours(this.newChangedStringAttribute(factory,
                mhRes.getPlannedHours() == null
                        ? null
                        : NumberFormatUtil.convertFromBigDecimal(mhRes.getPlannedHours()),
                null));
        ChangedResPlannedModel crpm = factory.createChangedResPlannedModel();
        // The planned model gets a null new value and the resource's model as its old value, with
        // both sides built through newResourcePlannedModel.
        crpm.setNewValue(this.newResourcePlannedModel(factory, null));
        crpm.setOldValue(this.newResourcePlannedModel(factory, mhRes.getPlannedModel()));
        resChanges.setPlannedModel(crpm);
        resChanges.setRemainingHours(this.newChangedStringAttribute(factory,
                mhRes.getRemainingHours() == null ? null
                        : NumberFormatUtil.convertFromBigDecimal(mhRes.getRemainingHours()),
                null));
        // Remaining and spent models are sent by their type id string, with null when the resource
        // has no model.
        resChanges.setRemainingModel(this.newChangedStringAttribute(factory,
                mhRes.getRemainingModel() == null ? null : mhRes.getRemainingModel().getRemainingModelTypeId(),
                null));
        resChanges.setSkillClassId(this.newChangedStringAttribute(factory,
                mhRes.getSkillClassId() == null ? null : mhRes.getSkillClassId(),
                null));
        resChanges.setSpentHours(this.newChangedStringAttribute(factory,
                mhRes.getSpentHours() == null ? null
                        : NumberFormatUtil.convertFromBigDecimal(mhRes.getSpentHours()),
                null));
        resChanges.setSpentModel(this.newChangedStringAttribute(factory,
                mhRes.getSpentModel() == null ? null : mhRes.getSpentModel().getSpentModelTypeId(),
                null));
        resChanges.setUserId(this.newChangedStringAttribute(
                factory,
                mhRes.getUserId(),
                null));
    }
}
