/*
 * Copies tasks from a template into a project, from one project to another, or within a task
 * hierarchy, and applies delimited resource lists to a task. Import and cross-project copy walk
 * their input in order. Each new task is built from the source's fields and resources, saved, and
 * recorded in an old-to-new task id map. Later entries use that map to remap parent ids, advanced
 * ids and attachment owners. The map holds only tasks already processed, so a parent or referenced
 * task must come earlier in the input to be remapped. The two process*Resources methods parse
 * '^'-separated records of comma-separated fields and make the task's man-hour or cost resources
 * match the list exactly.
 */
package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;
import com.borland.bms.teamfocus.templatetask.TemplateTask;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaResource;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance state, only a static logger, so one instance can serve several copy operations;
 * every method takes the service, tasks or ids it works on as arguments.
 */
public class TaskCopyHelper {

	/**
	 * Used only for the debug line written for each parsed man-hour record.
	 */
	private static Logger	logger	= LoggerFactory.getLogger(TaskCopyHelper.class.getName());

	/**
	 * Creates one project task per template task, saving each as it goes. savedSubtasks, events
	 * and taskNumbers are caller-owned outputs appended to in template order. taskNumbers gets the
	 * template's number when importFlag is true, otherwise the number of the newly created task.
	 * Attachments are copied last.
	 */
	void importTemplate(TaskServiceImpl taskServiceImpl, String projectId, String templateId, List<Task> savedSubtasks, List<TaskChangedEvent> events, List<String> taskNumbers, boolean importFlag) {
		List<TemplateTask> templateTasks = ServiceFactory.getInstance().getTemplateTaskService().getTemplateTasks(templateId);
		List<String> taskIdList = new ArrayList<String>();
		HashMap<String, String> oldNewTaskIds = new HashMap<String, String>();
		Map<TemplateTask, Task> oldNewTasks = new HashMap<TemplateTask, Task>();
		for (TemplateTask taskToCopy : templateTasks) {
			taskIdList.add(taskToCopy.getTaskId());
			Task newTask = copyTemplateTaskAttributes(taskToCopy, projectId);
			// The new task's id is read after this save and stored so later template entries can
			// map to it.
			TaskChangedEvent event = taskServiceImpl.saveTaskInternal(newTask, true);
			events.add(event);

			oldNewTaskIds.put(taskToCopy.getTaskId(), newTask.getTaskId());
			// Only a parent seen earlier in the template list is remapped; a parent later in the
			// list, or none, leaves the new task's parent unset here.
			boolean copyParent = (taskToCopy.getParentId() != null && taskIdList.contains(taskToCopy.getParentId()));
			if (copyParent) {
				newTask.setParentId(oldNewTaskIds.get(taskToCopy.getParentId()));
			}

			// Each kept advanced id is 24 characters, and its last 12 are an old task id that is
			// replaced by projectId plus the new id. Ids of another length, or naming a task not
			// copied yet, are dropped. Example: for 'e1,e2' where only e1's old id maps to new id
			// B, the result is projectId followed by B.
			if (StringUtil.isNotBlank(newTask.getAdvancedIds())) {
				StringBuilder sb = new StringBuilder();
				for (String advancedId : newTask.getAdvancedIds().split(",")) {
					if (advancedId.length() == 24) {
						String oldTaskId = advancedId.substring(12);
						String newTaskId = oldNewTaskIds.get(oldTaskId);
						if (newTaskId != null) {
							if (sb.length() > 0) {
								sb.append(",");
							}
							sb.append(projectId + newTaskId);
						}
					}
				}
				newTask.setAdvancedIds(sb.toString());
			}

			savedSubtasks.add(newTask);
			oldNewTasks.put(taskToCopy, newTask);
			if (importFlag) {
				taskNumbers.add(taskToCopy.getTaskNumber());
			} else {
				// Relies on the created task being a TaskImpl; any other Task implementation fails
				// here with a ClassCastException.
				TaskImpl taskImpl = (TaskImpl) newTask;
				taskNumbers.add(taskImpl.getTaskNumber());
			}
		}
		// Runs after the loop so every copied template task is already in oldNewTaskIds when
		// attachments are matched to their owners.
		copyTemplateDocuments(projectId, templateId, oldNewTaskIds);
	}

