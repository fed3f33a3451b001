package com.melvario.itimpact.data;

/**
 * The DAO of T_Role that DaoFactory hands out.
 */
public interface RoleDao extends TableDao<Role, RoleSet>
{
}
