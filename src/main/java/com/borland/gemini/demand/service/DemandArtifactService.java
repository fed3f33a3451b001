/*
 * Declares linking a demand artifact to a project and fetching one by id.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandArtifact;

public interface DemandArtifactService {

  void associateArtifactWithProject(DemandArtifact demandArtifact, String projectId, String flag);

  DemandArtifact findById(String demandArtifactId);

}
