/*
 * Loads the full list of demand response types from the response type DAO. Call execute first,
 * then getDemandResponseTypes, which otherwise returns null.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

/**
 * This class returns a list of all DemandResponseTypes
 * configured for the system
 *
 */
public class FindAllDemandResponseTypesCommand extends BaseCommand {
    private List<DemandResponseType> responseTypes;

    public FindAllDemandResponseTypesCommand() 
    { }


    @SuppressWarnings("unchecked")
    public List<DemandResponseType> getDemandResponseTypes() {
        return responseTypes;
    }

    public void execute() {
        // Each call runs a new findAll and replaces the stored list.
        responseTypes = GeminiDAOFactory.getDemandResponseTypeDAO().findAll();        
    }
}
