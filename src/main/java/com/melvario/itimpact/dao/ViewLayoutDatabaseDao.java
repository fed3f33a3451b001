/*
 * Returns every view layout record by delegating to the inherited, unfiltered findAll.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseViewLayoutDatabaseDao;
import com.melvario.itimpact.data.ViewLayoutSet;

public class ViewLayoutDatabaseDao extends BaseViewLayoutDatabaseDao {

	@Override
	public ViewLayoutSet getAllViews() {
		return findAll();
	}
	
}
