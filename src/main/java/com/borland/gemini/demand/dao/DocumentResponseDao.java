/*
 * Contract for DocumentResponse persistence. It adds a single int-returning deletion keyed by
 * demand id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DocumentResponse;

public interface DocumentResponseDao extends GenericDAO<DocumentResponse> {

    public int deleteByDemandId(String demandId);


}
