/*
 * Asks the relationship DAO for the original demand id linked to a given demand id; set the id,
 * call execute, then read the result as a plain string.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class FindOriginalDemandCommand extends BaseCommand {

	private String demandId;
	private String originalDemandId;

	public FindOriginalDemandCommand() {
	}
	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	@Override
	public void execute(){
		originalDemandId = GeminiDAOFactory.getDemandRelationshipDAO().findOriginalDemandId(demandId);
	}

	public String getOriginalDemandId(){
		return originalDemandId;
	}

}
