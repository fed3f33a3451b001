/*
 * Rebuilds a demand form's question, request-type, status and association-type sets from arrays of
 * ids, then saves the form. setDemandForm must be called first. Each id is looked up and ids that
 * find nothing are dropped. A null array yields an empty set, so every execute replaces all four
 * sets. The literal id NotSet in the request-type or status array is not looked up; it sets the
 * matching not-set flag to Y instead.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandRequestType;
import com.borland.gemini.demand.data.DemandStatus;

import java.util.HashSet;
import java.util.Set;

public class SaveDemandFormCommand extends BaseCommand {
    private DemandForm demandForm;
    private String[] requestTypeIds;
    private String[] statusIds;
    private String[] associationIds;
    private String[] questionIds;
    
    public void setDemandForm(DemandForm demandForm, String[] requestTypeIds, String[] statusIds, String[] associationIds, String[] questionIds) {
        this.demandForm = demandForm;
        this.requestTypeIds = requestTypeIds;
        this.statusIds = statusIds;
        this.associationIds = associationIds;
        this.questionIds = questionIds;
    }
    public void execute() {
    	// The sets start empty on every run, so any item linked earlier but not resubmitted is
    	// dropped from the form.
    	Set<DemandQuestion> questionList = new HashSet<DemandQuestion>();
    	Set<DemandRequestType> typeList = new HashSet<DemandRequestType>();
    	Set<DemandStatus> statusList = new HashSet<DemandStatus>();
    	Set<DemandAssociationType> associationList = new HashSet<DemandAssociationType>();
    	
        if (questionIds != null) {
            for (String questionId : questionIds) {
            	DemandQuestion q = GeminiDAOFactory.getDemandQuestionDAO().findById(questionId);
            	if (q != null) {
            		questionList.add(q);
            	}
            }
        }
        demandForm.setQuestions(questionList);
        // The flag is reset to N before the scan, so it ends up Y only if NotSet appears in this
        // call's request-type ids.
        demandForm.setApplicabilityNotSet("N");
        if (requestTypeIds != null) {
            for (String requestTypeId: requestTypeIds) {
            	if (requestTypeId.equals("NotSet")) {
            		demandForm.setApplicabilityNotSet("Y");
            	} else {
	            	DemandRequestType drt = GeminiDAOFactory.getDemandRequestTypeDAO().findById(requestTypeId);
	            	if (drt != null) {
	            		typeList.add(drt);
	            	}
            	} 	
            }
        }
        demandForm.setRequestTypes(typeList);
        // Same reset for the status flag, so a status list without NotSet turns a previous Y back
        // to N.
        demandForm.setStatusNotSet("N");
        if (statusIds != null) {
            for (String statusId: statusIds) {
            	if (statusId.equals("NotSet")) {
            		demandForm.setStatusNotSet("Y");
            	} else {
            		DemandStatus ds = GeminiDAOFactory.getDemandStatusDAO().findById(statusId);
	            	if (ds != null) {
	            		statusList.add(ds);
	            	}
            	} 	
            }
        }
        demandForm.setDemandStatuses(statusList);
        if (associationIds != null) {
            for (String associationId: associationIds) {
            	DemandAssociationType da = GeminiDAOFactory.getDemandAssociationTypeDAO().findById(associationId);
            	if (da != null) {
            		associationList.add(da);
            	}
            }
        }
        demandForm.setDemandAssociationTypes(associationList);

        // The field is replaced by what makePersistent returns, so later reads of it see the saved
        // instance.
        demandForm = GeminiDAOFactory.getDemandFormDAO().makePersistent(demandForm);
    }
}
