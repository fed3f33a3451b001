package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.melvario.platform.exception.DeleteDemandAssociationTypeException;
import com.melvario.util.CommonFunctions;

/**
 * This command object will delete a association type
 *
 */
public class DeleteDemandAssociationTypeCommand extends BaseCommand {
    /**
     * This represents the demand association type id
     */
    private String associationTypeId;

    /**
     * Assigns the association type id
     */
    public void setDemandAssociationType(String associationTypeId) {
        this.associationTypeId = associationTypeId;
    }

    /**
     * Delete requested demand association type if it is NOT associated
     * to any demand or form
     */
    public void execute() {

        // The type is loaded before the usage checks so the same instance can be handed to delete
        // once both counts come back zero.
        DemandAssociationType demandAssociationType =
            GeminiDAOFactory.getDemandAssociationTypeDAO().
                                                          findById(associationTypeId);

        long numberOfDemandAssociations =
            GeminiDAOFactory.getDemandAssociationDAO().
                getDemandAssociationCountBy(associationTypeId);
        
        long numberOfDemandForms =
            GeminiDAOFactory.getDemandFormAssociationDAO().
                getDemandFormAssociationCountBy(associationTypeId);

        // A type still used by any demand association or any form is refused as a whole; nothing
        // is deleted in that case, and the message comes from the Demand resource bundle.
        if (numberOfDemandAssociations > 0 || numberOfDemandForms > 0) {
                throw new DeleteDemandAssociationTypeException(CommonFunctions.displayTermFromResourceBundle("Demand", "demandassociationtype.delete_errormsg"));
        }
        else {
            // Reached only when both counts are zero, so no association or form row is left
            // pointing at the deleted type.
            GeminiDAOFactory.getDemandAssociationTypeDAO().delete(demandAssociationType);
        }
        
    }
}
