/*
 * Reads all demand response types with the response type DAO's findAll. execute stores the list
 * and getDemandResponseTypes hands it back; it is null before the first run.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

/**
 * This command object will query the database for question types
 *
 */
public class FindAllDemandResponseTypes extends BaseCommand {
    /**
     * Filled only by execute; no setter exists.
     */
    private List<DemandResponseType> responseTypes;

    public FindAllDemandResponseTypes() {
    }


    @SuppressWarnings("unchecked")
    public List<DemandResponseType> getDemandResponseTypes() {
        return responseTypes;
    }

    public void execute() {
        responseTypes = GeminiDAOFactory.getDemandResponseTypeDAO().findAll();        
    }
}
