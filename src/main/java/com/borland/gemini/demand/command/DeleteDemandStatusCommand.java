/*
 * Deletes a demand status only if no demand and no form refers to it. execute loads the status and
 * counts its uses through the demand DAO and the form-status DAO. It throws a localized
 * DeleteDemandStatusException when either count is above zero. Otherwise it removes every status
 * transition that starts or ends at the status, then the status itself.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatus;
import com.borland.gemini.demand.data.DemandStatusTransition;
import com.melvario.platform.exception.DeleteDemandStatusException;
import com.melvario.util.CommonFunctions;

import java.util.List;

/**
 * This command object will delete a status
 *
 */
public class DeleteDemandStatusCommand extends BaseCommand {
    /**
     * This represents the demand status id
     */
    private String statusId;

    /**
     * Assigns the status id
     */
    public void setDemandStatus(String statusId) {
        this.statusId = statusId;
    }

    /**
     * Delete requested demand status if it is NOT associated
     * to any demand or form
     */
    @SuppressWarnings("unchecked")
    public void execute() {

        DemandStatus demandStatus =
            GeminiDAOFactory.getDemandStatusDAO().
                                                          findById(statusId);

        long numberOfDemandStatuses =
            GeminiDAOFactory.getDemandDAO().
                getDemandStatusCountBy(statusId);
        
        long numberOfDemandForms =
            GeminiDAOFactory.getDemandFormStatusDAO().
                getDemandFormStatusCountBy(statusId);

        // Both counts must be zero; for example, 0 demands and 1 form still refuses the delete.
        if (numberOfDemandStatuses > 0 || numberOfDemandForms > 0) {
                throw new DeleteDemandStatusException(CommonFunctions.displayTermFromResourceBundle("Demand", "demandstatus.delete_errormsg"));
        }else{
            // Transitions are looked up in both directions, so one leading from this status and
            // one leading into it are both removed.
            List<DemandStatusTransition> fromStatusTransitionList = 
                GeminiDAOFactory.getDemandStatusTransitionDAO().findBy("FromStatusId", statusId);
            List<DemandStatusTransition> toStatusTransitionList = 
                GeminiDAOFactory.getDemandStatusTransitionDAO().findBy("ToStatusId", statusId);
            // Each delete call is skipped when its lookup returns an empty list.
            if(fromStatusTransitionList.size() > 0)
                GeminiDAOFactory.getDemandStatusTransitionDAO().delete(fromStatusTransitionList);
            if(toStatusTransitionList.size() > 0)
                GeminiDAOFactory.getDemandStatusTransitionDAO().delete(toStatusTransitionList);
            
            // The status row goes last, after its transitions are gone.
            GeminiDAOFactory.getDemandStatusDAO().delete(demandStatus);
        }
    }
}
