/*
 * Persists one demand form request type. Set it with setDemandFormRequestType, then execute passes
 * the field unchanged to the DAO's makePersistent. The command keeps no other state and returns
 * nothing.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormRequestType;

public class SaveDemandFormRequestTypeCommand extends BaseCommand {

    private DemandFormRequestType demandFormRequestType;

    public void setDemandFormRequestType(DemandFormRequestType demandFormRequestType) {
        this.demandFormRequestType = demandFormRequestType;
    }

    @Override
    public void execute() {
        GeminiDAOFactory.getDemandFormRequestTypeDAO().makePersistent(demandFormRequestType);
    }
}
