/*
 * Project-management service that forwards most calls to data-access objects and view managers. It
 * adds checks on ids, upserts of alert and subscription records, and paired outbound and inbound
 * dependency records. Saving or removing a dependency writes the source project's record first and
 * then the mirrored record on the target project. It then logs each side, marks both projects
 * viewed, bumps the dependency-graph version and publishes a graph-changed event. Deep copy clones
 * a project through a helper, creates its folder, announces it and optionally copies its
 * attachments directory.
 */
package com.borland.bms.ppm.project.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.user.User;
import com.borland.bms.ppm.common.PPMServiceFactory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCategoryRelation;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.UserProjectAlert;
import com.borland.bms.ppm.project.dao.ProjectUserTimeStampDao;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.ppm.project.event.ProjectDependencyGraphChangedEvent;
import com.borland.bms.ppm.workflow.WorkflowInstruction;
import com.borland.bms.teamfocus.teamboard.BubbleData;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.ScatterData;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.TeamFocusEventHandler;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionhandlers.exporter.PortfolioExporter;
import com.melvario.itimpact.actionhandlers.importer.ProjectImporter;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaProfileHelper;
import com.melvario.search.Expression;
import com.melvario.search.tempo.SearchUtil;
import com.melvario.util.FileCopy;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project Management Service Implementation
 *
 */
public class ProjectServiceImpl implements ProjectService {

	
	/**
	 * Shared class logger, used for warnings about duplicate dependencies and missing users or
	 * subscriptions, and for subscription tracing.
	 */
	private static Logger logger = LoggerFactory.getLogger(ProjectServiceImpl.class.getName());
	
	/**
	 * Per-instance helper that does the actual cloning for deepCopy; this service adds only folder
	 * creation, the creation event and the attachment copy around it.
	 */
	private ProjectCopyHelper copyHelper = new ProjectCopyHelper();
	
	/**
	 * Responses are attached to the project object before it is stored, because it has no id yet.
	 * The same responses are then written again under the id that the project manager returns.
	 * Finally the new project is marked viewed for the submitting user, and its id is returned.
	 */
	public String saveNewRequest(String userId, Project project) throws Exception {

		LegaProfileHelper.setLegaResponsesToProject(project, project.getQuestionIds(), userId, project.getResponses());
		ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
		// Passes a null description as an empty string; the two trailing empty strings are handed
		// through unchanged.
		String projectId = projectManager.updateProjectInfoByUser(userId, project, StringUtil.nullToEmpty(project.getDescription()), "", "");
		LegaProfileHelper.setLegaResponses(projectId, project.getQuestionIds(), userId, project.getResponses());

		GeminiServiceFactory.getInstance().getUserService().markProjectViewed(userId, projectId);
		return projectId;
	}
	
	public void updateProjectStatus(String projectId, String statusId, String userId, String comment)
			throws Exception {

		// Status changes go through the application's project manager rather than a DAO, so any
		// side effects live there.
		ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();

		projectManager.updateProjectStatus(projectId, statusId, userId, comment);
	}
	
	/**
	 * The chart queries below all delegate to the view database DAO with their arguments
	 * unchanged; y1..y3 and group are passed as given.
	 */
	public List<BubbleData> getBubbleData(String userId, String viewId, String y1, String y2, String y3, String group){
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getBubbleData(userId, viewId, y1, y2, y3, group);
	}


	public List<DataCount> getTaskCountByStatus(String projectId) {
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getTaskCountByStatus(projectId);
	}
	
	public List<DataCount> getTaskCountByPriority(String projectId) {
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getTaskCountByPriority(projectId);
	}
	
	public List<DataCount> getTaskCountByType(String projectId) {
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getTaskCountByType(projectId);
	}
	
	public List<DataCount> getTaskCountByOwner(String projectId) {
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getTaskCountByOwner(projectId);
	}
	
	public List<DataCount> getTaskHoursCount(String projectId) {
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getTaskHoursCount(projectId);
	}
	
	public List<ScatterData> getScatterData(String userId, String viewId, String y1, String y2){
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getScatterData(userId, viewId, y1, y2);
	}
	
	public List<DataCount> getDataCount(String userId, String viewId, String x, String y){
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getDataCount(userId, viewId, x, y);
	}

	public GeneralTableView getProjectHierarchy(String userId, String viewId, String myViewId, String projectId) {
		// The hierarchy is always read from offset 0 with a fixed page size of 200, so at most one
		// page of 200 rows is requested.
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().getProjectHierarchy(userId, viewId, myViewId, 0, 200, projectId);
	}

