/*
 * Contract for DemandResponse persistence. It adds two deletions, keyed by demand id or by demand
 * question id, and each returns an int.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandResponse;

public interface DemandResponseDao extends GenericDAO<DemandResponse> {

    public int deleteByDemandId(String demandId);

    public int deleteByQuestionId(String demandQuestionId);

}
