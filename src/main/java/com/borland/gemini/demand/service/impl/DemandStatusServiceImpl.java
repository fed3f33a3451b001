/*
 * Manages demand statuses and their transitions through the same command pattern. Each method
 * builds a fresh command, sets its input, passes it to the inherited executeCommand and, for
 * lookups, returns the command's result. The class declares no fields.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.DeleteDemandStatusCommand;
import com.borland.gemini.demand.command.FindAllDemandStatusCommand;
import com.borland.gemini.demand.command.FindDemandStatusCommand;
import com.borland.gemini.demand.command.FindDemandStatusTransitionsByIdCommand;
import com.borland.gemini.demand.command.SaveDemandStatusCommand;
import com.borland.gemini.demand.data.DemandStatus;
import com.borland.gemini.demand.data.DemandStatusTransition;
import com.borland.gemini.demand.service.DemandStatusService;

import java.util.List;

public class DemandStatusServiceImpl extends BaseService implements DemandStatusService {


    @Override
    public List<DemandStatus> findAllDemandStatus() {
        FindAllDemandStatusCommand c = new FindAllDemandStatusCommand();
        executeCommand(c);
        return c.getDemandStatus();
    }
    
    @Override
    public void saveDemandStatus(DemandStatus demandStatus, String[] statusTransitionIds) {
        // The status and the array of transition ids go onto one command so they are saved in a
        // single execution. The array is passed as given, so any handling of null or empty arrays
        // belongs to the command.
        SaveDemandStatusCommand c = new SaveDemandStatusCommand();
        c.setDemandStatus(demandStatus);
        c.setStatusTransitionIds(statusTransitionIds);
        executeCommand(c);
    }

    @Override
    public void deleteDemandStatus(String statusId) {
        DeleteDemandStatusCommand c = new DeleteDemandStatusCommand();
        c.setDemandStatus(statusId);
        executeCommand(c);
    }


    @Override
    public DemandStatus findDemandStatusById(String statusId) {
        FindDemandStatusCommand c = new FindDemandStatusCommand();
        c.setDemandStatus(statusId);
        executeCommand(c);
        return c.getDemandStatus();
    }
    
    @Override
    public List<DemandStatusTransition> findDemandStatusTransitionsById(String id) {
        // Takes a status id and returns the transition list the command holds after it has run.
        FindDemandStatusTransitionsByIdCommand c = new FindDemandStatusTransitionsByIdCommand();
        c.setDemandStatusId(id);
        executeCommand(c);
        return c.getDemandStatusTransition();
    }

}
