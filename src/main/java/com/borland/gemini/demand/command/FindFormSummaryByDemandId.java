/*
 * Loads a demand's form summaries from the form-summary DAO as a map keyed by string, and hands it
 * back from getDemandSummaryForms after execute.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormSummary;

import java.util.Map;

public class FindFormSummaryByDemandId extends BaseCommand {

	private String demandId;
	private Map<String, DemandFormSummary> demandSummaryFormMap;

	public FindFormSummaryByDemandId() {
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public Map<String, DemandFormSummary> getDemandSummaryForms() {
		// Null until execute has run; the map is the DAO's own result, stored here without any
		// change.
		return demandSummaryFormMap;
	}

	@Override
	public void execute() {
		Map<String, DemandFormSummary> dfsMap = GeminiDAOFactory.getDemandFormSummaryDAO().findByDemandId(demandId);
		this.demandSummaryFormMap = dfsMap;
	}
}
