/*
 * Persists one demand status transition and replaces the held reference with the object that
 * makePersistent returns.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatusTransition;

public class SaveDemandStatusTransitionCommand extends BaseCommand {
    private DemandStatusTransition demandStatusTransition;
    private String statusId;
    
    public void setDemandStatusTransition(DemandStatusTransition statusTransition){
        this.demandStatusTransition = statusTransition;
    }
    
    public void execute(){
        // Keeps the DAO's returned instance, not the one passed to the setter.
        demandStatusTransition = GeminiDAOFactory.getDemandStatusTransitionDAO().makePersistent(demandStatusTransition);
    }
}
