package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatus;

/**
 * This class <{FindDemandStatusCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandStatusCommand extends BaseCommand {
	/**
	 * Null until execute runs, and after it when statusId matches no status.
	 */
	private DemandStatus demandStatus;
	private String statusId;

	public FindDemandStatusCommand() {}

  /**
   * Stores only the id; the status itself is loaded in execute.
   */
  public void setDemandStatus(String statusId){
    this.statusId = statusId;
  }

	public DemandStatus getDemandStatus() {
		return demandStatus;
	}

	@Override
	public void execute(){
		// A null statusId is passed to findById as it is.
		demandStatus = GeminiDAOFactory.getDemandStatusDAO().findById(statusId);
	}
}
