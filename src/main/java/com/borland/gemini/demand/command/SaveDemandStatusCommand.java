/*
 * Saves a demand status and brings its outgoing transitions in line with the selected target
 * status ids. After persisting the status, execute puts the non-blank ids in a map. It then
 * deletes each stored transition whose target is not in the map and removes the targets that are
 * already stored from the map. Last, it creates a transition for each target left.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatus;
import com.borland.gemini.demand.data.DemandStatusTransition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveDemandStatusCommand extends BaseCommand {
    private DemandStatus demandStatus;
    /**
     * Target status ids chosen for this status; execute loops over them, so they must be set
     * first.
     */
    private String[] statusTransitionIds;
    
    public void setDemandStatus(DemandStatus demandStatus){
        this.demandStatus = demandStatus;
    }
    
    public void setStatusTransitionIds(String[] statusTransitionIds){
        this.statusTransitionIds = statusTransitionIds;
    }
    
    public void execute(){
        GeminiDAOFactory.getDemandStatusDAO().makePersistent(demandStatus);
        Map<String,String> selectedStatusTransitionMap = new HashMap<String,String>();
        // Map keys merge duplicates, so an id listed twice yields one transition. Example: stored
        // targets A and B, selected B, blank, C: A is deleted, B is kept and C is added.
        for( String statusTransitionId : statusTransitionIds ) {
        	if(statusTransitionId.equals("")) continue;
            selectedStatusTransitionMap.put(statusTransitionId,"");
        }
        
        List<DemandStatusTransition> statusTransitionList = GeminiDAOFactory.getDemandStatusTransitionDAO().findBy("FromStatusId", demandStatus.getStatusId());
        for( DemandStatusTransition dst : statusTransitionList ) {
            if( selectedStatusTransitionMap.containsKey(dst.getToStatusId()) ) {
                // Remove this status transition from the selectedStatusTransitionMap, so as to not add it later
                selectedStatusTransitionMap.remove(dst.getToStatusId());
            }
            else {
                // Delete this status transition because it is no longer selected
                GeminiDAOFactory.getDemandStatusTransitionDAO().delete(dst);
            }
        }
        
        // Add new status transitions for each status transition that is in the selectedStatusTransitionMap
        for( String statusTransitionId : selectedStatusTransitionMap.keySet() ) {
            // Only targets not already stored reach this loop, so no transition is created twice.
            DemandStatusTransition statusTransition = new DemandStatusTransition();
            statusTransition.setFromStatusId(demandStatus.getStatusId());
            statusTransition.setToStatusId(statusTransitionId);
            GeminiDAOFactory.getDemandStatusTransitionDAO().makePersistent(statusTransition);
        }
    }
}
