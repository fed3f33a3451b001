/*
 * Counts form-question rows whose QuestionId matches the given id, using the base class's
 * getCountBy.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormQuestionDaoImpl;

public class DemandFormQuestionDaoImpl extends BaseDemandFormQuestionDaoImpl {
	@Override
	public long getDemandFormQuestionCountBy(String id) {
	    return getCountBy("QuestionId", id);
	}
}
