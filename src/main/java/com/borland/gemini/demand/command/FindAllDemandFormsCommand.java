/*
 * Loads all demand forms with the form DAO's findAll; getDemandForms returns that list after
 * execute, and null before it.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandForm;

import java.util.List;

/**
 * This command queries the database for all demand forms.
 *
 */
public class FindAllDemandFormsCommand extends BaseCommand {
    private List<DemandForm> formList = null;
    
    public FindAllDemandFormsCommand() {
    }

    @SuppressWarnings("unchecked")
    public List<DemandForm> getDemandForms() {
        return formList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // Repeated runs replace the held list rather than appending to it.
        formList = GeminiDAOFactory.getDemandFormDAO().findAll();
    }
}
