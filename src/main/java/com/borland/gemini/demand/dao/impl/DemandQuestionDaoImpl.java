/*
 * Adds nothing of its own; all behaviour comes from BaseDemandQuestionDaoImpl.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandQuestionDaoImpl;

public class DemandQuestionDaoImpl extends BaseDemandQuestionDaoImpl {
}
