/*
 * Returns all summary types in a single set through the inherited findAll, with no filter applied.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaSummaryTypeDatabaseDao;
import com.melvario.itimpact.data.LegaSummaryTypeSet;

/** 
 * LegaSummaryTypeDatabaseDao extends BaseLegaSummaryTypeDatabaseDao
 */
public class LegaSummaryTypeDatabaseDao extends BaseLegaSummaryTypeDatabaseDao {
    
	@Override
	public LegaSummaryTypeSet getAllSummaryTypes() {
		return findAll();
	}
}
