package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

/**
 * This class <{FindAllTrackedDemandCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindAllTrackedDemandCommand extends BaseCommand {
  /**
   * Null until execute runs; holds the list for userId as returned by the DAO.
   */
  private List<Demand> trackedDemands;
  private String userId;
	/**
	 * Starts false, and includeDuplicate() can only turn it on, so one instance never goes back to
	 * excluding duplicates.
	 */
	private boolean includeDuplicate = false;

	public FindAllTrackedDemandCommand() {}

  public void setUserId(String userId){
    this.userId = userId;
  }

	public void includeDuplicate () {
		this.includeDuplicate = true;
	}

  @Override
  public void execute(){
    // userId and the duplicate flag go to the DAO as they are, so set both before calling execute.
    trackedDemands = GeminiDAOFactory.getDemandDAO().findAllTrackedDemands(userId,includeDuplicate);
  }

  public List<Demand> getTrackedDemands(){
    return trackedDemands;
  }
}
