/*
 * Loads every locale data row as one set through the inherited findAll, with no filter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLocaleDataDatabaseDao;
import com.melvario.itimpact.data.LocaleDataSet;

/** 
 * LocaleDataDatabaseDao extends BaseLocaleDataDatabaseDao
 */
public class LocaleDataDatabaseDao extends BaseLocaleDataDatabaseDao {
	
	@Override
	public LocaleDataSet getAllLocaleData( ) {
		return findAll();
	}
}
