/*
 * Contract for DemandArtifactRequirement persistence. Beyond the GenericDAO operations, it adds a
 * list lookup by demand id, a deletion by demand id, deleteByRequirementId, and a method returning
 * the next String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandArtifactRequirement;

import java.util.List;

public interface DemandArtifactRequirementDao extends GenericDAO<DemandArtifactRequirement> {

    public List<DemandArtifactRequirement> findByDemandId(String demandId);

    public int deleteByDemandId(String demandId);

    public int deleteByRequirementId(String demandId);

    public String getNextId();

}
