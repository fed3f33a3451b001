package com.melvario.platform.database;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import java.util.Currency;
import java.util.List;

/**
 * Works on a project's persisted state: loads the stored project, merges the permitted fields from
 * an edited copy into it, saves it and publishes the matching event.
 */
public class AppCube {
	private AdminCube adminCube = null;
	
	private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

	private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	
	private static ProjectCube projectCube = null;
	
	/**
	 * Merges the edited project into the stored one field by field, each group gated by the
	 * caller's policy, then saves the stored copy and publishes a created or changed event; always
	 * returns the project id, even when nothing was found to update.
	 */
	private String updateProjectInfoByUserAPI(String userId, Project project, boolean statusChanged, String description, String option, String comment,  String timestamp,
			 boolean isFastAdd, boolean isNewProject, boolean isNewRequest, boolean external, boolean creatorNotRequestor, boolean isLazyLoad) throws Exception
	{	
		PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		policyCheck.initialize(userId);

		String projectId = project.getId();

		// From here on, origProject is the object that gets saved; the incoming project only
		// supplies values, so every change has to be copied onto origProject.
		Project origProject = ServiceFactory.getInstance().getProjectService().getProject(projectId, isLazyLoad);
		if (origProject == null){
			System.out.println("Method updateProjectInfoByUserAPI() Failed: Project with Id " + projectId + 
					" for userId " + userId + " does not exist.");
			// An unknown id is logged and ends the update without an exception; the caller gets
			// its own id back either way.
			return projectId;					//project doesn't exist
		}
		
		// A blank stored status is replaced with the default status id before any workflow logic
		// reads it.
		if (StringUtil.isBlank(origProject.getStatus())) {
			origProject.setStatus("000000000001");
		}
		
		TempoCache userViewCache = new TempoCache();
		
		Currency currency = LocaleInfo.getCurrency(userId);
		String currencyCode = currency.getCurrencyCode();

		boolean hasPlannedCostChanged = false;
		boolean hasSpentCostChanged = false;
		boolean hasRemainingCostChanged = false;
		
		boolean hasPlannedManHoursChanged = false;
		boolean hasSpentManHoursChanged = false;
		boolean hasRemainingManHoursChanged = false;

		boolean hasPlannedLaborCostChanged = false;
		boolean hasSpentLaborCostChanged = false;
		boolean hasRemainingLaborCostChanged = false;
		boolean hasPercentageModelChanged = false;
		boolean hasPercentageChanged = false;

		boolean hasTotalTasksChanged = false;
		boolean hasOpenTasksChanged = false;
		boolean hasClosedTasksChanged = false;
		
		boolean hasRollUpStatusChanged = false;
		
		boolean hasProjectHealthChanged = false;
		boolean hasRequestorChanged = false;
		boolean hasManagerChanged = false;
		boolean hasOwnerChanged = false;
		boolean hasSponsorChanged = false;
		boolean hasSubmittedToChanged = false;
		boolean hasMemberChanged = false;
		boolean hasDepartmentChanged = false;
		boolean hasProcessChanged=false;	
		boolean hasGroupChanged = false;	
		boolean hasTypeChanged=false;	
		boolean hasStartDateChanged = false;
		boolean hasCompletionDateChanged = false;
		
		// If the project was created using new project wizard or the form with the new request tag, create it as a new project
		if (origProject != null && "temporary".equals(origProject.getExternalId())) {
			origProject.setExternalId("");
			isNewProject = true;
			statusChanged = true;
			// The default comment is used only when the caller gave none; comment must not be null
			// here.
			if (comment.length()==0)
				comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.fast.add.or.new.request.wizard");
			
			if (StringUtil.isBlank(project.getStatus())) {
				project.setStatus("000000000001");
			}
			// Missing requestor and department fall back to the calling user and that user's
			// profile department.
			if(StringUtil.isBlank( project.getRequestorId()))
			{
				project.setRequestorId(userId);
			}
			if(StringUtil.isBlank(project.getDepartment()))
			{
				String departmentId = "";
				Profile thisProfile = adminCube.getProfile(userId);
				project.setDepartment(thisProfile.getDepartmentId());
			}
		}
		
		// Translate form values into legacy fields for rest of logic
		if (project.getQuestionIds()!=null) {
			for (int i = 0;i < project.getQuestionIds().size();i++) {
				String questionId = project.getQuestionIds().get(i);
				String response = project.getResponses().get(i);
				
				String qId = questionId;
				// Only the first 12 characters of a question id are used for the lookup; longer
				// ids carry a suffix.
				if (questionId.length() > 12)
					qId = questionId.substring(0,12);
				
				LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
				// Only answers whose response type id starts with "2000" are mapped onto a project
				// category; the leading character of the type id is replaced to build the key, so
				// "2000X" becomes "Project|0000X".
				if (thisLQ!=null && thisLQ.getLegaResponseTypeId().startsWith("2000") ) {
					// Create fullId for this mapping
					String fullId = "Project|0" + thisLQ.getLegaResponseTypeId().substring(1);
					response = HTMLCodec.getInstance().decode(response);
					setProjectCategoryId(userId, projectId, fullId, response, "Form Response");
				}
			}
		}
		
		ProjectChangedEvent pce=null;
		// The changed event exists only for projects that are not new, and the date updates below
		// add to it.
		if(!isNewProject)
		{
			pce=new ProjectChangedEvent(origProject.getId());
		}
		
		// For external submissions, a request date that is already set is replaced with the
		// current date.
		if(external && project.getRequestDate() !=null)		
		{
			project.setRequestDate(DateFormatUtil.getCurrentDate());
		}
		
		// PROJECTNAME
		if (policyCheck.canEditInvestmentComponentName() && project.getName()!=null && (origProject.getName()==null || project.getName().compareTo(origProject.getName())!=0)) {
			
			String emailProjectName = "";
			if (origProject.getName()==null || origProject.getName().length()==0 )
				emailProjectName = project.getName();
			else
				emailProjectName = origProject.getName();
			
			InvestmentNotificationInfo info = new InvestmentNotificationInfo(17, projectId, emailProjectName, userId, origProject.getName(), project.getName());
			notificationManager.addNotification(info);
			
			origProject.setName(project.getName());
			logProjectChange(userId,projectId,"Name",project.getName(),comment,timestamp);
		}

		// DEPARTMENT
		if (policyCheck.canSpecifyOrganization())
			hasDepartmentChanged = projectCube.updateProjectDepartment(userId, origProject,project,comment);

		// Override values are applied first; the planned and spent updates further down can
		// overwrite these flags when the same permission holds.
		if (policyCheck.canSpecifyTotalSpentBudget()) {
			hasPlannedCostChanged =  projectCube.updateProjectPCOverride(userId, origProject,project);
			hasSpentCostChanged = projectCube.updateProjectSCOverride(userId, origProject, project);
		}
		
		if (policyCheck.canSpecifyTotalSpentManhours()) {
			hasPlannedManHoursChanged = projectCube.updateProjectPMOverride(userId, origProject,project);
			hasSpentManHoursChanged = projectCube.updateProjectSMOverride(userId, origProject, project);
		}
		
		hasPercentageModelChanged = projectCube.updateProjectPercentModel(userId, origProject, project);
		hasPercentageChanged = projectCube.updateProjectPercentage(userId, origProject, project);
	
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			projectCube.updateProjectSDOverride(userId, origProject, project, pce);
			projectCube.updateProjectCDOverride(userId, origProject, project, pce);
		}
		
