/*
 * Implements artifact lookup and artifact-to-project linking by filling a fresh command object and
 * handing it to the inherited executeCommand. Any result is read from that same command
 * afterwards.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.FindDemandArtifactCommand;
import com.borland.gemini.demand.command.UpdateDemandArtifactProjectCommand;
import com.borland.gemini.demand.data.DemandArtifact;
import com.borland.gemini.demand.service.DemandArtifactService;

public class DemandArtifactServiceImpl extends BaseService implements DemandArtifactService {

  public void associateArtifactWithProject(DemandArtifact demandArtifact, String projectId, String flag) {
    UpdateDemandArtifactProjectCommand c = new UpdateDemandArtifactProjectCommand();
    c.setDemandArtifact(demandArtifact);
    c.setProjectId(projectId);
    c.setFlag(flag);
    executeCommand(c);
  }
  
  /**
   * The artifact comes from the command's getter after execution, so the getter call must stay
   * after executeCommand.
   */
  public DemandArtifact findById(String demandArtifactId) {
    FindDemandArtifactCommand c = new FindDemandArtifactCommand();
    c.setDemandArtifactId(demandArtifactId);
    executeCommand(c);
    return c.getDemandArtifact();
  }
}
