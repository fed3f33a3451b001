package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandStatusTransition;

import java.util.List;

/**
 * This class <{FindDemandStatusTransitionsByIdCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandStatusTransitionsByIdCommand extends BaseCommand {

  public FindDemandStatusTransitionsByIdCommand() {}

  /**
   * Holds the transitions leaving statusId; null until execute runs.
   */
  private List<DemandStatusTransition> demandStatusTransition;
  private String statusId;

  public void setDemandStatusId(String statusId){
    this.statusId = statusId;
  }

  public List<DemandStatusTransition> getDemandStatusTransition(){
    return demandStatusTransition;
  }

  @Override
  public void execute(){
    // Filters on "FromStatusId", so the list holds only transitions that start at statusId.
    demandStatusTransition = GeminiDAOFactory.getDemandStatusTransitionDAO().findBy("FromStatusId",statusId);
  }
}
