/*
 * Contract for DemandAssociation persistence. It adds to GenericDAO a list lookup and a deletion
 * by demand id, plus a long count keyed by an association type id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandAssociation;

import java.util.List;

public interface DemandAssociationDao extends GenericDAO<DemandAssociation> {

    public List<DemandAssociation> findByDemandId(String demandId);

    public int deleteByDemandId(String demandId);
    
    public long getDemandAssociationCountBy(String associationTypeId);

}
