package com.borland.gemini.common.admin.user.dao.impl;

import com.borland.gemini.common.admin.user.dao.BaseUserDaoImpl;

import java.util.List;

/**
 * Gemini
 *
 */
public class UserDaoImpl extends BaseUserDaoImpl
{
	/** Query returning the user's row only if the user is marked as disabled */
    private static final String FIND_DISABLED_USER_SQL =
        "SELECT C_UserId " +
        "FROM T_UserRoleRelation " + 
        "WHERE C_UserId = :userId " +
        "AND C_Disabled = '_DISABLED_'";

    /** Method for checking whether a user is enabled in the current Role */
    @Override
	public boolean isUserEnabled(String userId)
	{
	    // Only rows flagged '_DISABLED_' match, so a user with no role rows at all also counts as
	    // enabled.
	    List<?> result = getSession().
		    createSQLQuery(FIND_DISABLED_USER_SQL).
		        setString("userId", userId).
			    list();
	    //returns true if array is empty (since passing in userId to method, 
	    //array will contain 0 elements if user is enabled)
	    return (result.size() == 0);
	}		

	// Default constructor
	public UserDaoImpl() {}
}
