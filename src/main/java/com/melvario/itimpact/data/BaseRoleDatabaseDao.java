/*
 * Ties Role rows to their table by RoleId, with name, description and type id as further columns.
 */
package com.melvario.itimpact.data;

/**
 * T_Role: the roles of the users.
 */
public abstract class BaseRoleDatabaseDao extends BaseTableDatabaseDao<Role, RoleSet>
	implements RoleDao
{
	protected BaseRoleDatabaseDao()
	{
		super(Role.class, RoleSet.class, "Role", new String[] {"RoleId"},
			"RoleName", "Description", "TypeId");
	}
}
