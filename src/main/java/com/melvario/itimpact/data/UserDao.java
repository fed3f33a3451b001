package com.melvario.itimpact.data;

/**
 * The DAO of T_User that DaoFactory hands out.
 */
public interface UserDao extends TableDao<User, UserSet>
{
	/** Every user but the reserved ones. */
	UserSet getAllUsers();
}
