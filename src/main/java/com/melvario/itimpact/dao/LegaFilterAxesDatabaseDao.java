/*
 * Looks up a user's filter axes by passing the user id straight to findById, so the user id serves
 * as the record key.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaFilterAxesDatabaseDao;
import com.melvario.itimpact.data.LegaFilterAxes;

/** 
 * LegaFilterAxesDatabaseDao extends BaseLegaFilterAxesDatabaseDao
 */
public class LegaFilterAxesDatabaseDao extends BaseLegaFilterAxesDatabaseDao {
	
	@Override
	public LegaFilterAxes findByUserId(String idStr) {
		return this.findById(idStr);
	}
}
