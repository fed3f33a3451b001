/*
 * Data-access contract for DemandArtifact. It offers the GenericDAO operations plus bulk deletion
 * by demand id and removal of associations to a project.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandArtifact;

public interface DemandArtifactDao extends GenericDAO<DemandArtifact> {

    public int deleteByDemandId(String demandId);

    public int removeProjectAssociations(String projectId);

}
