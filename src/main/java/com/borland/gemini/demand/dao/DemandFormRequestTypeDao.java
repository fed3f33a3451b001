/*
 * Contract for DemandFormRequestType persistence. It adds a long count by request type id and a
 * method returning the next String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormRequestType;

public interface DemandFormRequestTypeDao extends GenericDAO<DemandFormRequestType> {
    
    public long getDemandFormRequestCountBy(String requestTypeId);
    
    public String getNextId();

}