	/**
	 * Copies the tasks into copyToProjectId in list order and saves each copy at once, collecting
	 * its change event. Discussions and documents are copied per task only when requested. Returns
	 * every new task in input order, whether or not its parent was remapped.
	 */
	List<Task> copyTaskToDifferentProjectHelper(TaskServiceImpl taskServiceImpl, List<Task> tasksToCopy, String projectId, String copyToProjectId, boolean includeDiscussions, boolean includeDocuments) {
		List<Task> savedTasks = new ArrayList<Task>();
		List<String> taskIdList = new ArrayList<String>();
		HashMap<String, String> oldNewTaskIds = new HashMap<String, String>();
		HashMap<Task, Task> oldNewTasks = new HashMap<Task, Task>();
		List<Task> savedSubtasks = new ArrayList<Task>();
		List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
		for (Task taskToCopy : tasksToCopy) {
			taskIdList.add(taskToCopy.getTaskId());
			Task newTask = copyTaskAttributes(taskToCopy, copyToProjectId, true);
			TaskChangedEvent event = taskServiceImpl.saveTaskInternal(newTask, true);
			events.add(event);
			oldNewTaskIds.put(taskToCopy.getTaskId(), newTask.getTaskId());
			TaskImpl ti = (TaskImpl) taskToCopy;
			if (includeDiscussions) {
				copyDiscussions(taskToCopy, newTask);
			}
			if (includeDocuments) {
				copyDocuments(taskToCopy, newTask);
			}
			// A parent outside tasksToCopy, or later in the list, is not remapped, so that copy is
			// saved only once and gets no parent here.
			boolean copyParent = (ti.getParentId() != null && taskIdList.contains(ti.getParentId()));
			if (copyParent) {
				TaskImpl newTi = (TaskImpl) newTask;
				newTi.setParentId(oldNewTaskIds.get(ti.getParentId()));
				savedSubtasks.add(newTi);
			}
			savedTasks.add(newTask);
			oldNewTasks.put(taskToCopy, newTask);
		}
		
		// A second save for the re-parented copies only, handed the events gathered from the first
		// saves.
		taskServiceImpl.saveTasksHelper(savedSubtasks, true, events, false);
		return savedTasks;
	}

	/**
	 * Clones each discussion found by the original's project and component id, points the clone at
	 * the new task, and creates it. Clearing the log id keeps the copy from carrying the source
	 * record's id.
	 */
	private void copyDiscussions(Task origTask, Task newTask) {
		List<LegaDiscussion> discussions = GeminiDAOFactory.getLegaDiscussionDAO().findBy(new String[] { "ProjectId", "ComponentId" }, new String[] { origTask.getProjectId(), origTask.getTaskId() });
		for (LegaDiscussion ld : discussions) {
			LegaDiscussion ldCopy = (LegaDiscussion) ld.clone();
			ldCopy.setLogId(null);
			ldCopy.setProjectId(newTask.getProjectId());
			ldCopy.setComponentId(newTask.getTaskId());
			GeminiDAOFactory.getLegaDiscussionDAO().create(ldCopy);
		}
	}

	/**
	 * Attachments are looked up by the original task's own project and task ids.
	 */
	private void copyDocuments(Task origTask, Task newTask) {
		copyDocuments(origTask.getProjectId(), origTask.getTaskId(), newTask);
	}

