/*
 * Loads all demand statuses through the status DAO's findAll so that getDemandStatus can return
 * them; the field stays null until execute has been called.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatus;

import java.util.List;

/**
 * This command queries the database for all demand status.
 *
 */
public class FindAllDemandStatusCommand extends BaseCommand {
    private List<DemandStatus> statusList = null;
    
    public FindAllDemandStatusCommand() {
    }

    @SuppressWarnings("unchecked")
    public List<DemandStatus> getDemandStatus() {
        return statusList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // A later run overwrites the earlier result.
        statusList = GeminiDAOFactory.getDemandStatusDAO().findAll();
    }
}
