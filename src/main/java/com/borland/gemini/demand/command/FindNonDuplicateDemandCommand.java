/*
 * Fetches the demands that the demand DAO's non-duplicate query returns for a request type, also
 * passing a demand id when one is set; set both ids before execute, then read the list.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

public class FindNonDuplicateDemandCommand extends BaseCommand {
	private String demandId;
	private String requestTypeId;
	private List<Demand> nonDuplicateDemands;

	public FindNonDuplicateDemandCommand() {
	}
	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public void setRequestTypeId(String requestTypeId) {
		this.requestTypeId = requestTypeId;
	}

	@Override
	public void execute(){
		// Null and empty demand ids are treated alike: either one selects the DAO overload that
		// takes only the request type.
		if (demandId == null || "".equals(demandId)) {
			nonDuplicateDemands = GeminiDAOFactory.getDemandDAO().findNonDuplicateDemands(requestTypeId);
		} else {
			nonDuplicateDemands = GeminiDAOFactory.getDemandDAO().findNonDuplicateDemands(requestTypeId, demandId);
		}
	}

	public List<Demand> getNonDuplicateDemands(){
		return nonDuplicateDemands;
	}

}
