package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

/**
 * This class <{GetAllDemandResponseTypes}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class GetAllDemandResponseTypes extends BaseCommand {

	/**
	 * Null until execute runs; this class does the same as GetAllDemandResponseTypesCommand.
	 */
	private List<DemandResponseType> responseTypes;
	public GetAllDemandResponseTypes() {
	}

	public List<DemandResponseType> getDemandResponseTypes() {
		return responseTypes;
	}

	@Override
	public void execute() {
		// Loads every response type; no filter applies.
		responseTypes = GeminiDAOFactory.getDemandResponseTypeDAO().findAll();
	}
}
