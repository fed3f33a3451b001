/*
 * Looks up the demand relationship for a given source id through the relationship DAO; the id must
 * be set before execute, and the result is read afterwards through getDemandRelationship.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandRelationship;

public class FindDemandRelationshipBySrcCommand extends BaseCommand {
  private String sourceId;
  private DemandRelationship demandRelationship;

  public FindDemandRelationshipBySrcCommand() {
  }

  public void setSourceId(String sourceId){
    this.sourceId = sourceId;
  }

  @Override
  public void execute(){
    demandRelationship = GeminiDAOFactory.getDemandRelationshipDAO().findDemandRelationshipBySrc(sourceId);
  }

  public DemandRelationship getDemandRelationship(){
    // Returns null if execute has not yet run.
    return demandRelationship;
  }
}
