/*
 * Contract for DemandRelationship persistence. It adds a boolean duplicate check and an
 * original-demand lookup, both by demand id, a lookup by source demand id, and deletion by source
 * id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandRelationship;

public interface DemandRelationshipDao extends GenericDAO<DemandRelationship> {

    public boolean findDuplicateExist(String demandId);

    public String findOriginalDemandId(String demandId);

    public DemandRelationship findDemandRelationshipBySrc(String srcDemandId);

    public int deleteBySourceId(String sourceId);

}
