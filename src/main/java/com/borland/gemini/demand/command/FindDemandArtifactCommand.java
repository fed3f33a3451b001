package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandArtifact;

/**
 * This class <{FindDemandArtifactCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandArtifactCommand extends BaseCommand {
  /**
   * Must be set through setDemandArtifactId before execute; it is passed to findById as it is.
   */
  private String demandArtifactId;
  /**
   * Null until execute runs, and after it whenever no artifact has the given id.
   */
  private DemandArtifact demandArtifact;
  public FindDemandArtifactCommand() {
  }

  public void setDemandArtifactId(String demandArtifactId){
    this.demandArtifactId = demandArtifactId;
  }

  public DemandArtifact getDemandArtifact() {
    return demandArtifact;
  }

  @Override
  public void execute() {
    demandArtifact = GeminiDAOFactory.getDemandArtifactDAO().findById(demandArtifactId);

  }
}
