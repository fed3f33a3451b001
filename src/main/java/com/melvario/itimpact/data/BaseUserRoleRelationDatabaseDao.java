/*
 * Ties UserRoleRelation rows to their table with UserId as the only id column and RoleId as a
 * plain column.
 */
package com.melvario.itimpact.data;

/**
 * T_UserRoleRelation: the roles of each user.
 */
public abstract class BaseUserRoleRelationDatabaseDao extends BaseTableDatabaseDao<UserRoleRelation, UserRoleRelationSet>
	implements UserRoleRelationDao
{
	protected BaseUserRoleRelationDatabaseDao()
	{
		super(UserRoleRelation.class, UserRoleRelationSet.class, "UserRoleRelation", new String[] {"UserId"},
			"RoleId");
	}
}
