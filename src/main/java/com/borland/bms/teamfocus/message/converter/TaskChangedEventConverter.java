/*
 * Converts a task-changed event. The task details and task-level changes are filled in first.
 * Resources are then grouped in a fixed order: added, updated (assignment status or user changed),
 * then deleted. Each group gets its own TaskResources element in the XML. For every resource
 * listed, populateResourceChanges reports the resource attributes as new values, except the user
 * id, whose old and new values come from the event.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.teamfocus.message.ChangeTypeValue;
import com.borland.bms.teamfocus.message.ChangedResPlannedModel;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.Messages.TaskMessage;
import com.borland.bms.teamfocus.message.Messages.TaskMessage.Changes;
import com.borland.bms.teamfocus.message.ObjectFactory;
import com.borland.bms.teamfocus.message.TaskResources.Resource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.StringAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.TASK_CHANGED_DATA;

import java.util.Arrays;

final class TaskChangedEventConverter extends AbstractTaskEventConverter<TaskChangedEvent> {

	@Override
	protected boolean processEvent(ObjectFactory factory, Messages msgs, TaskChangedEvent event) {
		TaskMessage taskMsg = populateTaskDetails(factory, event, msgs);
		Changes changes = populateTaskChanges(factory, event, taskMsg);

		// Each change type starts a fresh group. If both assignment status and user changed carry
		// resources, two separate UPDATED groups are produced.
		populateChangedResources(factory, event, changes,
				Arrays.asList(new TASK_CHANGED_DATA[] { TASK_CHANGED_DATA.RESOURCE_ADDED }));
		populateChangedResources(
				factory,
				event,
				changes,
				Arrays.asList(new TASK_CHANGED_DATA[] { TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS,
						TASK_CHANGED_DATA.RESOURCE_USER_CHANGED }));
		populateChangedResources(factory, event, changes,
				Arrays.asList(new TASK_CHANGED_DATA[] { TASK_CHANGED_DATA.RESOURCE_DELETED }));

		return true;
	}

	@Override
	protected final void populateResourceChanges(ObjectFactory factory, TaskChangedEvent event, ManHourResource mhRes,
			ChangeTypeValue changeTypeValue, Resource resource) {

		Resource.Changes resChanges = factory.createTaskResourcesResourceChanges();
		resource.setChanges(resChanges);

		// changeTypeValue is not consulted, so added, updated and deleted resources all report
		// their current values as new values with null old values.
		resChanges.setCostCenterId(newChangedStringAttribute(factory, null, mhRes.getCostCenterId()));
		resChanges
				.setPlannedHours(newChangedStringAttribute(factory, null, mhRes.getPlannedHours() == null ? null
						: NumberFormatUtil.convertFromBigDecimal(mhRes.getPlannedHours())));

		// modifying planned model
		ChangedResPlannedModel crpm = factory.createChangedResPlannedModel();
		crpm.setNewValue(newResourcePlannedModel(factory, mhRes.getPlannedModel()));
		// The old planned model is always an empty object, never the previous model.
		crpm.setOldValue(newResourcePlannedModel(factory, null));
		resChanges.setPlannedModel(crpm);

		resChanges.setRemainingHours(newChangedStringAttribute(factory, null, mhRes.getRemainingHours() == null ? null
				: NumberFormatUtil.convertFromBigDecimal(mhRes.getRemainingHours())));
		resChanges.setRemainingModel(newChangedStringAttribute(factory, null, mhRes.getRemainingModel() == null ? null
				: mhRes.getRemainingModel().getRemainingModelTypeId()));
		resChanges.setSkillClassId(newChangedStringAttribute(factory, null, mhRes.getSkillClassId() == null ? null : mhRes
				.getSkillClassId()));
		resChanges.setSpentHours(newChangedStringAttribute(factory, null, mhRes.getSpentHours() == null ? null
				: NumberFormatUtil.convertFromBigDecimal(mhRes.getSpentHours())));
		resChanges.setSpentModel(newChangedStringAttribute(factory, null, mhRes.getSpentModel() == null ? null : mhRes
				.getSpentModel().getSpentModelTypeId()));

		// The check is on the event, not on the resource, so every resource in every group gets
		// the same old/new user id. Without that change no userId element is written.
		if (event.isChanged(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED)) {
			StringAttribute attr = event.getStringAttribute(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED);
			if (attr != null) {
				resChanges.setUserId(newChangedStringAttribute(factory, attr.getOldValue(), attr.getNewValue()));
			}
		}

	}

}
