/*
 * Static helpers for a user's tracking (subscription) of projects. They check, create and remove
 * the per-user SubscribedProject record through the project service, and keep a comma-delimited
 * list of new task ids on that record. They also build the text that explains why a user may not
 * stop tracking, refresh the tracker view time stamps, check view rights and list the tracked
 * projects. Every write reads the record, changes it and saves it back through the same service.
 * unsubscribeFromProject calls unsubscribeMessage first and removes the record only when that
 * message comes back empty.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.platform.user.User;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.MyProjectView;
import com.melvario.itimpact.data.MyProjectViewSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.util.Iterator;
import java.util.List;

/**
 * Provides some helper methods for LegaTracker
 */
public class LegaTrackerHelper {
	// Private "constants" set at class load time
	private static final AdminCube adminCube = SystemManager.getAdministrator()
			.getAdminCube();
	/**
	 * Both cubes are fetched once, in the static initializer, and shared by every method, so
	 * SystemManager must already serve its administrator and application manager when this class
	 * first loads; an exception here fails class initialization.
	 */
	private static final AppCube appCube = SystemManager
			.getApplicationManager().getAppCube();

	/**
	 * A record returned for the user and project pair is what counts as tracking; no record means
	 * the user is not tracking the project.
	 */
	public static boolean isSubscribedToProject(String userId, String projectId) {
		final SubscribedProject sp = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProject(userId, projectId);
		return (sp != null);
	}

	/**
	 * Users with no subscription record are skipped silently. There is no duplicate check, so
	 * adding the same id twice stores it twice in the list.
	 */
	public static void setNewTaskId(String userId, String projectId,
			String taskId) {
		final SubscribedProject sp = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProject(userId, projectId);
		if (sp != null) {

			// Maintain the Vector of new Ids in case we need to go through them
			final List<String> taskIds = CommonFunctions.vectorFromList(sp
					.getNewTaskIds());
			taskIds.add(taskId);

			// Convert the vector back into a comma-delimited string
			sp.setNewTaskIds(CommonFunctions.listFromVector(taskIds));
			ServiceFactory.getInstance().getProjectService()
					.saveSubscribedProject(sp);
		}

	}

	public static void clearNewTaskId(String userId, String projectId,
			String taskId) {
		final SubscribedProject sp = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProject(userId, projectId);
		if (sp != null) {
			// indexOf is a substring test on the raw list, so removing "12" from "123,5" passes
			// this guard, but the loop below drops only exact matches and saves the list
			// unchanged.
			if (sp.getNewTaskIds() == null
					|| sp.getNewTaskIds().indexOf(taskId) != -1) {
				final List<String> taskIds = CommonFunctions
						.vectorFromList(sp.getNewTaskIds());
				// Rebuilds the list without the removed id, with commas only between entries;
				// every exact occurrence is dropped, e.g. removing "5" from "5,7,5" gives "7".
				String newIds = "";
				for (final String id : taskIds) {
					if (!id.equals(taskId)) {
						if (newIds.length() == 0) {
							newIds = id;
						} else {
							newIds += "," + id;
						}
					}
				}
				sp.setNewTaskIds(newIds);
				ServiceFactory.getInstance().getProjectService()
						.saveSubscribedProject(sp);
			}
		}
	}

	/**
	 * Subscribe to the given Project for the given username.
	 * 
	 * @param UserId
	 * @param ProjectId
	 */
	public static void subscribeToProject(String UserId, String ProjectId) {
		// Null arguments are logged and ignored, empty strings are ignored without a log, and an
		// unknown user or project is logged before returning; nothing is saved in any of these
		// cases.
		if (UserId == null || ProjectId == null) {
			System.out
					.println("Method: subscribeToProject Failed. Invalid Parameter Passed.");
			return;
		}
		if (UserId.length() == 0 || ProjectId.length() == 0) {
			return;
		}

		User user = ServiceFactory.getInstance().getUserService()
				.getUser(UserId);
		if (user == null) {
			System.out
					.println("Method subscribeToProject() Failed: user UserId = "
							+ UserId + " does not exist.");
			return;
		}

		Project proj = ServiceFactory.getInstance().getProjectService()
				.getProject(ProjectId);
		if (proj == null) {
			System.out
					.println("Method subscribeToProject() Failed: project "
							+ ProjectId + " does not exist.");
			return;
		}

		SubscribedProject subsproj = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProject(UserId, ProjectId);
		// An existing subscription is left as it is, so subscribing again does not recompute the
		// instructions flag.
		if (subsproj == null) {
			subsproj = new SubscribedProject(UserId, ProjectId);
			
			// iterate the roles set for that user and check if the project's status has instructions for any of them
			String roleIdList = adminCube.getUserRoleIds(UserId);
			List<String> roleIdVector = CommonFunctions.vectorFromList(roleIdList);
			roleIdVector.size();
			for (String roleId : roleIdVector) {
				// check if the project has steps for that role
				WorkflowInstruction wi = null;
				if (proj.getStatus() != null) {
					wi = adminCube.getWorkflowInstruction(proj.getStatus(), roleId);
				}
				if (wi != null && wi.getInstructions().length() > 0 ) {
					subsproj.setNewInstructions("Yes");
					break;
				}
			}
			ServiceFactory.getInstance().getProjectService()
					.saveSubscribedProject(subsproj);
		}
	}

/**
	 * Returns "" or orginal empty message, but also can return a
	 * description string of why unsubscription is not allowed
	 * 
	 * @param UserId
	 * @param ProjectId
	 */

