/*
 * Ties User rows to their table by UserId, with UserName as the only further column.
 */
package com.melvario.itimpact.data;

/**
 * T_User: the users.
 */
public abstract class BaseUserDatabaseDao extends BaseTableDatabaseDao<User, UserSet>
	implements UserDao
{
	protected BaseUserDatabaseDao()
	{
		super(User.class, UserSet.class, "User", new String[] {"UserId"}, "UserName");
	}
}
