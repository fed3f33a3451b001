/*
 * Contract for DemandStatusTransition persistence whose one addition to GenericDAO is getNextId,
 * which yields a String id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandStatusTransition;

public interface DemandStatusTransitionDao extends GenericDAO<DemandStatusTransition> {
    public String getNextId();
}
