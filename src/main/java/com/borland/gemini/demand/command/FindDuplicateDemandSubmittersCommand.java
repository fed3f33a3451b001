/*
 * Gets the submitter ids that the demand DAO's duplicate query returns for one demand: set the
 * demand id, call execute, then read the ids from getSubmitterIds.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class FindDuplicateDemandSubmittersCommand extends BaseCommand {

	private String demandId;
	private List<String> submitterIds;

	public FindDuplicateDemandSubmittersCommand() {
	}
	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	@Override
	public void execute(){
		submitterIds = GeminiDAOFactory.getDemandDAO().findDuplicateSubmitterIds(demandId);
	}

	public List<String> getSubmitterIds(){
		// Null until execute has run.
		return submitterIds;
	}

}