		// Group
		if (policyCheck.canSpecifyGroup()) {
			projectCube.updateProjectGroup(userId, origProject, project, comment);
		}	
		
		// Process
		if (policyCheck.canSpecifyProcess()) {
			hasProcessChanged = projectCube.updateProjectProcess(userId, origProject, project, comment);
		}	
		
		// TYPE
		if (policyCheck.canSpecifyType()) {
			hasTypeChanged = projectCube.updateProjectType(userId, origProject, project, comment);
		}
		

		String requestorId = project.getRequestorId();		
		// "_NOTSET_" and null both mean the requestor is cleared, and are passed on as an empty
		// id.
		if( policyCheck.canDesignateInvestmentRequestor() ) {
			if (StringHelper.equals(project.getRequestorId(), "_NOTSET_") || requestorId == null)
				requestorId = "";
			hasRequestorChanged = projectCube.updateProjectRequestor(userId, origProject, requestorId, comment);
			// Check to see if the person requesting is the person who is supposed to be subscribed
			if (creatorNotRequestor)
				subscribeToProject(userId, projectId);
		}
		
		// PROJECTMANAGER
		String csvMgrIds = StringUtil.convertListToCsv(project.getProjectManagers());
		if (policyCheck.canDesignateInvestmentManager()) {
			if (csvMgrIds.compareTo("_NOTSET_")==0) {
				project.setProjectManagers(StringUtil.csvStringToList(""));
			}
			hasManagerChanged = projectCube.updateProjectManager(userId, origProject, project.getProjectManagers(), comment);
		}

