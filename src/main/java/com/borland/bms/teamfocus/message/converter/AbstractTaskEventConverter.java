package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.message.ChangeTypeValue;
import com.borland.bms.teamfocus.message.ChangedLongAttribute;
import com.borland.bms.teamfocus.message.ChangedStringAttribute;
import com.borland.bms.teamfocus.message.ChangedWorkloadDistAttribute;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.Messages.TaskMessage;
import com.borland.bms.teamfocus.message.Messages.TaskMessage.Changes;
import com.borland.bms.teamfocus.message.ObjectFactory;
import com.borland.bms.teamfocus.message.ResourcePlannedModel;
import com.borland.bms.teamfocus.message.TaskDate;
import com.borland.bms.teamfocus.message.TaskResources;
import com.borland.bms.teamfocus.message.TaskResources.Resource;
import com.borland.bms.teamfocus.message.WorkloadDistValue;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.DateAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.ListAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.StringAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.TASK_CHANGED_DATA;
import com.borland.bms.teamfocus.task.event.TaskEvent;
import com.borland.gemini.focus.util.NamespacePrefixMapperImpl;
import com.borland.gemini.focus.util.UTF8CharacterEscapeHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public abstract class AbstractTaskEventConverter<I extends TaskEvent> implements XMLMessageConverter<TaskEvent> {
	protected static final String NAMESPACE_PREFIX_MAPPER = "com.sun.xml.bind.namespacePrefixMapper";

	/**
	 * Converts a TaskEvent to an XML representation as specified by the mapping model.
	 *
	 * @see com.borland.bms.teamfocus.message.converter.XMLMessageConverter#convertToXML(com.borland.bms.teamfocus.task.event.TaskEvent)
	 */
	@Override
	public final String convertToXML(TaskEvent event) {
		// A null event is rejected up front rather than turned into a null result, so null from
		// this method only means marshalling failed or processEvent declined the event.
		if (event == null) {
			throw new IllegalArgumentException("Invalid (null) event");
		}

		try {
			// The cast is unchecked; an event of the wrong subtype surfaces later as a
			// ClassCastException inside the subclass, not here.
			return marshalData((I) event);

		} catch (JAXBException e) {
			// A JAXB failure is printed and swallowed, so callers see null instead of an
			// exception.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Method generate a XML representation of the TaskEvent(I)
	 *
	 * @param event
	 *            - event to be converted
	 *
	 * @return - the 'pretty printed' XML representation of the XML message generated of converting the <I> event
	 * @throws javax.xml.bind.JAXBException
	 */
	private final String marshalData(I event) throws JAXBException {

		Map<String, Object> marshalProps = new HashMap<String, Object>();
		// The map is filled before the loop below copies it into the marshaller.
		marshalProps.put(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.vendor.example/BMS message.xsd");

		JAXBContext ctx;
		Marshaller marshaller;
		ctx = JAXBContext.newInstance(Messages.class);
		marshaller = ctx.createMarshaller();

		// The map was created just above, so this check always passes.
		if (marshalProps != null) {
			for (Map.Entry<String, Object> p : marshalProps.entrySet()) {
				marshaller.setProperty(p.getKey(), p.getValue());
			}

			// This entry is added after the map has already been copied, so it never reaches the
			// marshaller; formatted output is set directly further down.
			marshalProps.put(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		}

		// set the default prefix namespace for messages
		marshaller.setProperty(NAMESPACE_PREFIX_MAPPER, new NamespacePrefixMapperImpl());
		// escape characters with the UTF-8 escape handler
		marshaller.setProperty("com.sun.xml.bind.characterEscapeHandler", new UTF8CharacterEscapeHandler());
		// Pretty printing is turned on here, which is what gives the 'pretty printed' result
		// promised in the method comment.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		Messages msgs = new Messages();
		// The event timestamp must be non-null, otherwise getTime() throws a NullPointerException
		// before any XML is built.
		msgs.setTimestamp(event.getTimestamp().getTime());
		msgs.setUserId(event.getUserId());

		// A false result from the subclass means the event produces no message, so nothing is
		// marshalled and null is returned.
		boolean successful = processEvent(new ObjectFactory(), msgs, event);
		if (!successful) {
			return null;
		}

		// marshal gathered data to string
		StringWriter writer = new StringWriter();
		marshaller.marshal(msgs, writer);
		writer.flush();
		try {
			return writer.getBuffer().toString();
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Internal method to be implemented by subclasses to specifically process and extract event specific information
	 *
	 * @param event
	 *            - the event to be processed and converted to XML
	 *
	 * @return true if the message is ok and should be sent, false otherwise
	 */
	protected abstract boolean processEvent(ObjectFactory factory, Messages msgs, I event);

	/**
	 * Fills resource.changes for one man-hour resource; called once per resource from
	 * populateChangedResources with the change type already mapped to its XML value.
	 */
	protected abstract void populateResourceChanges(ObjectFactory factory, I event, ManHourResource mhRes,
			ChangeTypeValue changeTypeValue, Resource resource);

	static final String ADDED = "added";
	static final String DELETED = "deleted";
	static final String UPDATED = "updated";

	/**
	 * Appends a new task message to msgs and fills it. The change type is ADDED only for a
	 * TaskAddedEvent; every other TaskChangedEvent gives UPDATED.
	 */
	final TaskMessage populateTaskDetails(ObjectFactory factory, TaskChangedEvent event, Messages msgs) {
		TaskMessage taskMsg = new TaskMessage();
		msgs.getTaskMessage().add(taskMsg);
		populateTaskDetails(factory, event.getTask(), taskMsg, event instanceof TaskAddedEvent ? ChangeTypeValue.ADDED
				: ChangeTypeValue.UPDATED);
		return taskMsg;
	}

	/**
	 * Start and end dates are written only when the metric and the date exist, and are sent as
	 * epoch milliseconds. The workload model is mapped by enum name, so
	 * task.getWorkloadDistModel() must be non-null and its name must match a WorkloadDistValue.
	 */
	final void populateTaskDetails(ObjectFactory factory, Task task, TaskMessage taskMsg, ChangeTypeValue changeTypeValue) {
		taskMsg.setId(task.getTaskId());
		taskMsg.setProjectId((task.getProjectId()));

		// metrics
		TaskMetric metric = task.getTaskMetric();
		if (metric != null && metric.getTaskStartDate() != null) {
			TaskDate taskStartDate = factory.createTaskDate();
			taskStartDate.setValue(metric.getTaskStartDate().getTime());
			taskMsg.setStartDate(taskStartDate);
		}

		if (metric != null && metric.getTaskTargetDate() != null) {
			TaskDate taskEndDate = factory.createTaskDate();
			taskEndDate.setValue(metric.getTaskTargetDate().getTime());
			taskMsg.setEndDate(taskEndDate);
		}

		taskMsg.setWorkloadDistributionModel(WorkloadDistValue.fromValue(task.getWorkloadDistModel().name()));
		taskMsg.setChangeType(changeTypeValue);

		return;
	}

	/**
	 * Builds the task-level changes element and attaches it to taskMsg before the resource flags
	 * are computed; callers add resource entries to the returned object afterwards.
	 */
	final TaskMessage.Changes populateTaskChanges(ObjectFactory factory, TaskChangedEvent event, TaskMessage taskMsg) {
		TaskMessage.Changes changes = new TaskMessage.Changes();

		if (event.isChanged(TASK_CHANGED_DATA.START_DATE)) {
			DateAttribute dateAttr = event.getDateAttribute(TASK_CHANGED_DATA.START_DATE);
			changes.setStartDate(newChangedLongAttribute(factory, dateAttr));
		}

		if (event.isChanged(TASK_CHANGED_DATA.TARGET_DATE)) {
			DateAttribute dateAttr = event.getDateAttribute(TASK_CHANGED_DATA.TARGET_DATE);
			changes.setEndDate(newChangedLongAttribute(factory, dateAttr));
		}

		if (event.isChanged(TASK_CHANGED_DATA.DISTRIBUTION_MODEL)) {
			StringAttribute wlAttr = event.getStringAttribute(TASK_CHANGED_DATA.DISTRIBUTION_MODEL);
			ChangedWorkloadDistAttribute wl = factory.createChangedWorkloadDistAttribute();
			// Blank old or new values are left unset, because fromValue cannot map an empty name.
			if (!StringUtil.isBlank(wlAttr.getNewValue())) {
				wl.setNewValue(WorkloadDistValue.fromValue(wlAttr.getNewValue()));
			}
			if (!StringUtil.isBlank(wlAttr.getOldValue())) {
				wl.setOldValue(WorkloadDistValue.fromValue(wlAttr.getOldValue()));
			}
			changes.setWorkloadDistributionModel(wl);
		}

		taskMsg.setChanges(changes);

		boolean manHoursChanged = event.isChanged(TASK_CHANGED_DATA.MAN_HOURS_CHANGED);
		boolean costChanged = event.isChanged(TASK_CHANGED_DATA.COST_CHANGED);
		boolean dateChanged = event.isChanged(TASK_CHANGED_DATA.DATE_CHANGED);
		boolean percentageChanged = event.isChanged(TASK_CHANGED_DATA.PERCENTAGE_CHANGED);
		// if the parent changed that means that a phase or the project changed, which would mean human related info
		// has changed
		boolean humanAdvRelatedChanged = event.isChanged(TASK_CHANGED_DATA.PARENT_CHANGED);
		// if I have any resource related changes at all
		boolean resourceChanged = event.isChanged(TASK_CHANGED_DATA.RESOURCE_ADDED);
		boolean dependencyChanged = event.isChanged(TASK_CHANGED_DATA.ADVANCEDIDS);

		// Any single one of these flags marks the task's resources as changed.
		taskMsg.setResourcesChanged(manHoursChanged || costChanged || dateChanged || percentageChanged || resourceChanged
				|| dependencyChanged);

		return changes;
	}

	/**
	 * Adds a resource element to taskResources and always sets planned, remaining and spent model
	 * children, even when the source models are null, so those elements are present but may be
	 * empty.
	 */
	final Resource populateResourceDetails(ObjectFactory factory, ManHourResource mhRes, TaskResources taskResources) {
		Resource resource = factory.createTaskResourcesResource();
		taskResources.getResource().add(resource);
		resource.setId(mhRes.getResourceId());
		ResourcePlannedModel pm = factory.createResourcePlannedModel();

		if (mhRes.getPlannedModel() != null) {
			if (mhRes.getPlannedModel().getModelType() != null) {
				pm.setModelType(mhRes.getPlannedModel().getModelType().getPlannedModelTypeId());
			}
			pm.setValue(mhRes.getPlannedModel().getModelValue());
		}
		resource.setPlannedModel(pm);

		Resource.RemainingModel rm = factory.createTaskResourcesResourceRemainingModel();
		if (mhRes.getRemainingModel() != null) {
			rm.setValue(mhRes.getRemainingModel().getRemainingModelTypeId());
		}
		resource.setRemainingModel(rm);

		Resource.SpentModel sm = factory.createTaskResourcesResourceSpentModel();
		if (mhRes.getSpentModel() != null) {
			sm.setValue(mhRes.getSpentModel().getSpentModelTypeId());
		}
		resource.setSpentModel(sm);

		return resource;

	}

	/**
	 * Process any changes for the resources allocated on the task. For now they are operation independent (ADDED, DELETED,
	 * UPDATED) so we put them in the same messages, in an sequentially order.
	 *
	 * @param event
	 *            - the event from which to fetch the resources
	 * @param changes
	 *            - the changes element to contain the element data
	 * @param changeTypesFromTaskEvent
	 *            - the changes from the original task event, which will tell me the type of the update for the new message
	 */
	protected final void populateChangedResources(ObjectFactory factory, TaskChangedEvent event, Changes changes,
			List<TASK_CHANGED_DATA> changeTypesFromTaskEvent) {

		// Each change type is handled independently, and a type is skipped when it is not flagged
		// or has no list attribute. The new value of the list holds the affected resources for
		// that type.
		for (TASK_CHANGED_DATA changedDataFromEvent : changeTypesFromTaskEvent) {

			// set the collection based on the change type
			ListAttribute<TaskResource> listAttr = event.getListAttribute(changedDataFromEvent);

			if (event.isChanged(changedDataFromEvent) && null != listAttr) {
				populateChangedResources(factory, event, listAttr.getNewValue(), changes, changedDataFromEvent);
			}
		}
	}

	/**
	 * Populate the resources data for a list of resources, of the same type (added, deleted)
	 */
	protected final void populateChangedResources(ObjectFactory factory, TaskChangedEvent event,
			List<TaskResource> resources, Changes changes, TASK_CHANGED_DATA changeType) {

		// One TaskResources element is shared by every man-hour resource in this list; it is
		// created lazily so a list with no man-hour resources adds nothing to changes.
		TaskResources resourcesSet = null;

		for (TaskResource res : resources) {

			// a man hour resource would be the only type of resource possible for these entries (if its not we ignore it)
			if (!(res instanceof ManHourResource)) {
				continue;
			}

			ManHourResource mhRes = (ManHourResource) res;
			// The change type is the same for every entry in this call; an unsupported type throws
			// IllegalArgumentException only once a man-hour resource is found.
			ChangeTypeValue changeTypeValue = getChangeTypeXMLRepresentation(changeType);

			if (resourcesSet == null) {
				// create a TaskResources element only when needed (effectively avoiding empty results)
				resourcesSet = factory.createTaskResources();
				resourcesSet.setChangeType(changeTypeValue);
				changes.getResources().add(resourcesSet);
			}

			Resource resource = populateResourceDetails(factory, mhRes, resourcesSet);
			populateResourceChanges(factory, (I) event, mhRes, changeTypeValue, resource);
		}
	}

	/**
	 * Maps the resource change flags to their XML change type. Any other constant reaches the
	 * throw; a null argument throws NullPointerException at the switch.
	 */
	private final ChangeTypeValue getChangeTypeXMLRepresentation(TASK_CHANGED_DATA taskEventChangedData) {

		switch (taskEventChangedData) {
			case RESOURCE_ADDED:
				return ChangeTypeValue.ADDED;
			case RESOURCE_DELETED:
				return ChangeTypeValue.DELETED;
			case RESOURCE_USER_CHANGED:
				// fall through intentionally
			case RESOURCE_ASSIGNMENT_STATUS:
				return ChangeTypeValue.UPDATED;
		}

		throw new IllegalArgumentException("Unsupported TASK_CHANGED_DATA type.");
	}

	/**
	 * A null model still returns an empty element rather than null, so callers can use it as an
	 * explicit empty old value.
	 */
	final ResourcePlannedModel newResourcePlannedModel(ObjectFactory factory, PlannedModel model) {

		ResourcePlannedModel rpm = factory.createResourcePlannedModel();
		if (model == null) {
			return rpm;
		}

		String type = model.getModelType() == null ? null : model.getModelType().getPlannedModelTypeId();
		rpm.setModelType(type);
		rpm.setValue(model.getModelValue());
		return rpm;
	}

	/**
	 * Null values are left unset, so a null side is omitted from the XML instead of written as an
	 * empty string.
	 */
	final ChangedStringAttribute newChangedStringAttribute(ObjectFactory factory, String oldVal, String newVal) {

		ChangedStringAttribute stringAttr = factory.createChangedStringAttribute();

		if (oldVal != null) {
			stringAttr.setOldValue(oldVal);
		}

		if (newVal != null) {
			stringAttr.setNewValue(newVal);
		}

		return stringAttr;
	}

	/**
	 * Dates are written as epoch milliseconds, and a null side stays unset. dateAttr itself must
	 * not be null.
	 */
	final ChangedLongAttribute newChangedLongAttribute(ObjectFactory factory, DateAttribute dateAttr) {
		ChangedLongAttribute stDate = factory.createChangedLongAttribute();

		if (dateAttr.getNewValue() != null) {
			stDate.setNewValue(dateAttr.getNewValue().getTime());
		}

		if (dateAttr.getOldValue() != null) {
			stDate.setOldValue(dateAttr.getOldValue().getTime());
		}
		return stDate;
	}
}
