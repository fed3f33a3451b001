/*
 * Loads every demand request type through the request type DAO's findAll. getDemandRequestType
 * returns the list, or null if execute has not yet been called.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandRequestType;

import java.util.List;

/**
 * This command queries the database for all demand request type.
 *
 */
public class FindAllRequestTypesCommand extends BaseCommand {
    private List<DemandRequestType> requestTypeList = null;
    
    public FindAllRequestTypesCommand() {
    }

    @SuppressWarnings("unchecked")
    public List<DemandRequestType> getDemandRequestType() {
        return requestTypeList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // Each run replaces the previous list.
        requestTypeList = GeminiDAOFactory.getDemandRequestTypeDAO().findAll();
    }
}
