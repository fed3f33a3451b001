/*
 * Adds or removes a "MirrorTasks" inter-dependency between a project and a target project, then
 * announces that the project changed. The constructor checks the mode and ids up front, and
 * execute picks the add or remove path from the mode. Both paths first look up any existing link
 * of that type, so adding never duplicates a link and removing only acts on one that exists.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.common.command.ServiceCommand;

/**
 * Command that adds or removes the mirror-tasks link between two projects.
 */
public class MirrorTaskCommand implements ServiceCommand {

	/**
	 * Dependency id passed when a new link is saved.
	 */
	private final String dependencyId = "newdependency"; // default dependency id to be saves
	private final String typeId = "MirrorTasks";

    private Task.TASK_SAVE_MODE mode;
    private String userId;
    private String projectId, targetId;
    private String name;

    public MirrorTaskCommand(Task.TASK_SAVE_MODE mode, String userId, String projectId, String targetId, String name) {               
        // Only the mirror and unmirror modes are accepted, so execute always runs one of its two
        // branches.
        if (Task.TASK_SAVE_MODE.MIRROR_TASKS != mode && Task.TASK_SAVE_MODE.UNMIRROR_TASKS != mode) {
            throw new IllegalArgumentException("task save mode is invalid: " + mode.name());            
        }
        // Each id must be non-null and exactly 12 characters long; any other value fails here,
        // before the command can run.
        if (null == userId || (null != userId && 12 != userId.length()))
            throw new IllegalArgumentException("userId is invalid: " + userId);
        if (null == projectId || (null != projectId && 12 != projectId.length()))
            throw new IllegalArgumentException("projectId is invalid: " + projectId);
        if (null == targetId  || (null != targetId && 12 != targetId.length()))
            throw new IllegalArgumentException("targetId is invalid: " + targetId);
        
        this.mode = mode;
        this.userId = userId;
        this.projectId = projectId;
        this.targetId = targetId;
        this.name = name; 
    }
    
    

    @Override
    public void execute() throws Exception {
    	if (Task.TASK_SAVE_MODE.MIRROR_TASKS == this.mode) {
    		this.mirrorTasks();
    	}
    	else if (Task.TASK_SAVE_MODE.UNMIRROR_TASKS == this.mode) {
    		this.unMirrorTasks();
    	}
        // The change event is published after either branch, even when nothing was saved or
        // removed because the link already existed or was absent.
        ProjectChangedEvent pce = new ProjectChangedEvent(projectId);
        pce.addProjectChangedData( MetricFactory.getAllCoreDataTypes());
        ServiceFactory.getInstance().getFrameworkService().publish(pce);
    }
    
    private void mirrorTasks() {

    	// Check if the link exists between the two graphs
    	InterDependency iDep = 
    		ServiceFactory.getInstance().getProjectService().findInterDependencyByType(
    			this.projectId,
    			this.targetId,
    			this.typeId);

    	// Add only if the link doesn't already exist
    	if ( iDep == null) {
	        ServiceFactory.getInstance().getProjectService().
	        		 saveInterDependency(
	        			 this.userId,
	        			 projectId, 
	        			 this.dependencyId, 
	        			 this.targetId, 
	        			 this.typeId, 
	        			 this.name, 
	        			 true);
    	}
 }
      
    private void unMirrorTasks() {

    	// Check if the projectId or targetId are invalid
    	Project target = ServiceFactory.getInstance().getProjectService().getProject(this.targetId);
    	// Both projects must exist before removal is attempted; a missing one raises
    	// IllegalArgumentException naming the bad id.
    	if ( target == null)
    		throw new IllegalArgumentException("targetId does not match a project: " + this.targetId);
    	
    	Project project = ServiceFactory.getInstance().getProjectService().getProject(this.projectId);
    	if ( project == null)
    		throw new IllegalArgumentException("projectId does not match a project: " + this.projectId);

    	// Check if the link exists between the two graphs
    	InterDependency iDep = 
    		ServiceFactory.getInstance().getProjectService().findInterDependencyByType(
    			this.projectId,
    			this.targetId,
    			this.typeId);

    	// Remove only if the link does exist
    	if ( iDep != null) {
	        // Removal uses the id of the link found by the lookup, not the default dependency id
	        // used when saving.
	        ServiceFactory.getInstance().getProjectService().
	        			 removeInterDependency(
	        			 this.userId,
	        			 this.projectId, 
	        			 iDep.getDependencyId());
    	}
 }



}
