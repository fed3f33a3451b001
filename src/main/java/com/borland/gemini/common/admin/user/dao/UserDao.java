package com.borland.gemini.common.admin.user.dao;

import com.borland.bms.platform.user.User;
import com.borland.gemini.common.dao.GenericDAO;

/**
 * Gemini
 *
 */
public interface UserDao extends GenericDAO<User>
{
	/** Method for checking whether a user is enabled in the current Role */
	boolean isUserEnabled(String userId);	
}