	public GeneralTableView getGeneralTableView(String userId, String viewId, String myViewId, int offset, int pageSize, String searchString, String sortField, boolean asc ) {
		
		// The free-text search string is parsed into a search Expression before the paged table
		// query runs, so the DAO never sees the raw string.
		Expression expression = SearchUtil.searchData2Expression(searchString);
		
		return DatabaseDaoFactory.getInstance().getViewDatabaseDao().executeTableView(userId, viewId, myViewId, offset, pageSize, expression, sortField, asc);
	}

    public UserProjectAlert findUserProjectAlert(String userId, String projectId) {
        // The alert key is built as (projectId, userId), the reverse of this method's parameter
        // order.
        return PPMDAOFactory.getUserProjectAlertDao().findById(new UserProjectAlert.PrimaryKey(projectId, userId));
    }    

	/**
	 * Returns every tracked alert for the user, with each alert's display name filled in from the
	 * user's tracked project names.
	 */
	public List<UserProjectAlert> findTrackedProjectAlerts(String userId) {
        // Fill in the project names of the alerts from the user's tracked projects
        List<ProjectName> projectNames = this.getTrackedProjectNames(userId);
        // Indexes the tracked names by project id so each alert is resolved with one map lookup
        // rather than a scan of the list.
        Map<String, ProjectName> projectNameMap = new HashMap<String, ProjectName>();
        for (ProjectName projName : projectNames) {
            projectNameMap.put(projName.getId(), projName);
        }
        List<UserProjectAlert> upas = PPMDAOFactory.getUserProjectAlertDao().findTrackedProjectAlerts(userId);

        for (UserProjectAlert upa : upas) {
            ProjectName projName = projectNameMap.get(upa.getProjectId());
            // An alert whose project is not among the tracked names keeps its name unset but stays
            // in the returned list.
            if (projName == null) {
                System.out.println(upa.getProjectId() + " has no projName ");
                continue;
            }
            upa.setProjectName(projName.getName());
        }

        return upas;
    }

    public void removeUserProjectAlerts(String userId) {
        // Deletes all alert rows for the user, matching on the key property path
        // "primaryKey.userId".
        PPMDAOFactory.getUserProjectAlertDao().deleteBy(new String[] {"primaryKey.userId"}, new String[] {userId});
    }    

    public void removeUserProjectAlert(String userId, String projectId) {
        // The property paths and values are matched by position: projectId goes to
        // primaryKey.projectId and userId to primaryKey.userId.
        PPMDAOFactory.getUserProjectAlertDao().deleteBy(new String[] {"primaryKey.projectId", "primaryKey.userId"}, new String[] {projectId, userId});
    }    

    /**
     * Upsert by primary key: a new alert is stored as given. For an existing one, only the seven
     * alert settings below are copied onto the stored record, and its other fields are kept.
     */
    public void saveUserProjectAlert(UserProjectAlert upa) {
        // Find if already exists
        UserProjectAlert origupa = PPMDAOFactory.getUserProjectAlertDao().findById(upa.getPrimaryKey());
        if (origupa == null) {
            PPMDAOFactory.getUserProjectAlertDao().makePersistent(upa);
        } else {
            origupa.setExpiredForms(upa.getExpiredForms());
            origupa.setExpiredTaskAdvDays(upa.getExpiredTaskAdvDays());
            origupa.setExpiredTasks(upa.getExpiredTasks());
            origupa.setNewInstructions(upa.getNewInstructions());
            origupa.setPriorityAge(upa.getPriorityAge());
            origupa.setProgressAge(upa.getProgressAge());
            origupa.setWorkflowAlertDays(upa.getWorkflowAlertDays());

            PPMDAOFactory.getUserProjectAlertDao().makePersistent(origupa);
        }
    }

	/**
	 * Find project by id.
	 * @param projectId project.
	 * @return the project, or null if not found.
	 */	
    public Project getProject(String projectId) {
    	// Defaults to lazy loading.
    	return getProject(projectId, true);
    }
    
	/**
	 * Find project by id.
	 * @param projectId project.
	 * @return the project, or null if not found.
	 */	
    public Project getProject(String projectId, boolean isLazyLoad) {
        // Blank or null ids are rejected with an exception rather than returning null.
        if (StringUtil.isBlank(projectId)) {
            throw new IllegalArgumentException("Invalid project Id");
        }
        
    	Project project = null;
        // Only project ids of length 12 are looked up
        if (projectId.length() == 12) {
            // Any id whose length is not exactly 12 skips the query and yields null; for example,
            // a 10-character id returns null at once.
            project = PPMDAOFactory.getProjectDao().findById(projectId, isLazyLoad);
        }

        return project;
    }

    /**
     * Find subscribed projects for a given user id.
     * @param userId user id.
     * @return the list of subscribed project records.
     */
    public List<SubscribedProject> getSubscribedProjects(String userId) {
        // Rejects a blank user id; otherwise returns whatever the DAO finds for that user.
        if (StringUtil.isBlank(userId)) {
            throw new IllegalArgumentException("Invalid user Id");
        }

        return PPMDAOFactory.getSubscribedProjectDao().getSubscribedProjectsByUser(userId);
    }

