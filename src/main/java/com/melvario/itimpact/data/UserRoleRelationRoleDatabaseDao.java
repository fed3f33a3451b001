package com.melvario.itimpact.data;

/**
 * T_UserRoleRelationRole: the roles of a user.
 */
public class UserRoleRelationRoleDatabaseDao extends TableDatabaseDao
{
	public UserRoleRelationRoleDatabaseDao()
	{
		// The table name and its two columns, UserId first and then RoleId, in the order the base
		// class receives them.
		super("UserRoleRelationRole", new String[] {"UserId", "RoleId"});
	}
}