	/**
	 * The copy's file is taken from the original attachment's file in the repository.
	 */
	private void copyDocuments(String projectId, String taskId, Task newTask) {
		// Each attachment is cloned onto the new task's project and id, with its file id cleared.
		// It is then added through the attachment service together with the file found at the
		// repository path plus the attachment's relative path.
		List<FileAttachment> fas = PPMDAOFactory.getFileAttachmentDao().findBy(new String[] { "projectId", "componentId" }, new String[] { projectId, taskId });
		for (FileAttachment fa : fas) {
			FileAttachment faCopy = (FileAttachment) fa.clone(newTask.getProjectId(), newTask.getTaskId(), null);
			faCopy.setFileId(null);
			File fileCopy = new File(LegatoConfig.getInstance().getRepositoryPath() + fa.getFilePath());
			ServiceFactory.getInstance().getFileAttachmentService().addFileAttachment(faCopy, fileCopy, true, false);
		}
	}

	/**
	 * Copies attachments stored against the template to the matching new tasks in projectId.
	 */
	private void copyTemplateDocuments(String projectId, String templateId, Map<String, String> oldNewTaskIds) {
		List<FileAttachment> fas = PPMDAOFactory.getFileAttachmentDao().findTemplateFileAttachments(templateId);
		for (FileAttachment fa : fas) {
			// An attachment whose owner is not one of the imported template tasks has no entry in
			// the map and is skipped.
			String newTaskId = oldNewTaskIds.get(fa.getComponentId());
			if (newTaskId == null) {
				continue;
			}
			FileAttachment faCopy = (FileAttachment) fa.clone(projectId, newTaskId, null);
			faCopy.setFileId(null);
			// The path is read from the clone here, so the clone has to keep the source's file
			// path for the file to be found.
			File fileCopy = new File(LegatoConfig.getInstance().getRepositoryPath() + faCopy.getFilePath());
			ServiceFactory.getInstance().getFileAttachmentService().addFileAttachment(faCopy, fileCopy, true, false);
		}
	}

	/**
	 * Builds a copy of the subtree rooted at taskId, depth first, in the same project. Each child
	 * is looked up again by id in taskNodes, so taskId and every descendant must be present there.
	 * No save call is made here; the caller gets the new tree, and events is only passed down the
	 * recursion.
	 */
	TaskNode processCopyTask(String taskId, List<TaskNode> taskNodes, List<TaskChangedEvent> events) {
		TaskNode taskNodeToBeCopied = TaskHierarchyUtil.findTaskNode(taskNodes, taskId);
		Task task = taskNodeToBeCopied.getTask();
		Task newTask = copyTaskAttributes(task, null, false);
		// The original is evicted from the DAO session once its fields have been read for the
		// copy.
		TeamFocusDAOFactory.getTaskDAO().evictFromSession(task);

		TaskNode newTaskNode = new TaskNode(newTask);

		for (TaskNode tNode : taskNodeToBeCopied.getChildTasks()) {
			newTaskNode.addChildTask(processCopyTask(tNode.getTask().getTaskId(), taskNodes, events));
		}

		return newTaskNode;

	}