	public static String unsubscribeMessage(String UserId, String ProjectId) {
		// An empty string means the user may stop tracking; any other result is display text meant
		// for the user. When the project's status has no StatusValue, every check is skipped and
		// "" is returned.
		if (UserId == null || ProjectId == null) {
			return CommonFunctions.displayTermFromResourceBundle(UserId,"TempoCore", "legatrackerhelper.invalidparam", "unsubscribeFromProject()");
		}

		com.melvario.itimpact.data.User user = adminCube.findUserFromId(UserId);
		if (user == null) {
			return CommonFunctions.displayTermFromResourceBundle(UserId,"TempoCore", "legatrackerhelper.invaliduser", "unsubscribeFromProject()", UserId);
		}
		
		Project proj = ServiceFactory.getInstance().getProjectService()
		.getProject(ProjectId);
		if (proj == null) {
			return CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore", "legatrackerhelper.invalidproject", "unsubscribeFromProject()", ProjectId);
		}

		SubscribedProject subsproj = ServiceFactory.getInstance()
		.getProjectService().getSubscribedProject(UserId, ProjectId);
		if (subsproj == null) {
			return CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore", "legatrackerhelper.nottracking", CommonFunctions.getDisplayLabel("Project"));
		}
		
		String errorMessage = "";
		
		StatusValue statusValue = adminCube.getStatusValue(proj.getStatus());
		if (statusValue != null) {

			// Any TrackingEnforced value other than exactly "No" counts as enforced. Each
			// designated role the user holds on the project adds one line ending in %0D%0A, the
			// percent-encoded CR LF pair.
			if (!statusValue.getTrackingEnforced().equals("No")) {
				
				//if user is a project manager
				if (proj.getProjectManagers().contains(UserId)) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.designated",CommonFunctions.getDisplayLabel("ManagerId"),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				} 
				
				if (CommonFunctions.isInSet(UserId, proj.getRequestorId())) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.designated",CommonFunctions.getDisplayLabel("RequestorId"),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				} 
				
				if (proj.getProjectSubmittedTos().contains(UserId)) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.designated",CommonFunctions.getDisplayLabel("SubmittedToId"),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				}
				
				if (proj.getProjectOwners().contains(UserId)) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.designated",CommonFunctions.getDisplayLabel("OwnerId"),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				} 
				
				if (proj.getProjectSponsors().contains(UserId)) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.designated",CommonFunctions.getDisplayLabel("SponsorId"),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				} 
			}

			// (1) check if the user is an owner of a Task with status open, or (2) has a man-hours resource assignment to a task with status open
			
			//get ProjectComponentSet
			ProjectComponentSet pcs = appCube.getProjectComponentSetFromHashMap(proj.getId());
			
			// Task checks run whether or not tracking is enforced. Each task status is first
			// mapped through equivalentTaskStatusId, and only two fixed ids count as open; every
			// open task the user owns adds its own line.
			Iterator<ProjectComponent> tIter = pcs.getAllIter();
			while (tIter.hasNext()) {
				ProjectComponent pc = tIter.next();
				String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pc.getStatusId());
				if (pc.getOwnerId().equals(UserId) && (effectiveStatusId.equals("000000000001") || effectiveStatusId.equals("000000000002"))) {
					errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.owneropen",CommonFunctions.getDisplayLabel("ProjectTask"),pc.getComponentName(),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
				}
			}
			
			// Second pass over the same components: each ManHours resource row for the user on an
			// open task adds a line, so two such rows on one task give two lines.
			Iterator<ProjectComponent> tIter1 = pcs.getAllIter();
			while (tIter1.hasNext()) {
				ProjectComponent pc = tIter1.next();
				String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pc.getStatusId());
				if (effectiveStatusId.equals("000000000001") || effectiveStatusId.equals("000000000002")) {
					TaskResourceSet trs = CommonFunctions.getTaskResourceSetDynamic(pc);
					if (trs != null) {
						Iterator<TaskResource> rIter = trs.getAllIter();
						while (rIter.hasNext()) {
							TaskResource tr = rIter.next();
							if (tr.getTypeId().equals("ManHours") && tr.getUserId().equals(UserId)) {
								errorMessage += CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore","legatrackerhelper.resourceopen",CommonFunctions.getDisplayLabel("ProjectTask"),pc.getComponentName(),CommonFunctions.getDisplayLabel("Project")) + "%0D%0A";
							}
						}
					}
				}
			}
			
