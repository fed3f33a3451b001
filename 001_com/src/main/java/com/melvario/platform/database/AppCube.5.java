package com.melvario.platform.database;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.util.UserProfileFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.event.ProjectDeletedEvent;
import com.borland.bms.teamfocus.release.Release;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.TeamFocusEventHandler;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppCube {
	// Logger
	private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());

	// Cache Variables
	private Map allLegaDiscussionSets = null;
	private Map allSummaries = null;

	// Required Components
	private AdminCube adminCube = null;
	
	// Global Variables
	private String repository = null;
	

    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

    /** Add passed-in customer Questions/Responses to the passed DB entry */
    public void setProjectCategories(String userId, String projectId, List<String> questionIds, List<String> responses) {
        if ((questionIds == null) || (responses == null))
            return;
        // Responses are paired with questions by index, so both lists must be in the same order
        // and responses must be at least as long as questionIds.
        for(int i = 0; i < questionIds.size(); i++) {
            String questionId = (String)questionIds.get(i);
            String response = (String)responses.get(i);
            String qId = questionId;
            // Only the first 12 characters of a question id are used for the lookup, so longer ids
            // sharing a 12-character prefix resolve to the same question.
            if(questionId.length() > 12)
                qId = questionId.substring(0,12);
            LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
            // Only questions whose response type id starts with "2000" are stored. Others are
            // skipped without any error.
            if((thisLQ != null) && (thisLQ.getLegaResponseTypeId().startsWith("2000"))) { // This is a CustomField
                // Drops the first character of the response type id and prefixes "Project|0". For
                // example, a type id of "2000X" becomes "Project|0000X".
                String fullId = "Project|0" + thisLQ.getLegaResponseTypeId().substring(1);
                // Responses arrive HTML-encoded and are stored decoded.
                response = HTMLCodec.getInstance().decode(response);
                setProjectCategoryId(userId, projectId, fullId, response, "Form Response");
            }
        }
     }



    private String getUserDeptName(String origMgrIds) {
        // An empty manager id string yields null and skips the user service lookup. A null
        // argument is not accepted.
        return (origMgrIds.length() == 0) ? null :
            UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(origMgrIds));
    }

    /**
     * Legacy: Loads data for a project with the given project id.
     * @param projectId  Project ID
     * @return Project   The Project Corresponding to the Given Id.
     */
    public Project getProject(String projectId) {
    	// A null id returns null without calling the project service.
    	if (projectId == null) return null;
        return ServiceFactory.getInstance().getProjectService().getProject(projectId);
    }

    /**
     * Deletes the project with the given id.
     * @param projectId String The project id
     */
    public void deleteProject(String projectId)
            throws ProjectDoesNotExistException {
        if (projectId == null)
            throw new IllegalArgumentException("Method: deleteProject Failed. " +
                    "Invalid Parameter Passed.");

        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        if (proj == null) {
            throw new ProjectDoesNotExistException("Method: deleteProject Failed. Project " + projectId + " does not exist.");
        }
        
        // A release can be deleted only when the team-focus handler allows its master project to
        // change. Otherwise the error message is a localized term for the current user.
        if (Project.ProjectType.isRelease(proj.getType())) {
        	boolean canChangeMasterProject = TeamFocusEventHandler.canChangeMasterProject(projectId);
        	if (!canChangeMasterProject) {
        		throw new IllegalArgumentException(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "deleterelease.hassprints"));
        	}
        }

        // Make sure we're not deleting any masters with releases
        List<Release> releases = ServiceFactory.getInstance().getTeamFocusService().getReleasesByProject(projectId);
        // Any release under the project blocks deletion. This check runs before any files move or
        // records are removed.
        if (releases.size() > 0) {
            throw new IllegalArgumentException("There are still releases under this project. Please delete all the releases first before deleting the project.");
        }

        // Team-focus cleanup runs before the directory move and the database delete.
        TeamFocusEventHandler.onProjectDeletion(projectId, null);

		String projsubd = CommonConvertHelper.getSubDirName(proj.getId());
		File deleteddir = new File(repository + "/Project/Deleted");
		// mkdir's result is ignored. If the Deleted directory already exists, this does nothing.
		deleteddir.mkdir();

		// Move the project directory into the Deleted directory
		File projdir = new File(repository + "/Project/" + projsubd + "/" + proj.getId());
		File deletedprojdir = new File(repository + "/Project/Deleted/" + proj.getId());
		// renameTo's boolean result is ignored, so a failed move does not stop the deletion.
		projdir.renameTo(deletedprojdir);

        // Dependency targets are collected before the project is deleted, so the published event
        // can still name the dependent projects.
        List<InterDependency> idl = ServiceFactory.getInstance().getProjectService().findInterDependencies(projectId);
        List<String> dependentProjectIds = new ArrayList<String>();
        for(InterDependency interDep: idl) {
            dependentProjectIds.add(interDep.getTargetId());
        }
        ServiceFactory.getInstance().getProjectService().deleteProject(projectId);
        ProjectDeletedEvent pde = new ProjectDeletedEvent(projectId, dependentProjectIds);
        // The event is published only after the database delete has returned.
        ServiceFactory.getInstance().getFrameworkService().publish(pde);

		// Update Caches
		allSummaries.remove(projectId);
    }

    /** Creates a new project with default settings and returns its id.
     *  @param userId     User Id
     */
    public String addNewProject(String userId) {
        Project proj = new Project();
        proj.setRequestDate(new java.util.Date());
        // The default rollup list is a comma-separated string that currently holds a single status
        // id.
        String[] defaultRollupStatusList = "000000000003".split(",");
        Set<Project.RESOURCE_STATUS> statuses = new HashSet<Project.RESOURCE_STATUS>();
        for(String rs: defaultRollupStatusList) {
            statuses.add(Project.RESOURCE_STATUS.fromResourceStatusId(rs));         
        }
        proj.setResourceRollupStatusList(statuses); 
        proj.setDescription("");

        // Default Rollup/Override Variables 
        CoreData core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        // Each override is set only when that core data type is configured. Otherwise the Project
        // default stays in place.
        if(core != null) proj.setPCOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        if(core != null) proj.setSCOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        if(core != null) proj.setPMOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        if(core != null) proj.setSMOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.START_DATE);
        if(core != null) proj.setSDOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        if(core != null) proj.setCDOverride(core.getSummaryTypeId());

        // Set Default Settings for Timesheet Info
        String value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_UNAPPROVED_HOURS);
        if(value != null) proj.setTimesheetModel(value);
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
        if(value != null) proj.setTDCalendar(value);
        // The same system default calendar is applied to both TD and TS calendars.
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
        if(value != null) proj.setTSCalendar(value);
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_DEFAULT_ALMPROCESS);
        if(value != null) proj.setProcessId(value);

        proj.setCurrency(LocaleInfo.getDefaultCurrencyCode());

        // Store Project in Database
        ServiceFactory.getInstance().getProjectService().saveProject(proj);

        // Flush pending project changes
        PPMDAOFactory.getProjectDao().flush();        

        // The id is read after saveProject, so it is whatever id the save has assigned.
        return proj.getId();
    }

    /** Called to add blank Project ODBC entry for the sole reason of associating a project with Task Discussions.
     *  This is important to keep the Project Data Model static. I.E. Only PC's for future items, Discs to handle 
     *  associating Task Comments to Projects.
     *  @param projectId  Project Id
     *  @param userId     UserID entering the Task Discussion
     */
    public void addNewProject(String projectId, String userId) {
        try {
	        Project proj = new Project();
	        // The caller supplies the id, and only the description and process id are set. No
	        // rollup, override or calendar defaults are applied here.
	        proj.setId(projectId);
	        proj.setDescription("");
	        String value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_DEFAULT_ALMPROCESS);
	        if(value != null) proj.setProcessId(value);
	        ServiceFactory.getInstance().getProjectService().saveProject(proj);
        } catch (NumberFormatException e) {
        	logger.error("addNewProject:", e);
        	throw new MelvarioRuntimeException("addNewProject:", e);
        }
    }



    public String handleNewRequest(String xmlProject, String description)
            throws Exception {
        if (xmlProject == null)
            throw new IllegalArgumentException("Method: handleNewRequest Failed. " +
                    "Invalid Parameter Passed.");

        Project proj = Project.convertXmlToProject(xmlProject);
        // The id is fixed to "newrequest" so that updateProjectInfoByUser treats this as a new
        // request.
        proj.setId("newrequest");

        // Set department from the requestor's profile
        UserProfile profile = ServiceFactory.getInstance().getUserService().getUserProfile(proj.getRequestorId());
        // Department is left as parsed from the XML when the requestor has no profile.
        if(profile != null)
            proj.setDepartment(profile.getDepartmentId());

        return updateProjectInfoByUser(proj.getRequestorId(), proj, description, "", "");
    }

    /**
     * Persist the project object
     */
    public void persistProject(Project proj) {
        LegaDBHelper.persistProjectODBC(proj);
    }

    /**
     * Get the LegaDiscussionSet object from database
     * @param projectId Project ID
     * @return LegaDiscussionSet
     */
    public LegaDiscussionSet getLegaDiscussionSetFromODBC(String projectId) {
        LegaDiscussionSet ldSet = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getLegaDiscussionSet(projectId);
        // Every set read from the database is tagged with release "4.3".
        ldSet.setRelease("4.3");
        return ldSet;
    }

    public void invalidateDiscussion(String projectId, String componentId) {
        // The key is projectId + componentId, matching the component-level keys used by
        // getLegaDiscussionSet and addLegaDiscussion.
        allLegaDiscussionSets.remove(projectId + componentId);
    }

    public LegaDiscussionSet getLegaDiscussionSet(String projectId, boolean includeTasks) {
        // The project-level set is cached under the bare project id, while component sets use
        // projectId + componentId, so both kinds share one map.
        LegaDiscussionSet ldSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId);
        if (ldSet == null) {
            ldSet = getLegaDiscussionSetFromODBC(projectId);
            allLegaDiscussionSets.put(projectId, ldSet);
        }
        // Without tasks the cached set itself is returned, so callers that change it change the
        // cache.
        if(!includeTasks)
            return ldSet;

        // Build a roll up set of project and tasks
        LegaDiscussionSet ldRollupSet = new LegaDiscussionSet();
        Iterator dIter = ldSet.getAllIter();
        while (dIter.hasNext()) {
            LegaDiscussion ld = (LegaDiscussion)dIter.next();
            ldRollupSet.addLegaDiscussion(ld.getLogId(), ld);
        }        

        // Looping through any components that might have discussion Entries
        Map hasLegaDiscussionMap = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getHasLegaDiscussionMap(projectId);
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pc = iter.next();
            LegaDiscussionSet pcLegaDiscussionSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId + pc.getComponentId());
            if (pcLegaDiscussionSet == null) {          
                // A component with no entry in the has-discussion map gets an empty set and is
                // cached, which saves a database call per component without discussions.
                if (hasLegaDiscussionMap.get(pc.getComponentId()) == null)
                    pcLegaDiscussionSet = new LegaDiscussionSet(); // We can use blank set since non exists
                else
                    pcLegaDiscussionSet = getLegaDiscussionSetFromODBC(projectId, pc.getComponentId());
                allLegaDiscussionSets.put(projectId + pc.getComponentId(), pcLegaDiscussionSet);
            }

            // Add Discussions one by one
            Iterator dIter1 = pcLegaDiscussionSet.getAllIter();
            while (dIter1.hasNext()) {
                LegaDiscussion ld = (LegaDiscussion)dIter1.next();
                // Each discussion's log id gets the component id prefixed, so entries from
                // different components, or from the project itself, do not collide in the rollup
                // set. This changes the cached object in place, so a second rollup call prefixes
                // the same entry again.
                ld.setLogId(pc.getComponentId() + ld.getLogId());
                ldRollupSet.addLegaDiscussion(ld.getLogId(), ld);
            }
        }
        return ldRollupSet;
    }

    /**
     * Add Discussion Entry to Project
     */
    public void addLegaDiscussion(String projectId, LegaDiscussion ldisc) {
        // Loads the project-level set into the cache first, so the new entry is added to the
        // cached copy as well as stored.
        LegaDiscussionSet ldSet = getLegaDiscussionSet(projectId, false);
        String logId = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getNextId();
        ldisc.setLogId(logId);
        ldisc.setProjectId(projectId);
        // An empty component id marks a project-level discussion.
        ldisc.setComponentId("");
        ldSet.addLegaDiscussion(logId, ldisc);
        allLegaDiscussionSets.put(projectId, ldSet);
        CommonConvertHelper.getSubDirName(projectId);
        Project proj = getProject(projectId);

        // Store the latest discussion on the project and the discussion entry
        HTMLCodec codec = HTMLCodec.getInstance();
        // The summary is cut on the decoded text so that the 100-character limit never splits an
        // HTML entity. It is encoded again afterwards.
        String latestDiscussion = codec.decode(ldisc.getComment());
        if(latestDiscussion.length() > 100)
            latestDiscussion = latestDiscussion.substring(0, 100);
        latestDiscussion = codec.encode(latestDiscussion);
        // proj comes from getProject, so a missing project fails here even though the notification
        // below allows for null.
        proj.setLastDiscussion(latestDiscussion);
        // An existing row with the same id is updated. Otherwise the entry is inserted.
        if (DatabaseDaoFactory.getInstance().getLegaDiscussionDao().findById(ldisc) == null)
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().insert(ldisc);
        else
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().update(ldisc);
        persistProject(proj); // Persist changes

        // Log the project change
        logProjectChange(ldisc.getUserId(), projectId,
            CommonFunctions.displayTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "changelog.discussionentry"),
            CommonFunctions.displayTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "changelog.seecomments"), ldisc.getComment(), CommonFormatHelper.getDateTime());
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(ldisc.getUserId(), projectId);

        // Add Notification for addition to Project Discussion
		String projectName = proj == null ? "" : proj.getName();
		InvestmentNotificationInfo info = 
			new InvestmentNotificationInfo(19, 
					projectId, projectName, ldisc.getUserId(), "",
					ldisc.getComment());
		notificationManager.addNotification(info);
    }

    /** Get the LegaDiscussionSet object from the given projectId/componentId */
    public LegaDiscussionSet getLegaDiscussionSetFromODBC(String projectId, String componentId) {
        LegaDiscussionSet ldSet = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getLegaDiscussionSet(projectId, componentId);
        ldSet.setRelease("4.3");
        return ldSet;
    }

    /**
     * Retrieve the LegaDiscussionSet object from cache with the given key, if retrieve fails, get
     * it from the database
     * @param projectId  Project Id
     * @param componentId Component Id
     * @return LegaDiscussionSet The LegaDiscussionSet Object
     */
    public LegaDiscussionSet getLegaDiscussionSet(String projectId, String componentId) {
        LegaDiscussionSet ldSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId + componentId);
        if (ldSet == null) {
            ldSet = getLegaDiscussionSetFromODBC(projectId, componentId);
            allLegaDiscussionSets.put(projectId + componentId, ldSet);
        }
        return ldSet;
    }

    public void addLegaDiscussion(String projectId, String componentId, LegaDiscussion ldisc) {
    	// validate the component id
    	ProjectComponent pc = getProjectComponentFromHashMap(ldisc.getUserId(), projectId, componentId);
    	// A component that cannot be found causes the call to return without saving, logging or
    	// notifying.
    	if (pc == null) return;

        LegaDiscussionSet ldSet = getLegaDiscussionSet(projectId, componentId);
        String logId = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getNextId();
        ldisc.setLogId(logId);
        ldisc.setProjectId(projectId);
        ldisc.setComponentId(componentId);
        ldSet.addLegaDiscussion(logId, ldisc);
        // The component set is cached under projectId + componentId, which is the same key
        // getLegaDiscussionSet and invalidateDiscussion use.
        allLegaDiscussionSets.put(projectId + componentId, ldSet);
        CommonConvertHelper.getSubDirName(projectId);

        if (DatabaseDaoFactory.getInstance().getLegaDiscussionDao().findById(ldisc) == null)
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().insert(ldisc);
        else
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().update(ldisc);
        logProjectChange(ldisc.getUserId(), projectId, CommonAdminHelper.getDisplayLabel("ProjectTask") + ": " + pc.getComponentName(), "Discussion Entry",
        		ldisc.getComment(), CommonFormatHelper.getDateTime());
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(ldisc.getUserId(), projectId);

        // Add Notification for addition to Component Discussion
		Project proj = getProject(projectId);
		String name = proj == null ? "" : proj.getName();
		InvestmentNotificationInfo info = 
			new InvestmentNotificationInfo(38, 
					projectId, name, ldisc.getUserId(), "",
					CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + CommonAdminHelper.getDisplayLabel("ProjectDiscussion") + " Entry");
		// Make sure task name is available to notification sub-module
		info.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(pc));
		notificationManager.addNotification(info);
    }

    public void setTaskResourceSetFromLists(ProjectComponent pcdata) {
        LegaTaskHelper.setTaskResourceSetFromLists(pcdata);
    }


    public String setProjectComponent(String userId, ProjectComponent pc) throws Exception {
        // Use a new cache for this call
        return setProjectComponent(userId, pc, "", new TempoCache());
    }

    public String setProjectComponent(String userId, ProjectComponent pcdata, String taskCreateMode) throws Exception {
        // Use a new cache for this call
        return setProjectComponent(userId, pcdata, taskCreateMode, new TempoCache());
    }

    public String setProjectComponent(String userId, ProjectComponent pcdata, String taskCreateMode, Cache dCache) throws Exception {
        // No tasks to ignore
        return setProjectComponent(userId, pcdata, taskCreateMode, dCache, null);
    }

    }