	/**
	 * The copy goes to copyToProjectId when copyToDifferentProject is true, else to the source's
	 * own project. Empty strings in the optional text fields become null. Parent id is not copied,
	 * and resources follow the rules in copyResources.
	 */
	private Task copyTaskAttributes(Task task, String copyToProjectId, boolean copyToDifferentProject) {
		String projectId = copyToDifferentProject ? copyToProjectId : task.getProjectId();
		Task newTask = TeamFocusObjectFactory.createTask(projectId);

		newTask.setAdvancedIds(task.getAdvancedIds());
		newTask.setAdvancedRule(task.getAdvancedRule());
		newTask.setDescription(StringUtil.emptyToNull(task.getDescription()));
		newTask.setDurationModel(task.getDurationModel());
		newTask.setExternalId(StringUtil.emptyToNull(task.getExternalId()));
		newTask.setLastUpdated(StringUtil.emptyToNull(task.getLastUpdated()));
		newTask.setName(task.getName());
		newTask.setNotes(StringUtil.emptyToNull(task.getNotes()));
		newTask.setOwnerId(task.getOwnerId());
		newTask.setPercentage(task.getPercentage());
		newTask.setPercentageModel(task.getPercentageModel());
		newTask.setPriorityId(task.getPriorityId());
		newTask.setProperties(StringUtil.emptyToNull(task.getProperties()));
		newTask.setStartDateDependency(StringUtil.emptyToNull(task.getStartDateDependency()));
		newTask.setStartDateDependencyAdjustment(task.getStartDateDependencyAdjustment());
		newTask.setStatusId(task.getStatusId());
		newTask.setTargetDateDependency(task.getTargetDateDependency());
		newTask.setTargetDateDependencyAdjustment(task.getTargetDateDependencyAdjustment());
		newTask.setTypeId(StringUtil.emptyToNull(task.getTypeId()));
		newTask.setWorkloadDistModel(task.getWorkloadDistModel());

		newTask.setStartDate(task.getStartDate());
		newTask.setTargetDate(task.getTargetDate());

		copyResources(task, newTask, copyToDifferentProject);

		return newTask;
	}

	/**
	 * Unlike copyTaskAttributes, copies no external id. Resources come from the template's
	 * delimited man-hour and cost lists, parsed with alwaysCreate true so every entry becomes a
	 * new resource on the task.
	 */
	private Task copyTemplateTaskAttributes(TemplateTask task, String projectId) {
		Task newTask = TeamFocusObjectFactory.createTask(projectId);

		newTask.setAdvancedIds(task.getAdvancedIds());
		newTask.setAdvancedRule(task.getAdvancedRule());
		newTask.setDescription(StringUtil.emptyToNull(task.getDescription()));
		newTask.setDurationModel(task.getDurationModel());
		newTask.setLastUpdated(StringUtil.emptyToNull(task.getLastUpdated()));
		newTask.setName(task.getName());
		newTask.setNotes(StringUtil.emptyToNull(task.getNotes()));
		newTask.setOwnerId(task.getOwnerId());
		newTask.setPercentage(task.getPercentage());
		newTask.setPercentageModel(task.getPercentageModel());
		newTask.setPriorityId(task.getPriorityId());
		newTask.setProperties(StringUtil.emptyToNull(task.getProperties()));
		newTask.setStartDateDependency(StringUtil.emptyToNull(task.getStartDateDependency()));
		// If template start date dependency is the request milestone then set start date to project request date 
		if ("000000000000RRRRRRRRRRRR_START".equals(newTask.getStartDateDependency())) {
			// The dependency is rewritten to a different marker, and the start date comes from the
			// project's request date instead of the template.
			newTask.setStartDateDependency("000000000000XXXXXXXXXXXX_START");
			Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
			newTask.setStartDate(project.getRequestDate());
		} else {
			newTask.setStartDate(task.getStartDate());
		}
		newTask.setStartDateDependencyAdjustment(task.getStartDateDependencyAdjustment());
		newTask.setStatusId(task.getStatusId());
		newTask.setTargetDateDependency(task.getTargetDateDependency());
		newTask.setTargetDateDependencyAdjustment(task.getTargetDateDependencyAdjustment());
		newTask.setTypeId(StringUtil.emptyToNull(task.getTypeId()));
		newTask.setWorkloadDistModel(task.getWorkloadDistModel());

		newTask.setTargetDate(task.getTargetDate());

		processManHourResources(newTask, task.getManHoursResourceList(), true);
		processCostResources(newTask, task.getCostResourceList(), true);

		return newTask;
	}