		String csvSubToIds = StringUtil.convertListToCsv(project.getProjectSubmittedTos());
		if (policyCheck.canDesignateInvestmentSubmittedTo()) {
			if (csvSubToIds.compareTo("_NOTSET_")==0) {
				project.setProjectSubmittedTos(StringUtil.csvStringToList(""));
			}
			hasSubmittedToChanged = projectCube.updateProjectSubmittedTo(userId, origProject, project.getProjectSubmittedTos(), comment, isNewRequest);
		}

		// PROJECTSPONSOR
		
		String csvSponsorIds = StringUtil.convertListToCsv(project.getProjectSponsors());
		if (policyCheck.canDesignateInvestmentSponsor()) {
			if (csvSponsorIds.compareTo("_NOTSET_")==0) {
				project.setProjectSponsors(StringUtil.csvStringToList(""));
			}
			hasSponsorChanged = projectCube.updateProjectSponsor(userId, origProject, project.getProjectSponsors(), comment);
		}
		
		// PROJECTOWNER
		
		String csvOwnerIds = StringUtil.convertListToCsv(project.getProjectOwners());
		if (policyCheck.canDesignateInvestmentOwner()) {
			if (csvOwnerIds.compareTo("_NOTSET_")==0) {
				project.setProjectOwners(StringUtil.csvStringToList(""));
			}
			hasOwnerChanged = projectCube.updateProjectOwner(userId, origProject, project.getProjectOwners(), comment);
		}
		
		// PROJECTMEMBER

		String csvMemberIds = StringUtil.convertListToCsv(project.getProjectMembers());
		if (policyCheck.canDesignateInvestmentTeamMembers() ) {
			if (csvMemberIds.compareTo("_NOTSET_")==0) {
				project.setProjectMembers(StringUtil.csvStringToList(""));
			}
			hasMemberChanged = projectCube.updateProjectMember(userId, origProject, project.getProjectMembers(), comment);
		}
		
		// PROJECTNOTIFICATIONRECIPIENTS
		if (project.getProjectNotificationRecipients() != null) {		
			String csvRecipientIds = StringUtil.convertListToCsv(project.getProjectNotificationRecipients());
			if (csvRecipientIds.compareTo("_NOTSET_") == 0) {
				project.setProjectNotificationRecipients(StringUtil.csvStringToList(""));
			}
			
			// Recipients are compared as CSV strings, so the same ids in a different order still
			// count as a change and are logged.
			String origCsvMemberIds = StringUtil.convertListToCsv(origProject.getProjectNotificationRecipients());
			String origMemberIds = origCsvMemberIds.length() > 0 ? origCsvMemberIds : "";
			if (csvRecipientIds.compareTo(origMemberIds) != 0) {	
				origProject.setProjectNotificationRecipients(StringUtil.csvStringToList(csvRecipientIds));
				logProjectChange(userId, projectId, "NotificationRecipients", csvRecipientIds, comment, timestamp);

			}
		}
			
		// Resource rollup status list
		if (project.getResourceRollupStatusList() != null) {
			// Rollup status changes only raise a flag on the event; no CORE_DATA_TYPE entry is
			// added for them.
			if (!project.getResourceRollupStatusList().equals(origProject.getResourceRollupStatusList())) 
			{
				origProject.setResourceRollupStatusList(project.getResourceRollupStatusList());
				hasRollUpStatusChanged = true;
			}
		}

		// STATUS 
		if (policyCheck.canSpecifyStatus()) {
			// For users allowed to set status, statusChanged comes from this result, which
			// replaces the value passed in or forced above.
			statusChanged = projectCube.updateProjectStatus(projectId , project.getStatus(), userId, origProject, option, comment, timestamp);
		}

