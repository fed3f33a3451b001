/*
 * Contract for DemandResponseType persistence, made up solely of GenericDAO's inherited
 * operations.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandResponseType;

public interface DemandResponseTypeDao extends GenericDAO<DemandResponseType> {
   
}
