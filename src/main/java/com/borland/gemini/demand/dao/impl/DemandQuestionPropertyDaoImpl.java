/*
 * Adds nothing of its own; all behaviour comes from BaseDemandQuestionPropertyDaoImpl.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandQuestionPropertyDaoImpl;

public class DemandQuestionPropertyDaoImpl extends BaseDemandQuestionPropertyDaoImpl {
	
}
