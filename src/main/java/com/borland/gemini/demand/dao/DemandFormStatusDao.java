/*
 * Contract for DemandFormStatus persistence. It adds a long count by status id and a method
 * returning the next String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormStatus;

public interface DemandFormStatusDao extends GenericDAO<DemandFormStatus> {

    public long getDemandFormStatusCountBy(String statusId);
    
    public String getNextId();

}
