/*
 * Collects the ids of the forms that apply to a given user, request type, status, set of
 * associations and submitters. Callers set the criteria through the setters, run execute, then
 * read the result with getFormIds. The filtering is done entirely by the form DAO's
 * findApplicableFormIds query, which receives every criterion in one call.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

/**
 * This command queries the database for the ids of the forms
 * applicable to the user, request type, status, associations
 * and submitters passed in.
 *
 */
public class FindAllApplicableFormIdsCommand extends BaseCommand {

	private String userId;    
	private String requestTypeId;
    private String statusId;
    private String[] associationIds;
    private String[] associationUserIds;
    /**
     * Result of the last execute; null until execute has run.
     */
    private List<String> formIds;
    private String submittedToId;
    private String submittedById;

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setAssociationIds(String[] associationIds) {
        this.associationIds = associationIds;
    }

    public void setAssociationUserIds(String[] associationUserIds) {
        this.associationUserIds = associationUserIds;
    }

    public void setSubmittedToId(String submittedToId) {
        this.submittedToId = submittedToId;
    }

    public void setSubmittedById(String submittedById) {
        this.submittedById = submittedById;
    }

    public List<String> getFormIds() {
        return this.formIds;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // Any criterion that was not set is passed on as null; how a null criterion is treated is
        // decided by the DAO.
        formIds = GeminiDAOFactory.getDemandFormDAO().findApplicableFormIds(userId, requestTypeId, statusId, associationIds, associationUserIds, submittedToId, submittedById);
        
    }
}
