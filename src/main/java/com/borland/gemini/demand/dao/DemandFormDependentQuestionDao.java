/*
 * Contract for DemandFormDependentQuestion persistence whose only addition to GenericDAO is
 * getNextId, which returns a String.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandFormDependentQuestion;

public interface DemandFormDependentQuestionDao extends GenericDAO<DemandFormDependentQuestion> {

	String getNextId();
}
