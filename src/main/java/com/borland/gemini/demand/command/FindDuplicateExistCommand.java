/*
 * Asks the relationship DAO whether a duplicate exists for one demand id, and keeps the boolean
 * answer for isDuplicateExist.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindDuplicateExistCommand extends BaseCommand {

	private String demandId;
	private boolean isDuplicateExist;

	public FindDuplicateExistCommand() {
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	@Override
	public void execute(){
		isDuplicateExist = GeminiDAOFactory.getDemandRelationshipDAO().findDuplicateExist(demandId);
	}

	public boolean isDuplicateExist(){
		// False before execute runs, as boolean fields default to false.
		return isDuplicateExist;
	}

}