	/**
	 * Man-hour copies keep their planning fields but start with zero spent hours, and remaining
	 * hours are not copied. Cost copies always keep the planned cost; remaining and spent cost
	 * carry over only within the same project.
	 */
	private void copyResources(Task origTask, Task newTask, boolean copyToDifferentProject) {
		for (ManHourResource res : origTask.getManHourResources()) {
			ManHourResource mhr = TeamFocusObjectFactory.createManHourTaskResource(newTask);
			mhr.setComments(res.getComments());
			mhr.setCostCenterId(res.getCostCenterId());
			mhr.setName(res.getName());
			mhr.setPercentage(res.getPercentage());
			mhr.setPlannedHours(res.getPlannedHours());
			mhr.setPlannedManualDistribution(res.getPlannedManualDistribution());
			mhr.setPlannedModel(res.getPlannedModel());
			mhr.setRemainingModel(res.getRemainingModel());
			mhr.setSkillClassId(res.getSkillClassId());
			mhr.setSpentHours(BigDecimal.ZERO);
			mhr.setSpentModel(res.getSpentModel());
			mhr.setStatusId(res.getStatusId());
			mhr.setTask(newTask);
			mhr.setUserId(res.getUserId());

			newTask.addResource(mhr);
		}

		for (CostResource res : origTask.getCostResources()) {
			com.borland.bms.teamfocus.task.CostResource cr = TeamFocusObjectFactory.createCostTaskResource(newTask);
			cr.setBudgetClassId(res.getBudgetClassId());
			cr.setComments(res.getComments());
			cr.setCostCenterId(res.getCostCenterId());
			cr.setName(res.getName());
			cr.setPlannedCost(res.getPlannedCost());
			if (!copyToDifferentProject) {
				cr.setRemainingCost(res.getRemainingCost());
				cr.setSpentCost(res.getSpentCost());
			}
			cr.setTask(newTask);
			newTask.addResource(cr);
		}
	}

	/**
	 * Same as the three-argument form with alwaysCreate false, so records update existing
	 * resources by id unless they start with newresource.
	 */
	public void processManHourResources(Task task, String manResourceList) {
		processManHourResources(task, manResourceList, false);
	}

