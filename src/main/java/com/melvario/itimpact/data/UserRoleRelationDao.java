package com.melvario.itimpact.data;

/**
 * The DAO of T_UserRoleRelation that DaoFactory hands out.
 */
public interface UserRoleRelationDao extends TableDao<UserRoleRelation, UserRoleRelationSet>
{
	/**
	 * Returns every user-role pair in one set held by id.
	 */
	UserRoleRelationSet getAllUserRoleRelations();
}
