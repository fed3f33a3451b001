/*
 * Loads all demand response types with the response type DAO's findAll and keeps them for the
 * getter.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

/**
 * This class returns the list of all response types.
 * 
 */
public class FindAllResponseTypes extends BaseCommand {
    
    private List<DemandResponseType> responseTypes;
    
    public FindAllResponseTypes() {
    }
    
    /**
     * Despite its name, this getter returns the response types, not questions; it is null before
     * execute.
     */
    @SuppressWarnings("unchecked")
    public List<DemandResponseType> getDemandQuestions() {
        return this.responseTypes;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        responseTypes = GeminiDAOFactory.getDemandResponseTypeDAO().findAll();
    }
}
