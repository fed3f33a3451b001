package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandRequestType;
import com.melvario.platform.exception.DeleteDemandRequestTypeException;
import com.melvario.util.CommonFunctions;

/**
 * This command object will delete a requesttype
 *
 */
public class DeleteDemandRequestTypeCommand extends BaseCommand {
    /**
     * This represents the demand requesttype id
     */
    private String requestTypeId;

    /**
     * Assigns the request type id
     */
    public void setDemandRequestType(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    /**
     * Delete requested demand request type if it is NOT associated
     * to any demand or form
     */
    public void execute() {

        // The request type is loaded up front and deleted only after both usage counts come back
        // zero.
        DemandRequestType demandRequestType =
            GeminiDAOFactory.getDemandRequestTypeDAO().
                                                          findById(requestTypeId);

        long numberOfDemandRequests =
            GeminiDAOFactory.getDemandDAO().
                getDemandRequestCountBy(requestTypeId);
        
        long numberOfDemandFormRequests =
            GeminiDAOFactory.getDemandFormRequestTypeDAO().
                getDemandFormRequestCountBy(requestTypeId);

        // If any demand or any form still uses this request type, the delete is refused and
        // nothing is removed.
        if (numberOfDemandRequests > 0 || numberOfDemandFormRequests > 0) {
                throw new DeleteDemandRequestTypeException(CommonFunctions.displayTermFromResourceBundle("Demand", "demandrequesttype.delete_errormsg"));
        }else{
            GeminiDAOFactory.getDemandRequestTypeDAO().delete(demandRequestType);
        }
    }
}
