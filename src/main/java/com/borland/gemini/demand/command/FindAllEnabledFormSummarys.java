/*
 * Asks the form DAO for the enabled forms that match a summary type set through setSummaryTypeId,
 * and returns them from getDemandForms after execute.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandForm;

import java.util.List;

/**
 * This command queries the database for all enabled forms given the summary
 * type.
 * 
 */
public class FindAllEnabledFormSummarys extends BaseCommand {

	/**
	 * Defaults to 0 when the setter is not called, and 0 is then passed to the DAO as is.
	 */
	private int summaryTypeId;
	private List<DemandForm> demandFormList;

	public void setSummaryTypeId(int summaryTypeId) {
		this.summaryTypeId = summaryTypeId;
	}

	public List<DemandForm> getDemandForms() {
		return demandFormList;
	}

	@SuppressWarnings("unchecked")
	public void execute() {
		List<DemandForm> dfList = GeminiDAOFactory.getDemandFormDAO()
				.getAllEnabledFormSummarys(summaryTypeId);
		demandFormList = dfList;

	}
}
