/*
 * Returns every profile as one set through the inherited findAll, with no filter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseProfileDatabaseDao;
import com.melvario.itimpact.data.ProfileSet;

/** 
 * ProfileDatabaseDao extends BaseProfileDatabaseDao
 */
public class ProfileDatabaseDao extends BaseProfileDatabaseDao {

	@Override
	public ProfileSet  getAllProfiles( ) {
		return findAll();
	}
}
