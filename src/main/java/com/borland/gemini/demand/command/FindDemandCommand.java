package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

/**
 * This class <{FindDemandCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandCommand extends BaseCommand {
  private String demandId;
  /**
   * Null until execute runs, and after it if no demand has the given id.
   */
  private Demand demand;

  public void setDemandId(String demandId){
    this.demandId = demandId;
  }

  @Override
  public void execute(){
		// demandId is passed unchecked, so set it first or findById receives null.
		demand = GeminiDAOFactory.getDemandDAO().findById(demandId);
  }

  public Demand getDemand(){
		return demand;
  }
}
