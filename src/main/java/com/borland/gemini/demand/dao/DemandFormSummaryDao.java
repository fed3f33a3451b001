/*
 * Contract for DemandFormSummary persistence. On top of GenericDAO, it adds lookups by demand id
 * and form id, deletion by demand id, and next-id generation.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormSummary;

import java.util.List;
import java.util.Map;

public interface DemandFormSummaryDao extends GenericDAO<DemandFormSummary> {

    public List<DemandFormSummary> findSummaryValueByDemandId(String demandId);
    
    /**
     * Returns a raw Map, so its key and value types are fixed only by the implementation, and
     * callers must cast.
     */
    public Map findByDemandId(String demandId);
    
    public int deleteByDemandId(String demandId);
    
    public List<DemandFormSummary> findByFormId(String formId);

    public String getNextId();
    
}