	/**
	 * Records are split on '^' and fields on ','. Field 0 is either newresource or the id of a
	 * man-hour resource already on the task, and it is ignored when alwaysCreate is true.
	 * Afterwards any man-hour resource whose id was not collected is removed, so the list is the
	 * complete set rather than a change list; a blank list clears them all.
	 */
	public void processManHourResources(Task task, String manResourceList, boolean alwaysCreate) {
		final char RESOURCE_DELIMITER = '^';
		HashSet<String> mhrResourceIds = new HashSet<String>();

		List<String> manResources = new ArrayList<String>();

		if (StringUtil.isBlank(manResourceList)) {
			// No resources given, so clear the current planned resources
			task.clearManHourResources();
		} else {
			// Split string into individual manhour resources
			manResources = StringUtil.csvStringToList(manResourceList, RESOURCE_DELIMITER);
		}

		for (String manResource : manResources) {

			// A record needs at least 8 fields. Its layout depends on the count: id, user, a
			// status when there are more than 12 fields, skill class, planned hours, a manual
			// distribution at exactly 14, a planned model from 10, spent hours, spent model,
			// remaining hours and model from 12, a percentage from 9, then cost center and
			// comments.
			String[] resourceDetails = manResource.split(",", -1); // -1 means that all blank resourceDetails should not be ignored

			logger.debug("processManHourResources " + manResource + " length=" + resourceDetails.length);

			String value = "";

			// The settings are read again for each record. A non-empty G_TIMESHEET_TASKS value
			// replaces the default spent model.
			ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
			String mhSpentModel = "Manual";

			LegaResource lr = itimpactAdminManager.getLegaResource("G_TIMESHEET_TASKS");
			if (lr != null) {
				if (!"".equals(lr.getValue())) {
					mhSpentModel = lr.getValue();
				}
			}

			// At most one of the checks below can match. Remaining makes the default remaining
			// model computed, and Planned makes the default planned model computed. These defaults
			// are used only where a record leaves that model field blank.
			lr = itimpactAdminManager.getLegaResource("G_COMPUTEDATTR_TASKS");
			boolean oneSpentSet = false;
			String mhRemainingModel = "Manual";
			if (lr != null && lr.getValue().equals("Remaining")) {
				mhRemainingModel = "Computed";
				oneSpentSet = true;
			}

			String mhPlannedModel = "Manual";
			String mhPlannedValue = "HPU_0";
			if (!oneSpentSet && lr != null && lr.getValue().equals("Planned")) {
				mhPlannedModel = "Computed";
				mhPlannedValue = "CPU_0";
				oneSpentSet = true;
			}

			if (!oneSpentSet && lr != null && lr.getValue().equals("Spent")) {
				mhSpentModel = "Computed";
				oneSpentSet = true;
			}

			ManHourResource tr = null;

			// An existing resource is looked up by id on the task, so the record has to name one
			// the task holds.
			if (alwaysCreate || resourceDetails[0].equals("newresource")) {
				tr = TeamFocusObjectFactory.createManHourTaskResource(task);
				task.addResource(tr);
			} else {
				tr = task.getManHourResource(resourceDetails[0]);
			}

			int i = 1;

			tr.setUserId(StringUtil.emptyToNull(resourceDetails[i++])); // At index 0 we have the resource ID

			if (resourceDetails.length > 12) { // longer formats also carry the resource status
				String resStatusId = StringUtil.emptyToNull(resourceDetails[i++]);
				if (resStatusId != null) {
					tr.setStatusId(Project.RESOURCE_STATUS.fromResourceStatusId(resStatusId));
				}
			}
			tr.setSkillClassId(StringUtil.emptyToNull(resourceDetails[i++]));

			tr.setPlannedHours(StringUtil.parseToBigDecimal(resourceDetails[i++]));
			// Example: a 14-field record reads the status at 2, skill at 3, planned hours at 4,
			// distribution at 5, planned model at 6, spent at 7 and 8, remaining at 9 and 10,
			// percentage at 11, cost center at 12 and comments at 13.
			if (resourceDetails.length == 14) {
				tr.setPlannedManualDistribution(resourceDetails[i++]);
			}			

			if (resourceDetails.length >= 10) { // shorter formats have no planned model
				value = resourceDetails[i++];
				if (value != null && value.trim().length() > 0) {
					tr.setPlannedModel(PlannedModel.getPlannedModel(value));
				} else {
					// A blank planned model is built from the default chosen above together with
					// the planned hours just parsed.
					tr.setPlannedModel(PlannedModel.getPlannedModel(mhPlannedValue, tr.getPlannedHours()));
				}
			}

			tr.setSpentHours(StringUtil.parseToBigDecimal(resourceDetails[i++]));

			value = resourceDetails[i++];
			if (value != null && value.trim().length() > 0) {
				tr.setSpentModel(TaskResource.SPENT_MODEL_TYPE.fromWorkloadDistributionModelString(value));
			} else {
				// A blank spent model always becomes Manual, whatever the settings say.
				tr.setSpentModel(TaskResource.SPENT_MODEL_TYPE.fromWorkloadDistributionModelString("Manual"));
			}

			if (resourceDetails.length >= 12) { // shorter formats have no remaining hours
				tr.setRemainingHours(StringUtil.parseToBigDecimal(resourceDetails[i++]));

				value = resourceDetails[i++];
				if (value != null && value.trim().length() > 0) {
					tr.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.fromWorkloadDistributionModelString(value));
				} else {
					tr.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.fromWorkloadDistributionModelString(mhRemainingModel));
				}
			}

			if (resourceDetails.length >= 9) {
				tr.setPercentage(StringUtil.emptyToNull(resourceDetails[i++]));
			}
			tr.setCostCenterId(StringUtil.emptyToNull(resourceDetails[i++]));
			tr.setComments(resourceDetails[i++]);

