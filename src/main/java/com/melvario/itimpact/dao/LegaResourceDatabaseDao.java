/*
 * Returns every resource row as one set, using the inherited findAll with no filter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaResourceDatabaseDao;
import com.melvario.itimpact.data.LegaResourceSet;

/** 
 * LegaResourceDatabaseDao extends BaseLegaResourceDatabaseDao
 */
public class LegaResourceDatabaseDao extends BaseLegaResourceDatabaseDao {

	@Override
	public LegaResourceSet getAllResources( ) {
		return findAll();
	}
}
