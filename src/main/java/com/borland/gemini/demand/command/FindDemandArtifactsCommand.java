package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandArtifact;

import java.util.List;

/**
 * This class <{FindDemandArtifactsCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandArtifactsCommand extends BaseCommand {

  private String demandId;
  /**
   * Null until execute runs; afterwards it holds the artifacts whose DemandId equals demandId.
   */
  private List<DemandArtifact> artifacts;

	public FindDemandArtifactsCommand() {
	}

  public void setDemandId(String demandId){
    this.demandId = demandId;
  }

  @Override
  public void execute(){
		// Filters on the "DemandId" property name; that name must match the mapping the DAO uses.
		artifacts = GeminiDAOFactory.getDemandArtifactDAO().findBy("DemandId", demandId);
  }

  public List<DemandArtifact> getDemandArtifacts(){
		return artifacts;
  }
}