    /**
     * Find subscribed projects for a given project id.
     * @param projectId project id.
     * @return the list of subscribed project records.
     */
    public List<SubscribedProject> getSubscribedProjectsForProjectId(String projectId) {
        if (StringUtil.isBlank(projectId)) {
            throw new IllegalArgumentException("Invalid project Id");
        }

        // Looks up subscriptions by the key property "primaryKey.projectId", so every user's
        // subscription to the project is returned.
        return PPMDAOFactory.getSubscribedProjectDao().findBy("primaryKey.projectId", projectId);
    }
    
    /**
     * Find how many relations exist to a category
     * @param fullId category id.
     * @return how many relations exist
     */
    public int getProjectCategoryRelationCount(String fullId) {
        if (StringUtil.isBlank(fullId)) {
            throw new IllegalArgumentException("Invalid category Id");
        }
        // The category id is validated as non-blank before the count query.
        return PPMDAOFactory.getProjectCategoryRelationDao().getProjectCategoryRelationCount(fullId);
    }    

    /**
     * Find ProjectCategoryRelation
     * @param projectId project id.
     * @param fullId category id.
     * @return the relation
     */
    public ProjectCategoryRelation getProjectCategoryRelation(String projectId, String fullId) {
        // Only the project id is validated here; fullId goes into the key as given.
        if (StringUtil.isBlank(projectId)) {
            throw new IllegalArgumentException("Invalid project Id");
        }

        return PPMDAOFactory.getProjectCategoryRelationDao().findById(new ProjectCategoryRelation.PrimaryKey(projectId, fullId));
    }    

    public void saveProjectCategoryRelation(ProjectCategoryRelation pcr) {
        // makePersistent both inserts and updates, so the caller decides whether the relation is
        // new.
        PPMDAOFactory.getProjectCategoryRelationDao().makePersistent(pcr);
    }

    public void removeProjectCategoryRelations(String fullId) {
        // Removes every project's relation to the category, matching on "primaryKey.fullId".
        PPMDAOFactory.getProjectCategoryRelationDao().deleteBy("primaryKey.fullId", fullId);
    }

    /**
     * Get a subscribed project record with the given user and project ids.
     * @param userId user id.
     * @param projectId project id.
     * @return the subscribed project record.
     */
    public SubscribedProject getSubscribedProject(String userId, String projectId) {
        // The exception is raised only when both ids are blank; if just one is blank, the lookup
        // still runs with it.
        if (StringUtil.isBlank(userId) && StringUtil.isBlank(projectId)) {
            throw new IllegalArgumentException("Invalid userId or projectId");
        }
        return PPMDAOFactory.getSubscribedProjectDao().findById(new SubscribedProject.PrimaryKey(userId, projectId));
    }

	/**
	 * Return the list of Projects tracked by the user.
	 * @param userId user id.
	 * @return the list of tracked Projects.
	 */	
	public List<Project> getTrackedProjects(String userId) {
		return PPMDAOFactory.getProjectDao().getTrackedProjects(userId);
	}

	/**
	 * Return the list of Project names tracked by the user.
	 * @param userId the user id.
	 * @return the list of tracked Project names.
	 */	
	public List<ProjectName> getTrackedProjectNames(String userId) {
		return PPMDAOFactory.getProjectDao().getTrackedProjectNames(userId);
	}

    /**
     * Save a Project record.
     * @param project record.
     * @return the Project record stored.
     */
	public Project saveProject(Project project) {
        // The same instance that was passed in is returned after the DAO saves it.
        PPMDAOFactory.getProjectDao().saveProject(project);
        return project;
    }

    /**
     * Save a SubscribedProject record.
     * @param subscribedProject record.
     */
    public void saveSubscribedProject(SubscribedProject subscribedProject) {
        // Truncate the new task ids to 255 characters
        if (subscribedProject.getNewTaskIds() != null && subscribedProject.getNewTaskIds().length() > 255) {
            // Keeps the first 255 characters; for example, a 300-character id list is cut to
            // characters 0 through 254.
            subscribedProject.setNewTaskIds(subscribedProject.getNewTaskIds().substring(0,255));
        }
        PPMDAOFactory.getSubscribedProjectDao().makePersistent(subscribedProject);
    }
	
	/**
	 * Delete a project
	 * @param projectId project id.
	 */	
	public void deleteProject(String projectId) {
		// Removes only the project row through its DAO; no dependency or subscription cleanup
		// happens here.
		PPMDAOFactory.getProjectDao().deleteById(projectId);
	}
	
    public void deleteProjectMetricByComputationId(String legaComputationId) {
        // Deletes every project metric row whose key computation id matches.
        PPMDAOFactory.getProjectMetricDao().deleteBy("primaryKey.computationId", legaComputationId);
    }

