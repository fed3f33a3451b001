/*
 * Looks up the timesheet status records of one user by binding the user id to a C_UserId filter on
 * the inherited find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTimesheetStatusDatabaseDao;
import com.melvario.itimpact.data.TimesheetStatusSet;

public class TimesheetStatusDatabaseDao extends BaseTimesheetStatusDatabaseDao {

	public TimesheetStatusSet findByUserId(String userId) {
		return find("where C_UserId = ?", new String[] {userId});
	}		
	
	
}
