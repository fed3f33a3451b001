/*
 * Contract for DemandRequestType persistence, which adds nothing to GenericDAO.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandRequestType;

public interface DemandRequestTypeDao extends GenericDAO<DemandRequestType> {

}
