/*
 * Records that a demand artifact has been promoted to a project. execute loads the stored artifact
 * by its id, or creates a new one when the id is null or no row is found. It then copies the name,
 * description and type, sets the project, the current time and the flag, and persists the result.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandArtifact;

import java.util.Calendar;

public class UpdateDemandArtifactProjectCommand extends BaseCommand {
    private DemandArtifact demandArtifactValue;
    private String projectId;
    private String flag;
    
    public void setDemandArtifact(DemandArtifact demandArtifact){
        demandArtifactValue = demandArtifact;
    }
    
    public void setProjectId(String projectId){
        this.projectId = projectId;
    }
    
    public void setFlag(String flag) {
    	this.flag = flag;
    }
    
    public void execute(){
        DemandArtifact demandArtifact = null;
        // No lookup is made without an id.
        if( demandArtifactValue.getDemandArtifactId() != null ){
            demandArtifact = GeminiDAOFactory.getDemandArtifactDAO().findById(demandArtifactValue.getDemandArtifactId());
        }
        
        // Only a new artifact takes its demand id from the input; a loaded one keeps its stored
        // demand id.
        if( demandArtifact == null || demandArtifactValue.getDemandArtifactId() == null ){
            demandArtifact = new DemandArtifact();
            demandArtifact.setDemandId(demandArtifactValue.getDemandId());
        }
        demandArtifact.setDescription(demandArtifactValue.getDescription());
        demandArtifact.setName(demandArtifactValue.getName());
        demandArtifact.setTypeId(demandArtifactValue.getTypeId());
        
        demandArtifact.setProjectId(projectId);
        // Set to the current time on every call, so repeating the command moves the promote time
        // forward.
        demandArtifact.setPromoteTime(Calendar.getInstance().getTime());
    
        demandArtifact.setFlag(flag);
        
        GeminiDAOFactory.getDemandArtifactDAO().makePersistent(demandArtifact);
    }
}
