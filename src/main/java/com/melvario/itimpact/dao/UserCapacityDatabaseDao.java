/*
 * Reads user capacity records in three ways: all of them, those of one user through a bound
 * C_UserId filter, or a single record by user id and labor rate id through the inherited findById.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseUserCapacityDatabaseDao;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.UserCapacitySet;

public class UserCapacityDatabaseDao extends BaseUserCapacityDatabaseDao {

	public UserCapacitySet getAllUserCapacities() {
		return findAll();
	}
	
	@Override
	public UserCapacitySet findByUserId(String userId) {
		return find("where C_UserId = ?", new String[] {userId});
	}	
	
	/**
	 * Delegates to findById, passing the user id first and then the labor rate id.
	 */
	public UserCapacity findByIds(String userId, String userCapacityLaborRateId) {
	    return findById(userId, userCapacityLaborRateId);
	}
}
