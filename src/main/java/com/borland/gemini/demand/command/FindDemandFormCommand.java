package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandRequestType;
import com.borland.gemini.demand.data.DemandStatus;

/**
 * This class <{FindDemandFormCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandFormCommand extends BaseCommand {
		private DemandForm demandForm;
		/**
		 * Set through setDemandForm, which stores only the id; execute does the lookup.
		 */
		private String formId;

	public FindDemandFormCommand() {}

	public void setDemandForm(String formId) {
		this.formId = formId;
	}

	public DemandForm getDemandForm() {
		return demandForm;
	}

	@Override
	public void execute(){
		// Precondition: formId must name an existing form, because the loops below dereference the
		// result without a null check.
		demandForm = GeminiDAOFactory.getDemandFormDAO().findById(formId);

    // Walk through each collection of the form so that its contents are loaded here.
    for (DemandQuestion question : demandForm.getQuestions()) {
    }

    // Each collection is walked in full so that its elements can be used after execute returns.
    for (DemandRequestType type : demandForm.getRequestTypes()) {
    }

    for (DemandStatus status : demandForm.getDemandStatuses()) {
    }

		// Drop none of these loops, or the collection it walks is no longer touched inside
		// execute.
		for (DemandAssociationType type : demandForm.getDemandAssociationTypes()) {
		}

	}
}
