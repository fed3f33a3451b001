/*
 * Contract for DemandFormAssociation persistence. It adds a long count keyed by an association
 * type id and a method that yields the next String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormAssociation;

public interface DemandFormAssociationDao extends GenericDAO<DemandFormAssociation> {
    
    public long getDemandFormAssociationCountBy(String associationTypeId);
    
    public String getNextId();

}
