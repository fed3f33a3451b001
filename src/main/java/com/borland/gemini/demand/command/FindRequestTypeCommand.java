package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandRequestType;

/**
 * This class <{FindRequestTypeCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindRequestTypeCommand extends BaseCommand {
	private DemandRequestType demandRequestType;
	/**
	 * Set through setDemandRequestType, which stores only the id; execute does the lookup.
	 */
	private String requestTypeId;

	public FindRequestTypeCommand() {}

  public void setDemandRequestType(String requestTypeId){
    this.requestTypeId = requestTypeId;
  }

	public DemandRequestType getDemandRequestType() {
		return demandRequestType;
	}

	@Override
	public void execute(){
		// Leaves demandRequestType null when no type matches requestTypeId, and a null id is
		// passed as it is.
		demandRequestType = GeminiDAOFactory.getDemandRequestTypeDAO().findById(requestTypeId);
	}
}
