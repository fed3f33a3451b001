/*
 * Deletes a list of status transitions supplied by the caller, in one DAO call; the list must be
 * set through setDemandStatusTransitionList before execute runs.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatusTransition;

import java.util.List;

/**
 * This command object will delete the given demand status transitions
 *
 */
public class DeleteDemandStatusTransitionListCommand extends BaseCommand {
    /**
     * Kept as the reference passed in; the command neither looks the transitions up nor checks
     * them before deleting.
     */
    private List<DemandStatusTransition> demandStatusTransitionList;

    public void setDemandStatusTransitionList(List<DemandStatusTransition> statusTransitionList) {
        this.demandStatusTransitionList = statusTransitionList;
    }

    public void execute() {
        GeminiDAOFactory.getDemandStatusTransitionDAO().delete(demandStatusTransitionList);
    }
}
