package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaIconDatabaseDao;
import com.melvario.itimpact.data.LegaIconSet;

/** 
 * LegaIconDatabaseDao extends BaseLegaIconDatabaseDao.
 */
public class LegaIconDatabaseDao extends BaseLegaIconDatabaseDao {

	/**
     * @returns LegaIconSet consisting of LegaIcon business objects
	 */	
	public LegaIconSet getAllLegaIcons( ) {
		// Returns every icon.
		return findAll();
	}
}
