/*
 * Fetches all summary rows of one project by binding the project id to the C_ProjectId filter of
 * the inherited find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaSummaryDatabaseDao;
import com.melvario.itimpact.data.LegaSummarySet;

/** 
 * LegaSummaryDatabaseDao extends BaseLegaSummaryDatabaseDao.
 */
public class LegaSummaryDatabaseDao extends BaseLegaSummaryDatabaseDao {    
	
	/** 
	 * @param String project id
	 * @return LegaSummarySet
	 */
	@Override
	public LegaSummarySet getLegaSummarySet(String projectId) {
		return find("where C_ProjectId = ?", new String[] {projectId});
	}
}
