package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponse;

import java.util.List;

/**
 * This class <{FindAllResponsesByDemandCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindAllResponsesByDemandCommand extends BaseCommand {

	/**
	 * Set through setDemandId before execute; execute passes it unchecked to the response lookup.
	 */
	private String demandId;
	/**
	 * Stays null until execute has run, and is replaced on each later execute.
	 */
	private List<DemandResponse> responseIds;
	public FindAllResponsesByDemandCommand() {
	}
  public void setDemandId(String demandId){
    this.demandId = demandId;
  }

	public List<DemandResponse> getResponseIds() {
		return responseIds;
	}

	@Override
	public void execute() {
		// Filters responses by their "DemandId" property, so the property name must match the one
		// the DAO maps.
		List<DemandResponse> respIds = GeminiDAOFactory.getDemandResponseDAO().findBy("DemandId",demandId);
		this.responseIds = respIds;

	}
}