    /**
     * Tests whether a user is associated to a given project.
     * @param userId user id
     * @param projectId project id
     * @return whether the user is associated to the project
     */
	public Boolean isUserAssociatedToProject(String userId, String projectId) {
		return PPMDAOFactory.getProjectDao().isUserAssociatedToProject(userId, projectId);
	}
	
	/**
	 * Retrieve all the active Project ids. 
	 */
	public Collection<String>getAllActiveProjectIds() {
		return PPMDAOFactory.getProjectDao().getAllActiveProjectIds();	
	}
	
	public List<Project> getProjectsWithAssociatedUser(String userId) {
		return PPMDAOFactory.getProjectDao().getProjectsWithAssociatedUser(userId);
	}

	public Collection<Project> getProjectsWithAssociatedSkillClass(String skillClassId) {
		return PPMDAOFactory.getProjectDao().getProjectsWithAssociatedSkillClass(skillClassId);
	}

    /**
     * Find all projects.
     * @return all projects.
     */
    public List<Project> getAllProjects()
    {
    	// Returns every project record the DAO's findAll yields, with no filter.
    	return PPMDAOFactory.getProjectDao().findAll();
    }

	public InterDependency findInterDependencyById(String dependencyId) {
        return PPMDAOFactory.getInterDependencyDao().findById(dependencyId);
    }

