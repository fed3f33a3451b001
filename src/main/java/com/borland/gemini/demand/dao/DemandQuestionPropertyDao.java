/*
 * Contract for DemandQuestionProperty persistence, consisting only of GenericDAO's inherited
 * operations.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandQuestionProperty;

public interface DemandQuestionPropertyDao extends GenericDAO<DemandQuestionProperty> {

}
