/*
 * Builds the XML content for a task-added event. The base class first writes the task details into
 * a new TaskMessage, then records task-level changes, then lists the added man-hour resources. For
 * each such resource the base class calls back into populateResourceChanges. That callback reports
 * every resource attribute as a new value with no old value.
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
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.TASK_CHANGED_DATA;

import java.util.Arrays;

final class TaskAddedEventConverter extends AbstractTaskEventConverter<TaskAddedEvent> {

	@Override
	protected final boolean processEvent(ObjectFactory factory, Messages msgs, TaskAddedEvent event) {
		// The base method appends the TaskMessage to msgs and marks it ADDED because the event is
		// a TaskAddedEvent.
		TaskMessage taskMsg = populateTaskDetails(factory, event, msgs);
		Changes changes = populateTaskChanges(factory, event, taskMsg);
		// Only RESOURCE_ADDED is examined. It yields a TaskResources group only if the event
		// reports that change, its list attribute is non-null, and the list holds at least one
		// ManHourResource.
		populateChangedResources(factory, event, changes,
				Arrays.asList(new TASK_CHANGED_DATA[] { TASK_CHANGED_DATA.RESOURCE_ADDED }));
		// Always true, so an added task is always marshalled.
		return true;
	}

	@Override
	protected final void populateResourceChanges(ObjectFactory factory, TaskAddedEvent event, ManHourResource mhRes,
			ChangeTypeValue changeTypeValue, Resource resource) {

		Resource.Changes resChanges = factory.createTaskResourcesResourceChanges();
		resource.setChanges(resChanges);

		// set changes to "new", treat added operations the same way
		resChanges.setCostCenterId(newChangedStringAttribute(factory, null, mhRes.getCostCenterId()));

		// Hours are formatted only when present; a null amount passes null, leaving newValue
		// unset.
		resChanges
				.setPlannedHours(newChangedStringAttribute(factory, null, mhRes.getPlannedHours() == null ? null
						: NumberFormatUtil.convertFromBigDecimal(mhRes.getPlannedHours())));

		// modifying planned model
		ChangedResPlannedModel crpm = factory.createChangedResPlannedModel();
		crpm.setNewValue(newResourcePlannedModel(factory, mhRes.getPlannedModel()));
		// The old planned model is an empty ResourcePlannedModel, not an absent element, because
		// newResourcePlannedModel returns a fresh object with no fields set for null.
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
		// For an added resource the user id comes straight from the resource.
		resChanges.setUserId(newChangedStringAttribute(factory, null, mhRes.getUserId()));
	}
}
