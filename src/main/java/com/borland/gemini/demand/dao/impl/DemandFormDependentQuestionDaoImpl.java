/*
 * Adds nothing of its own; every method comes from BaseDemandFormDependentQuestionDaoImpl.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormDependentQuestionDaoImpl;

public class DemandFormDependentQuestionDaoImpl extends BaseDemandFormDependentQuestionDaoImpl {
}
