/*
 * Passes a project's change of submitted-to target to the demand DAO. The project id, the old and
 * new submitted-to ids and the association id are set through setters and forwarded unchanged in
 * one DAO call.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class UpdateDemandForProjectChangeCommand extends BaseCommand {
    private String projectId;
    private String oldSubmittedToId;
    private String newSubmittedToId;
    private String associationId;
    
    public void setProjectId(String projectId){
        this.projectId = projectId;
    }
    
    public void setOldSubmittedToId(String oldSubmittedToId){
        this.oldSubmittedToId = oldSubmittedToId;
    }
    
    public void setNewSubmittedToId(String newSubmittedToId){
        this.newSubmittedToId = newSubmittedToId;
    }
    
    public void setAssociationId(String associationId) {
    	this.associationId = associationId;
    }
    
    public void execute(){
        String[] params = {"ProjectId", "SubmittedToId", "OverrideSubmittedTo", "RequestTypeId" };
        String[] values = {projectId, oldSubmittedToId, "N", associationId };
        // All matching and updating of demands happens inside updateDemandForProjectChange; a
        // setter that was never called passes null.
        GeminiDAOFactory.getDemandDAO().updateDemandForProjectChange(projectId, oldSubmittedToId, newSubmittedToId, associationId);
    }
}