			// Under enforcement the reasons are followed by a blank line and the requiretrack
			// note. Otherwise every reason came from tasks, so a continuetrack line is put in
			// front of them.
			if (errorMessage.length() > 0) {
				if (!statusValue.getTrackingEnforced().equals("No")) {
					errorMessage += "%0D%0A" + 	CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore", "legatrackerhelper.requiretrack", CommonFunctions.getDisplayLabel("Project"), CommonFunctions.getDisplayLabel("Status"), statusValue.getStatusValue());
				} else { 
					errorMessage = CommonFunctions.displayTermFromResourceBundle(UserId, "TempoCore", "legatrackerhelper.continuetrack", CommonFunctions.getDisplayLabel("Project")) + "%0D%0A" + errorMessage; 
				}
			}
		} 
		
		return errorMessage;

	}
	
	/**
	 * Unsubscribe from the given Project for the given username.
	 * 
	 * @param UserId
	 * @param ProjectId
	 */
	public static String unsubscribeFromProject(String UserId, String ProjectId) {
		// Repeats the input checks with fixed English messages, then uses unsubscribeMessage as
		// the gate; the service removes the record only when that text is empty, and "" is
		// returned on success.
		if (UserId == null || ProjectId == null) {
			return "Method: unsubscribeFromProject Failed. Invalid Parameter Passed.";
		}

		com.melvario.itimpact.data.User user = adminCube.findUserFromId(UserId);
		if (user == null) {
			return "Method unsubscribeFromProject() Failed: user UserId = "
					+ UserId + " does not exist.";
		}

		Project proj = ServiceFactory.getInstance().getProjectService()
				.getProject(ProjectId);
		if (proj == null) {
			return "Method unsubscribeFromProject() Failed: project "
					+ ProjectId + " does not exist.";
		}

		SubscribedProject subsproj = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProject(UserId, ProjectId);
		if (subsproj == null) {
			return "You are not tracking this " + CommonFunctions.getDisplayLabel("Project") + ".";
		}
		
		// check if its even possible to untrack -- message gives suggestion of why issue
		
		String errorMessage = unsubscribeMessage(UserId, ProjectId);
		if (errorMessage.length() > 0) {
			return errorMessage;
		}

		// OK, let's untrack!
		
		ServiceFactory.getInstance().getProjectService()
		.unsubscribeFromProject(UserId, proj.getId());

		return "";

	}

	/**
	 * Update the time stamp so that the changes are no longer new in MyTracker
	 * view
	 * 
	 * @param projectIds
	 */
	public static void viewedChanges(String userId, String projectIds) {
		GeminiServiceFactory.getInstance()
				.getUserService().findUserTimeStampsByUserId(userId);
		// projectIds must be non-null, or compareTo throws. "_ALLTRACKED_" marks every tracked
		// project under the "MyTrackerView" key; any other value is looked up as one project id,
		// and a missing time stamp leaves things unchanged.
		if (projectIds.compareTo("_ALLTRACKED_") == 0) {
			GeminiServiceFactory.getInstance().getUserService()
					.markTrackedProjectsUserTimeStamp(userId, "MyTrackerView");
		} else {
			final UserTimeStamp uts = GeminiServiceFactory.getInstance()
					.getUserService()
					.findUserTimeStampById(userId, "MyTrackerView", projectIds);

			if (uts == null) {
				return;
			}
			uts.setTimeStamp(CommonFunctions.getDateTime());
			GeminiServiceFactory.getInstance().getUserService()
					.saveUserTimeStamp(uts);
		}
	}

	/**
	 * Determines what role user plays within project (if any) and whether user
	 * can view confedential projects
	 * 
	 * @param userId
	 * @param project
	 * @return true if the user can view the project
	 */
	public static boolean userCanViewProject(String userId, Project project) {
		// The policy check is built for this user and project, and both the general view right and
		// the confidential access right must hold for true.
		final PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		policyCheck.initializeWithProject(userId, project);

		if (policyCheck.canViewProject()
				&& policyCheck.canAccessConfidentialProject()) {
			return true;
		}

		return false;
	}

	public static MyProjectViewSet getMyProjectViewSet(String userId) {
		// Builds one MyProjectView per tracked project name, keyed by its project id, copying only
		// the id, name and type.
		final List<ProjectName> projects = ServiceFactory.getInstance()
				.getProjectService().getTrackedProjectNames(userId);
		MyProjectViewSet mpvs = new MyProjectViewSet();
		for (final ProjectName project : projects) {
			MyProjectView mpv = new MyProjectView();
			mpv.setProjectId(project.getId());
			mpv.setName(project.getName());
			mpv.setType(project.getType());
			mpvs.addMyProjectView(mpv.getProjectId(), mpv);
		}
		return mpvs;
	}

}
