/*
 * Keeps agile planning data in step with project, release and task events. It creates a default
 * release and backlog for new projects, links releases to projects, and removes releases, backlogs
 * and associations when a project or task is deleted. Each data change runs inside a
 * ServiceCommand handed to the shared service command executor. Failures are logged and rethrown
 * as runtime exceptions through convertIntoRuntimeException. Project creation also subscribes the
 * creating user to the project and, when a default release was made, records it as the project's
 * master-project dependency.
 */
package com.borland.gemini.focus.event;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.data.ReleaseAttr;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.ProjectReleaseAssoc;
import com.borland.gemini.focus.model.ProjectRequirementAssoc;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.focus.util.Associations;
import com.melvario.itimpact.actionmanager.SystemManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TeamFocusEventHandler {
	
	private static Logger logger = LoggerFactory.getLogger(TeamFocusEventHandler.class.getName());
	
    /**
     * Passes the project's id, process and type on, so the defaults created below depend on the
     * kind of project.
     */
    public static void onProjectCreation(Project proj, String userId) {
        logger.debug(">>>>> TF onProjectCreation:" + proj.getName());
        String projId = proj.getId();
        String processId = proj.getProcessId();
    	addBacklogAndRelease(userId, projId, processId, proj.getType());
    }
    /**
     * A release may move to another master project only while it has no sprints, so a release with
     * two sprints gives false.
     */
    public static boolean canChangeMasterProject(String releaseId){
    	SCRUMService service = GeminiServiceFactory.getInstance().getSCRUMService();
    	List<Sprint> sprints = service.getSprintsByRelease(releaseId);
    	logger.debug ("canChanageMasterProject " + releaseId + " has " + sprints.size() + " sprints");
    	return (sprints.size() == 0);
    	
    }
    /**
     * Links a project to a release only once; a repeated call for the same pair finds the existing
     * association and changes nothing.
     */
    public static void addReleaseAssociation(final String projectId, final String releaseId) {
        try {
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand () {
                
                public void execute () {
                	// Thrown inside the command, this reaches the catch below and is rethrown as
                	// it is, because it is already a runtime exception.
                	if(!canChangeMasterProject(releaseId)){
                		throw new IllegalArgumentException("Release has sprints associated to it can't be re-assigned to another project.");
                	}
                	GenericDAO<ProjectReleaseAssoc> prDao = GeminiDAOFactory.getProjectReleaseAssocDAO();
                	ProjectReleaseAssoc pra = Associations.findAssociation(prDao,
                			new String []{ "ProjectId", "ReleaseId" }, new String[] { projectId, releaseId });
                	if (pra == null) {
                        // While adding the first release association to the release should add the corresponding entry in release_attributes tables
                        ReleaseAttr releaseAttr = GeminiDAOFactory.getReleaseAttrDAO ().findById(releaseId);
                        // The attribute row is created only when none exists, so linking a release
                        // to a second project keeps its existing attributes.
                        if (releaseAttr == null) {
                            releaseAttr = new ReleaseAttr();
                            releaseAttr.setReleaseId(releaseId);
                            GeminiDAOFactory.getReleaseAttrDAO().makePersistent(releaseAttr);
                        }
                        
                		pra = new ProjectReleaseAssoc(projectId, releaseId);
                		Associations.addAssociation(prDao, pra);
                	}
                }
            });
        } catch (Exception e) {
            throw convertIntoRuntimeException("Cannot create a release association", e);
        }
    }
    
    /**
     * Creates defaults only for projects that are neither team nor release types. Agile projects
     * also get a default release when they have no release association yet.
     */
    private static void addBacklogAndRelease(final String userId, final String projId, final String processId, final String type) {
        final String relName = "Default Release";
        final String backlogName = "Default Backlog";
        try {

                // Declared outside the command so that the id set inside execute can be read after
                // the command returns; this object itself is never saved.
                final Release defRelease = new Release();
            	GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand () {
                @Override
                public void execute () {
                    SCRUMService service = GeminiServiceFactory.getInstance().getSCRUMService();
                    if (Project.Process.isAgile(processId) && !Project.ProjectType.isTeam(type) && !Project.ProjectType.isRelease(type)) {
                        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projId);
                        // Null or empty override settings default to task level, and values
                        // already set are kept; the same rule is applied to the new release below.
                        if(proj.getSDOverride() == null || proj.getSDOverride().equals(""))
                        	proj.setSDOverride("TaskLevel");
                        if(proj.getCDOverride() == null || proj.getCDOverride().equals(""))
                        	proj.setCDOverride("TaskLevel");
                        if(proj.getSMOverride() == null || proj.getSMOverride().equals(""))
                        	proj.setSMOverride("TaskLevel");
                        if(proj.getPMOverride() == null || proj.getPMOverride().equals(""))
                        	proj.setPMOverride("TaskLevel");
                        GenericDAO<ProjectReleaseAssoc> prDao = GeminiDAOFactory.getProjectReleaseAssocDAO();
                        List <ProjectReleaseAssoc> pras = Associations.findAssociations(prDao, "ProjectId", projId);
                        // Only a project without any release association gets the default release;
                        // for project "Alpha" it is named "Alpha - Default Release".
                        if (pras == null || pras.size() == 0){
                        	Release release = new Release();
                        	release.setName(proj.getName() + " - "+relName);
                        	release.setResourceRollupStatusList("000000000003");
                        	release.setPCOverride("ProjectLevel");
                        	release.setSCOverride("ProjectLevel");
                            if(release.getSDOverride() == null || release.getSDOverride().equals(""))
                            	release.setSDOverride("TaskLevel");
                            if(release.getCDOverride() == null || release.getCDOverride().equals(""))
                            	release.setCDOverride("TaskLevel");
                            if(release.getSMOverride() == null || release.getSMOverride().equals(""))
                            	release.setSMOverride("TaskLevel");
                            if(release.getPMOverride() == null || release.getPMOverride().equals(""))
                            	release.setPMOverride("TaskLevel");
                            service.saveRelease(projId, release);
                            // Copies the id assigned by saveRelease, which the master-project
                            // dependency after the command depends on.
                            defRelease.setId(release.getId());
                        }
                    }
                    // Applies to every process, not only agile ones, and an existing default
                    // backlog is reused rather than duplicated.
                    if (!Project.ProjectType.isTeam(type) && !Project.ProjectType.isRelease(type)) {
                    	Backlog defBacklog = null;
                        defBacklog = service.getDefaultBacklog(projId);
                        if (defBacklog == null) {
                        	defBacklog = new Backlog();
                        	defBacklog.setName(backlogName);
                        	defBacklog.setPublished(false);
                        	defBacklog.setMaster();
                        	service.saveBacklog(projId, defBacklog);
                        }

                    }
                }
            });
           	// Runs after the command for every project that gets this far, including projects that
           	// received no defaults.
           	SystemManager.getApplicationManager().getProjectManager().subscribeToProject(userId, projId);

            // The dependency is saved only when an id was copied in above, that is, only when a
            // default release was created in this call.
            if (defRelease.getId() != null && defRelease.getId().length() > 0)
                ServiceFactory.getInstance().getProjectService().saveInterDependency(userId, defRelease.getId(), 
                    "newdependency", projId, "MasterProject", "Master Project", false);
        } catch (Exception e) {
            throw convertIntoRuntimeException("Cannot create a Project", e);
        }
    }
    
    /**
     * Removes the project's releases, its backlogs and its project-requirement associations, all
     * in one command; this method does not delete the project record itself.
     */
    public static void onProjectDeletion(final String projectId, final String userId) {
        logger.debug(">>>>> TF onProjectDeletion:" + projectId);
        try {
        	 GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
                @Override
                public void execute () {
                	List <com.borland.bms.teamfocus.release.Release> releases = ServiceFactory.getInstance().getTeamFocusService().
                    						getReleasesByProject(projectId);
                	for (com.borland.bms.teamfocus.release.Release release :releases) {
                		// Null entries in the release list are skipped rather than passed to
                		// removeRelease.
                		if (release != null) 
                			ServiceFactory.getInstance().getTeamFocusService().removeRelease(release);
                	}
                            	
                    SCRUMService service = GeminiServiceFactory.getInstance().getSCRUMService();
                    List<Backlog> backlogs = service.getBacklogsByProject(projectId);
                    for (Backlog backlog : backlogs)
                        service.removeBacklog(backlog);
                   
                    
                	// Delete the Project Requirement associations 
                	GenericDAO<ProjectRequirementAssoc> praDao = GeminiDAOFactory.getProjectRequirementAssocDAO();
                    List<ProjectRequirementAssoc> list = Associations
							.findAssociations(praDao, "ProjectId", projectId);
					Associations.removeAssociations(praDao, list);
                }
            });
        } catch (Exception e) {
            throw convertIntoRuntimeException("Cannot delete a Project", e); 
        }
    }
    
    /**
     * Deletes the first task association found for the task id; when the lookup finds none,
     * nothing is deleted.
     */
    public static void onTaskDeletion(final String taskId) {
        try {
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
            	@Override
                public void execute () {
            		GenericDAO<TaskAssoc> tassocDao = GeminiDAOFactory.getTaskAssocDAO();
                    List<TaskAssoc> tList = tassocDao.findBy("TaskId", taskId);
                    if (tList.size() > 0) {
                        TaskAssoc tassoc = tList.get(0);
                        tassocDao.delete(tassoc);
                    }
                }
            });
        } catch(Exception e) {
            throw convertIntoRuntimeException("Unable to delete the Task.", e);
        }
    }

    
    /**
     * Never returns normally: runtime exceptions are rethrown as they are, and checked ones are
     * wrapped with the message. The return type only lets callers write "throw
     * convertIntoRuntimeException(...)".
     */
    protected static RuntimeException convertIntoRuntimeException(String msg, Exception e) {
        logger.error(msg, e);
        if (e instanceof RuntimeException)
            throw (RuntimeException) e;
        else
            throw new RuntimeException(msg, e);
    }
    

}