    public InterDependency findInterDependencyByType(String projectId, String targetId, String typeId) {
        // When more than one record matches the (project, target, type) triple, a warning is
        // logged and the first one is used. An empty result yields null.
        List<InterDependency> list = PPMDAOFactory.getInterDependencyDao().findDependenciesByType(projectId, targetId, typeId);
        if (list.size() > 1) {
        	logger.warn("Found more than 1 Interdependencies for ProjectId, TargetId, type: " + projectId + ", " + targetId + ", " + typeId);
        }
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<InterDependency> findInterDependenciesByType(String projectId, String typeId) {
        return PPMDAOFactory.getInterDependencyDao().findDependenciesByType(projectId, typeId);
    }    

    public List<InterDependency> findInterDependenciesByType(String typeId) {
        return PPMDAOFactory.getInterDependencyDao().findDependenciesByType(typeId);
    }    

    public void deleteInterDependency(InterDependency interDependency) {
        PPMDAOFactory.getInterDependencyDao().delete(interDependency);
    }

    public List<InterDependency> findInterDependenciesByTarget(String projectId) {
        return PPMDAOFactory.getInterDependencyDao().findDependenciesByTarget(projectId);
    }

    public List<InterDependency> findInterDependencies(String projectId) {
        return PPMDAOFactory.getInterDependencyDao().findDependencies(projectId);
    }

    public List<InterDependency> findInterDependenciesByCategory(String typeId, String categoryId) {
        return PPMDAOFactory.getInterDependencyDao().findInterDependenciesByCategory(typeId, categoryId);
    }

    
    public List<InterDependency> findInterDependenciesByCategory(String projectId, String targetId, String customCategoryId) {
        return PPMDAOFactory.getInterDependencyDao().findInterDependenciesByCategory(projectId, targetId, customCategoryId);
    }

    public List<String>  findInterDependencyProjectIds(String projectId) {
    	return PPMDAOFactory.getInterDependencyDao().findInterDependencyProjectIds(projectId);
    }
    
	public void markProjectViewed(String userId, String projectId) {
		// Only null is rejected; empty strings are passed on to the DAO.
		if (userId == null || projectId == null) {
			throw new IllegalArgumentException("Invalid user id or project id. userId:" + userId + " projectId:" + projectId);
		}

		ProjectUserTimeStampDao pstsDao =
			PPMDAOFactory.getProjectUserTimeStampDao();

		pstsDao.markProjectViewed(userId, projectId);
	}
	
    public void saveInterDependency(String userId, String projectId, String dependencyId, String targetId, String typeId, String name, boolean associateRelease) {
        // A plain save is the category variant with a null custom category id.
        saveInterDependencyFromCategory(userId, projectId, dependencyId, targetId, typeId, name, associateRelease, null);
    }

	/**
	 * Creates or updates the outbound dependency from projectId to targetId. For a non-blank
	 * target it also writes the mirrored inbound record on the target project. The inbound
	 * record's sourceId holds the outbound record's dependency id, and removeInterDependency
	 * relies on that link to find it again.
	 */
	public void saveInterDependencyFromCategory(String userId, String projectId,
			String dependencyId, String targetId, String typeId, String name, boolean associateRelease,
			String customCategoryId) {

		// Save the dependency record
		String timestamp = CommonFormatHelper.getDateTime();
		// The source project is fetched through the service factory rather than this instance; if
		// it does not exist, nothing is saved.
		Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
		if (proj == null) {
			return;
		}

		boolean nonProject = false;
		// Look for a blank Target (non-project reference)
		if (targetId.length() == 0) {
			// We will add a dependency record for the target anyway. This
			// is just a non-hyperlink
			// reference to the source project so we don't need to look for
			// the target project
			nonProject = true;
		}

		// Check to see if target is a real project
		Project target = nonProject ? null : this.getProject(targetId);
		// A non-empty target id that does not resolve to a project ends the call without saving
		// anything.
		if (target == null && !nonProject) {
			return;
		}

		// Skip if the same dependency already exists
		List<InterDependency> idSet = this.findInterDependencies(projectId);
		// Any existing record on the source project with the same project, target and type ends
		// the call, so the same triple is never stored twice.
		for (InterDependency dep : idSet) {
			if (dep.getProjectId().equals(projectId)
					&& targetId.equals(dep.getTargetId())
					&& typeId.equals(dep.getTypeId())) {
				return;
			}
		}

		// Save outbound
		InterDependency iDep = null;
		// The literal "newdependency" marks a create; any other value must name an existing
		// dependency, or the call ends.
		if (dependencyId.equals("newdependency")) {
			iDep = new InterDependency();
		} else {
			iDep = this.findInterDependencyById(dependencyId);
			if (iDep == null) {
				return;
			}
		}
		iDep.setProjectId(projectId);
		iDep.setTypeId(typeId);
		iDep.setTargetId(targetId);
		// For the outbound record, foreignId repeats targetId; the inbound record instead stores
		// the source project id there.
		iDep.setForeignId(targetId);
		iDep.setName(name);
		// The source id is copied from the record's own dependency id before it is persisted.
		iDep.setSourceId(iDep.getDependencyId());
        iDep.setCustomCategoryId(customCategoryId);

		PPMDAOFactory.getInterDependencyDao().makePersistent(iDep);

		// Updates the in-memory project's timestamp only when it differs from now.
		if (!timestamp.equals(proj.getTimeStamp())) {
			proj.setTimeStamp(timestamp);
		}

		// Add the entry to the project log file
		ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(projectId, userId, "InterDependency",
				"OUTBOUND" + targetId, proj.getName(), CommonUserHelper
				.getFullNameDepartmentForUser(userId));

		// Update last viewed time so no animation is shown
		markProjectViewed(userId, projectId);

		// Save inbound (nothing for a non-project target)
		if (targetId.length() > 0) {
			// See if we have an existing inbound record
			List<InterDependency> tidSet = this.findInterDependencies(targetId);
			InterDependency tiDep = null;
			// For an edit, the inbound record whose sourceId equals the outbound dependency id is
			// reused. For a create, or when none is found, a new inbound record is made.
			if (!dependencyId.equals("newdependency")) {
				boolean foundIt = false;
				for (InterDependency id : tidSet) {
					if (id.getSourceId().equals(iDep.getDependencyId())) {
						foundIt = true;
						tiDep = id;
						break;
					}
				}
				if (!foundIt) {
					tiDep = new InterDependency();
				}
			} else {
				tiDep = new InterDependency();
			}

			// Save inbound
			tiDep.setTypeId(typeId);
			tiDep.setTargetId(targetId);
			// The inbound record lives on the target project (projectId set to targetId) and
			// points back to the source through foreignId.
			tiDep.setForeignId(projectId);
			tiDep.setName(name);
			// Read after the outbound save, so it links to the id the outbound record holds once
			// persisted.
			tiDep.setSourceId(iDep.getDependencyId());
			tiDep.setProjectId(targetId);
	        tiDep.setCustomCategoryId(customCategoryId);
			
			PPMDAOFactory.getInterDependencyDao().makePersistent(tiDep);

			if (!timestamp.equals(target.getTimeStamp())) {
				target.setTimeStamp(timestamp);
			}

			// Add the entry to the project log file
			ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(targetId, userId, 
					"InterDependency", "INBOUND" + projectId, proj.getName(), 
					CommonUserHelper.getFullNameDepartmentForUser(userId));

			// Update last viewed time so no animation is shown
			markProjectViewed(userId, targetId);

			// If we just added a master project, remove any other existing
			// masters; any other type of dependency keeps them
			for (InterDependency dep : idSet) {
				// Runs only when a master link is added to a real target project. Every other
				// "MasterProject" record on the source has its type cleared to an empty string and
				// is saved, leaving at most one master among the records loaded in idSet plus the
				// new one.
				if ("MasterProject".equals(typeId) && !dep.getDependencyId().equals(iDep.getDependencyId())
						&& "MasterProject".equals(dep.getTypeId())) {
					dep.setTypeId("");
					PPMDAOFactory.getInterDependencyDao().makePersistent(dep);
				}
			}
			
			// If we are doing an agile release above an agile release, associate the releases
			if (!nonProject && associateRelease 
				&& "MasterProject".equals(typeId)
				&& Project.ProjectType.isRelease(proj.getType())
				&& Project.Process.isAgile(proj.getProcessId())
				&& Project.Process.isAgile(target.getProcessId())) {
				TeamFocusEventHandler.addReleaseAssociation(targetId, projectId);
			}
		}
		//update the projectDependencyVersion
		ServiceFactory.getInstance().getPlatformService().saveBMSVersion(BMSVersionService.BMSVersionAttributeKey.PROJECT_DEPENDENCY_GRAPH_VERSION, "");
		
		//publish project dependency graph change event
		ProjectDependencyGraphChangedEvent pdge = new ProjectDependencyGraphChangedEvent(TempoContext.getUserId());
		ServiceFactory.getInstance().getFrameworkService().publish(pdge);
	}

	
	/**
	 * Deletes a dependency and its mirrored inbound record. The early returns below a missing
	 * target project or inbound record come after the outbound delete, and they also skip the
	 * version bump and event at the end.
	 */
	public void removeInterDependency(String userId, String projectId, String dependencyId) {

		// Remove the dependency record
		InterDependency iDep = this.findInterDependencyById(dependencyId);
		if (iDep == null) {
			return;
		}
		String targetId = iDep.getTargetId();

		// A null project id or stored target id ends the call before anything is deleted.
		if (projectId == null || targetId == null) {
			return;
		}

		// Remove the outbound dependency record
		deleteInterDependency(iDep);

		// The removal is logged against the source project as "OUTBOUND" plus the target id, with
		// detail "Removed".
		ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(projectId, userId, "InterDependency","OUTBOUND" + targetId,
				"Removed", "");

		markProjectViewed(userId, projectId);
		
		// Remove the inbound record (none for a non-project target)
		if (targetId.length() > 0) {

			// Check to see if target is a real project
			Project target = this.getProject(targetId);
			if (target == null) {
				return;
			}

			List<InterDependency> tidSet = this.findInterDependencies(targetId);
			InterDependency tiDep = null;

			for (InterDependency tid : tidSet) {
				// The inbound record is recognised by three links: its sourceId equals the
				// outbound dependency id, its foreignId equals the source project, and its
				// targetId equals the outbound foreignId, which was set to the target id on save.
				// StringUtil.equals is used here so that null fields can be compared.
				if (StringUtil.equals(tid.getSourceId(), iDep.getDependencyId())
						&& StringUtil.equals(tid.getForeignId(), iDep.getProjectId())
						&& StringUtil.equals(tid.getTargetId(), iDep.getForeignId())) {
					tiDep = tid;
					break;
				}
			}

			if (tiDep == null) {
				return;
			}
			
			deleteInterDependency(tiDep);
			
			// The inbound removal is logged against the target project as "INBOUND" plus the
			// source project id.
			ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(targetId, userId,
					"InterDependency", "INBOUND" + projectId, "Removed", "");
			markProjectViewed(userId, targetId);
		}
		
		ServiceFactory.getInstance().getPlatformService().saveBMSVersion(BMSVersionService.BMSVersionAttributeKey.PROJECT_DEPENDENCY_GRAPH_VERSION, "");
		
		//publish project dependency graph change event
		ProjectDependencyGraphChangedEvent pdge = new ProjectDependencyGraphChangedEvent(TempoContext.getUserId());
		ServiceFactory.getInstance().getFrameworkService().publish(pdge);
	}
	
    public void subscribeToProject(String userId, Project project) {
        // Null or empty user or project ids end the call quietly, but an unknown user raises an
        // exception.
        if (userId == null || project == null) {
            return;
        }

        String projectId = project.getId();

        if (userId.length() == 0 || projectId.length() == 0) {
            return;
        }

        User user = PlatformServiceFactory.getInstance().getUserService().getUser(userId);
        if (user == null) {
            throw new IllegalArgumentException("Invalid user");
        }

        // Only a user who is not yet subscribed gets a new record; an existing subscription is
        // left untouched.
        SubscribedProject subsproj = this.getSubscribedProject(userId, projectId);
        if (subsproj == null) {
            logger.info(" Project :" + projectId + " not tracked by user:" + userId);
            subsproj = new SubscribedProject(userId, projectId);

            // Check for new instructions when subscribing project
			
			List<String> roleIds = PlatformServiceFactory.getInstance().getUserService().getUserRoleIds(userId);
			String statusId = project.getStatus();
			WorkflowInstruction wsi;

			for (String roleId : roleIds) {
				// With no status, every role is skipped and the subscription is stored without the
				// new-instructions flag.
				if (statusId == null) {
					// No status set for the project, so there is no
					// workflow instruction to look up
					continue;
				}
                wsi = PPMServiceFactory.getInstance().getWorkflowService().getWorkflowInstruction(roleId, statusId);
                // The first role with an instruction whose text is not the empty string sets the
                // flag, and the loop stops. A null text also counts, because "".equals(null) is
                // false.
                if (wsi != null && !"".equals(wsi.getInstructions())) {
                    subsproj.setNewInstructions("Yes"); // There are new instructions
                    break;
                }
			}

			PPMDAOFactory.getSubscribedProjectDao().makePersistent(subsproj);
            logger.debug("subscribed project created for:" + projectId + "-" + userId);
        }
    }

	public void unsubscribeFromProject(String userId, String projectId) {
        // Blank ids are rejected, but a missing user or missing subscription only logs a warning
        // and returns.
        if (StringUtil.isBlank(userId) || StringUtil.isBlank(projectId)) {
            throw new IllegalArgumentException("Invalid userId or null project");
        }

        User user = PlatformServiceFactory.getInstance().getUserService().getUser(userId);

        /* 
         * Do not throw an error when the user cannot be found.
         * This is possible when this is called by the user remove event.
         */
        if (user == null) {
            String msg = "Unable to find the user, " + userId + ". This user may have been deleted.";
            logger.warn(msg);
            return;
        }

        SubscribedProject subsproj = this.getSubscribedProject(userId, projectId);
        if (subsproj == null) {
            String msg = "The user, " + userId + " is not subscribed to the project, " + projectId;
            logger.warn(msg);
            return;
        }
        PPMDAOFactory.getSubscribedProjectDao().delete(subsproj);
	}

    public List<Project> findProjects(List<String> projectIds){
    	return PPMDAOFactory.getProjectDao().findProjects(projectIds);
    }

	/**
	 * Returns the names of all agile projects.
	 */
	public List<ProjectName> findAllAgileProjectNames() {
		return PPMDAOFactory.getProjectDao().findAllAgileProjectNames();
	}

	public List<Project> findAgileProjects(String userId) {
		return PPMDAOFactory.getProjectDao().findAgileProjects(userId);
	}
	
	/**
	 * Returns the names of the agile projects for the given user.
	 */
	public List<ProjectName> findAgileProjectNames(String userId) {
		return PPMDAOFactory.getProjectDao().findAgileProjectNames(userId);
	}

	public List<Project> findAllProjects() {
		return PPMDAOFactory.getProjectDao().findAllProjects();
	}

	public List<Project> findAllProjects(String userId, String viewId, Expression searchExpression) {
		return PPMDAOFactory.getProjectDao().findAllProjects(userId, viewId, searchExpression);
	}

	public List<String> findAllProjectsWithoutMetrics() {
		return PPMDAOFactory.getProjectDao().findAllProjectsWithoutMetrics();
	}

	public List<Project> findAllTrackedProjects(String userId, String viewId, Expression searchExpression) {
		return PPMDAOFactory.getProjectDao().findAllTrackedProjects(userId, viewId, searchExpression);
	}

	public Project deepCopy(String userId, DeepCopyProjectSetting setting) {
        // Only the user id is checked; the copy setting is passed to the helper as given.
        if (userId == null) {
            throw new IllegalArgumentException("Invalid (null) user id");
        }

		// The order below is copy, create the project folder, publish the creation event, then
		// copy attachments. Listeners therefore see the new project before its attachments exist.
		Project newProject = copyHelper.copyProject(userId, setting);

		/*
		 * Create project folder for this copied project.
		 */
		LegaDBHelper.createProjectFolder(newProject.getId());
		
		AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
		
		ServiceFactory.getInstance().getFrameworkService().publish(new ProjectCreatedEvent(newProject.getId()));
		
			// Copy the attachments of the source project into the new project
			if (setting.includeDocuments()) {
				// Attachment paths follow repository/Project/<sub dir of id>/<id>/Attachments,
				// with the sub directory derived from each project's id.
				File sourceAttachmentDir = new File(adminCube.getRepository() + "/Project/"
						+ CommonConvertHelper.getSubDirName(setting.getProjectId()) + "/"
						+ setting.getProjectId() + "/Attachments");
				File targetAttachmentDir = new File(adminCube.getRepository() + "/Project/"
						+ CommonConvertHelper.getSubDirName(newProject.getId()) + "/"
						+ newProject.getId() + "/Attachments");
	
				// Attachments are copied only when the source directory exists. mkdir creates only
				// the last path element, so its parent must already exist.
				if (sourceAttachmentDir.exists()) {
					targetAttachmentDir.mkdir();
					try {
						FileCopy.CopyDir(sourceAttachmentDir, targetAttachmentDir, new Vector(), new Vector());
					}
					catch(Exception e) {
						// Checked failures from the directory copy are rethrown unchecked, after
						// the new project has already been created and announced.
						throw new RuntimeException(e);
					}
				}
			}
		return newProject;
	}

	public void deleteUserProjectAssociations(String userId) {
		// Blank user ids are rejected before the association delete.
		if (StringUtil.isBlank(userId)) {
			throw new IllegalArgumentException("Invalid User Id for deleting user Associations.");
		}
		PPMDAOFactory.getProjectDao().deleteUserAssociations(userId);
	}

	public ProjectName findProjectName(String projectId) {
		return PPMDAOFactory.getProjectDao().findProjectName(projectId);
	}
	
	public List<ProjectName> findAllProjectNames() {
		return PPMDAOFactory.getProjectDao().findAllProjectNames();
	}

	public List<ProjectName> findAllProjectNames(String userId, String viewId, String ownerId) {
        // With all three ids, owner resources are included. With only user and view ids, the plain
        // name query runs. A missing user or view id raises an exception whatever the owner id is.
        if (userId != null && viewId != null && ownerId != null) {
        	return PPMDAOFactory.getProjectDao().findAllProjectNamesWithResources(userId, viewId, ownerId, null);
        } else if (userId != null && viewId != null) {
        	return PPMDAOFactory.getProjectDao().findAllProjectNames(userId, viewId, null);	
        } else {
        	throw new IllegalArgumentException("userId and viewId cannot be null for finding all project names.");
        }
	}

	public List<ProjectName> findAllProjectNames(String userId, String viewId, Expression searchExpression) {
		return PPMDAOFactory.getProjectDao().findAllProjectNames(userId, viewId, searchExpression);
	}
	
	public List<ProjectName> findAllTrackedProjectNames(String userId, String viewId) {
		// Tracked names are fetched with no search expression.
		return PPMDAOFactory.getProjectDao().findAllTrackedProjectNames(userId, viewId, null);
	}

	public List<ProjectName> findProjectNames (Collection<String> projectIds) {
		// A null collection is rejected; an empty one is passed to the DAO.
		if (projectIds == null) {
			throw new IllegalArgumentException("Invalid (null) projectId collection.");
		}
		return PPMDAOFactory.getProjectDao().findProjectNames(projectIds);
	}
	
	public List<ProjectName> findAllViewProjectNames(String userId, String viewId, Expression searchExpression) {
		return PPMDAOFactory.getProjectDao().findAllViewProjectNames(userId, viewId, searchExpression);
	}

	public List<ProjectCoreMetric> findTrackedProjectCoreMetrics(String userId, String legaQuestionId) {
        // Both the user id and the question id must be non-blank before the metrics query.
        if (userId == null || StringUtil.isBlank(userId)) {
        	throw new IllegalArgumentException("Invalid userId for finding tracked project core metrics");
        } else if (legaQuestionId == null || StringUtil.isBlank(legaQuestionId)) {
        	throw new IllegalArgumentException("Invalid legaQuestionId for finding tracked project core metrics");
        }
		return PPMDAOFactory.getProjectDao().findTrackedProjectCoreMetrics(userId, legaQuestionId);
	}
	
	public List<ProjectCoreMetric> findProjectCoreMetrics(List<String> projectIds, String legaQuestionId) {
        // A null id list is rejected, while an empty list goes on to the DAO; the question id must
        // be non-blank.
        if (projectIds == null) {
        	throw new IllegalArgumentException("Invalid userId for finding tracked project core metrics");
        } else if (legaQuestionId == null || StringUtil.isBlank(legaQuestionId)) {
        	throw new IllegalArgumentException("Invalid legaQuestionId for finding tracked project core metrics");
        }
		return PPMDAOFactory.getProjectDao().findProjectCoreMetrics(projectIds, legaQuestionId);
	}
	
	public ProjectCoreMetric findProjectCoreMetricById(ProjectCoreMetric.PrimaryKey id) {
		return PPMDAOFactory.getProjectCoreMetricDao().findById(id);
	}

	public void importProjects(String userId, String fileName, String type) throws Exception {
		
		try {
			// Each element of the imported table is itself a Vector holding one project's values,
			// and each one is turned into a project in order. A null table imports nothing.
			Vector valueTable = ProjectImporter.importFromXLS(userId, fileName);
			
			if (valueTable != null) {
				for (int i = 0; i < valueTable.size(); ++i) {
					Vector v = (Vector) valueTable.get(i);
					
					// A failure on any row stops the loop; projects created from earlier rows are
					// not undone in this method.
					ProjectImporter.createProjectFromImportVector(userId, v);
				}
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			// Any failure is printed and rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}
	}

	public String exportProjects(String userID, String portfolioID, String viewID) throws Exception {
		
		try {
			// Returns the exporter's result string for the portfolio and view; failures are
			// printed and rethrown wrapped.
			return PortfolioExporter.exportToXLS(userID, portfolioID, viewID);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			throw new Exception(e);
		}
	}
}
