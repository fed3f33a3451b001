/*
 * Deep-copies a project. copyProject loads the source, clones it, resets identity and progress
 * fields and saves it. The DeepCopyProjectSetting flags then decide which associations, dates,
 * discussions, documents, confidentiality, category relations, dependencies and settings carry
 * over. Each helper reads rows by the source project id and writes copies carrying
 * newProject.getId(), which is read only after saveProject. User ids gathered along the way are
 * subscribed to the copy after a ProjectCreatedEvent is published, and a project log entry records
 * the copy.
 */
package com.borland.bms.ppm.project.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.history.ProjectLog;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCategoryRelation;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.project.data.LegaDiscussion;
import com.borland.gemini.project.data.ProjectConfidentiality;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.computation.DateDelta;
import com.melvario.platform.database.AppCube;
import com.melvario.util.LocaleInfo;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ProjectCopyHelper
{
	private static Logger logger = LoggerFactory.getLogger(ProjectCopyHelper.class.getName());
	/**
	 * Fetched once when the class loads; used here only to store copied confidentiality.
	 */
	private static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();

	Project copyProject(String userId, DeepCopyProjectSetting setting)
	{

		String projectId = setting.getProjectId();
		// Use a set so each user is subscribed only once
		Set<String> subscribeUserIds = new HashSet<String>();
		// The copying user is always subscribed, whatever the setting flags say.
		subscribeUserIds.add(userId);

		// Get the original project
		Project origProject = PPMDAOFactory.getProjectDao().findById(projectId);
		// A missing source aborts the copy before anything is written.
		if(origProject == null)
		{
			throw new RuntimeException("project not found for " + projectId);
		}

		Project newProject = null;
		try
		{
			// The clone keeps every source field; the lines below override the ones that must not
			// carry over.
			newProject = (Project)origProject.clone();
		}
		catch(CloneNotSupportedException cnse)
		{
			logger.error("Project class should implement Cloneable interface.");
			// Rethrown unchecked so callers need no checked-exception handling.
			throw new IllegalStateException("Project class should implement Cloneable interface.");
		}

		// Set defaults and change the name
		newProject.setId(null);
		newProject.setName(setting.getProjectName());
		// Set the status which is created by default
		newProject.setStatus("000000000001");
		// Spent hours and cost restart at zero so the copy shows no progress of its own.
		newProject.setSpentManHours(BigDecimal.ZERO);
		newProject.setSpentCost(new Money(BigDecimal.ZERO));

		// Use now for now
		newProject.setRequestDate(new Date());

		newProject.setSyncData("");

		// Saving before the helpers run is what gives newProject the id that every copied row, the
		// event and the log entry refer to.
		PPMDAOFactory.getProjectDao().saveProject(newProject);
		logger.debug("new project id = " + newProject.getId());

		// handle start date and completion date
		handleProjectStartAndCompletionDates(setting, projectId, newProject);

		if(!setting.includeNotificationRecipients())
		{
			newProject.clearProjectNotificationRecipient();
		}
		else
		{
			// Recipients are read from the clone, so they are subscribed only when they are kept
			// on the copy.
			subscribeUserIds.addAll(newProject.getProjectNotificationRecipients());
		}

		if(setting.includeAssociations())
		{
			// Add people as members
			subscribeUserIds.add(newProject.getRequestorId());
			subscribeUserIds.addAll(newProject.getProjectSubmittedTos());
			subscribeUserIds.addAll(newProject.getProjectManagers());
			subscribeUserIds.addAll(newProject.getProjectSponsors());
			subscribeUserIds.addAll(newProject.getProjectMembers());
			subscribeUserIds.addAll(newProject.getProjectOwners());
		}
		else
		{
			// clear associations
			newProject.clearProjectManagers();
			newProject.clearProjectMembers();
			// remove project owner and sponsor
			newProject.clearProjectOwner();
			newProject.clearProjectSponsor();
			newProject.clearProjectSubmittedTos();
			// remove requestor
			newProject.setRequestorId(null);
		}

		if(!setting.includeDiscussions())
		{
			newProject.setLastDiscussion(null);
		}

		// Group and department are cleared under the same flag that skips copying category
		// relations below.
		if(!setting.includeCustomCategories())
		{
			newProject.setGroup(null);
			newProject.setDepartment(null);
		}

		if(setting.includeTasks())
		{
			// Dependencies are copied only when tasks are included.
			copyDependencies(projectId, newProject);
		}

		// Copy Discussions
		if(setting.includeDiscussions())
		{
			copyDiscussions(projectId, newProject);
		}

		// Copy Documents
		if(setting.includeDocuments())
		{
			copyDocuments(projectId, newProject);
		}

		// Copy Confidentiality
		if(setting.includeConfidentiality())
		{
			copyConfidentiality(projectId, newProject);
		}

		// Copy category relations
		if(setting.includeCustomCategories())
		{
			copyCategoryRelations(projectId, newProject);
		}

		// Inherit system settings for project settings
		if(!setting.includeProjectSettings())
		{
			// Timesheet model, both calendars, currency and resource roll-up fall back to system
			// defaults. Both calendars take the same default-calendar setting, and roll-up is
			// limited to assigned resources.
			newProject.setTimesheetModel(ServiceFactory.getInstance().getSystemSettingsService()
					.getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_UNAPPROVED_HOURS));
			newProject.setTDCalendar(ServiceFactory
					.getInstance()
					.getSystemSettingsService()
					.getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR));
			newProject.setTSCalendar(ServiceFactory
					.getInstance()
					.getSystemSettingsService()
					.getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR));
			newProject.setCurrency(LocaleInfo.getDefaultCurrencyCode());

			Set<Project.RESOURCE_STATUS> statuses = new HashSet<Project.RESOURCE_STATUS>();
			statuses.add(Project.RESOURCE_STATUS.ASSIGNED_STATUS);
			newProject.setResourceRollupStatusList(statuses);
		}

		// Published before subscriptions and the log entry are written; the event's type id stays
		// null because setTypeId is not called.
		ProjectCreatedEvent pe = new ProjectCreatedEvent(newProject.getId());
		ServiceFactory.getInstance().getFrameworkService().publish(pe);

		copySubscribedProjects(subscribeUserIds, projectId, newProject);

		createLogEntry(userId, projectId, newProject);

		return newProject;
	}

	/**
	 * Sets the copy's start date from the setting and shifts the planned completion date by a day
	 * delta that DateDelta computes from the source's stored start date and the requested start
	 * date. For example, a delta of 5 is passed to dateAdd as the string "5" together with the
	 * source completion date. When there is no source start, the delta stays 0. When there is no
	 * source completion, the cloned planned completion date is left as is.
	 */
	private void handleProjectStartAndCompletionDates(DeepCopyProjectSetting setting, String projectId, Project newProject)

	{
		// handle start date
		ProjectCoreMetric pcm = PPMDAOFactory.getProjectCoreMetricDao().findById(
				new ProjectCoreMetric.PrimaryKey(projectId, "StartDate"));

		String startDate = null;
		long dayDelta = 0;

		if(pcm != null)
		{
			startDate = pcm.getValue();
		}

		// A blank or missing source start skips the delta, so the completion date gets a delta of
		// 0.
		if(startDate != null && startDate.trim().length() > 0)
		{
			dayDelta = DateDelta.getStaticDayDelta(pcm.getValue(), setting.getProjectStartDate());
		}

		if(logger.isDebugEnabled())
		{
			logger.debug("project start date = " + startDate + ", dayDelta = " + dayDelta);
		}

		// With no requested start, the start date cloned from the source is kept.
		if(setting.getProjectStartDate() != null)
		{
			newProject.setStartDate(DateFormatUtil.parseDate(setting.getProjectStartDate()));

			if(!setting.includeTasks())
			{
				newProject.setSDOverride("ProjectLevel");
			}
		}

		// shift the completion date by the same number of days as the start date
		ProjectCoreMetric pcm2 = PPMDAOFactory.getProjectCoreMetricDao().findById(
				new ProjectCoreMetric.PrimaryKey(projectId, "CompletionDate"));
		if(pcm2 != null)
		{
			String completionDate = pcm2.getValue();

			if(completionDate != null && completionDate.trim().length() > 0)
			{
				String adjustedDateStr = completionDate != null && completionDate.length() != 0 ? ComputationMath
						.dateAdd(completionDate, dayDelta + "")
						: completionDate;
				// A blank dateAdd result leaves the planned completion null rather than attempting
				// to parse it.
				newProject.setPlannedCompletionDate(StringUtil.isBlank(adjustedDateStr) ? null
						: DateFormatUtil.parseDate(adjustedDateStr));

			}
		}
	}

	/**
	 * Copies the source's confidentiality record, if there is one, to the new project through the
	 * app cube with the action label "Copy". When there is no record, nothing is written.
	 */
	private void copyConfidentiality(String projectId, Project newProject)
	{
		logger.debug("Copying confidentiality for ProjectId: " + projectId);

		ProjectConfidentiality projectConfidentiality = GeminiDAOFactory
				.getProjectConfidentialityDAO().findById(projectId);

		if(projectConfidentiality == null)
		{
			return;
		}

		ProjectConfidentiality newProjectConfidentiality = (ProjectConfidentiality)projectConfidentiality
				.clone();
		newProjectConfidentiality.setProjectId(newProject.getId());

		appCube.setProjectConfidentiality(newProjectConfidentiality.getProjectId(),
				newProjectConfidentiality, "Copy");
	}

	/**
	 * Copies only project-level discussions: one with a non-blank component id belongs to a
	 * component and is skipped. Each clone gets the new project id and is created as a new row.
	 */
	private void copyDiscussions(String projectId, Project newProject)
	{
		logger.debug("Copying Discussions for ProjectId: " + projectId);

		List<LegaDiscussion> projectDiscussions = GeminiDAOFactory.getLegaDiscussionDAO()
				.findBy(new String[] { "ProjectId" }, new String[] { projectId });

		for(LegaDiscussion projectDiscussion : projectDiscussions)
		{
			if(projectDiscussion.getComponentId() != null
					&& projectDiscussion.getComponentId().trim().length() > 0)
			{
				continue;
			}

			LegaDiscussion newLegaDiscussion = (LegaDiscussion)projectDiscussion.clone();
			newLegaDiscussion.setProjectId(newProject.getId());

			GeminiDAOFactory.getLegaDiscussionDAO().create(newLegaDiscussion);
		}

	}

	/**
	 * Copies project-level attachments in name order; attachments with a non-blank component id
	 * are skipped, as for discussions. Each clone is created with the new project id.
	 */
	private void copyDocuments(String projectId, Project newProject)
	{
		logger.debug("Copying documents for ProjectId: " + projectId);

		List<FileAttachment> faList = ServiceFactory.getInstance().getFileAttachmentService()
				.getFileAttachmentsNameOrder(projectId);
		for(FileAttachment fa : faList)
		{
			if(fa.getComponentId() != null && fa.getComponentId().trim().length() > 0)
			{
				continue;
			}

			FileAttachment newFA = (FileAttachment)fa.clone(newProject.getId(), null, null);

			PPMDAOFactory.getFileAttachmentDao().create(newFA);
		}
	}

	/**
	 * Saves one subscription per distinct user id, skipping null and empty ids such as a cleared
	 * requestor.
	 */
	private void copySubscribedProjects(Set<String> userIds, String projectId, Project newProject)
	{
		logger.debug("Copying confidentiality for ProjectId: " + projectId);

		for(String userId : userIds)
		{
			if(userId != null && userId.length() > 0)
			{
				SubscribedProject newSubscribedProject = new SubscribedProject();
				newSubscribedProject.setUserId(userId);
				newSubscribedProject.setProjectId(newProject.getId());

				ServiceFactory.getInstance().getProjectService()
						.saveSubscribedProject(newSubscribedProject);
			}
		}
	}

	/**
	 * Re-points each relation loaded for the source at the new project and creates it again. The
	 * eviction has to happen before the project id is changed.
	 */
	private void copyCategoryRelations(String projectId, Project newProject)
	{
		logger.debug("Copying CategoryRelations for ProjectId: " + projectId);

		List<ProjectCategoryRelation> projectCategoryRelations = PPMDAOFactory
				.getProjectCategoryRelationDao().findBy("primaryKey.projectId", projectId);

		for(ProjectCategoryRelation projectCategoryRelation : projectCategoryRelations)
		{
			// Detach so that create stores it as a new row
			PPMDAOFactory.getProjectCategoryRelationDao().evictFromSession(projectCategoryRelation);

			projectCategoryRelation.setProjectId(newProject.getId());

			PPMDAOFactory.getProjectCategoryRelationDao().create(projectCategoryRelation);
		}

	}

	/**
	 * Throws when either argument is null.
	 */
	private void copyDependencies(String projectId, Project newProject)
	{
		if(projectId == null || newProject == null)
		{
			throw new IllegalArgumentException(
					"Invalid (null) ProjectId/Project for copying dependencies");
		}

		logger.debug("Copying dependencies for ProjectId: " + projectId);

		List<InterDependency> interDependencies = PPMDAOFactory.getInterDependencyDao().findBy(
				"projectId", projectId);

		for(InterDependency interDependency : interDependencies)
		{
			// Skip dependencies of the project on itself
			if(projectId.equals(interDependency.getTargetId()))
			{
				continue;
			}

			// Detach so that create stores it as a new row
			PPMDAOFactory.getInterDependencyDao().evictFromSession(interDependency);

			// Only the owning project id changes, so each copied dependency keeps its original
			// target.
			interDependency.setProjectId(newProject.getId());

			PPMDAOFactory.getInterDependencyDao().create(interDependency);
		}

	}

	/**
	 * Writes one project-log row on the copy that credits its creation to the copying user and
	 * names the source id in the change comment.
	 */
	private void createLogEntry(String userId, String projectId, Project newProject)
	{
		ProjectLog pl = new ProjectLog();

		pl.setLogId("1");
		pl.setLogTime(new Date());
		pl.setProjectId(newProject.getId());
		pl.setUserId(userId);
		pl.setUserNameDepartment(CommonUserHelper.getFullNameDepartmentForUser(userId));
		pl.setAttrName("Status");
		pl.setAttrValue("01 01. New Request");
		pl.setChangeComment("Created with Project Copy [" + projectId + "]");

		PPMDAOFactory.getProjectLogDao().create(pl);
	}

	/**
	 * Keeps the text before the first underscore and appends "_0": "abc_3" gives "abc_0", and
	 * "abc" with no underscore also gives "abc_0". Null or empty input is returned unchanged.
	 */
	public String resetPlannedModel(String plannedModel)
	{
		if(plannedModel == null || plannedModel.length() == 0)
		{
			return plannedModel;
		}

		String[] parts = plannedModel.split("_");
		return parts[0] + "_0";
	}

}
