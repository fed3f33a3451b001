/*
 * Persists the demand request type given through the setter with a single makePersistent call.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandRequestType;

public class SaveDemandRequestTypeCommand extends BaseCommand {
    private DemandRequestType demandRequestType;
    
    public void setDemandRequestType(DemandRequestType demandRequestType){
        this.demandRequestType = demandRequestType;
    }
    
    /**
     * Any validation or id handling is left to the DAO; a missing setter call passes null.
     */
    public void execute(){
        GeminiDAOFactory.getDemandRequestTypeDAO().makePersistent(demandRequestType);
    }
}