			// These ids decide which resources survive the removal pass below.
			mhrResourceIds.add(tr.getResourceId());
		}

		// Removals are gathered first so the task's resource collection is not changed while it is
		// being iterated.
		List<ManHourResource> toBeDeleted = new ArrayList<ManHourResource>();

		for (ManHourResource tr : task.getManHourResources()) {
			if (!mhrResourceIds.contains(tr.getResourceId())) {
				toBeDeleted.add(tr);
			}
		}

		for (ManHourResource tr : toBeDeleted) {
			task.removeResource(tr);
		}

	}

	/**
	 * Same as the three-argument form with alwaysCreate false.
	 */
	public void processCostResources(Task task, String costResourceList) {
		processCostResources(task, costResourceList, false);
	}

	/**
	 * Each record needs at least 7 fields: id or newresource, name, budget class, planned cost,
	 * spent cost, cost center and comments; later fields are ignored and remaining cost is not
	 * read. Resources not listed are removed afterwards, and a blank list clears them all.
	 */
	public void processCostResources(Task task, String costResourceList, boolean alwaysCreate) {
		final char RESOURCE_DELIMITER = '^';

		List<String> costResources = new ArrayList<String>();

		HashSet<String> costResourceIds = new HashSet<String>();

		if (StringUtil.isBlank(costResourceList)) {
			// No resources given, so clear the current cost resources
			task.clearCostResources();
		} else {
			// Split string into individual cost resources
			costResources = StringUtil.csvStringToList(costResourceList, RESOURCE_DELIMITER);
		}

		for (int i = 0; i < costResources.size(); i++) {

			// At most 14 pieces are produced, so commas beyond the thirteenth stay inside the last
			// piece.
			String[] resourceDetails = costResources.get(i).split(",", 14); // a positive limit keeps trailing blank resourceDetails

			CostResource cr = null;

			if (alwaysCreate || resourceDetails[0].equals("newresource")) {
				cr = TeamFocusObjectFactory.createCostTaskResource(task);
				task.addResource(cr);
			} else {
				cr = task.getCostResource(resourceDetails[0]);
				// The record's id is written to both the resource and its primary key.
				cr.setResourceId(resourceDetails[0]);
				cr.getPrimaryKey().setResourceId(cr.getResourceId());
			}

			cr.setName(resourceDetails[1]);
			// The key's project and task ids are synced to the task for both new and existing
			// resources.
			cr.getPrimaryKey().setProjectId(task.getProjectId());
			cr.getPrimaryKey().setTaskId(task.getTaskId());

			cr.setBudgetClassId(resourceDetails[2]);
			// A cost field is a prefix, an underscore and an amount, and only the text between the
			// first and any next underscore is parsed. Example: 'P_250' sets 250; a field with no
			// underscore or a blank amount leaves the planned cost unchanged.
			String[] plannedCost = resourceDetails[3].split("_", resourceDetails[3].length());
			if (plannedCost.length >= 2 && !StringUtil.isBlank(plannedCost[1])) {
				cr.setPlannedCost(new Money(StringUtil.parseToBigDecimal(plannedCost[1])));
			}

			// Spent cost uses the same format and leaves the value unchanged on a blank amount.
			String[] spentCost = resourceDetails[4].split("_", resourceDetails[4].length());
			if (spentCost.length >= 2 && !StringUtil.isBlank(spentCost[1])) {
				cr.setSpentCost(new Money(StringUtil.parseToBigDecimal(spentCost[1])));
			}
			cr.setCostCenterId(resourceDetails[5]);

			cr.setComments(resourceDetails[6]);

			costResourceIds.add(cr.getResourceId());
		}

		// Removals are gathered first so the cost resource collection is not changed while it is
		// being iterated.
		List<CostResource> toBeDeleted = new ArrayList<CostResource>();

		for (CostResource tr : task.getCostResources()) {
			if (!costResourceIds.contains(tr.getResourceId())) {
				toBeDeleted.add(tr);
			}
		}

		for (CostResource tr : toBeDeleted) {
			task.removeResource(tr);
		}
	}

}
