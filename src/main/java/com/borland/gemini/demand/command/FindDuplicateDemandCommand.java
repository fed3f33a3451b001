/*
 * Runs the demand DAO's duplicate-demand query for one demand id: the id is set first, execute
 * stores the list, and getNonDuplicateDemands hands back that same stored list.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

public class FindDuplicateDemandCommand extends BaseCommand {

	private String demandId;
	private List<Demand> duplicateDemands;

	public FindDuplicateDemandCommand() {
	}
	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	@Override
	public void execute(){
		duplicateDemands = GeminiDAOFactory.getDemandDAO().findDuplicateDemands(demandId);
	}

	public List<Demand> getNonDuplicateDemands(){
		// Null before execute runs.
		return duplicateDemands;
	}

}
