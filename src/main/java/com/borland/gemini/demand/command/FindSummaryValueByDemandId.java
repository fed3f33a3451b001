/*
 * Loads the summary values for one demand from the form-summary DAO; unlike the map-returning
 * form-summary command, it stores a list, read through getDemandSummaryForms after execute.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormSummary;

import java.util.List;

public class FindSummaryValueByDemandId extends BaseCommand {

	private String demandId;
	private List<DemandFormSummary> demandFormSummary;

	public FindSummaryValueByDemandId() {
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public List<DemandFormSummary> getDemandSummaryForms() {
		// Null before execute runs.
		return demandFormSummary;
	}

	@Override
	public void execute() {
		List<DemandFormSummary> dfsList = GeminiDAOFactory.getDemandFormSummaryDAO().findSummaryValueByDemandId(demandId);
		this.demandFormSummary = dfsList;
	}
}
