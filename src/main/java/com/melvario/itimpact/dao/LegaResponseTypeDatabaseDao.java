/*
 * Provides the full list of response types through the inherited findAll, with no filtering or
 * ordering added here.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaResponseTypeDatabaseDao;
import com.melvario.itimpact.data.LegaResponseTypeSet;

/** 
 * LegaResponseTypeDatabaseDao extends BaseLegaResponseTypeDatabaseDao
 */
public class LegaResponseTypeDatabaseDao extends BaseLegaResponseTypeDatabaseDao {
    
	@Override
	public LegaResponseTypeSet getAllResponseTypes() {
		return findAll();
	}
}
