/*
 * Returns every type icon record by delegating to the inherited, unfiltered findAll.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTypeIconDatabaseDao;
import com.melvario.itimpact.data.TypeIconSet;

public class TypeIconDatabaseDao extends BaseTypeIconDatabaseDao {

	@Override
	public TypeIconSet getAllTypeIcons() {
		return findAll();
	}
	

}