		// UPDATING REQUESTDATE
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			projectCube.updateProjectRequestDate(userId, origProject, project, comment);
		}

		// Update project completion date
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			hasCompletionDateChanged = projectCube.updateProjectCompletionDate(userId, origProject, project, option, comment, pce);
			hasStartDateChanged = projectCube.updateProjectStartDate(userId, origProject, project, option, comment, pce); 
		}
		
		if (policyCheck.canSpecifyTotalSpentBudget()) {
			hasPlannedCostChanged = projectCube.updateProjectPlannedCost(userId, origProject, project, option, comment);
			hasSpentCostChanged = projectCube.updateProjectSpentCost(userId, origProject, project, option, comment);			
		}
		if (policyCheck.canSpecifyTotalSpentManhours()) {
			hasPlannedManHoursChanged = projectCube.updateProjectPlannedManHours(userId, origProject, project, option, comment);
			hasSpentManHoursChanged = projectCube.updateProjectSpentManHours(userId, origProject, project, option, comment);			
		}

		// Calendars, timesheet model and currency are copied only for fast add or existing
		// projects, not for a project created another way.
		if ( isFastAdd || !isNewProject ) {
			
			// TIMESHEETMODEL
			if (project.getTimesheetModel() != null) {
				origProject.setTimesheetModel(project.getTimesheetModel());
			}

			// DATAMODEL for New Task Item Default Calendar
			LegaResource dmNR = (LegaResource) itimpactAdminManager.getLegaResource("G_SYSTEM_DEFAULT_CALENDAR");
			String dmModel = (String) dmNR.getValue();
			
			if (project.getTDCalendar().length() > 0 ) {
				dmModel = project.getTDCalendar();
			}
			
			// The stored value is the calendar id when the lookup finds it, otherwise the raw
			// value. The change log gets the calendar name.
			ResourceCalendar value = adminCube.getResourceCalendar(dmModel);
			if (value!=null){
				dmModel = value.getName();
			}
			
			// update with the new calendar
			if (!project.getTDCalendar().equals(origProject.getTDCalendar()))
			{
				origProject.setTDCalendar((value==null)?dmModel:value.getCalendarId());
				logProjectChange(userId,origProject.getId(),"NewTaskItemDefaultCalendar",dmModel,comment,timestamp);
			}

			// TIMESHEETCALENDAR
			dmModel = (String) dmNR.getValue();
			
			if (project.getTSCalendar().length() > 0) {
				dmModel = project.getTSCalendar();
				}
			
			origProject.setTSCalendar(dmModel);
			
			// CURRENCY
			if (project.getCurrency() != null) {
				origProject.setCurrency(project.getCurrency());
			}
		
		}
		
		// Health is updated only from the HEALTH or MAIN option, and only while ProjectHealth is
		// not listed as unused.
		if ((option.equals("HEALTH")||option.equals("MAIN")) && (adminCube.getNotUsed("ProjectHealth").length() == 0)) {
			hasProjectHealthChanged = projectCube.updateProjectHealth(userId, origProject, project, comment);
		}
		

		// DESCRIPTION
		
		if ( policyCheck.canEditInvestmentComponentDescription() ) {
			projectCube.updateProjectDescription(userId, origProject, description, comment);
		}

		// UPDATING TIMESTAMP
		if (!timestamp.equals(origProject.getTimeStamp())) {
			origProject.setTimeStamp(timestamp);
		}
				
		// WORKFLOW RELATED ACTIONS
		
		if (statusChanged) {
			projectCube.handleWorkflowRequestor(userId, origProject, comment, hasRequestorChanged);
			projectCube.handleWorkflowSubmittedTo(userId, origProject, comment, hasSubmittedToChanged);
			projectCube.handleWorkflowManager(userId, origProject, comment, hasManagerChanged);
			projectCube.handleWorkflowSponsor(userId, origProject, comment, hasSponsorChanged);
			projectCube.handleWorkflowOwner(userId, origProject, comment, hasOwnerChanged);
		}

		// The acting user is subscribed to the project if they are not already.
		SubscribedProject sproj = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, projectId);
		if (sproj == null)
			subscribeToProject(userId, projectId);
		
		if (statusChanged) {
			
			/*
			** update the new instructions flag on the SPS:
			**
			** look through all the users that are subscribed to this project, 
			** see if their roles have new workflow instructions, and flip on the 
			** subproject new instructions flag if there are
			*/
			
			List<SubscribedProject> pssCopy = ServiceFactory.getInstance().getProjectService().getSubscribedProjectsForProjectId(projectId);

			// For each subscriber, the new instructions flag is set to "Yes" when any of their
			// roles has non-empty workflow instructions for the project's current status; the role
			// loop stops at the first flag it sets.
			for (SubscribedProject sp: pssCopy) {
				String subscriberId = sp.getUserId();
				if (sp != null) {
					// get the user's roles
					String roleIdList = adminCube.getUserRoleIds(subscriberId);
					// make a list of the role ids
					List<String> roleIdVector = CommonConvertHelper.vectorFromList(roleIdList);
					int roleIdVectorSize = roleIdVector.size();
					boolean noNewInstructionsNowForAnyRole = true;
					for ( int r = 0; r < roleIdVectorSize; r++ ) {
						String roleId = roleIdVector.get(r);
						// get the role's workflow instructions for the state the project is in
						WorkflowInstruction wi = adminCube.getWorkflowInstruction(origProject.getStatus(), roleId);
						if (wi != null) {
							// if there are instructions, turn on the subproject's new instructions flag
							boolean spsChanged = false;
							if (wi.getInstructions().length() > 0) {
								noNewInstructionsNowForAnyRole = false;
								if (! ("Yes".equals(sp.getNewInstructions())) ) {
									sp.setNewInstructions("Yes");
									break;
								}
							}
						}
					}
					// When no role has instructions, only a blank flag is normalised to ""; a
					// "Yes" already stored is kept.
					if (noNewInstructionsNowForAnyRole && StringUtil.isBlank(sp.getNewInstructions())) {
						// not work for any roles, just make sure it's turned off
						sp.setNewInstructions("");
					}
					
				}
			}
			
		}

		// A blank last discussion never overwrites the stored one.
		if (StringUtil.isNotBlank(project.getLastDiscussion())) {
			origProject.setLastDiscussion(project.getLastDiscussion());
		}
		
		System.out.println( "saveProject " + origProject.convertToXml() );
		
		// Everything merged into origProject is saved in this one call; events are published only
		// after it returns.
		ServiceFactory.getInstance().getProjectService().saveProject(origProject);
		
		//
		// Fire the project created or changed event
		// 
		
		if( isNewProject ) {
			ProjectCreatedEvent pe = new  ProjectCreatedEvent( projectId );
			pe.setTypeId( project.getType() );
			ServiceFactory.getInstance().getFrameworkService().publish(pe);
			
		} else {
			if ( hasPlannedCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_COST );
			}
			if(hasSpentCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_COST);
			}
			if(hasRemainingCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_COST);
			}
			if(hasPlannedManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
			}
			if(hasSpentManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
			}
			if(hasRemainingManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS);
			}
			if(hasPlannedLaborCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST);
			}
			if(hasSpentLaborCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST);
			}
			if(hasRemainingLaborCostChanged  || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST);
			}
			if(hasPercentageModelChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_PERCENT);
			}
			if( hasTotalTasksChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.TOTAL_TASKS);	
			}
			if(hasOpenTasksChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.OPEN_TASKS);	
			}
			if(hasClosedTasksChanged  || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.CLOSED_TASKS);	
			}
			if(hasRollUpStatusChanged ) {
				pce.setRollUpStatusChanged(true);;
			}
			if(hasProjectHealthChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_HEALTH );
			}
			if(hasManagerChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.MANAGER_ID );
			}
			if(hasRequestorChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REQUESTOR_ID );
			}
			if(hasOwnerChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.OWNER_ID );
			}
			if(hasSponsorChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPONSOR_ID );
			}
			if(hasSubmittedToChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SUBMITTED_TO_ID );
			}
			if(hasMemberChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.MEMBERS_ID );
			}
			if(hasDepartmentChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.DEPARTMENT);
			}
			if(hasProcessChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROCESS);
			}
			if(hasGroupChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.GROUP);
			}
			if(hasTypeChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.TYPE);
			}
			if(statusChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.STATUS);
			}
			if(hasStartDateChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.START_DATE);
			}
			if(hasCompletionDateChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
			}
			
			// The changed event is published only when some field changed; in that case health and
			// both currency types are always added as well, so listeners recompute them.
			if( pce.getAllChangedData().size() > 0) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_HEALTH );
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY );
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY );
				
				ServiceFactory.getInstance().getFrameworkService().publish(pce);
			}
		}
		
		
		// Agile projects get a default release, and projects that are neither team nor release get
		// a default backlog, on every update and not just on creation.
		if(origProject.isAgile()) {
			
			ServiceFactory.getInstance().getTeamFocusService().addDefaultRelease(userId, projectId);
		}
		
		if( !origProject.isTeam() && !origProject.isRelease() ) {
			
			ServiceFactory.getInstance().getBacklogService().addDefaultBacklog(userId, projectId );
		}
		
		return projectId;
	}
	
}
