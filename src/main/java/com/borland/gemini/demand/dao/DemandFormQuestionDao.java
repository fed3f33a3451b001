/*
 * Contract for DemandFormQuestion persistence. It adds a long count keyed by a single String id
 * and a method that returns the next String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormQuestion;

public interface DemandFormQuestionDao extends GenericDAO<DemandFormQuestion> {
    
    public long getDemandFormQuestionCountBy(String associationTypeId);
    
    public String getNextId();

}
