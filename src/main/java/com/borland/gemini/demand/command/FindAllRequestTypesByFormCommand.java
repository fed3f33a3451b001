/*
 * Looks up the form-request-type link rows for a single form by matching the FormId property
 * against the id passed to setFormId. The rows are available from getRequestTypes after execute.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormRequestType;

import java.util.List;

/**
 * This class returns associated list of requesttypes with the given
 * form.
 * 
 */
public class FindAllRequestTypesByFormCommand extends BaseCommand {
    
    private List<DemandFormRequestType> requestTypeList = null;
    private String formId = null;
    
    public FindAllRequestTypesByFormCommand() {
    }
    
    public void setFormId(String formId) {
        this.formId = formId;
    }

    @SuppressWarnings("unchecked")
    public List<DemandFormRequestType> getRequestTypes() {
        return requestTypeList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // The result is the link rows themselves, not DemandRequestType objects; a null formId is
        // passed straight to findBy.
        requestTypeList = GeminiDAOFactory.getDemandFormRequestTypeDAO().findBy("FormId", formId);
    }
}
