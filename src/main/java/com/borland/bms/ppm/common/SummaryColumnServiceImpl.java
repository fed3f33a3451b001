/*
 * Implements the removal by delegating to the summary column DAO, matching on the
 * primaryKey.legaQuestionId property.
 */
package com.borland.bms.ppm.common;

import com.borland.bms.ppm.dao.PPMDAOFactory;

public class SummaryColumnServiceImpl implements SummaryColumnService {

	@Override
	public int deleteByLegaQuestionId(String value) {
		return PPMDAOFactory.getSummaryColumnDao().deleteBy("primaryKey.legaQuestionId", value);
	}

	
}
