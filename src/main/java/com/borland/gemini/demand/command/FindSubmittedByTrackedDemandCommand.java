/*
 * Queries the demand DAO for a user's submitted-by tracked demands, passing a duplicate flag
 * along; set the user id, optionally call includeDuplicate, then run execute and read the list.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

public class FindSubmittedByTrackedDemandCommand extends BaseCommand {
  private List<Demand> trackedDemands;
  private String userId;
	private boolean includeDuplicate = false;

	public FindSubmittedByTrackedDemandCommand() {}

  public void setUserId(String userId){
    this.userId = userId;
  }

	public void includeDuplicate () {
		// The flag only ever switches on, so a reused instance keeps passing true to the DAO on
		// every later execute.
		this.includeDuplicate = true;
	}

  @Override
  public void execute(){
    trackedDemands = GeminiDAOFactory.getDemandDAO().findSubmittedByTrackedDemands(userId,includeDuplicate);
  }

  public List<Demand> getTrackedDemands(){
    return trackedDemands;
  }
}
