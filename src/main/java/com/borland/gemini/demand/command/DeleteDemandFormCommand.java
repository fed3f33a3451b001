package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandForm;

/**
 * This command object will delete a form
 *
 */
public class DeleteDemandFormCommand extends BaseCommand {
    /**
     * This represents the demand form id
     */
    private String formId;
    
    /**
     * Assigns the formId
     */
    public void setDemandForm(String formId) {
        this.formId = formId;
    }

    public void execute() {
        // The form is looked up by id and the loaded instance is passed to delete; no usage check
        // is made before deleting.
        DemandForm demandForm =
            GeminiDAOFactory.getDemandFormDAO().findById(formId);
        GeminiDAOFactory.getDemandFormDAO().delete(demandForm);
    }
}
